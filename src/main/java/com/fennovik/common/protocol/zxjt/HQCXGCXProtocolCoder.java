package com.fennovik.common.protocol.zxjt;

import com.fennovik.common.protocol.hq.HQJsonCoder;

/**
 * HQCXGCXProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQCXGCXProtocolCoder extends HQJsonCoder<HQCXGCXProtocol> {
}

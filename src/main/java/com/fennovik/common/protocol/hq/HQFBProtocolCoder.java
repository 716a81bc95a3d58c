package com.fennovik.common.protocol.hq;

/**
 * HQFBProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQFBProtocolCoder extends HQJsonCoder<HQFBProtocol> {
}

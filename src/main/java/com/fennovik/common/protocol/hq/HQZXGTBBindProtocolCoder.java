package com.fennovik.common.protocol.hq;

/**
 * HQZXGTBBindProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQZXGTBBindProtocolCoder extends HQJsonCoder<HQZXGTBBindProtocol> {
}

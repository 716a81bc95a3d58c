package com.fennovik.common.protocol.hq;

/**
 * HQZXGTBAddProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQZXGTBAddProtocolCoder extends HQJsonCoder<HQZXGTBAddProtocol> {
}

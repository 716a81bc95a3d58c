package com.fennovik.common.protocol.hq;

/**
 * HQGGTEDProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQGGTEDProtocolCoder extends HQJsonCoder<HQGGTEDProtocol> {
}

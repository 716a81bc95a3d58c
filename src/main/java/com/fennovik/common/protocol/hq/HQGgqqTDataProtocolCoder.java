package com.fennovik.common.protocol.hq;

/**
 * HQGgqqTDataProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQGgqqTDataProtocolCoder extends HQJsonCoder<HQGgqqTDataProtocol> {
}

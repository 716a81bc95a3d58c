package com.fennovik.common.protocol.hq;

/**
 * HQGgqqProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQGgqqProtocolCoder extends HQJsonCoder<HQGgqqProtocol> {
}

package com.fennovik.common.protocol.hq;

/**
 * HQKXProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQKXProtocolCoder extends HQJsonCoder<HQKXProtocol> {
}

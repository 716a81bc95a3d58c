package com.fennovik.common.protocol.hq;

/**
 * HQKXZHProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQKXZHProtocolCoder extends HQJsonCoder<HQKXZHProtocol> {
}

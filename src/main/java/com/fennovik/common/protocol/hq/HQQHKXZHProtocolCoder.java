package com.fennovik.common.protocol.hq;

/**
 * HQQHKXZHProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQQHKXZHProtocolCoder extends HQJsonCoder<HQQHKXZHProtocol> {
}

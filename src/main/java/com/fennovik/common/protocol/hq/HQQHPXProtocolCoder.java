package com.fennovik.common.protocol.hq;

/**
 * HQQHPXProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQQHPXProtocolCoder extends HQJsonCoder<HQQHPXProtocol> {
}

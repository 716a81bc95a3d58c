package com.fennovik.common.protocol.hq;

/**
 * HQZZZQProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQZZZQProtocolCoder extends HQJsonCoder<HQZZZQProtocol> {
}

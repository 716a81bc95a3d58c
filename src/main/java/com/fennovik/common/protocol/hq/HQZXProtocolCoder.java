package com.fennovik.common.protocol.hq;

/**
 * HQZXProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQZXProtocolCoder extends HQJsonCoder<HQZXProtocol> {
}

package com.fennovik.common.protocol.hq;

/**
 * HQPYProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQPYProtocolCoder extends HQJsonCoder<HQPYProtocol> {
}

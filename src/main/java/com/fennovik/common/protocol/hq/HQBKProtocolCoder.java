package com.fennovik.common.protocol.hq;

/**
 * HQBKProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQBKProtocolCoder extends HQJsonCoder<HQBKProtocol> {
}

package com.fennovik.common.protocol.hq;

/**
 * HQNewCodeListProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQNewCodeListProtocolCoder extends HQJsonCoder<HQNewCodeListProtocol> {
}

package com.fennovik.common.protocol.hq;

/**
 * HQLINKProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQLINKProtocolCoder extends HQJsonCoder<HQLINKProtocol> {
}

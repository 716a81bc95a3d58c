package com.fennovik.common.protocol.hq;

/**
 * HQQHFBProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQQHFBProtocolCoder extends HQJsonCoder<HQQHFBProtocol> {
}

package com.fennovik.common.protocol.hq;

/**
 * HQDATAProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQDATAProtocolCoder extends HQJsonCoder<HQDATAProtocol> {
}

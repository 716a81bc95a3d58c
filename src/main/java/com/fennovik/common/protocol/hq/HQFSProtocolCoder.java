package com.fennovik.common.protocol.hq;

/**
 * HQFSProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQFSProtocolCoder extends HQJsonCoder<HQFSProtocol> {
}

package com.fennovik.common.protocol.hq;

/**
 * HQFSZHProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQFSZHProtocolCoder extends HQJsonCoder<HQFSZHProtocol> {
}

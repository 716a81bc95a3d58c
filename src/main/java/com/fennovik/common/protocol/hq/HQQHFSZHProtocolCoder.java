package com.fennovik.common.protocol.hq;

/**
 * HQQHFSZHProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQQHFSZHProtocolCoder extends HQJsonCoder<HQQHFSZHProtocol> {
}

package com.fennovik.common.protocol.hq;

/**
 * HQNewStockProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQNewStockProtocolCoder extends HQJsonCoder<HQNewStockProtocol> {
}

package com.fennovik.common.protocol.hq;

/**
 * HQZXGTBSelectProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQZXGTBSelectProtocolCoder extends HQJsonCoder<HQZXGTBSelectProtocol> {
}

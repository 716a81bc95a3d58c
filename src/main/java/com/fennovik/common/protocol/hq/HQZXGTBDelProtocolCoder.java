package com.fennovik.common.protocol.hq;

/**
 * HQZXGTBDelProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQZXGTBDelProtocolCoder extends HQJsonCoder<HQZXGTBDelProtocol> {
}

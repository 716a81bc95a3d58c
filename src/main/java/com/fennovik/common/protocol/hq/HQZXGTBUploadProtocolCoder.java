package com.fennovik.common.protocol.hq;

/**
 * HQZXGTBUploadProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQZXGTBUploadProtocolCoder extends HQJsonCoder<HQZXGTBUploadProtocol> {
}

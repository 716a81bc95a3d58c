package com.fennovik.common.protocol.hq;

/**
 * HQPXProtocolOld 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQPXProtocolCoderOld extends HQJsonCoder<HQPXProtocolOld> {
}

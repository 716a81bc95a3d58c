package com.fennovik.common.protocol.hq;

/**
 * HQZXGTBSelectBindProtocol 的编码/译码器(JSON，见 HQJsonCoder)
 */
public class HQZXGTBSelectBindProtocolCoder extends HQJsonCoder<HQZXGTBSelectBindProtocol> {
}

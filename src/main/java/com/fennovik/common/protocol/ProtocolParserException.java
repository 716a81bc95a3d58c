/*
 * Checked failure raised while turning answer data into protocol fields, optionally wrapping the
 * JSON error that caused it.
 */
package com.fennovik.common.protocol;

/**
 * 应答解析失败
 */
public class ProtocolParserException extends Exception {

	public ProtocolParserException(String message) {
		super(message);
	}

	public ProtocolParserException(String message, Throwable cause) {
		super(message, cause);
	}
}

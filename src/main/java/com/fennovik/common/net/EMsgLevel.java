/*
 * Message priority levels; normal is the only value, so every message carries the same level.
 */
package com.fennovik.common.net;

/**
 * 网络消息级别
 */
public enum EMsgLevel {
	normal
}

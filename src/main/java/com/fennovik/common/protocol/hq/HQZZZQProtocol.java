package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 转债(暂无请求方)
 */
public class HQZZZQProtocol extends AProtocol {


	/**
	 * HQCacheSaveExecutor.readCache rebuilds cached protocols through this (String name)
	 * constructor.
	 */
	public HQZZZQProtocol(String name) {
		super(name, true);
	}
}

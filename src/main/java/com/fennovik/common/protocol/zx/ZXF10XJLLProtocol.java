/*
 * Holder for the cash-flow request with no result fields; the constructor only fixes the xjll
 * path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10现金流量，路径 /api/news/f10/xjll/{代码}.json
 */
public class ZXF10XJLLProtocol extends AProtocol {


	/**
	 * @param unused 调用方都给 false，没有作用
	 */
	public ZXF10XJLLProtocol(String name, boolean unused) {
		super(name, true);
		subFunUrl = "/api/news/f10/xjll/";
	}
}

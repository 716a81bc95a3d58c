/*
 * Holder for the income-statement request with no result fields; the constructor only fixes the
 * lrb path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10利润表，路径 /api/news/f10/lrb/{代码}.json
 */
public class ZXF10LRBProtocol extends AProtocol {


	/**
	 * @param unused 调用方都给 false，没有作用
	 */
	public ZXF10LRBProtocol(String name, boolean unused) {
		super(name, true);
		subFunUrl = "/api/news/f10/lrb/";
	}
}

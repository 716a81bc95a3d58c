/*
 * Holder for the balance-sheet request with no result fields; the constructor only fixes the zcfz
 * path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10资产负债，路径 /api/news/f10/zcfz/{代码}.json
 */
public class ZXF10ZCFZProtocol extends AProtocol {


	/**
	 * @param unused 调用方都给 false，没有作用
	 */
	public ZXF10ZCFZProtocol(String name, boolean unused) {
		super(name, true);
		subFunUrl = "/api/news/f10/zcfz/";
	}
}

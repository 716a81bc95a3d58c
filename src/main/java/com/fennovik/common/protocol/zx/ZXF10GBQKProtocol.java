/*
 * Holds four share figures from the answer's news object and the raw answer text; the constructor
 * fixes the gbqk path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10股本情况，路径 /api/news/f10/gbqk/{代码}.json
 */
public class ZXF10GBQKProtocol extends AProtocol {

	public String resp_zgb;
	public String resp_ltag;
	public String resp_gdrs;
	public String resp_rjcg;
	/** 应答原文(有 "news" 键)，界面缓存它 */
	public String resp_news;

	/**
	 * @param unused 调用方都给 false，没有作用
	 */
	public ZXF10GBQKProtocol(String name, boolean unused) {
		super(name, true);
		subFunUrl = "/api/news/f10/gbqk/";
	}
}

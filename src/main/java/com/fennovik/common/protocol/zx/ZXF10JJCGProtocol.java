/*
 * Holds the rows of the answer's news array as three string arrays and their count, plus the raw
 * answer text.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10基金持股，路径 /api/news/f10/jjcg/{代码}.json
 */
public class ZXF10JJCGProtocol extends AProtocol {

	/**
	 * Equals the length of the news array.
	 */
	public int resp_count;
	public String[] resp_jjmc;
	public String[] resp_zgbl;
	public String[] resp_cgbd;
	/** 应答原文(有 "news" 键)，界面缓存它 */
	public String resp_news;

	/**
	 * @param unused 调用方都给 false，没有作用
	 */
	public ZXF10JJCGProtocol(String name, boolean unused) {
		super(name, true);
		subFunUrl = "/api/news/f10/jjcg/";
	}
}

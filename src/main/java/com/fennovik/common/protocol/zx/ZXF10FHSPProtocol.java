/*
 * Holds the rows of the answer's news array as three string arrays with a count, plus the raw
 * answer text.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10分红送配，路径 /api/news/f10/fhsp/{代码}.json
 */
public class ZXF10FHSPProtocol extends AProtocol {

	public int resp_count;
	public String[] resp_fhnd;
	public String[] resp_fhfa;
	public String[] resp_cqrq;
	/** 应答原文(有 "news" 键)，界面缓存它 */
	public String resp_news;

	/**
	 * @param unused 调用方都给 false，没有作用
	 */
	public ZXF10FHSPProtocol(String name, boolean unused) {
		super(name, true);
		subFunUrl = "/api/news/f10/fhsp/";
	}
}

/*
 * Holds seven strings taken from the answer's news object plus the raw answer text; the
 * constructor fixes the gsgk endpoint path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10公司概况，路径 /api/news/f10/gsgk/{代码}.json
 */
public class ZXF10GSGKProtocol extends AProtocol {

	/**
	 * Each resp_ field takes the news key with the same suffix.
	 */
	public String resp_gsmc;
	public String resp_ssrq;
	public String resp_fxjg;
	public String resp_fxsl;
	public String resp_ssdq;
	public String resp_sshy;
	public String resp_zyyw;
	/** 应答原文(有 "news" 键)，界面缓存它 */
	public String resp_news;

	/**
	 * @param unused 调用方都给 false，没有作用
	 */
	public ZXF10GSGKProtocol(String name, boolean unused) {
		super(name, true);
		subFunUrl = "/api/news/f10/gsgk/";
	}
}

package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10股东研究：news 下 "2" 为流通股东，路径 /api/news/f10/gdyj/{代码}.json
 */
public class ZXF10GDYJProtocol extends AProtocol {

	/**
	 * The 2 suffix follows the key "2" under news. No other key under news is read.
	 */
	public int resp_count2;
	public String[] resp_gdmc2;
	public String[] resp_zgbbl2;
	public String[] resp_cgbd2;
	/** 应答原文(有 "news" 键)，界面缓存它 */
	public String resp_news;

	/**
	 * @param unused 调用方都给 false，没有作用
	 */
	public ZXF10GDYJProtocol(String name, boolean unused) {
		super(name, true);
		subFunUrl = "/api/news/f10/gdyj/";
	}
}

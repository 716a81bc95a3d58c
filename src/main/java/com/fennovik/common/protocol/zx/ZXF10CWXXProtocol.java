/*
 * Holds the main financial figures of one stock: fifteen strings copied from the answer's news
 * object plus the raw answer text.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10主要财务信息，路径 /api/news/f10/cwxx/{代码}.json
 */
public class ZXF10CWXXProtocol extends AProtocol {

	/**
	 * Each resp_ field takes the news key with the same suffix, e.g. resp_jlr from jlr.
	 */
	public String resp_mgsy;
	public String resp_yysr;
	public String resp_zysrzzl;
	public String resp_yylr;
	public String resp_tzsy;
	public String resp_jlr;
	public String resp_mgjzc;
	public String resp_jzcsyl;
	public String resp_zczj;
	public String resp_fzzj;
	public String resp_gdqy;
	public String resp_mgxjl;
	public String resp_jyxjlje;
	public String resp_tzxjlje;
	public String resp_czxjlje;
	/** 应答原文(有 "news" 键)，界面缓存它 */
	public String resp_news;

	/**
	 * @param unused 调用方都给 false，没有作用
	 */
	public ZXF10CWXXProtocol(String name, boolean unused) {
		super(name, true);
		subFunUrl = "/api/news/f10/cwxx/";
	}
}

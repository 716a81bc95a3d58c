package com.fennovik.stocknews.data;

/**
 * 传给本地F10网页的初始数据(转成JSON放在 intent 的 initDatas 里)
 */
public class WebInitData {
	/** 资讯服务地址 */
	public String url;
	/**
	 * These fields are passed unchanged into the page's initial JSON.
	 */
	public String code;
	public String name;
	public String market;
}

package com.fennovik.stocksearch.bean;

import android.support.annotation.Keep;

/**
 * 个股搜索bean
 * 
 * */
@Keep
public class StockBean {
	public String codeType; // 代码类型
	public String stockName; // 股票名称
	public String stockCode; // 股票代码
	public String stockMark; // 股票市场
	/**
	 * Pinyin of the stock name.
	 */
	public String py; // 股票拼音
	public String marketId;
	/**
	 * The three flags control row display only; they default to false.
	 */
	public boolean isShowDelBtn; // 是否显示删除按钮
	public boolean isHideAddDelBtn; // 是否隐藏添加删除按钮
	public boolean isHideStockCode; // 是否隐藏股票代码
}

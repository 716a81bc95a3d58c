/*
 * Holds four public color ints for the search tag background and text, the selection title, and
 * stock name and pinyin text.
 */
package com.fennovik.stocksearch.colors;

/**
 * @desc : 色板
 */
public class ColorPalette {
	
	public int tagBackColor;  // 搜索框标签背景色
	public int tagTextColor;  // 搜索框标签文字色
	public int titleColor;   // 选择框标题色
	public int subTextColor; // 股票名称、简拼色
	
	public ColorPalette() 
	{
		tagBackColor  = 0x8f046fe3;
		tagTextColor  = 0xffffffff;
		titleColor    = 0xff252525;
		subTextColor  = 0xff252525;
	}
}

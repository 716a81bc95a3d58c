package com.fennovik.stocknews.model;

/**
 * News entry with public fields filled directly; id and time are held as strings.
 */
public class NewsItem {
	public String id;
	
	public String time;
	public String title;
	public String content;
	public String stock_code;
	
	public int marketId;
	
	public String typeCode;
	public String typeName;
	
}

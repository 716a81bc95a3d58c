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

	/** Entries with the same id are one message, so a list does not add one it already shows. */
	@Override
	public boolean equals(Object o) {
		return o instanceof NewsItem && id != null && id.equals(((NewsItem) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}

/*
 * Mutable holder for six string fields describing one stock entry, read and written through plain
 * getters and setters that do no validation, so any field stays null until it is set.
 */
package com.fennovik.android.phone.keyboardelf;

public class StockBeanNew {

	/**
	 * The fields have package-private access, so classes in this package can read or assign them
	 * directly without going through the accessors.
	 */
	String py;
	String stockType;
	String marketId;
	String stockMark;
	String stockName;
	String stockCode;

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getStockType() {
		return stockType;
	}

	public void setStockType(String stockType) {
		this.stockType = stockType;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getStockMark() {
		return stockMark;
	}

	public void setStockMark(String stockMark) {
		this.stockMark = stockMark;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

}

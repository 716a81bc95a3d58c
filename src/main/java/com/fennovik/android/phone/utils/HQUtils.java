/*
 * Translates a market id into a trade market id, where ids 1 and 2 also depend on mainMarket, 4 on
 * the stock type, and unlisted ids pass through unchanged.
 */
package com.fennovik.android.phone.utils;

public class HQUtils {
	public static String getTradeMarketId(String stockType,  String propMarketId, String mainMarket){
		String tradeMarketId = propMarketId;
		if ("1".equals(propMarketId)) {
			if("2".equals(mainMarket)){
				tradeMarketId = "2";
			}
			else {
				tradeMarketId = "0";
			}
		}
		else if ("2".equals(propMarketId)) {
			if("2".equals(mainMarket)){
				tradeMarketId = "3";
			}
			else {
				tradeMarketId = "1";
			}
		}
		else if("4".equals(propMarketId)){
			// For example, "420123" gives "5" and "600000" gives "4"; a null stockType throws
			// here.
			if(stockType.startsWith("420")){
				tradeMarketId = "5";
			}else{
				tradeMarketId = "4";
			}
		} else if ("33".equals(propMarketId)){
			tradeMarketId = "6";
		} else if("32".equals(propMarketId)){
			tradeMarketId = "9";
		} else if("5".equals(propMarketId)){
			tradeMarketId = "100001";
		}
		return tradeMarketId;
	}
}

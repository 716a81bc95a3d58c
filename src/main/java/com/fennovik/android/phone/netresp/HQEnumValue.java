/*
 * Each constant names one column of a quote list, in the order declared here.
 */
package com.fennovik.android.phone.netresp;

/**
 * 行情列表的列
 */
public enum HQEnumValue {
	STOCK_NAME, STOCK_CODE, STOCK_PSZMARK_S, STOCK_XIANJIA, STOCK_ZDF, STOCK_ZD, STOCK_ZSJ, STOCK_ZL, STOCK_CJJE, STOCK_JKJ,
	STOCK_ZGJ, STOCK_ZDJ, STOCK_SYL, STOCK_HSL
}

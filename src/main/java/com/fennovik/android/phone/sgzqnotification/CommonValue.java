/*
 * Integer codes for the kinds of pushed notice. The notification manager compares a notice's type
 * with STOCKER_OPINION to pick the picture-loading path, and posts those notices under this code
 * as ID.
 */
package com.fennovik.android.phone.sgzqnotification;

public class CommonValue {
	public final static int EXCUTION_REPORT = 0;  //成交回报
	public final static int WIN_IPO_PAYMENT = 1;  //中签缴款
	public final static int WIN_IPO_NOTICE = 2;   //中签公示
	public final static int PRODUCT_CANBUY = 3;   //专项业务申购可发出
	public final static int WARN_STOCKPRICE = 4;  //自选股生波价警
	public final static int GERNERAL_NOTICE = 5;  //一般消息推送通知 
	public final static int STOCKER_OPINION = 6;  //股评观点,需要异步加载图片
	public final static int DZ_INFO = 7;  //安全贷专项信息
	public final static int DZ_CHAT = 8;  //安全贷聊天信息
	public final static int DZ_ZHGPC= 9; //风险揭示信息
}

package kds.fennovik.android.phone.util;

/**
 *预警数据对象
 *
 */
public class WarningInfoItem {
	/**市场ID*/
	public int tv_marketId; 
	/**
	 * Fields are public and unvalidated; any may be null.
	 */
	public String tv_stockCode;//股票代码									
	public String tv_stockName;//股票名称									
	public long tv_date;//时间
	public String tv_warning_message;//预警信息
	public boolean isRead;//是否已经阅读
}

package kds.szkingdom.android.phone.util;

/**
 * 足迹列表用的股票列表工具（调用方只声明了字段，尚无成员被调用）。
 */
public class StockListUtil {
}

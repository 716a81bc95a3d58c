package kds.fennovik.android.phone.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fennovik.android.phone.cache.CacheUtils;
import com.fennovik.android.phone.cache.KlineCacheUtil;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;

import custom.szkingdom2014.android.phone.R;

public class KLineView extends View {
    private KFloat kfZrsp;
	/**
	 * 是否支持K线单界面历史K线
	 */
	private boolean isSupportKLineViewHistory = Res.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);
	/**
	 * boolean 指数
	 */
	boolean isStockIndex = false;
	/**
	 * boolean 个股
	 */
	boolean isPersonalStock = false;
	/**
	 * 期货合约
	 */
	boolean isFutures = false;
	/**
	 * 港股
	 */
	boolean isHKStocks = false; 
	/**
	 * 港股指数
	 */
	boolean isHKIndex = false;
	/**国债逆回购*/
	boolean isGovernmentLoan=false;
	/**三板*/
	boolean isSanBan = false;
	/**
	 * 屏幕横竖判断数字，0=竖
	 */
	private int mOrientation = 0;
	/**
	 * K线查询协议对象
	 */
	private HQKXProtocol kxProtocol;
	/**
	 * 日期时间集合
	 */
	private int[] nDate_s = null;
	/**
	 * 上一个日期集合
	 */
	private int[] old_nDate_s = null;
	/**
	 * 时间集合
	 */
	private int[] nTime_s = null;
	/**
	 * 昨收数组
	 */
	private int[] YClose_s = null;
	/**
	 * 开盘数组
	 */
	private int[] nOpen_s = null;
	/**
	 * 最高成交
	 */
	private int[] nZgcj_s = null;
	/**
	 * 最低成交
	 */
	private int[] nZdcj_s = null;
	/**
	 * 收盘价
	 */
	private int[] nClose_s = null;
	/**
	 * 柱线点数
	 */
	private int wCount = 0;
	/**
	 * 涨跌幅
	 */
	private int[] nZdf_s = null;
	/**
	 * 涨跌
	 */
	private int[] nZd_s = null;
	/**
	 * 成交额
	 */
	private int[] nCjje_s = null;
	/**
	 * 昨收集合
	 */
	private int[] nYClose_s;
	/**
	 * 第一条均线集合
	 */
	private int[] maLines_one;
	/**
	 * 第二条均线集合
	 */
	private int[] maLines_two;
	/**
	 * 第三条均线集合
	 */
	private int[] maLines_three;
	/**
	 * 成交量
	 */
	int[] nCjss_s;
	/**
	 * 技术指标——1-3
	 */
	private int[] nKTech1_s,nKTech2_s,nKTech3_s;
	/**
	 * 技术指标——1-3转换浮点型
	 */
	private float[] nFloatTech1,nFloatTech2,nFloatTech3;
	/**
	 * K线图X轴坐标点集合
	 */
	private float[] mCursorPointX;

    /**
     * Only the press position is recorded; every callback returns false, so this listener never
     * consumes a gesture itself.
     */
    private class GestureHandler implements GestureDetector.OnGestureListener {
        float downEventX, downEventY;

        @Override
        public boolean onDown(MotionEvent e) {
            // The down coordinates are kept for later comparison against subsequent motion events.
            downEventX = e.getX();
            downEventY = e.getY();

    		return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    		return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			
			return false;
		}

    }

    /**
     * 刷新K线图数据
     */
	private void refreshKLineData() {
    	/**
    	 * 仅有效的品种类型才更新数据
    	 */
        if(isFutures||isStockIndex||isPersonalStock||isHKStocks||isHKIndex||isGovernmentLoan||isSanBan) {
	        // Without a protocol reply there is nothing to read, and returning here also skips
	        // reallocating the buffers.
	        if (kxProtocol == null) {
	            return;
	        }
	            /**当日历史服务为0，刷新数组数据*/
				if (CacheUtils.getHistoryServerDate() == 0) {
					nDate_s = null;
				}
				/**支持单界面历史数据*/
				if(isSupportKLineViewHistory) {
					/**日期数据为空直接赋值协议数据*/
					if(nDate_s == null){
						nDate_s = kxProtocol.resp_dwDate_s;
		            	nTime_s = kxProtocol.resp_dwTime_s;
		            	nOpen_s = kxProtocol.resp_nOpen_s;
		            	kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
		            	nZgcj_s = kxProtocol.resp_nZgcj_s;
		            	nZdcj_s = kxProtocol.resp_nZdcj_s;
		            	nClose_s = kxProtocol.resp_nClose_s;
		            	nYClose_s = kxProtocol.resp_nYClose_s;
		            	wCount = nTime_s.length;
		            	nZdf_s = kxProtocol.resp_nZdf_s;
		            	nZd_s = kxProtocol.resp_nZd_s;
		            	nCjje_s = kxProtocol.resp_nCjje_s;
		            	YClose_s = kxProtocol.resp_nYClose_s;
		            	maLines_one=kxProtocol.resp_nMA1_s;
		            	maLines_two = kxProtocol.resp_nMA2_s;
		            	maLines_three = kxProtocol.resp_nMA3_s;
		            	nCjss_s = kxProtocol.resp_nCjss_s;
		            	nKTech1_s = kxProtocol.resp_nTech1_s;
		            	nKTech2_s = kxProtocol.resp_nTech2_s;
		            	nKTech3_s = kxProtocol.resp_nTech3_s;
		            	// The first date and time of a fresh load seed the cached history cursor,
		            	// used as the starting point for the next history request; nDate_s and
		            	// nTime_s must be non-empty here or index 0 throws.
		            	CacheUtils.saveServerDate(nDate_s[0]);
		            	CacheUtils.saveHistoryServerDate(nDate_s[0]);
		            	CacheUtils.saveHistoryServerTime(nTime_s[0]);
					}
				}
				else {
	            	nDate_s = kxProtocol.resp_dwDate_s;
	            	nTime_s = kxProtocol.resp_dwTime_s;
	            	nOpen_s = kxProtocol.resp_nOpen_s;
	            	kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
	            	nZgcj_s = kxProtocol.resp_nZgcj_s;
	            	nZdcj_s = kxProtocol.resp_nZdcj_s;
	            	nClose_s = kxProtocol.resp_nClose_s;
	            	nYClose_s = kxProtocol.resp_nYClose_s;
	            	wCount = nTime_s.length;
	            	nZdf_s = kxProtocol.resp_nZdf_s;
	            	nZd_s = kxProtocol.resp_nZd_s;
	            	nCjje_s = kxProtocol.resp_nCjje_s;
	            	YClose_s = kxProtocol.resp_nYClose_s;
	            	maLines_one=kxProtocol.resp_nMA1_s;
	            	maLines_two = kxProtocol.resp_nMA2_s;
	            	maLines_three = kxProtocol.resp_nMA3_s;
	            	nCjss_s = kxProtocol.resp_nCjss_s;
	            	nKTech1_s = kxProtocol.resp_nTech1_s;
	            	nKTech2_s = kxProtocol.resp_nTech2_s;
	            	nKTech3_s = kxProtocol.resp_nTech3_s;
				}
				if(isSupportKLineViewHistory) {
					/**横屏状态*/
					if(mOrientation != 0) {
						// Type 0 compares by date alone, one bar per date; type 1 below compares
						// date and time, one bar per time within a date.
						if (KlineCacheUtil.getInstance().getKlineType(getCurrentKltype()) == 0) {
				         	        // Reference inequality, not content comparison: on the very
				         	        // first load nDate_s was just set to the protocol's own array,
				         	        // so this check skips merging the same response into itself.
				         	        if (nDate_s != null && nDate_s != kxProtocol.resp_dwDate_s) {//非第一次数据且与上一个数据不相同
					                   // An empty reply leaves the stored series untouched;
					                   // returning here also skips rebuilding the float and cursor
					                   // buffers below.
					                   if (kxProtocol.resp_wKXDataCount == 0) {
					                        return;
					                   }
					                   // Same first date means the reply overlaps the current
					                   // data, so only the last bar is refreshed in place and the
					                   // series keep their length.
					                   if(firstElementEquals(nDate_s, kxProtocol.resp_dwDate_s)) {//时间相同，更新数据
							            	nDate_s = replaceLastElement(nDate_s,kxProtocol.resp_dwDate_s);
							            	nTime_s = replaceLastElement(nTime_s,kxProtocol.resp_dwTime_s);
							            	nOpen_s = replaceLastElement(nOpen_s,kxProtocol.resp_nOpen_s);
							            	kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
							            	nZgcj_s = replaceLastElement(nZgcj_s,kxProtocol.resp_nZgcj_s);
							            	nZdcj_s = replaceLastElement(nZdcj_s,kxProtocol.resp_nZdcj_s);
							            	nClose_s = replaceLastElement(nClose_s,kxProtocol.resp_nClose_s);
							            	nYClose_s = replaceLastElement(nYClose_s,kxProtocol.resp_nYClose_s);
							            	wCount = nTime_s.length;
							            	nZdf_s = replaceLastElement(nZdf_s,kxProtocol.resp_nZdf_s);
							            	nZd_s = replaceLastElement(nZd_s,kxProtocol.resp_nZd_s);
							            	nCjje_s = replaceLastElement(nCjje_s,kxProtocol.resp_nCjje_s);
							            	YClose_s = replaceLastElement(YClose_s,kxProtocol.resp_nYClose_s);
							            	maLines_one = replaceLastElement(maLines_one,kxProtocol.resp_nMA1_s);
							            	maLines_two = replaceLastElement(maLines_two,kxProtocol.resp_nMA2_s);
							            	maLines_three = replaceLastElement(maLines_three,kxProtocol.resp_nMA3_s);
							            	nCjss_s = replaceLastElement(nCjss_s,kxProtocol.resp_nCjss_s);
							            	nKTech1_s = replaceLastElement(nKTech1_s,kxProtocol.resp_nTech1_s);
							            	nKTech2_s = replaceLastElement(nKTech2_s,kxProtocol.resp_nTech2_s);
							            	nKTech3_s = replaceLastElement(nKTech3_s,kxProtocol.resp_nTech3_s);
					                   }else if(nDate_s[0] > kxProtocol.resp_dwDate_s[kxProtocol.resp_dwDate_s.length-1]){//返回协议不在本地0下标位置，存入本地对应的位置
						                   // The pre-merge dates are kept so the caller can tell
						                   // how many bars were added by comparing lengths.
						                   old_nDate_s = nDate_s;
						            	   nDate_s = concatArrays(nDate_s,kxProtocol.resp_dwDate_s);
						            	   nTime_s = concatArrays(nTime_s,kxProtocol.resp_dwTime_s);
						            	   nOpen_s = concatArrays(nOpen_s,kxProtocol.resp_nOpen_s);
							            	kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
						            	   nZgcj_s = concatArrays(nZgcj_s,kxProtocol.resp_nZgcj_s);
						            	   nZdcj_s = concatArrays(nZdcj_s,kxProtocol.resp_nZdcj_s);
						            	   nClose_s = concatArrays(nClose_s,kxProtocol.resp_nClose_s);
						            	   nYClose_s = concatArrays(nYClose_s,kxProtocol.resp_nYClose_s);
						            	   wCount = nTime_s.length;
						            	   nZdf_s = concatArrays(nZdf_s,kxProtocol.resp_nZdf_s);
						            	   nZd_s = concatArrays(nZd_s,kxProtocol.resp_nZd_s);
						            	   nCjje_s = concatArrays(nCjje_s,kxProtocol.resp_nCjje_s);
						            	   YClose_s = concatArrays(YClose_s,kxProtocol.resp_nYClose_s);
						            	   maLines_two = concatArrays(maLines_two,kxProtocol.resp_nMA2_s);
						            	   maLines_one = concatArrays(maLines_one,kxProtocol.resp_nMA1_s);
						            	   maLines_three = concatArrays(maLines_three,kxProtocol.resp_nMA3_s);
						            	   nCjss_s = concatArrays(nCjss_s,kxProtocol.resp_nCjss_s);
						            	   nKTech1_s = concatArrays(nKTech1_s,kxProtocol.resp_nTech1_s);
						            	   nKTech2_s = concatArrays(nKTech2_s,kxProtocol.resp_nTech2_s);
						            	   nKTech3_s = concatArrays(nKTech3_s,kxProtocol.resp_nTech3_s);
						            	   CacheUtils.saveHistoryServerDate(nDate_s[0]);
					                   }
					        		}
						}else if (KlineCacheUtil.getInstance().getKlineType(getCurrentKltype()) == 1) {
								// Again a reference check against the response array, so the first
								// load is not merged with itself; this path also relies on nDate_s
								// being non-null whenever nTime_s is.
								if (nTime_s != null && nTime_s != kxProtocol.resp_dwTime_s) {
									// Equal last dates mean the reply reaches the same day as the
									// stored data, so the bar time decides between refresh, append
									// and merge.
									if(nDate_s[nDate_s.length-1] == kxProtocol.resp_dwDate_s[kxProtocol.resp_dwDate_s.length-1]) {//时间相同，更新数据
										// Same last bar time: the running bar is overwritten in
										// place, so the series keep their length.
										if (lastElementEquals(nTime_s, kxProtocol.resp_dwTime_s)) {
									    	   nTime_s = replaceLastElement(nTime_s,kxProtocol.resp_dwTime_s);
									    	   nOpen_s = replaceLastElement(nOpen_s,kxProtocol.resp_nOpen_s);
							            		   kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
									    	   nZgcj_s = replaceLastElement(nZgcj_s,kxProtocol.resp_nZgcj_s);
									    	   nZdcj_s = replaceLastElement(nZdcj_s,kxProtocol.resp_nZdcj_s);
									    	   nClose_s = replaceLastElement(nClose_s,kxProtocol.resp_nClose_s);
									    	   nYClose_s = replaceLastElement(nYClose_s,kxProtocol.resp_nYClose_s);
									    	   wCount = nTime_s.length;
									    	   nZdf_s = replaceLastElement(nZdf_s,kxProtocol.resp_nZdf_s);
									    	   nZd_s = replaceLastElement(nZd_s,kxProtocol.resp_nZd_s);
									    	   nCjje_s = replaceLastElement(nCjje_s,kxProtocol.resp_nCjje_s);
									    	   YClose_s = replaceLastElement(YClose_s,kxProtocol.resp_nYClose_s);
									    	   maLines_one = replaceLastElement(maLines_one,kxProtocol.resp_nMA1_s);
									    	   maLines_two = replaceLastElement(maLines_two,kxProtocol.resp_nMA2_s);
									    	   maLines_three = replaceLastElement(maLines_three,kxProtocol.resp_nMA3_s);
									    	   nCjss_s = replaceLastElement(nCjss_s,kxProtocol.resp_nCjss_s);
									    	   nKTech1_s = replaceLastElement(nKTech1_s,kxProtocol.resp_nTech1_s);
									    	   nKTech2_s = replaceLastElement(nKTech2_s,kxProtocol.resp_nTech2_s);
									    	   nKTech3_s = replaceLastElement(nKTech3_s,kxProtocol.resp_nTech3_s);
										}else if(nTime_s[nTime_s.length-1] < kxProtocol.resp_dwTime_s[kxProtocol.resp_dwTime_s.length-1]){
							            	nDate_s = appendLastElement(nDate_s,kxProtocol.resp_dwDate_s);
							            	nTime_s = appendLastElement(nTime_s,kxProtocol.resp_dwTime_s);
							            	nOpen_s = appendLastElement(nOpen_s,kxProtocol.resp_nOpen_s);
						            		kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
							            	nZgcj_s = appendLastElement(nZgcj_s,kxProtocol.resp_nZgcj_s);
							            	nZdcj_s = appendLastElement(nZdcj_s,kxProtocol.resp_nZdcj_s);
							            	nClose_s = appendLastElement(nClose_s,kxProtocol.resp_nClose_s);
							            	nYClose_s = appendLastElement(nYClose_s,kxProtocol.resp_nYClose_s);
							            	wCount = nTime_s.length;
							            	nZdf_s = appendLastElement(nZdf_s,kxProtocol.resp_nZdf_s);
							            	nZd_s = appendLastElement(nZd_s,kxProtocol.resp_nZd_s);
							            	nCjje_s = appendLastElement(nCjje_s,kxProtocol.resp_nCjje_s);
							            	YClose_s = appendLastElement(YClose_s,kxProtocol.resp_nYClose_s);
							            	maLines_two = appendLastElement(maLines_two,kxProtocol.resp_nMA2_s);
							            	maLines_one = appendLastElement(maLines_one,kxProtocol.resp_nMA1_s);
							            	maLines_three = appendLastElement(maLines_three,kxProtocol.resp_nMA3_s);
							            	nCjss_s = appendLastElement(nCjss_s,kxProtocol.resp_nCjss_s);
							            	nKTech1_s = appendLastElement(nKTech1_s,kxProtocol.resp_nTech1_s);
							            	nKTech2_s = appendLastElement(nKTech2_s,kxProtocol.resp_nTech2_s);
							            	nKTech3_s = appendLastElement(nKTech3_s,kxProtocol.resp_nTech3_s);
							            	CacheUtils.saveHistoryServerDate(nDate_s[0]);
							            	CacheUtils.saveHistoryServerTime(nTime_s[0]);
										}else {
											// Any other ordering within the same day is treated as
											// a block of data to merge via concatArrays, and the
											// cursor moves to the new first element.
											old_nDate_s = nDate_s;
							            	nDate_s = concatArrays(nDate_s,kxProtocol.resp_dwDate_s);
							            	nTime_s = concatArrays(nTime_s,kxProtocol.resp_dwTime_s);
							            	nOpen_s = concatArrays(nOpen_s,kxProtocol.resp_nOpen_s);
						            		kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
							            	nZgcj_s = concatArrays(nZgcj_s,kxProtocol.resp_nZgcj_s);
							            	nZdcj_s = concatArrays(nZdcj_s,kxProtocol.resp_nZdcj_s);
							            	nClose_s = concatArrays(nClose_s,kxProtocol.resp_nClose_s);
							            	nYClose_s = concatArrays(nYClose_s,kxProtocol.resp_nYClose_s);
							            	wCount = nTime_s.length;
							            	nZdf_s = concatArrays(nZdf_s,kxProtocol.resp_nZdf_s);
							            	nZd_s = concatArrays(nZd_s,kxProtocol.resp_nZd_s);
							            	nCjje_s = concatArrays(nCjje_s,kxProtocol.resp_nCjje_s);
							            	YClose_s = concatArrays(YClose_s,kxProtocol.resp_nYClose_s);
							            	maLines_two = concatArrays(maLines_two,kxProtocol.resp_nMA2_s);
							            	maLines_one = concatArrays(maLines_one,kxProtocol.resp_nMA1_s);
							            	maLines_three = concatArrays(maLines_three,kxProtocol.resp_nMA3_s);
							            	nCjss_s = concatArrays(nCjss_s,kxProtocol.resp_nCjss_s);
							            	nKTech1_s = concatArrays(nKTech1_s,kxProtocol.resp_nTech1_s);
							            	nKTech2_s = concatArrays(nKTech2_s,kxProtocol.resp_nTech2_s);
							            	nKTech3_s = concatArrays(nKTech3_s,kxProtocol.resp_nTech3_s);
							            	CacheUtils.saveHistoryServerDate(nDate_s[0]);
							            	CacheUtils.saveHistoryServerTime(nTime_s[0]);
										}
									}else {
										// A different last date means the reply belongs to another
										// day, so it is merged as a block rather than as a single
										// bar.
										old_nDate_s = nDate_s;
						            	nDate_s = concatArrays(nDate_s,kxProtocol.resp_dwDate_s);
						            	nTime_s = concatArrays(nTime_s,kxProtocol.resp_dwTime_s);
						            	nOpen_s = concatArrays(nOpen_s,kxProtocol.resp_nOpen_s);
					            		kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
						            	nZgcj_s = concatArrays(nZgcj_s,kxProtocol.resp_nZgcj_s);
						            	nZdcj_s = concatArrays(nZdcj_s,kxProtocol.resp_nZdcj_s);
						            	nClose_s = concatArrays(nClose_s,kxProtocol.resp_nClose_s);
						            	nYClose_s = concatArrays(nYClose_s,kxProtocol.resp_nYClose_s);
						            	wCount = nTime_s.length;
						            	nZdf_s = concatArrays(nZdf_s,kxProtocol.resp_nZdf_s);
						            	nZd_s = concatArrays(nZd_s,kxProtocol.resp_nZd_s);
						            	nCjje_s = concatArrays(nCjje_s,kxProtocol.resp_nCjje_s);
						            	YClose_s = concatArrays(YClose_s,kxProtocol.resp_nYClose_s);
						            	maLines_two = concatArrays(maLines_two,kxProtocol.resp_nMA2_s);
						            	maLines_one = concatArrays(maLines_one,kxProtocol.resp_nMA1_s);
						            	maLines_three = concatArrays(maLines_three,kxProtocol.resp_nMA3_s);
						            	nCjss_s = concatArrays(nCjss_s,kxProtocol.resp_nCjss_s);
						            	nKTech1_s = concatArrays(nKTech1_s,kxProtocol.resp_nTech1_s);
						            	nKTech2_s = concatArrays(nKTech2_s,kxProtocol.resp_nTech2_s);
						            	nKTech3_s = concatArrays(nKTech3_s,kxProtocol.resp_nTech3_s);
						            	CacheUtils.saveHistoryServerDate(nDate_s[0]);
						            	CacheUtils.saveHistoryServerTime(nTime_s[0]);
									}
				        		}						
						}
					}
		        	/**竖屏*/
					else {
		            	nDate_s = kxProtocol.resp_dwDate_s;
		            	nTime_s = kxProtocol.resp_dwTime_s;
		            	nOpen_s = kxProtocol.resp_nOpen_s;
		            	kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
		            	nZgcj_s = kxProtocol.resp_nZgcj_s;
		            	nZdcj_s = kxProtocol.resp_nZdcj_s;
		            	nClose_s = kxProtocol.resp_nClose_s;
		            	nYClose_s = kxProtocol.resp_nYClose_s;
		            	wCount = nTime_s.length;
		            	nZdf_s = kxProtocol.resp_nZdf_s;
		            	nZd_s = kxProtocol.resp_nZd_s;
		            	nCjje_s = kxProtocol.resp_nCjje_s;
		            	YClose_s = kxProtocol.resp_nYClose_s;
		            	maLines_one=kxProtocol.resp_nMA1_s;
		            	maLines_two = kxProtocol.resp_nMA2_s;
		            	maLines_three = kxProtocol.resp_nMA3_s;
		            	nCjss_s = kxProtocol.resp_nCjss_s;
		            	nKTech1_s = kxProtocol.resp_nTech1_s;
		            	nKTech2_s = kxProtocol.resp_nTech2_s;
		            	nKTech3_s = kxProtocol.resp_nTech3_s;
					}
				}/**不支持单界面历史槽*/
				else {
	            	nDate_s = kxProtocol.resp_dwDate_s;
	            	nTime_s = kxProtocol.resp_dwTime_s;
	            	nOpen_s = kxProtocol.resp_nOpen_s;
	            	kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
	            	nZgcj_s = kxProtocol.resp_nZgcj_s;
	            	nZdcj_s = kxProtocol.resp_nZdcj_s;
	            	nClose_s = kxProtocol.resp_nClose_s;
	            	nYClose_s = kxProtocol.resp_nYClose_s;
	            	wCount = nTime_s.length;
	            	nZdf_s = kxProtocol.resp_nZdf_s;
	            	nZd_s = kxProtocol.resp_nZd_s;
	            	nCjje_s = kxProtocol.resp_nCjje_s;
	            	YClose_s = kxProtocol.resp_nYClose_s;
	            	maLines_one=kxProtocol.resp_nMA1_s;
	            	maLines_two = kxProtocol.resp_nMA2_s;
	            	maLines_three = kxProtocol.resp_nMA3_s;
	            	nCjss_s = kxProtocol.resp_nCjss_s;
	            	nKTech1_s = kxProtocol.resp_nTech1_s;
	            	nKTech2_s = kxProtocol.resp_nTech2_s;
	            	nKTech3_s = kxProtocol.resp_nTech3_s;
				}
        }
    	// The three float buffers are all sized from nKTech1_s, and this runs even when no branch
    	// above assigned anything, so nKTech1_s must already be non-null here or this throws; the
    	// buffers hold converted values of the three tech series, which are expected to share one
    	// length.
    	nFloatTech1 = new float[nKTech1_s.length];
    	nFloatTech2 = new float[nKTech1_s.length];
    	nFloatTech3 = new float[nKTech1_s.length];
        // One X coordinate slot per bar; wCount is always taken from nTime_s.length in every
        // branch, so nTime_s drives the drawable count rather than any other series.
        mCursorPointX = new float[wCount];
    }


    /**周期类型监听器*/
    public interface KlineTypeChangeListener {
        void onKlineTypeChangeListener(short kltype);
    }


    /**
     * K线拖动监听器
     */
    public interface OffsetChangeListener {
        /**
         * Values passed to onScrollStateChanged; only these two states are defined.
         */
        int KLINE_SCROLL_STATE_IDLE = 0; // 停止停顿状态
        int KLINE_SCROLL_STATE_DRAGGING = 1; // 拖动状态

        /**
         * offset is in bars shifted from the default view position.
         */
        void onOffsetChanged(int offset);

        void onScrollStateChanged(int presentScrollState);

    }

    public interface RepeatClickListener {
    	void onClick(View v);
    	void onRepeatClick(View v);
    }
}

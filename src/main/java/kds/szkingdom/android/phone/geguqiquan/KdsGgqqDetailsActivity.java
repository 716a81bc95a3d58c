/*
 * Shows a T-shaped quote board for one underlying: a header row for the underlying, then one
 * collapsible section per expiry date, with C_ quotes on the left, the exercise price in the
 * centre and P_ quotes on the right of each row. onResume and refresh send one quote request per
 * expiry. The requests are chained, so the finished status of one reply sends the next. Each
 * successful reply copies its arrays into the activity's fields, and fillSection turns them into
 * rows and colours for that expiry's view. All horizontal scroll views, the title row included,
 * follow each other's scroll offsets. Tapping a row or the underlying header caches a code list
 * and switches to the stock detail screen.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQGgqqTDataProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.DateUtils;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.AppLogger;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.commons.android.skin.SkinManager;

public class KdsGgqqDetailsActivity extends BaseSherlockFragmentActivity{
	private ActionBar mActionBar;
	private LinearLayout details_content;
	
	private KdsGgqqDetailsHorizontalScroolView details_title;
	/**
	 * One row view per entry of sections, in the same order as ExpireDate after sorting;
	 * fillSection(i) fills slot i.
	 */
	private KdsGgqqDetailsHorizontalScroolView[] mTwoWayView;
	/**
	 * Number of expiries the request chain walks, taken from the "index" extra; ExpireDate must
	 * hold at least this many entries.
	 */
	private int reqAllNum;
	/**
	 * Index of the expiry whose reply the chain is waiting for; it equals reqAllNum once the chain
	 * has finished.
	 */
	private int reqIndex = 0;
	/**
	 * Row count of the most recent reply; fillSection sizes every row array from it.
	 */
	public int req_wCount;
	private String[] SurplusDays;
	public String stockName;
	private String stockCode;
	private int marketID;
	public String cur_price;
	public String change_percent;
	private String[] ExpireDate;	
	/**
	 * Reassigned in every pass of initSections, so after it runs this refers to the header created
	 * last.
	 */
	private CategoryView2 categoryView;
	private String[][] centerData;
	private String[][] leftDatas;
	private String[][] rightDatas;
	private int[][] leftcolors;
	private int[][] rightcolors;
	private int[][] centerColors;
	
	public  String[]	ExercisePrice;
	public  String[][]	C_stock_code;
	public  String[]	C_TotalLongPosition;		
	public  String[]	C_buy_1_price;			
	public  String[]	C_buy_1_volume;				
	public  String[]	C_change_percent;				
	public  String[]	C_cur_price;			
	public  String[]	C_last_close_price;				
	public  String[][]	C_stock_market;					
	public  String[]	C_sell_1_price;			
	public  String[]	C_sell_1_volume;				
	public  String[]	C_total_volume;					
	public  String[][]	P_stock_code;		
	public  String[]	P_TotalLongPosition;			
	public  String[]	P_buy_1_price;				
	public  String[]	P_buy_1_volume;				
	public  String[]	P_change_percent;							
	public  String[]	P_cur_price;			
	public  String[]	P_last_close_price;				
	public  String[][]	P_stock_market;					
	public  String[]	P_sell_1_price;			
	public  String[]	P_sell_1_volume;				
	public  String[]	P_total_volume;		
	
	/**
	 * Scratch colours written by updateColors for one row and read at once by fillSection for that
	 * same row.
	 */
	public int P_cur_price_color;
	public int P_buy_1_price_color;
	public int P_sell_1_price_color;
	public int C_cur_price_color;
	public int C_buy_1_price_color;
	public int C_sell_1_price_color;
	
	
	/**
	 * Row data handed to a row view; rebuilt by initSections and fillSection each time they run.
	 */
	private String[][] centerDatas ;
	private String[][] datas_left;
	private String[][] datas_right;
	
	private Activity activity;
	
	private String[] sections;
	
	/**
	 * Code list for the tapped section, cached before opening the detail screen.
	 */
	private String[][] QQBJdatas;
	/**
	 * Single-row list for the underlying, filled by MoreClickListener.
	 */
	private String[][] datas = new String[1][4];
	private String[] Dates;
	
	private String urlString="";

	Date date;

	/**
	 * Reads the underlying and its expiries from the intent extras, builds the header and title
	 * row, then one empty section per expiry. Quote data only arrives later, from the refresh in
	 * onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_qiquan_details_activity);

		// The ExpireDate and SurplusDays extras must be present, because getStringArray returns
		// null for a missing key and Arrays.sort below would then throw.
		Bundle extras = this.getIntent().getExtras();
		marketID = extras.getInt("marketID");
		stockCode = extras.getString("STOCKCODE");
		stockName = extras.getString("STOCKNAME");
		cur_price = extras.getString("STOCKPRICE");
		change_percent = extras.getString("STOCKZDF");
		ExpireDate = extras.getStringArray("ExpireDate");
		SurplusDays = extras.getStringArray("SurplusDays");
		reqAllNum = extras.getInt("index");
		
		mActionBar=this.getSupportActionBar();
		activity = this;
		
		// Plain text sort. For equal-length YYYYMMDD strings, text order is date order, and the
		// requests and sections follow this order.
		Arrays.sort(ExpireDate);
		// Numeric sort rather than text sort: "9", "30", "120" become 9, 30, 120, where text order
		// would give "120", "30", "9". Each day count is later paired with the date at the same
		// index.
		Arrays.sort(SurplusDays,new Comparator<String>(){
			 
			  @Override
			  public int compare(String s1, String s2) {
			   int int1 = NumberUtils2.toInt(s1);
			   int int2= NumberUtils2.toInt(s2);
			   return (int1> int2)? 1 : (int1 ==  int2 ? 0 : -1);
			  }
			 });
		
		for (int i = 0; i < ExpireDate.length; i++) {
			urlString += "&"+ExpireDate[i];
		}
		
		updateTitle(stockName);
		LinearLayout root = (LinearLayout) findViewById(R.id.root);
		/* 换肤 */
		int currentThemeColor = SkinManager.getColor("contentBackgroundColor");
		root.setBackgroundColor(currentThemeColor);
		
		// Header for the underlying, showing "name(code)", the price and the change; tapping it
		// opens the detail screen for the underlying.
		CategoryView2 kds_qiquan_name_category_view = (CategoryView2) findViewById(R.id.kds_qiquan_name_category_view);
		StringBuffer sbText = new StringBuffer();
		sbText.append(stockName + "(");
		sbText.append(stockCode + ")");
		kds_qiquan_name_category_view.setText(sbText.toString());
		kds_qiquan_name_category_view.setTextForCenter(cur_price);
		kds_qiquan_name_category_view.setTextForRight(change_percent);
		kds_qiquan_name_category_view.setOnClickDataListener(new MoreClickListener());
		
		
		details_title = (KdsGgqqDetailsHorizontalScroolView) findViewById(R.id.details_title);
		/*********************************初始化指标**************************************************/
		leftDatas = new String[][] { {"成交量","持仓量","卖量","卖价","买量","买价","涨幅","现价",}} ; 
		centerData = new String[][]{{"行权价"}};
		rightDatas = new String[][] { { "现价","涨幅","买价","买量","卖价","卖量","持仓量","成交量"}};
		
		// Every title cell uses one light grey; colors4right is the same array object as
		// colors4left.
		int[][] colors4center = new int[][]{{0xffe0e0e0}};
		int[][] colors4left = new int[][]{{0xffe0e0e0,0xffe0e0e0,0xffe0e0e0,0xffe0e0e0,0xffe0e0e0,0xffe0e0e0,0xffe0e0e0,0xffe0e0e0,
		}};
		int[][] colors4right = colors4left;
		
		details_title.setLeftData(leftDatas,colors4left);
		details_title.setRightData(rightDatas,colors4right);
		details_title.setCenterData(centerData,colors4center);
		
		details_title.setIsSupportIndicator(true);
		// Dragging the title row scrolls every row view in details_content to the same left and
		// right offsets.
		details_title.setOnScrollOffsetListener(new TwowayHorizontalScroolView.OnScrollOffsetListener() {
			@Override
			public void onScrollOffset(int userOffset, int userRightOffset) {
				
				for (int ii = 0; ii < details_content.getChildCount(); ii++) {
					if (details_content.getChildAt(ii) instanceof TwowayHorizontalScroolView) {
						((TwowayHorizontalScroolView) details_content.getChildAt(ii)).leftScroolTo(userOffset, 0);
						((TwowayHorizontalScroolView) details_content.getChildAt(ii)).rightScroolTo(userRightOffset, 0);
					}
				}
			}
		});
		// The listener above reads details_content only when a scroll fires, which is after this
		// assignment.
		details_content = (LinearLayout) findViewById(R.id.details_content);
		sections = ExpireDate;
		// One view slot per expiry, allocated before initSections fills it.
		mTwoWayView = new KdsGgqqDetailsHorizontalScroolView[sections.length];
		initSections();
	}
	
	
	/**
	 * Strips ideographic spaces (U+3000) from the name and shows "----" when the name is null or
	 * empty; the subtitle is fixed.
	 */
	private void updateTitle(String name) {
		if (name == null || name.equals("")) {
			mActionBar.setTitle("----");
		} else {
			mActionBar.setTitle(name.replace("\u3000", ""));
		}
		
		mActionBar.setSubtitle("T型报价");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen starts a fresh request chain from the first expiry.
		refresh();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		requestData(false);
	}
	
	@Override
	public void autoRefresh() {
		super.autoRefresh();
		// Passes true so that a chain still in progress is not restarted.
		requestData(true);
	}
	
	/**
	 * Starts a new chain from the first expiry; an auto refresh while a chain is still running
	 * is skipped.
	 */
	protected void requestData(boolean isAutoFlush) {
		// With reqAllNum 3 and reqIndex 1 mid-chain, an auto refresh returns at once. After the
		// third status, reqIndex reaches 3 and the next auto refresh restarts at 0. A manual
		// refresh always restarts, even mid-chain.
		if (!isAutoFlush || reqIndex >= reqAllNum) {
			reqIndex = 0;
		} else {
			return;
		}
		requestData(isAutoFlush, reqIndex);
	}
	
	
	/**
	 * Sends the request for expiry i only while i < reqAllNum. An index past the end sends
	 * nothing, which is how the chain stops after the last status. Each request gets its own
	 * listener carrying i.
	 */
	protected void requestData(boolean isAutoFlush, int i) {
		if (i < reqAllNum) {
			showNetReqProgress();
			ReqResultListener resultListener = new ReqResultListener(
					this, i);
			// The expiry goes out as an int parsed from its YYYYMMDD text, along with the total
			// expiry count and the index.
			HQReq.reqGgQqTData(marketID, stockCode, NumberUtils2.toInt(ExpireDate[i]) , "GgQqTData",
					resultListener, ExpireDate.length,i );
		}
	}
	/**
	 * 网络请求结果监听接口
	 */
	private class ReqResultListener extends UINetReceiveListener {
		/**
		 * Index of the expiry this request was sent for.
		 */
		private int i;
		public ReqResultListener(Activity _activity, int i) {
			super(_activity);
			// Writes the activity's own activity field, which the tap handlers later cast to
			// ISubTabView.
			activity = _activity;
			this.i = i;
		}
		
		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
			hideNetReqProgress();
			// Requests run one after another: the finished status of the current request, success
			// or failure, advances reqIndex and sends the next, so replies fill sections in expiry order.
			if (i == reqIndex && reqIndex < reqAllNum) {
				reqIndex++;
				requestData(true, reqIndex);
			} else {
				hideNetReqProgress();
			}
		}
		
		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol pRotocol) {
			super.onSuccess(netMsg, pRotocol);


			final HQGgqqTDataProtocol all = (HQGgqqTDataProtocol) pRotocol;

			// Row count for this expiry, used by fillSection to size its arrays.
			req_wCount = all.req_wCount;
			ExercisePrice = all.ExercisePrice;	
			C_TotalLongPosition = all.C_TotalLongPosition;		
			C_buy_1_price= all.C_buy_1_price;			
			C_buy_1_volume = all.C_buy_1_volume;				
			C_change_percent = all.C_change_percent;				
			C_cur_price = all.C_cur_price;			
			C_last_close_price = all.C_last_close_price;				
			C_sell_1_price = all.C_sell_1_price;			
			C_sell_1_volume = all.C_sell_1_volume;				
			C_total_volume = all.C_total_volume;					
			P_TotalLongPosition = all.P_TotalLongPosition;			
			P_buy_1_price = all.P_buy_1_price;				
			P_buy_1_volume = all.P_buy_1_volume;				
			P_change_percent = all.P_change_percent;							
			P_cur_price = all.P_cur_price;			
			P_last_close_price = all.P_last_close_price;				
			P_sell_1_price = all.P_sell_1_price;			
			P_sell_1_volume = all.P_sell_1_volume;				
			P_total_volume = all.P_total_volume;					
			change_percent = all.change_percent;
			cur_price = all.cur_price;
			
			AppLogger.d("tag_hrb", "1-req_wCount:" + req_wCount);
			
			P_stock_code[i] = new String[req_wCount];
			C_stock_code[i] = new String[req_wCount];
			
			// Only the code and market arrays are kept per section, stored under index i and taken
			// from the reply at the same index. Row taps read these, so taps keep working after
			// later replies overwrite the other fields.
			P_stock_code[i] = all.P_stock_code[i];
			C_stock_code[i] = all.C_stock_code[i];
			P_stock_market[i] = all.P_stock_market[i];
			C_stock_market[i] = all.C_stock_market[i];
			
			fillSection(i);
		}

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}	
	
	private void fillSection(final int Exercise_index) {
		// The second dimension comes from leftDatas.length, which is 1, the title's row count.
		// Every row is replaced by a full eight-entry array below.
		centerDatas = new String[req_wCount][1];
		datas_right = new String[req_wCount][rightDatas.length];
		datas_left =  new String[req_wCount][leftDatas.length];
		
		leftcolors = new int[req_wCount][leftDatas.length];
		rightcolors = new int[req_wCount][leftDatas.length];
		centerColors = new int[req_wCount][1];
		
		for(int i = 0; i < req_wCount;i++)
		{
			// Raw values are divided by 10 and printed with four decimals: "36500" becomes 3650.0,
			// then "3650.0000". The formatted text is written back into the field, and
			// comparePrice expects that.
			ExercisePrice[i] = new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(ExercisePrice[i])/10);
			P_cur_price[i] = new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(P_cur_price[i])/10);
			P_buy_1_price[i] = new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(P_buy_1_price[i])/10);
			P_sell_1_price[i] = new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(P_sell_1_price[i])/10);
			C_cur_price[i] = new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(C_cur_price[i])/10);
			C_buy_1_price[i] = new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(C_buy_1_price[i])/10);
			C_sell_1_price[i] = new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(C_sell_1_price[i])/10);
			
			centerDatas[i] = new String[]{ExercisePrice[i]};
			// Column order matches rightDatas; the change gets a "%" suffix.
			datas_right[i] = new String[]{P_cur_price[i],P_change_percent[i]+"%"
					,P_buy_1_price[i],P_buy_1_volume[i],P_sell_1_price[i],P_sell_1_volume[i],P_TotalLongPosition[i],
					P_total_volume[i]};
			datas_left[i] = new String[]{C_total_volume[i],C_TotalLongPosition[i],C_sell_1_volume[i],C_sell_1_price[i],C_buy_1_volume[i],
					C_buy_1_price[i],C_change_percent[i]+"%",C_cur_price[i]};
			
			// Must run before the colour arrays are built, because they read the *_color fields it
			// sets.
			updateColors(i);
			
			// Compares text, not numbers. Any value starting with '-' sorts before "0.00" and
			// turns green, "1.25" sorts after it and turns red, and exactly "0.00" stays white.
			// Volume and position cells are always white.
			if(P_change_percent[i].compareTo("0.00") < 0)
				rightcolors[i] = new int[]{P_cur_price_color,0xff2f8400,P_buy_1_price_color,0xffffffff,P_sell_1_price_color,0xffffffff,0xffffffff,0xffffffff};
			else if(P_change_percent[i].compareTo("0.00") > 0)
				rightcolors[i] = new int[]{P_cur_price_color,0xffff0000,P_buy_1_price_color,0xffffffff,P_sell_1_price_color,0xffffffff,0xffffffff,0xffffffff};
			else 
				rightcolors[i] = new int[]{P_cur_price_color,0xffffffff,P_buy_1_price_color,0xffffffff,P_sell_1_price_color,0xffffffff,0xffffffff,0xffffffff};
				
			// Same rule for the left side; the colours sit at positions 3, 5, 6 and 7 to line up
			// with the sell price, buy price, change and current price columns.
			if(C_change_percent[i].compareTo("0.00") < 0)
				leftcolors[i] = new int[]{0xffffffff,0xffffffff,0xffffffff,C_sell_1_price_color,0xffffffff,C_buy_1_price_color,0xff2f8400,C_cur_price_color};
			else if(C_change_percent[i].compareTo("0.00") > 0)
				leftcolors[i] = new int[]{0xffffffff,0xffffffff,0xffffffff,C_sell_1_price_color,0xffffffff,C_buy_1_price_color,0xffff0000,C_cur_price_color};
			else
				leftcolors[i] = new int[]{0xffffffff,0xffffffff,0xffffffff,C_sell_1_price_color,0xffffffff,C_buy_1_price_color,0xffffffff,C_cur_price_color};
			 	
			centerColors[i] = new int[]{(0xffe0e0e0)};

		}
		
		// Replaces the empty placeholder row that initSections installed.
		mTwoWayView[Exercise_index].setLeftData(datas_left,leftcolors);
		mTwoWayView[Exercise_index].setRightData(datas_right,rightcolors);
		mTwoWayView[Exercise_index].setCenterData(centerDatas,centerColors);
		
		// On every reply, the first expiry is set open and every other section is hidden, so a
		// refresh closes sections the user had opened. categoryView here is the header created
		// last in initSections.
		if(Exercise_index == 0) {
			categoryView.setIndicatorDirectionBottom();
			mTwoWayView[Exercise_index].setVisibility(View.VISIBLE);
		} else {
			categoryView.setIndicatorDirectionRight();
			mTwoWayView[Exercise_index].setVisibility(View.GONE);
		}
		
		// Installed again on each fill. It holds Exercise_index and reads the section's code
		// arrays when a tap happens.
		mTwoWayView[Exercise_index].setOnLeftRightChildClickListener(new KdsGgqqDetailsHorizontalScroolView.ChildClickListener() {
			@Override
			public void onLeftClick(View v, int position) {
				handleLeftClick(position);
			}
			
			@Override
			public void onRightClick(View v, int position) {
				handleRightClick(position);
			}
			
			private void handleLeftClick(int position) {
				// Lists every C_ row of this section as blank name, code, market and type 519, so
				// the detail screen gets the whole section.
				QQBJdatas = new String[C_stock_code[Exercise_index].length][4];
				short marketId = (short) KdsGgqqDetailsActivity.this.marketID;
				for (int j = 0; j < C_stock_code[Exercise_index].length; j++) {
					
					// Reassigned on each pass, so after the loop marketId holds the last row's
					// market, and that value goes into the bundle.
					marketId = (short) StringUtils
							.stringToInt(C_stock_market[Exercise_index][j]);
					QQBJdatas[j][0] = " ";
					QQBJdatas[j][1] = C_stock_code[Exercise_index][j];
					QQBJdatas[j][2] = marketId + "";
					QQBJdatas[j][3] = new StringBuilder().append(519).append("")
							.toString();
				}
				ViewParams.bundle.putString("HQ_STOCKNAME", " ");
				ViewParams.bundle.putString("HQ_STOCKCODE",
						C_stock_code[Exercise_index][position]);
				ViewParams.bundle.putShort("HQ_MARKETID", marketId);
				ViewParams.bundle.putShort("HQ_STOCKTYPE",
						(short) 519);
				ViewParams.bundle.putInt("HQ_POSITION", position);
				
				AppLogger.d("tag","Exercise_index Exercise_index =" + Exercise_index);
				// The detail screen opens only when the tapped code is not blank, but the bundle
				// keys above are written either way.
				if (ViewParams.bundle != null
						&& !StringUtils.isEmpty(C_stock_code[Exercise_index][position]
								.trim())) {
					StockCacheInfo.clearCacheList();
					StockCacheInfo.saveListToCache(QQBJdatas, new int[] {
							0,
							1,
							2, 3 });
					KActivityMgr.switchWindow((ISubTabView) activity,
							HQStockDataInfoFragmentActivity.class,
							ViewParams.bundle, -1, false);
				}
			}
			
			private void handleRightClick(int position) {
				// P_ counterpart of handleLeftClick. Here the bundle's market comes from the
				// tapped row, while the list's market column uses each row's own market.
				QQBJdatas = new String[C_stock_code[Exercise_index].length][4];
				short marketId = (short) KdsGgqqDetailsActivity.this.marketID;
				for (int j = 0; j < P_stock_code[Exercise_index].length; j++) {
					
					marketId = (short) StringUtils
							.stringToInt(P_stock_market[Exercise_index][position]);
					QQBJdatas[j][0] = " ";
					QQBJdatas[j][1] = P_stock_code[Exercise_index][j];
					QQBJdatas[j][2] = (short) StringUtils
							.stringToInt(P_stock_market[Exercise_index][j]) + "";
					QQBJdatas[j][3] = new StringBuilder().append(519).append("")
							.toString();
				}
				ViewParams.bundle.putString("HQ_STOCKNAME", " ");
				ViewParams.bundle.putString("HQ_STOCKCODE",
						P_stock_code[Exercise_index][position]);
				ViewParams.bundle.putShort("HQ_MARKETID", marketId);
				ViewParams.bundle.putShort("HQ_STOCKTYPE",
						(short) 519);
				ViewParams.bundle.putInt("HQ_POSITION", position);
				if (ViewParams.bundle != null
						&& !StringUtils.isEmpty(P_stock_code[Exercise_index][position]
								.trim())) {
					StockCacheInfo.clearCacheList();
					StockCacheInfo.saveListToCache(QQBJdatas, new int[] {
							0,
							1,
							2, 3 });
					KActivityMgr.switchWindow((ISubTabView) activity,
							HQStockDataInfoFragmentActivity.class,
							ViewParams.bundle, -1, false);
				}
			}

		});
		
	}

	/**
	 * Compares a formatted price with a raw last close, scaled by 10 like the formatted prices.
	 */
	private int comparePrice(String price, String lastClose) {
		// "3650.0000" against a raw last close of "36400" compares 3650.0 with 3640.0, which is
		// positive and so red.
		return Float.compare(StringUtils.stringToFloat(price), StringUtils.stringToFloat(lastClose) / 10);
	}

	/**
	 * Colours each price against the last close by numeric comparison: green below, red above, white
	 * when equal. Results land in the shared *_color fields, read straight after for the same row.
	 */
	private void updateColors(int index) {
		if (comparePrice(P_cur_price[index], P_last_close_price[index]) < 0)
			P_cur_price_color = 0xff2f8400;
		else if (comparePrice(P_cur_price[index], P_last_close_price[index]) > 0)
			P_cur_price_color = 0xffff0000;
		else
			P_cur_price_color = 0xffffffff;
		if (comparePrice(P_buy_1_price[index], P_last_close_price[index]) < 0)
			P_buy_1_price_color = 0xff2f8400;
		else if (comparePrice(P_buy_1_price[index], P_last_close_price[index]) > 0)
			P_buy_1_price_color = 0xffff0000;
		else
			P_buy_1_price_color = 0xffffffff;
		
		if (comparePrice(P_sell_1_price[index], P_last_close_price[index]) < 0)
			P_sell_1_price_color = 0xff2f8400;
		else if (comparePrice(P_sell_1_price[index], P_last_close_price[index]) > 0)
			P_sell_1_price_color = 0xffff0000;
		else
			P_sell_1_price_color =  0xffffffff;
		
		if (comparePrice(C_cur_price[index], C_last_close_price[index]) < 0)
			C_cur_price_color = 0xff2f8400;
		else if (comparePrice(C_cur_price[index], C_last_close_price[index]) > 0)
			C_cur_price_color = 0xffff0000;
		else
			C_cur_price_color =  0xffffffff;
		
		if (comparePrice(C_buy_1_price[index], C_last_close_price[index]) < 0)
			C_buy_1_price_color = 0xff2f8400;
		else if (comparePrice(C_buy_1_price[index], C_last_close_price[index]) > 0)
			C_buy_1_price_color = 0xffff0000;
		else
			C_buy_1_price_color = 0xffffffff;
			
		if (comparePrice(C_sell_1_price[index], C_last_close_price[index]) < 0)
			C_sell_1_price_color = 0xff2f8400;
		else if (comparePrice(C_sell_1_price[index], C_last_close_price[index]) > 0)
			C_sell_1_price_color = 0xffff0000;
		else
			C_sell_1_price_color = 0xffffffff;
		
	}

	/**
	 * Builds one header and one placeholder row view per expiry and appends them to
	 * details_content. It also allocates the per-section code and market arrays that onSuccess
	 * fills by index.
	 */
	private void initSections() {
		P_stock_code = new String[sections.length][];
		C_stock_code = new String[sections.length][];
		P_stock_market = new String[sections.length][];
		C_stock_market = new String[sections.length][];
		Dates = new String[sections.length];
		for (int i = 0; i < sections.length; i++) {
			categoryView = new CategoryView2(activity);
			Calendar c = Calendar.getInstance();
			SimpleDateFormat format = new SimpleDateFormat( 
					"yyyy年MM月dd日"); 
			// Parses the YYYYMMDD text and reformats it for display; the header then shows the
			// formatted date with its day count from SurplusDays at the same index.
			date = DateUtils.parse_YYYYMMDD(sections[i]);	    
			c.setTime(date);
			Dates[i] = format.format(c.getTime());
			categoryView.setText(Dates[i]+"("+SurplusDays[i]+"天)");
			categoryView.setVisibilityForDivier(true);	
			final KdsGgqqDetailsHorizontalScroolView mTwowayHorizontalScroolView = new KdsGgqqDetailsHorizontalScroolView(activity);
			mTwoWayView[i] = mTwowayHorizontalScroolView;
			
			AppLogger.d("tag_hrb", "2-req_wCount:" + req_wCount);
			centerDatas = new String[1][1];
			datas_right = new String[1][rightDatas.length];
			datas_left =  new String[1][leftDatas.length];
			
			leftcolors = new int[1][leftDatas.length];
			rightcolors = new int[1][leftDatas.length];
			centerColors = new int[1][1];
			
			// Single empty placeholder row, so the section has content and a width before its
			// reply arrives.
			for(int i1 = 0; i1 < 1;i1++)
			{			
				centerDatas[i1] = new String[]{""};
				datas_right[i1] = new String[]{"","","","","","","",""};
				datas_left[i1] = new String[]{"","","","","","","",""};
				leftcolors[i1] = new int[]{0xffff0000,0xffff0000,0xffff0000,0xffff0000,0xffff0000,0xffff0000,0xffff0000,0xffff0000,};
				rightcolors[i1] = new int[]{0xffff0000,0xffff0000,0xffff0000,0xffff0000,0xffff0000,0xffff0000,0xffff0000,0xffff0000,};
					
				centerColors[i1] = new int[]{(0xffe0e0e0)};

			}
			mTwowayHorizontalScroolView.setLeftData(datas_left,leftcolors);
			mTwowayHorizontalScroolView.setRightData(datas_right,rightcolors);
			mTwowayHorizontalScroolView.setCenterData(centerDatas,centerColors);
			
			// Dragging any section moves the title and every other row view. The dragged view
			// itself is skipped because it is already at that offset.
			mTwowayHorizontalScroolView.setOnScrollOffsetListener(new TwowayHorizontalScroolView.OnScrollOffsetListener() {
				@Override
				public void onScrollOffset(int userOffset, int userRightOffset) {
						details_title.leftScroolTo(userOffset, 0);
						details_title.rightScroolTo(userRightOffset,0);
						
					for (int ii = 0; ii < details_content.getChildCount(); ii++) {
						if (details_content.getChildAt(ii) instanceof TwowayHorizontalScroolView && details_content.getChildAt(ii) != mTwowayHorizontalScroolView) {
							((TwowayHorizontalScroolView) details_content.getChildAt(ii)).leftScroolTo(userOffset, 0);
							((TwowayHorizontalScroolView) details_content.getChildAt(ii)).rightScroolTo(userRightOffset, 0);
						}
					}
				}
					
			});
			
			// Each header toggles only the row view created with it.
			categoryView.setOnClickMoreListener(new SectionMoreListener(mTwowayHorizontalScroolView));
			// Only the first header starts pointing down. All views start visible until
			// fillSection sets the others to GONE.
			if(i == 0) {
				categoryView.setIndicatorDirectionBottom();
			}

			// Each header is added directly before its own row view.
			details_content.addView(categoryView);
			details_content.addView(mTwowayHorizontalScroolView);

			

		}
	}
	
	
	/**
	 * Toggles one section; an indicator direction of 0 is taken as closed, so the click opens it,
	 * and any other value closes it.
	 */
	class SectionMoreListener implements MyOnClick.OnClickCategoryListener {

		private View twowayHorizontalView;
		private SectionMoreListener(View twowayHorizontalView) {
			this.twowayHorizontalView = twowayHorizontalView;
		}
		
		@Override
		public void onClickLeft(View v) {
			
		}

		@Override
		public void onClickMore(View v) {
			CategoryView2 cv = (CategoryView2)v;
			if(cv.getIndicatorDirection() == 0) {
				/** 展开 */
				cv.setIndicatorDirectionBottom();
				twowayHorizontalView.setVisibility(View.VISIBLE);
				cv.getText().subSequence(0, 7);
				
			} else {
				/** 收起 */
				cv.setIndicatorDirectionRight();
				twowayHorizontalView.setVisibility(View.GONE);
			}

		}
	}
	
	/**
	 * Opens the detail screen for the underlying, with a one-row cached list and position 0.
	 */
	class MoreClickListener implements MyOnClick.OnClickCategoryListener {

		@Override
		public void onClickLeft(View v) {
			
		}

		@Override
		public void onClickMore(View v) {
			 short marketId = (short) marketID;
				datas[0][0] = stockName;
				datas[0][1] = stockCode;
				datas[0][2] = marketId + "";
				datas[0][3] = new StringBuilder().append(519).append("")
						.toString();
				ViewParams.bundle.putString("HQ_STOCKNAME", stockName);
				ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
				ViewParams.bundle.putShort("HQ_MARKETID", marketId);
				ViewParams.bundle.putShort("HQ_STOCKTYPE",
						(short) 519);
				ViewParams.bundle.putInt("HQ_POSITION", 0);
				// Skips opening when stockCode is blank; the trim call needs stockCode to be
				// non-null.
				if (ViewParams.bundle != null
						&& !StringUtils.isEmpty(stockCode
								.trim())) {
					StockCacheInfo.clearCacheList();
					StockCacheInfo.saveListToCache(datas, new int[] {
							0,
							1,
							2, 3 });
					KActivityMgr.switchWindow((ISubTabView) activity,
							HQStockDataInfoFragmentActivity.class,
							ViewParams.bundle, -1, false);
				}
			
		}
	}



	
	@Override
	public void backKeyCallBack() {
		super.backKeyCallBack();
		// Closes this screen after the base class has handled the back key.
		finish();
	}
	


}

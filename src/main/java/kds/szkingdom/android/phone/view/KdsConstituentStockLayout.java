/*
 * Shows a tabbed list of the constituent stocks of the index held in mStockData. Choosing a tab
 * sets the current section, moves the indicator and sends a quote request with that section's sort
 * type and sort mode. The reply listener stores rows in datas and colors under the section it was
 * created for, and rebuilds the rows only if that section is still selected. Tapping a row puts
 * the stock's fields into the shared ViewParams.bundle, caches the whole section list and opens
 * the stock detail screen. setStockInfo must be called before refresh, or no request is sent.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.IndicatorView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 指数成分股列表
 */
public class KdsConstituentStockLayout extends FrameLayout implements KdsItemSwitchWidget.OnSwitchStockListener {

	private KdsItemSwitchWidget kisw_cfg;

	private IndicatorView indicatorView;
	private LinearLayout ll_content;
	private View[] itemViews;

	private Context mContext;
	private Activity mActivity;

	private LayoutInflater inflater;
	/**
	 * Indexed [section][row][column]. Columns read here: 0 name, 1 code, 2 price, 3 change percent
	 * for sections 0 and 1, 12 for section 2, 16 market id and 17 stock type.
	 */
	private String[][][] datas;
	private int[][][] colors;
	/**
	 * Parallel to section: the request for section k sends sectionSortType[k] and
	 * sectionSortMode[k]. For example, section 2 sends type 10 and mode 1. Both arrays hold three
	 * entries, one for each section slot in datas.
	 */
	private int[] sectionSortType = new int[] { 8, 8, 10 };
	private int[] sectionSortMode = new int[] { 1, 0, 1 };
	private int section = 0;
	private int dataLen = 26;

	private View bottomLine;
	private View guzhi_top_line;
	/**
	 * 当前指数的股票信息
	 */
	private StockCacheInfo mStockData;

	public KdsConstituentStockLayout(Context context) {
		this(context, null);
	}

	public KdsConstituentStockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //加载 LayoutInflater
		inflater.inflate(R.layout.kds_hq_fenshi_kline_constituent_stock, this, true);

		kisw_cfg = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_cfg_title);
		kisw_cfg.initColor(
				SkinManager.getColor("SelectedLandTextColor"),
				SkinManager.getColor("UnSelectedLandTextColor"),
				SkinManager.getColor("hqKLineTitleColor"),
				SkinManager.getColor("hqKLineTitleColor"));
		kisw_cfg.setBackgroundColor(SkinManager.getColor("bottomBarline"));
		kisw_cfg.setOnSwitchStockListener(this);

		indicatorView = (IndicatorView) findViewById(R.id.kds__cfg_indicator_view);
		indicatorView.setCursorCount(kisw_cfg.getChildCount());
		indicatorView.setTabColor(SkinManager.getColor("topTabIndicatorColor"));

		bottomLine = findViewById(R.id.kds__cfg_bottomline);

		ll_content = (LinearLayout) findViewById(R.id.ll_cfg_content);

		guzhi_top_line = findViewById(R.id.guzhi_top_line);
		guzhi_top_line.setBackgroundColor(SkinManager.getColor("Hqline"));

		// Each section starts with zero rows, so fillStockItems shows nothing for a section until
		// a reply fills it.
		datas = new String[3][0][dataLen];
		colors = new int[3][0][dataLen];
		kisw_cfg.setItemSelected(0);
	}

	public void setStockInfo(Activity activity, StockCacheInfo stockInfo) {
		mActivity = activity;
		mStockData = stockInfo;
	}

	/**
	 * 拼凑并填充股票item
	 */
	private void fillStockItems() {
		// The list is rebuilt from scratch. itemViews is newly allocated below, so every slot is
		// null and each row view is inflated again.
		ll_content.removeAllViews();
		if (datas[section] == null || datas[section].length == 0)
			return;
		itemViews = new View[datas[section].length];
		for (int i = 0; i < datas[section].length; i++) {
			if (itemViews[i] == null) {
				itemViews[i] = inflater.inflate(R.layout.kds_hq_fenshi_kline_constituent_stock_item, null);
				ll_content.addView(itemViews[i]);
			}

			TextView tv_stockName = (TextView) itemViews[i].findViewById(R.id.tv_stock_name);
			TextView tv_stockCode = (TextView) itemViews[i].findViewById(R.id.tv_stock_code);
			TextView tv_stockNowPrice = (TextView) itemViews[i].findViewById(R.id.tv_stock_price);
			TextView tv_stockZDF = (TextView) itemViews[i].findViewById(R.id.tv_stock_percent);

			tv_stockName.setText(datas[section][i][0]);
			tv_stockName.setTextColor(SkinManager.getColor("HqOtherTextColor"));
			tv_stockCode.setText(datas[section][i][1]);
			tv_stockCode.setTextColor(SkinManager.getColor("hypaintColor"));
			tv_stockNowPrice.setText(datas[section][i][2]);
			tv_stockNowPrice.setTextColor(colors[section][i][2]);
			// Sections 0 and 1 show column 3, coloured by its value. When the
			// hq_ZDf_is_list_layout resource is true, that colour becomes the background and the
			// text is white. Section 2 shows column 12 in the neutral text colour.
			if (section == 0 || section == 1) {
				String zdf = datas[section][i][3];
				if (Res.getBoolean(R.bool.hq_ZDf_is_list_layout)) {
					tv_stockZDF.setBackgroundColor(colors[section][i][3]);
					tv_stockZDF.setTextColor(Color.WHITE);
				} else {
					tv_stockZDF.setTextColor(colors[section][i][3]);
				}
				tv_stockZDF.setText(zdf);
			} else {
				tv_stockZDF.setText(datas[section][i][12]);
				tv_stockZDF.setTextColor(SkinManager.getColor("normalTextColor"));
			}

			// The row position is fixed now, but section is read when the row is clicked.
			final int position = i;
			itemViews[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (datas != null) {
							String stockCode = datas[section][position][1];
							ViewParams.bundle.putString("HQ_STOCKNAME", datas[section][position][0]);
							ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
							ViewParams.bundle.putShort("HQ_MARKETID", Short.parseShort(datas[section][position][16]));
							ViewParams.bundle.putShort("HQ_STOCKTYPE", Short.parseShort(datas[section][position][17]));
							ViewParams.bundle.putInt("HQ_FROM", 1);
							ViewParams.bundle.putInt("HQ_POSITION", position);
							// The cache is only replaced and the detail screen only opened when
							// the trimmed code is non-empty.
							if (ViewParams.bundle != null && !StringUtils.isEmpty(stockCode.trim())) {
								StockCacheInfo.clearCacheList();
								// The cache gets the name, code, market id and stock type columns
								// of every row in the section, so the detail screen can step
								// through them.
								StockCacheInfo.saveListToCache(datas[section], new int[] {
										0,
										1,
										16,
										17 });
								KActivityMgr.switchWindow((ISubTabView) mActivity, HQStockDataInfoFragmentActivity.class, ViewParams.bundle, -1, true);
							}
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						AppLogger.e("-", "数组越界");
					}
				}
			});
		}
	}

	public void refresh() {
		requestStockList();
	}

	// 成分股请求序号,用于区分请求标识
	private int index = 0;

	/**
	 * 请求股票成分股列表
	 */
	private void requestStockList() {
		if (mStockData == null || StringUtils.isEmpty(mStockData.stockCode))
			return;
		String stockCode = mStockData.stockCode;
		//根据不同指数代码请求不同成分股
		String market = "";
		// Only these four index codes map to a market string. Any other code sends an empty
		// market.
		if (stockCode.equals("000001") || stockCode.equals("999999")) {
			market = "sh#000001";
		} else if (stockCode.equals("399001")) {
			market = "sz#399001";
		} else if (stockCode.equals("399006")) {
			market = "sz#399006";
		}
		AppLogger.d("KdsConstituentStockLayout", "---成分股-- stockCode:" + market);
		// The listener captures the section current at request time, so a reply that arrives after
		// a tab switch is still stored in the right slot.
		ConstituentReceiveListener listener = new ConstituentReceiveListener(mActivity, section);
		HQReq.req(3, 518,
				sectionSortType[section],
				sectionSortMode[section],
				0, 10,
				market, listener,
				String.format("%s:%s:%s", "hq_zhishu_chengfengu", section, index),
				1, false);
		index++;
	}

	@Override
	public void onClickSwitchStock(int k, View prevView, View nextView,
			boolean isLeft, boolean isDirectClick) {
		// k is the tab index and is used directly as the section into datas, colors and the sort
		// arrays.
		section = k;
		indicatorView.setTagCursorIndex(section);
		refresh();
	}

	/**
	 * Turns a quote reply into the rows of one section.
	 */
	private class ConstituentReceiveListener extends UINetReceiveListener {

		/**
		 * The section the request was made for; the reply is stored under it and shown only
		 * while that section is still selected.
		 */
		private final int reqSection;

		public ConstituentReceiveListener(Activity activity, int section) {
			super(activity);
			reqSection = section;
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol response) {
			super.onSuccess(netMsg, response);
			HQPXProtocol protocol = (HQPXProtocol) response;
			AppLogger.d("KdsConstituentStockLayout", "---成分股-- resp_wCount:" + protocol.resp_wCount + "--stockCode:" + protocol.req_pszBKCode);
			// A reply with zero rows leaves both the earlier data and the shown rows unchanged.
			if (protocol.resp_wCount != 0) {
				datas[reqSection] = new String[protocol.resp_wCount][dataLen];
				colors[reqSection] = new int[protocol.resp_wCount][dataLen];

				HQViewControl.hqData(protocol, datas[reqSection], colors[reqSection], -1, 0);
				// A reply for a tab that is no longer selected is stored but not drawn.
				if (reqSection == section) {
					fillStockItems();
				}
			}
		}

		@Override
		protected void onShowStatus(int statusCode, NetMsg netMsg) {
			super.onShowStatus(statusCode, netMsg);
		}
	}
}

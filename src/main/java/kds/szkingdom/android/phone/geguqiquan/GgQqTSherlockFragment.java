/*
 * Shows a scrollable quote table for stock options and keeps it filled from the network.
 * onViewCreated builds the table, its adapter and a scroll listener. onResume, refresh and
 * autoRefresh all go through requestData, which sends one request. Its HQGgqqReceiveListener turns
 * each non-empty reply into fresh hqData, colors, ExpireDate and SurplusDays fields, and then
 * calls fillTable to push them into the adapter. onItemClick later reads ExpireDate and
 * SurplusDays to open the details screen, so it can only act after at least one reply has arrived.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQGgqqProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.BaseHangQingFragment;
import kds.szkingdom.android.phone.adapter.StockTableAdapter;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.fennovik.commons.android.config.ConfigIconManager;
import kds.szkingdom.commons.android.config.JsonConfigParser;
import kds.szkingdom.commons.android.config.MainBottomConfig;
import kds.szkingdom.commons.android.skin.SkinManager;

public class GgQqTSherlockFragment extends BaseHangQingFragment implements AdapterView.OnItemClickListener {

	/**
	 * Second dimension of both hqData and colors when onSuccess allocates them, so every row holds
	 * 19 cells.
	 */
	private int dataLen = 19;// 每一行的数据个数
	/**
	 * Overwritten with oldY each time a scroll finishes, then passed on to fillTable.
	 */
	private int beginIndex = 0;// 当前展示的第一条数据位置
	private int pageCount = 99;// 每页展示几条数据
	private final int[] sectionSortTypeArr = new int[] { 5, 8, 21 };
	private int sectionSortType = sectionSortTypeArr[2];// 当前的类型
	private int currentSortTypeIndex = 2;// 当前的类型位置
	private final int[] sectionSortModeArr = new int[] { 1, 0, -1 };
	private int sectionSortMode = sectionSortModeArr[2];// 当前的排序方式
	private int currentSortModeIndex = 2;// 当前的排序方式位置
	private boolean isFirstRequest = true;// 首次请求
	private boolean isCacheChanged = true;// 缓存改变

	private String stockName = "";
	private String stockCode = "";
	private String stockPrice = "";
	private String stockZDF = "";
	private String stockZD = "";
	private String marketID = "";
	
	private StockTableAdapter<String> matrixTableAdapter;
	private SVGView svg_right_arrows;
	private TableFixHeaders mTableFixHeaders;
	private String[][] hqData;// 表格数据
	private int[][] colors;// 颜色
	private String[] ExpireDate;// 到期日
	private String[] SurplusDays;// 距离到期日
	private String high_price;// 最高
	private String low_price;// 最低
	private String last_close_price;// 昨收
	private String SYL;
	private String total_volume;// 总量
	private String total_amount;// 总额
	private String change_hands;// 换手
	
	private int index;
	/**
	 * Read once, when the fragment is constructed, and handed to StockTableAdapter as the table's
	 * column headers.
	 */
	private String[] titles=Res.getStringArray(R.array.hq_ggqqt_titles);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.kds_hq_geguqiquan_t_new_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		svg_right_arrows = (SVGView) view.findViewById(R.id.simg_right_arrows);
		// The arrow starts out visible; the scroll listener below hides it or shows it again.
		svg_right_arrows.setSVGRenderer(
				d.getSVGParserRenderer(
						mActivity, R.raw.kds_hq_svg_right_arrows), null);
		svg_right_arrows.setVisibility(View.VISIBLE);
		
		mTableFixHeaders = (TableFixHeaders) view.findViewById(R.id.tfh_ggqq_t_stock);

		// fillTable calls this adapter directly, so fillTable must not run before onViewCreated
		// has created it.
		matrixTableAdapter = new StockTableAdapter<String>(mActivity,titles);
		mTableFixHeaders.setOnScrollChangedListener(new TableFixHeaders.b(){

			@Override
			public void onScrollChanged(int state, int oldState, int oldX,
					int oldY, int type) {
				// The arrow is visible only while type is 0 and oldState is below 100, for example
				// oldState 40. Any other combination hides it. The visibility checks skip calls
				// that would set the state the view already has.
				if(type == 0 && oldState<100){
					if(svg_right_arrows.getVisibility() != View.VISIBLE){
						svg_right_arrows.setVisibility(View.VISIBLE);
					}
				}else{
					if(svg_right_arrows.getVisibility() != View.GONE){
						svg_right_arrows.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onScrollFinished(int state, int oldState, int oldX,
					int oldY, int type) {
				AppLogger.d("tag", " onScrollFinished onScrollFinished");
				beginIndex =oldY;
				// A finished scroll reporting state 1 asks the server for the data again.
				if (state == 1) {
					// 加载更多
					requestData(true);
				}
				
			}} );
		matrixTableAdapter.setIsZXpage(2);
		mTableFixHeaders.setAdapter(matrixTableAdapter);
		// On the first creation hqData and colors are still null, and the rows arrive later
		// through onSuccess. If the view is created again, the arrays kept from the last reply are
		// shown at once.
		fillTable(hqData, colors, beginIndex);
	}

	/**
	 * 填充表格
	 * @param data
	 * @param colors
	 * @param beginIndex
	 */
	protected void fillTable(String[][] data, int[][] colors, int beginIndex) {
		// 填充表格
		if (ExpireDate != null) {
			// onSuccess assigns ExpireDate and SurplusDays together, so checking one of them
			// covers both.
			matrixTableAdapter.setExpireDate(ExpireDate);
			matrixTableAdapter.setSurplusDays(SurplusDays);
		}
		matrixTableAdapter.setDatas(data);
		matrixTableAdapter.setDataColors(colors);
		// Called after both data and colors are set, so the table redraws once with rows and
		// colors that match.
		matrixTableAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.hideSearchButton();
		// The cast requires the hosting activity to be a BaseSherlockFragmentActivity; a null
		// manager sends the method to the config-based title below.
		ActionBarTabSwitchMangger abtsm = ((BaseSherlockFragmentActivity) mActivity)
				.getActionBarTabSwitchMangger("KDS_TXing");

		if (abtsm != null) {
			String inputContentKey = null;
			// When the intent carries a non-empty "InputContentKey" extra, the tab is chosen by
			// that key. Otherwise the current tab is set up again by its index.
			if (getIntent() != null && !StringUtils.isEmpty(inputContentKey = getIntent().getStringExtra("InputContentKey"))) {
				abtsm.initTab(inputContentKey);
			} else {
				abtsm.initTab(abtsm.getCurrentActionBarTabConInfo().index);
			}
			KdsAgentMgr.onEvent(mActivity, "mode_hangqing_KDS_TXing");
			// 配置底部导航
			onUpdateActivityUi(MainBottomConfig.getMainBottomConfigIndex(abtsm
					.getCurrentActionBarTabConInfo().groupFunKey));
		} else {
			// Takes the title from the tab bar config. The entry whose functionCode is
			// "KDS_HangQing" supplies its traditional name when the language is traditional
			// Chinese, and its simple name otherwise. Entries checked before a match set the fixed
			// title, so that title stays if no entry matches.
			List<Map<String, String>> tabConList = JsonConfigParser
					.getJsonConfigInfo(
							ConfigIconManager.getInstance().getConfig(),
							"KDS_Common_Tabbar",
							new String[] { "functionCode", "simpleName",
									"traditionalName", "iconUrlNor",
									"iconUrlSel" });

			if (tabConList != null && tabConList.size() > 0) {
				String functionCode = "";
				Iterator<Map<String, String>> iterator = tabConList.iterator();
				while (iterator.hasNext()) {
					Map<String, String> map = iterator.next();
					functionCode = map.get("functionCode");
					if ("KDS_HangQing".equals(functionCode)) {
						// 设置标题为当前标签名
						mActionBar.resetTitleToDefault();
						mActionBar
								.setTitle(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map
										.get("traditionalName") : map
										.get("simpleName"));
						break;
					}
					mActionBar.resetTitleToDefault();
					mActionBar.setTitle("个股期权");
				}

			} else {
				mActionBar.resetTitleToDefault();
				mActionBar.setTitle("个股期权");
			}
		}
	}

	/**
	 * Shows the progress indicator, then sends the "hq_Gqqq_T" request. Its reply reaches
	 * HQGgqqReceiveListener, which hides the indicator in onShowStatus.
	 */
	protected void requestData(boolean showNetReqProgress) {
		showNetReqProgress();
		HQReq.reqGgQq("hq_Gqqq_T", new HQGgqqReceiveListener(mActivity));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Data is fetched again every time the fragment resumes.
		refresh();
	}

	@Override
	public void refresh() {
		super.refresh();
		requestData(false);
	}

	@Override
	public void autoRefresh() {
		super.autoRefresh();
		requestData(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private class HQGgqqReceiveListener extends UINetReceiveListener {
		public HQGgqqReceiveListener(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol response) {
			super.onSuccess(netMsg, response);

			HQGgqqProtocol protocol = (HQGgqqProtocol) response;
			// An empty reply returns early and leaves the table as it was.
			if (protocol.resp_wCount == 0)
				return;

			// Each reply gets new arrays sized to its own row count. For example, 12 rows give two
			// 12 by 19 arrays, which replace the earlier ones completely.
			hqData = new String[protocol.resp_wCount][dataLen];
			colors = new int[protocol.resp_wCount][dataLen];

			ExpireDate = protocol.resp_date;
			SurplusDays = protocol.resp_days;
			HQViewControl.hqData(protocol, hqData, colors, -1, -1);
			// 填充表格
			fillTable(hqData, colors, beginIndex);
		}

		@Override
		protected void onShowStatus(int nShowStatus, NetMsg netMsg) {
			super.onShowStatus(nShowStatus, netMsg);
			// Closes the progress indicator opened in requestData whenever a status is reported
			// for the request.
			hideNetReqProgress();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Does nothing until a reply has set ExpireDate. index records how many expiry dates there
		// are, and the details screen receives that count together with both date arrays.
		if (ExpireDate != null) {
			Bundle bundle = new Bundle();
			bundle.putString("STOCKCODE", stockCode);
			bundle.putString("STOCKNAME", stockName);
			bundle.putString("STOCKPRICE", stockPrice);
			bundle.putString("STOCKZDF", stockZDF);
			bundle.putInt("marketID", NumberUtils2.toInt(marketID));
			index = ExpireDate.length;
			bundle.putInt("index", index);

			for (int i = 0; i < index; i++) {
				bundle.putStringArray("ExpireDate", ExpireDate);
				bundle.putStringArray("SurplusDays", SurplusDays);
			}

			// The cast requires the hosting activity to implement ISubTabView.
			KActivityMgr.switchWindow((ISubTabView) mActivity,
					KdsGgqqDetailsActivity.class, bundle, -1, false);
		}
	}
}

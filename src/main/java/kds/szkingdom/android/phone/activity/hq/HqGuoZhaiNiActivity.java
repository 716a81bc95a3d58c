/*
 * Requests a ranked market list through HQReq for the market held in wMarketId, turns each
 * returned row into an 8-column string table, and shows it in a pull-to-refresh pinned-header list
 * through GuoZhaiAdapter. onCreate builds the adapter before the views so that setAdapter receives
 * it. onResume styles the action bar and sends a request, and so does each tab click and each
 * pull. Replies reach ResultListener, which rebuilds hqData, caches chosen columns in
 * StockCacheInfo and pushes the table to the adapter.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.KFloat;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;

import kds.szkingdom.android.phone.adapter.GuoZhaiAdapter;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 国债逆回购
 * 
 *
 */
public class HqGuoZhaiNiActivity extends BaseSherlockFragmentActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<PinnedHeaderListView> {
	
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private GuoZhaiAdapter chScrollAdapter;// 适配器
	/**
	 * Rows of 8 strings filled by fillHqData; it stays null until the first reply with at least
	 * one row, so the adapter first gets null.
	 */
	private String[][] hqData;
	/**
	 * Column count of each hqData row; fillHqData's switch covers columns 0 to 7.
	 */
	private int mItemDataLen = 8;
	private TextView mGuoZhaiHuShiTV;
	private TextView mGuoZhaiShenShiTV;
	private TextView mGuoZhaiWanYuanTV;
	private View mGuoZhaiHuShiIndicator;
	private View mGuoZhaiShenShiIndicator;
	/**
	 * onClick sets 2 for the hushi tab and 1 for the shenshi tab, and requestData sends this
	 * value.
	 */
	private int wMarketId = 2;//默认高亮沪市tab
	private int pxField = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_hq_guozhai_layout);
		// Must run before initViews, which hands chScrollAdapter to the list view.
		initAdapter();
		initViews();
		bindListeners();
	}
	
	private void initAdapter() {
		pxField = 0;
		chScrollAdapter = new GuoZhaiAdapter(this);
		chScrollAdapter.setData(hqData);
	}
	
	private void initViews() {
		mGuoZhaiHuShiTV = (TextView) findViewById(R.id.hq_guozhai_hushi_bt);
		mGuoZhaiShenShiTV = (TextView) findViewById(R.id.hq_guozhai_shenshi_bt);
		mGuoZhaiWanYuanTV = (TextView) findViewById(R.id.hq_gz_wanyuan_sy_tv);
		mGuoZhaiHuShiIndicator = (View) findViewById(R.id.hq_guozhai_hushi_img);
		mGuoZhaiShenShiIndicator = (View) findViewById(R.id.hq_guozhai_shenshi_img);
		mPullRefreshListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.hq_guozhai_lv);
		// The three casts below style the same inner PinnedHeaderListView: no divider line and no
		// scroll bar.
		mPullRefreshListView.getHeaderLoadLayout()
		.setTextColorNew(SkinManager.getColor("pullToRefreshTextColor"));
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
				.setDividerHeight(0);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
				.setDivider(null);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
		.setVerticalScrollBarEnabled(false);
		mPullRefreshListView.setAdapter(chScrollAdapter);
	}
	
	private void bindListeners() {
		mGuoZhaiHuShiTV.setOnClickListener(this);
		mGuoZhaiShenShiTV.setOnClickListener(this);
		mPullRefreshListView.setOnRefreshListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActionBar actionbar = getSupportActionBar();
		actionbar.setBackgroundColor(SkinManager
		.getColor("HQActionbarColor"));
		actionbar.setActionBarParentBackground(SkinManager
		.getColor("commonStatusBarColor"));
		actionbar.setTitleColor(SkinManager.getColor("HqTitleNameColor"));
		actionbar.setTitle(Res.getString(R.string.hq_guozhai_title));
		TextView title = (TextView) actionbar.getActionBarView()
		.findViewById(R.id.abs__action_bar_title);
		title.setTextSize(18);
		title.getPaint().setFakeBoldText(true);
		// Each return to the screen reloads the list for the market last chosen.
		requestData();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The market id is changed before requestData so the new request uses it.
		if (id == R.id.hq_guozhai_hushi_bt) {
			updateTabState(true);
			wMarketId = 2;
			requestData();
		} else if (id == R.id.hq_guozhai_shenshi_bt) {
			updateTabState(false);
			wMarketId = 1;
			requestData();
		}
	}
	
	/**
	 * 切换tab后相关状态更新
	 * 
	 * @param select
	 */
	private void updateTabState(boolean select) {
		// select true highlights the hushi tab text and indicator with commonBaseColor and dims
		// the other tab; false does the reverse.
		mGuoZhaiHuShiTV
		.setTextColor(select ? SkinManager
				.getColor("commonBaseColor") : SkinManager
				.getColor("HqGuoZhaiTitleColor"));
		mGuoZhaiShenShiTV
		.setTextColor(!select ? SkinManager
				.getColor("commonBaseColor") : SkinManager
				.getColor("HqGuoZhaiTitleColor"));
		mGuoZhaiHuShiIndicator
		.setBackgroundColor(select ? SkinManager
				.getColor("commonBaseColor") : SkinManager
				.getColor("HqGuoZhaiIndicatorColor"));
		mGuoZhaiShenShiIndicator
		.setBackgroundColor(!select ? SkinManager
				.getColor("commonBaseColor") : SkinManager
				.getColor("HqGuoZhaiIndicatorColor"));
		mGuoZhaiHuShiTV.getPaint().setFakeBoldText(select ? true : false);
		mGuoZhaiShenShiTV.getPaint().setFakeBoldText(!select ? true : false);
		// The yield column header text switches with the tab: hq_guozhai_shiwan_sy for hushi,
		// hq_guozhai_yiqian_sy for shenshi.
		mGuoZhaiWanYuanTV.setText(select ? Res.getString(R.string.hq_guozhai_shiwan_sy)
		: Res.getString(R.string.hq_guozhai_yiqian_sy));
	}
	
	/**
	 * 请求行情数据
	 */
	private void requestData() {
		// Asks for up to 200 rows starting at 0, sorted by pxField, for wMarketId; the reply goes
		// to a new ResultListener.
		HQReq.reqShiChang(wMarketId, 530, pxField, 0, 0, 200,
				new ResultListener(this), "hq_guozai_nihuigou", false);
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<PinnedHeaderListView> listView) {
		requestData();
	}
	
	//组填行情逆回购数据
	private void fillHqData(HQPXProtocol protocol) {
		// hqData must already have resp_wCount rows of mItemDataLen columns, as onSuccess
		// allocates before calling this.
		for (int row = 0; row < protocol.resp_wCount; row++) {
			for (int col = 0; col < mItemDataLen; col++) {
				switch (col) {
				case 0://名称
					hqData[row][col] = protocol.resp_repurchase_name[row];
					break;
				case 1://代码
					hqData[row][col] = protocol.resp_pszCode_s[row];
					break;
				case 2://年化收益(%)
					// Column 2 is the APY value's text with a percent sign added.
					KFloat kf = new KFloat(protocol.resp_APY[row]);
					String APY = kf.toString() + "%";
					hqData[row][col] = APY;
					break;
				case 3://万元收益
					KFloat kf1 = new KFloat(protocol.resp_APY[row]);
					// Daily income on 10000 at this annual rate: an APY of 3.65 gives (3.65 / 100)
					// / 365 * 10000 = 1.0, shown as "1.0000".
					double f = (kf1.toFloat()/100f)/365f*10000;
					DecimalFormat decimalFormat = new DecimalFormat("#0.0000");//逆回购万元收益保留4位小数
					String net_amount = decimalFormat.format(f);
					hqData[row][col] = net_amount;
					break;
				case 4:
					KFloat kf2 = new KFloat(protocol.resp_earnings[row]);
					hqData[row][col] = kf2.toString();
					break;
				case 5:
					hqData[row][col] = String.valueOf(protocol.resp_wMarketID_s[row]);	//市场
					break;
				case 6:
					hqData[row][col] = String.valueOf(protocol.resp_wType_s[row]);	//品种
					break;
				case 7://品种cash
					hqData[row][col] = String.valueOf(protocol.resp_pszName_s[row]);
					break;
				default:
					// Not reached while mItemDataLen is 8; it fills "--" if more columns are ever
					// added.
					hqData[row][col] = "--";
					break;
				}
			}
		}
	}
	
	/**
	 * 刷新列表
	 * 
	 * @param list
	 */
	protected void refreshData(String[][] list) {
		// Gives the adapter the new table, then notifyDataSetChanged redraws the list.
		chScrollAdapter.setData(list);
		chScrollAdapter.notifyDataSetChanged();
	}
	
	private class ResultListener extends UINetReceiveListener {
		private ResultListener(Activity context) {
			super(context);
		}
		
		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			// Ends the pull animation first, so the empty-reply return below also stops it.
			mPullRefreshListView.onRefreshComplete();
			HQPXProtocol data = (HQPXProtocol) protocol;
			// A reply with no rows keeps the table already shown.
			if (data.resp_wCount == 0) {
				return;
			}
			hqData = null;
			// The table is rebuilt at the reply's row count, so rows from a longer earlier reply
			// do not remain.
			hqData = new String[data.resp_wCount][mItemDataLen];
			fillHqData(data);
			// The cache is cleared and then filled with columns 7, 1, 5 and 6 of each row, which
			// are the pszName, code, market id and type values.
			StockCacheInfo.clearCacheList();
        	StockCacheInfo.saveListToCache(
        			hqData, 
        			new int[] {
        					7, 1, 5, 6 });
			refreshData(hqData);
		}
		
		@Override
		protected void onShowStatus(int pageId, NetMsg netMsg) {
			super.onShowStatus(pageId, netMsg);
			// Also ends the pull animation when the request reports a status instead of data.
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The screen has no refresh or search buttons; pulling the list reloads it instead.
		this.getSupportActionBar().hideRefreshButton();
		this.getSupportActionBar().hideSearchButton();
		return true;
	}
}

/*
 * Shows one security's quote details as a panel that switches between a minute chart (MinuteView
 * with its ShanDongView) and one of several K-line views, with a title block and action bar text
 * above it. A refresh first looks up a cached protocol under a key built from the stock, the chart
 * type, the last cached time and the FuQuan choice, and draws it at once through the same
 * onSuccess callback that handles server replies. It then sends a network request that carries the
 * last timestamp found in that cached data. Tab switches, the minute-interval menu and the FuQuan
 * popup all change shared state (mDisplayedChildType, currentRefreshKlineType, kLineViewIndex,
 * FQType), then rebuild the chart container and refresh. setStockInfo must run before the first
 * refresh, and the hosting context must be the stock details fragment activity that the code casts
 * it to.
 */
package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garraren.utils.DisplayUtils;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.cache.CacheUtils;
import com.fennovik.android.phone.cache.KlineCacheUtil;
import com.fennovik.android.phone.cache.MinuteCacheUtil;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.ClearCache;
import com.fennovik.android.phone.utils.DrawUtils;
import com.fennovik.android.phone.utils.HQUtils;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolUtils;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.hq.cache.HQCacheSaveExecutor;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.util.NetworkUtils;
import com.fennovik.commons.util.RepeatClickUtils;
import com.fennovik.framework.view.IndicatorView;
import com.fennovik.framework.view.DialogUtils;

import custom.szkingdom2014.android.phone.R;

import java.net.URISyntaxException;
import java.util.ArrayList;

import kds.szkingdom.android.phone.listener.BottomBarLoadingListener;
import kds.szkingdom.android.phone.listener.StockCacheUpdateListener;
import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoActivityLandscape;
import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.fennovik.android.phone.span.RoundedBackgroundSpan;
import kds.szkingdom.android.phone.view.HQTitle;
import kds.szkingdom.android.phone.view.KLineView;
import kds.szkingdom.android.phone.view.MinuteView;
import kds.szkingdom.android.phone.view.ShanDongView;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * Registered as the click listener for the minute label, the FuQuan label and the three FuQuan
 * options, and as the switch widget's listener for its chart tabs.
 */
@SuppressLint("ValidFragment")
public class KdsStockDataInfoView extends FrameLayout implements View.OnClickListener, KdsItemSwitchWidget.OnSwitchStockListener {

	/**
	 * Action bar of the hosting activity; the title, the subtitle and the network progress
	 * indicator are all set through it.
	 */
	private ActionBar mActionBar;
	/**
	 * Starts as the constructor value and is replaced in setStockInfo from the market id and stock
	 * type; it decides FuQuan visibility, which stocks can be added to the user list, and the
	 * K-line request version.
	 */
	protected int mainType;
	/**
	 * mActivity and mActionBar are assigned before the layout is inflated and initViews runs,
	 * because initViews uses both. mainType is set first for the same reason: it hides the FuQuan
	 * label for type 1 and is passed to the title. The context must be a SherlockFragmentActivity
	 * here, and initViews later casts it to HQStockDataInfoFragmentActivity.
	 */
	public KdsStockDataInfoView(Context context,AttributeSet attrs, int mainType){
		super(context,attrs);

		KdsStockDataInfoView.this.mainType = mainType;
		mActivity = (SherlockFragmentActivity) context;
		mActionBar = ((SherlockFragmentActivity) context).getSupportActionBar();
		mActionBar.setBackgroundColor(SkinManager.getColor("HQActionbarColor"));
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.kds_hqstockdatainfo_new_new,
				KdsStockDataInfoView.this, true);
		this.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		// initViews has to run before bindFuQuanListeners, because it is what assigns the FuQuan
		// label and option views.
		initViews();
		bindFuQuanListeners();
	}
	public HQTitle getHqTitle() {
		return hqTitle;
	}
	public KdsStockDataInfoView(Context context,int mainType) {
		this(context,null,mainType);
	}

	public void setUpDateUIListener(StockCacheUpdateListener mUpDateUIListener) {
		this.mUpDateUIListener = mUpDateUIListener;
		AppLogger.d("", "------------setListener");
	}

	public void setLoadingBottomBarListener(BottomBarLoadingListener mLoadingBottomBarListener) {
		this.mLoadingBottomBarListener = mLoadingBottomBarListener;
	}

	/**
	 * Must be called before refresh, since refreshData returns at once when mStockData is null.
	 * Recomputes mainType from the stock's market and type and records whether the stock is
	 * already in the user's list, which decides what addDeleteUserStock does.
	 */
	public void setStockInfo(StockCacheInfo mStockData) {
		this.mStockData = mStockData;
		mainType = ProtocolUtils.getTypeAsMarketIdWType(this.mStockData.marketId, this.mStockData.stockType);
		isAddStock = UserStockSQLMgr.isExistStock(mActivity, this.mStockData.stockCode,
				"" + this.mStockData.marketId);
	}

	private HQTitle hqTitle;
	private LoadingLayout mLoadingLayout;
	/**
	 * Holds one view per entry of KLineView.klTypes; kLineViewIndex picks the one currently shown
	 * in the container.
	 */
	protected KLineView[] kLineViewArray; 
	protected MinuteView minuteView;
	protected KdsItemSwitchWidget fvf_stockdatainfo;
	protected RelativeLayout mStockdatainfoContent;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private IndicatorView indicatorView;
	private ShanDongView mShanDongView;
	private View top_border_line;
	 
	private ImageView svg_arrows;
	private TextView tv_fenzhong;
	private RelativeLayout kds_fenzhong;
	private boolean resp_needFQ = false;
	public boolean isShowRZRQ = false;
	private boolean isShowIndicator = true;
	private StockCacheUpdateListener mUpDateUIListener;
	private BottomBarLoadingListener mLoadingBottomBarListener;
	private StockCacheInfo mStockData;
	private SherlockFragmentActivity mActivity;
	/**
	 * Index into kLineViewArray, recomputed in applyKlineType from the K-line type stored in
	 * KlineUtils.
	 */
	private int kLineViewIndex = 0;
	private boolean isAddStock = false;
	/**
	 * Gates the cache read before a request, the cache save after a network reply and the cache
	 * fallback after a failed request.
	 */
	private boolean hasCache = true;
	private String stateName = "";
	private String NewStateName = "";
	private int stateColor;
	private String RzrqBD = "";
	/**
	 * When true, and mainType is not 4, the action bar subtitle shows the status and time;
	 * otherwise it shows the price and change string.
	 */
	private boolean isTop = true;
	private LinearLayout ll_content_portrait;
	private ProgressBar mLoadingProgressBar;
	
	private TextView mBuFQTV, mQianFQTV, mHouFQTV;
	private TextView mCurFuQuanView;
	private PopupWindow mFuQuanPopupWindow;
	/**
	 * Three boolean preferences under kName, one per FuQuan option. kds_fuquan mirrors them and
	 * defaults to option 0, so a fresh install starts with index 0 selected.
	 */
	private String[] Key_fuquan = new String[] { "FQ_1", "FQ_2", "FQ_3" };
	private boolean[] kds_fuquan = new boolean[] { true, false, false };
	private String kName = "KNAME_KLINE_MGR";
	/**
	 * Index 0 to 2 of the chosen FuQuan option. It is sent with K-line requests and is the last
	 * part of every cache key, and refreshData may force it to 0.
	 */
	private int FQType = 0;
	private boolean isClick = false;
	/**
	 * Option view currently highlighted in the popup, so the next selection can restore its
	 * unselected colors.
	 */
	private TextView mlastSelectedFQTV;
	
	private View ll_line;
	
	public String getRzrqBD() {
		return RzrqBD;
	}
	public void setRzrqBD(String rzrqBD) {
		RzrqBD = rzrqBD;
	}
	public String getStateName() {
		return stateName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	
	public String getNewStateName() {
		return NewStateName;
	}
	public void setNewStateName(String newStateName) {
		NewStateName = newStateName;
	}
	public int getStateColor() {
		return stateColor;
	}
	public void setStateColor(int stateColor) {
		this.stateColor = stateColor;
	}
	public boolean isTop() {
		return isTop;
	}
	public void setIsTop(boolean isTop) {
		this.isTop = isTop;
	}
	
	/**
	 * Binds the inflated views, builds the FuQuan popup, styles everything from the current skin,
	 * creates the minute and K-line views and the two network listeners, and restores the saved
	 * tab and FuQuan choice.
	 */
	@TargetApi(11)
	protected void initViews() {

		fvf_stockdatainfo = (KdsItemSwitchWidget)findViewById(R.id.kksl_switch_root);

		// 复权选择是否显示-----------
		mCurFuQuanView = (TextView)findViewById(R.id.hq_choose_guquan_tv);
		// A mainType of 1 hides the FuQuan choice, and onClickSwitchStock keeps it hidden on
		// K-line tabs for that type.
		if (mainType == 1){
			mCurFuQuanView.setVisibility(View.GONE);
		} 
		
		// setCompoundDrawables draws nothing without bounds, so the icon is given its
		// dimension-resource size first.
		Drawable drawable = getResources().getDrawable(R.drawable.fuquan_down_icon);
		drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.fuquan_icon_width), getResources().getDimensionPixelSize(R.dimen.fuquan_icon_hegiht));
		mCurFuQuanView.setCompoundDrawables(null, null, drawable, null);
		
		View popupview = LayoutInflater.from(getContext()).inflate(R.layout.fuquan_options_layout, null);
		mFuQuanPopupWindow = new PopupWindow();
		mFuQuanPopupWindow.setContentView(popupview);
		mFuQuanPopupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.popwindow_width));
		mFuQuanPopupWindow.setHeight(getResources().getDimensionPixelSize(R.dimen.popwindow_height));
		// Outside-touchable and focusable let a tap outside close the popup, which fires the
		// dismiss listener that puts the down icon back.
		mFuQuanPopupWindow.setOutsideTouchable(true);
		mFuQuanPopupWindow.setFocusable(true);
		
		mFuQuanPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(R.drawable.fuquan_down_icon);
				drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.fuquan_icon_width), getResources().getDimensionPixelSize(R.dimen.fuquan_icon_hegiht));
				
				mCurFuQuanView.setCompoundDrawables(null, null, drawable, null);
			}
		});
		mBuFQTV = (TextView)popupview.findViewById(R.id.bu_fuquan_tv);
		mQianFQTV = (TextView)popupview.findViewById(R.id.qian_fuquan_tv);
		mHouFQTV = (TextView)popupview.findViewById(R.id.hou_fuquan_tv);
		
		// Picks the first option whose preference is true. For example, with stored values false,
		// true, true, FQType becomes 1.
		for (int i = 0; i < kds_fuquan.length; i++) {
			if (SharedPreferenceUtils.getPreference(kName, Key_fuquan[i], kds_fuquan[i])) {
				FQType = i;
				break;
			}
		}
		// The loop above can only yield 0, 1 or 2, so one of these branches always sets
		// mlastSelectedFQTV before it is used below.
		if(FQType == 0){
			mCurFuQuanView.setText(Res.getString(R.string.bu_fuquan));
			mlastSelectedFQTV = mBuFQTV;
		}else if(FQType == 1){
			mCurFuQuanView.setText(Res.getString(R.string.qian_fuquan));
			mlastSelectedFQTV = mQianFQTV;
		}else if(FQType == 2){
			mCurFuQuanView.setText(Res.getString(R.string.hou_fuquan));
			mlastSelectedFQTV = mHouFQTV;
		}
		mlastSelectedFQTV.setBackgroundColor(SkinManager.getColor("HqFuQuanSelectedBgColor"));
		mlastSelectedFQTV.setTextColor(SkinManager.getColor("HqFuQuanSelectedTextColor"));
		// --------------------
		
		fvf_stockdatainfo.setOnSwitchStockListener(this);
		fvf_stockdatainfo.initColor(
				SkinManager.getColor("SelectedLandTextColor"),
				SkinManager.getColor("UnSelectedLandTextColor"),
				SkinManager.getColor("hqKLineTitleColor"),
				SkinManager.getColor("hqKLineTitleColor"));
		fvf_stockdatainfo.setBackgroundColor(SkinManager
				.getColor("bottomBarline"));

		ll_content_portrait = (LinearLayout) findViewById(R.id.ll_content_portrait);
		ll_content_portrait.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));

		indicatorView = (IndicatorView) findViewById(R.id.kds__fs_indicator_view);
		// Cursors 0 to 3 follow the switch widget items, and cursor 4 is set whenever the
		// minute-interval menu is used.
		indicatorView.setCursorCount(5);
		setIndicatorColor(SkinManager.getColor("topTabIndicatorColor"));
		top_border_line = (View) findViewById(R.id.top_border_line);
		top_border_line.setBackgroundColor(SkinManager.getColor("Hqline"));
		// 分钟
		tv_fenzhong = (TextView) findViewById(R.id.tv_fenzhong);
		kds_fenzhong = (RelativeLayout) findViewById(R.id.kds_fenzhong);
		tv_fenzhong.setBackgroundColor(SkinManager
				.getColor("hqKLineTitleColor"));
		// Starts unselected, which also resets the label to its default text.
		setFenZhongSelected(false);
		tv_fenzhong.setOnClickListener(this);
		// -----------------
		svg_arrows = (ImageView) findViewById(R.id.svg_fenzhong_arrows);
		svg_arrows.setImageResource(R.drawable.kds_fenzhong_svg_down_unselected);

		mStockdatainfoContent = (RelativeLayout) findViewById(R.id.stockdatainfo_content);
		mStockdatainfoContent.setBackgroundColor(SkinManager
				.getColor("contentBackgroundColor"));// 内容

		ll_line = (View) findViewById(R.id.ll_line);
		ll_line.setBackgroundColor(SkinManager.getColor("HqWhite"));

		hqTitle = (HQTitle) findViewById(R.id.hq_title);
		hqTitle.setPopupWindowIsshowingkListener(new HQTitle.PopupWindowListener() {

			public void popListener(boolean isShowing) {
			}
		});
		// Eight values give an x and y radius of 8 to each of the four corners.
		ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(new float[] { 8, 8, 8, 8, 8, 8, 8, 8 }, null, null));
		mDrawable.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
		hqTitle.setBackgroundDrawable(mDrawable);
		// The title's popup is positioned using the action bar height as it is at construction
		// time.
		hqTitle.createHQPopupWindow(mActivity, mActionBar.getHeight());
		hqTitle.setStockType(mainType);

		minuteView = new MinuteView(mActivity);
		minuteView.setOrientation(LinearLayout.HORIZONTAL);
		minuteView
		.setBackgroundColor(SkinManager.getColor("fenshiBg"));// 刷新的背景颜色
		minuteView
		.setFangkuangColor(SkinManager.getColor("HqFsKuang"));
		minuteView.setAreaBackgroundColor(SkinManager.getColor("minuteLandArea"));
		minuteView.setTextColor(SkinManager
				.getColor("landTitleCJColor"));
		minuteView
		.setBanTouMingColor(SkinManager.getColor("banTouMingColor"));

		mShanDongView = new ShanDongView(getContext());
		// The minute view is linked to its ShanDongView, and refreshChartContainer always adds the
		// two views together.
		minuteView.setShanDongView(mShanDongView);

		// Each K-line view is created with its own type from klTypes, and the index of a type in
		// that array is what kTypeToIndex maps back to.
		kLineViewArray = new KLineView[KLineView.klTypes.length];
		for (int i = 0; i < kLineViewArray.length; i++) {
			kLineViewArray[i] = new KLineView(mActivity);
			// Captured as a final local so each listener updates the type of its own view, not of
			// whichever view is current.
			final KLineView klineView = kLineViewArray[i];
			kLineViewArray[i].setOrientation(LinearLayout.HORIZONTAL);
			kLineViewArray[i].setTechChangeIndex(0);
			kLineViewArray[i].setCurrentKltype(KLineView.klTypes[i]);
			kLineViewArray[i] .setBackgroundColor(SkinManager.getColor("fenshiBg"));
			kLineViewArray[i] .setFangkuangColor(SkinManager.getColor("HqFsKuang"));
			kLineViewArray[i] .setMA5Color(SkinManager.getColor("MA5Color"));	
			kLineViewArray[i] .setMA10Color(SkinManager.getColor("MA10Color"));
			kLineViewArray[i] .setMA30Color(SkinManager.getColor("MA30Color"));
			kLineViewArray[i] .setMA40Color(SkinManager.getColor("MA40Color"));
			kLineViewArray[i] .setMA60Color(SkinManager.getColor("MA60Color"));

			kLineViewArray[i].setOnKlineTypeChangeListener(new KLineView.KlineTypeChangeListener() {

				public void onKlineTypeChangeListener(short kltype) {
					klineView.setCurrentKltype(kltype);
					// The view's type is always updated, but a refresh follows only when
					// RepeatClickUtils.isRepeat returns true for this panel.
					if (RepeatClickUtils.isRepeat(KdsStockDataInfoView.this)) {
						refresh();
					}
				}
			});

			kLineViewArray[i]
					.setOnEventClickListener(new KLineView.RepeatClickListener() {

						@Override
						public void onRepeatClick(View v) {
						}

						@Override
						public void onClick(View v) {
							// A click opens the landscape activity with the stock's name, code,
							// market id and type, so mStockData must already be set.
							isRefreshing = true;
							Intent landIntent = new Intent(mActivity,
									HQStockDataInfoActivityLandscape.class);
							landIntent.putExtra("DISPVIEW", "kLineView");
							landIntent.putExtra("HQ_STOCKNAME",
									mStockData.stockName);
							landIntent.putExtra("HQ_STOCKCODE",
									mStockData.stockCode);
							landIntent.putExtra("HQ_MARKETID",
									mStockData.marketId);
							landIntent.putExtra("HQ_STOCKTYPE",
									mStockData.stockType);
							mActivity.startActivity(landIntent);
						}
					});
		}
		// The minute view's click listener is only attached 500 ms after initViews; a tap before
		// then has no handler here.
		minuteView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 设置点击事件监听器
				minuteView.setOnEventClickListener(new MinuteView.MinuteEventClickListener() {

					@Override
					public void onRepeatClick(View v) {

					}

					@Override
					public void onClick(View v) {
						isRefreshing = true;
						Intent landIntent = new Intent(mActivity,
								HQStockDataInfoActivityLandscape.class);
						landIntent.putExtra("DISPVIEW", "minuteView");
						landIntent
						.putExtra("HQ_STOCKNAME", mStockData.stockName);
						landIntent
						.putExtra("HQ_STOCKCODE", mStockData.stockCode);
						landIntent.putExtra("HQ_MARKETID",
								mStockData.marketId);
						landIntent.putExtra("HQ_STOCKTYPE",
								mStockData.stockType);
						mActivity.startActivity(landIntent);
					}
				});

			}
		}, 500);
		// Field initializers have already run, so mDisplayedChildType is still FEN_SHI here and
		// only the minute-chart flag is written.
		saveIndicatorFlags();
		// The two listeners live as long as the panel; each keeps its own cache key and K-line
		// type, so minute and K-line replies do not overwrite each other's keys.
		this.kLineNetListener = new StockDataNetListener(mActivity, true);
		this.fenshiNetListener = new StockDataNetListener(mActivity, true);
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		mLoadingLayout = (LoadingLayout) findViewById(R.id.LoadingLayout);
		mLoadingLayout.setVisibility(View.GONE);

		// Restores the tab held by the activity's oldItem; the preferences are then read again so
		// FQType and kds_fuquan match the stored values.
		fvf_stockdatainfo.setItemSelected(((HQStockDataInfoFragmentActivity) mActivity).oldItem);
		loadFuQuanSettings();

	}
	
	private void bindFuQuanListeners() {
		mCurFuQuanView.setOnClickListener(this);

		mBuFQTV.setOnClickListener(this);
		mQianFQTV.setOnClickListener(this);
		mHouFQTV.setOnClickListener(this);
	}
	

	/**
	 * Re-reads the stored choice and syncs the label text and the highlighted option; the switch
	 * covers every value loadFuQuanSettings can set.
	 */
	public void refreshFQType(){
		
		loadFuQuanSettings();
		switch (FQType) {
		case 0:
			mCurFuQuanView.setText(Res.getString(R.string.bu_fuquan));
			setFuQuanOptionBackground(mBuFQTV);
			
			break;

		case 1:
			mCurFuQuanView.setText(Res.getString(R.string.qian_fuquan));
			setFuQuanOptionBackground(mQianFQTV);
			
			break;
		case 2:
			mCurFuQuanView.setText(Res.getString(R.string.hou_fuquan));
			setFuQuanOptionBackground(mHouFQTV);
			
			break;
		}
		
	}
	
	/**
	 * Each preference is read with the current array value as its default. The last true index
	 * wins, and if none is true FQType keeps its previous value. When only one key is true, as
	 * saveFuQuanSelection leaves them, this agrees with the first-true loop in initViews.
	 */
	private void loadFuQuanSettings() {
		
		for (int i = 0; i < Key_fuquan.length; i++) {
			kds_fuquan[i] = SharedPreferenceUtils.getPreference(kName,Key_fuquan[i], kds_fuquan[i]);
			if (kds_fuquan[i]) {
				FQType = i;
			}
		}
	}
	public void setIndicatorColor(int color) {
		indicatorView.setTabColor(color);
	}
	
	/**
	 * Toggles the stock's place in the user's list and returns true in every branch.
	 */
	public boolean addDeleteUserStock() {
		
		if (isAddStock) {
			
			// While the activity's static isWarning flag is set, a stock already in the list stays
			// there and no message is shown.
			boolean mIsWarning = HQStockDataInfoFragmentActivity.isWarning;
			
			
			if(!mIsWarning){
				UserStockSQLMgr.deleteByStockCode(mActivity, mStockData.stockCode, mStockData.marketId + "");
				DialogUtils.showMessage(mActivity, "成功删除自选股");
				isAddStock = false;
			}
		} else {
			// Only these mainType values can be inserted; any other type gets a message and
			// isAddStock stays false.
			switch (mainType) {
			case 0:
			case 1:
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
			case 10:
			case 15:
				UserStockSQLMgr.insertData(mActivity, mStockData.stockName, mStockData.stockCode, mStockData.marketId+"", "","", "0","");
				DialogUtils.showMessage(mActivity, "成功添加自选股");
				isAddStock = true;
				break;
			default:
				DialogUtils.showMessage(mActivity, "当前类型不能加入自选");
				break;
			}
		}
		return true;
	}

	public boolean getIsAddStockFlag(){
		return isAddStock;
	}
	
	public StockCacheInfo getCurrentStockInfo() {
		
		return mStockData;
		
	}
	
	/**
	 * 是否显示进度圈
	 * */
	private void setLoadingVisible(boolean isVisible) {
		// The overlay is shown only when asked, and the small progress bar is hidden either way.
		// Callers pass the first-request flags, so the overlay appears only until the first
		// successful reply of that chart kind.
		if (isVisible) {
			mLoadingLayout.setVisibility(View.VISIBLE);
			mLoadingLayout.loading();
			mLoadingProgressBar.setVisibility(View.GONE);
		} else {
			mLoadingLayout.setVisibility(View.GONE);
			mLoadingProgressBar.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * True once either the minute chart or the K-line chart has had a successful reply, because
	 * each flag starts true and is cleared in onSuccess.
	 */
	public boolean isExistFsKlineView() {
		return !isFirstFsReqSuccessFlag || !isFirstKlineReqSuccessFlag ;// 表示可以显示缓存
	}
	/**
	 * 刷新数据
	 * 
	 * @param isAutoRefresh
	 */
	private void refreshData(boolean isAutoRefresh) {
		// Without stock info there is nothing to request, so no progress is shown and no state
		// changes.
		if (mStockData == null) {
			return;
		}
		// An empty stock code cannot be requested; the message is shown and any progress indicator
		// is hidden before returning.
		if(StringUtils.isEmpty(mStockData.stockCode)){
			DialogUtils.showMessage(mActivity, "股票代码为空！");
			mActionBar.hideNetReqProgress();
			((HQStockDataInfoFragmentActivity) mActivity).hideNetReqProgress();
			return;
		}
		isRefreshing = true;
		AppLogger.d("个股详情刷新", "10- userStockRefresh reqData 股票代码 = "
				+ mStockData.stockCode);

		// 如果不是自动刷新，显示进度圈
		if (!isAutoRefresh) {
			// Only a manual refresh shows the progress indicator; autoRefresh passes true and
			// stays silent.
			mActionBar.showNetReqProgress();
			((HQStockDataInfoFragmentActivity) mActivity).showNetReqProgress();
		}

		((BaseSherlockFragmentActivity) mActivity).setCanAutoRefresh(true);

		switch (mDisplayedChildType) {
			case KDS_VIEW_CHILD_FEN_SHI: {
				setLoadingVisible(isFirstFsReqSuccessFlag);
				
				
				// The last cached time becomes the extra part of the cache key. For example, stock
				// "000001" on market 1 with time 0 and FQType 0 gives "stockInfo_0_1_000001_0_0".
				int fsDwtime = MinuteCacheUtil.getInstance().selLastDwtime(
						mStockData.stockCode, mStockData.marketId );
				AppLogger.i("", "------dwtime--------" + fsDwtime
						+ "stockName = " + mStockData.stockName
						+ ",stockCode = " + mStockData.stockCode
						+ ",mainType = " + mainType+",marketId = "+mStockData.marketId);
				AProtocol hqProtocol = null;
				// readCachedProtocol draws the cached data at once through onSuccess and returns
				// it, so the request below can start from its last timestamp.
				if (hasCache) {
					fenshiNetListener.setCacheKey(buildStockCacheKey(mStockData.stockCode, (short) 0, mStockData.marketId,fsDwtime,FQType));
					hqProtocol = readCachedProtocol(fenshiNetListener, 0);
				}
				int respDwTime=0;
				// Takes the last element of resp_dwTime_s. An empty array, or any exception while
				// reading it, leaves respDwTime at 0.
				if(hqProtocol!=null){
					try {
						int len=((HQFSZHProtocol) hqProtocol).resp_dwTime_s.length;
						if(len!=0)
						respDwTime = ((HQFSZHProtocol) hqProtocol).resp_dwTime_s[len-1];	
					} catch (Exception e) {
					}			
				}

				if (!NetworkUtils.isNetworkConnected(mActivity)) {
					AppLogger.d("K线调试", "========= 开始请求分时数据,网络不通，停止请求");		
					// Without a network connection only the cached draw is done; the request is
					// skipped, and the progress shown above is hidden here.
					mActionBar.hideNetReqProgress();
					((HQStockDataInfoFragmentActivity) mActivity).hideNetReqProgress();
					break;
				}else{
					AppLogger.d("K线调试", "========= 开始请求分时数据");
				}
				// Type 0 marks this listener's pending data as minute data before the request that
				// carries the same cache key.
				fenshiNetListener.setNetkLineType(0);
				HQReq.reqFs(fenshiNetListener, mStockData.stockCode,
						mainType, mStockData.marketId,
						respDwTime, isAutoRefresh,
						fenshiNetListener.cacheKey);
			}
				break;
			case KDS_VIEW_CHILD_KLINE: {
				// Same overlay rule as the minute branch, driven by the K-line first-request flag.
				setLoadingVisible(isFirstKlineReqSuccessFlag);
				
				int kxDwdate = 0;
				int kxDwtime = 0;
				
				// The K-line cache lookup depends on the type group that KlineCacheUtil reports
				// for the current view's type; for any other group, date and time both stay 0.
				switch (KlineCacheUtil.getInstance().getKlineType(
						kLineViewArray[kLineViewIndex].getCurrentKltype())) {
					case 0:
						kxDwtime = KlineCacheUtil.getInstance().selLastDwtime(
								mStockData.stockCode, mStockData.marketId ,
								kLineViewArray[kLineViewIndex].getCurrentKltype());
						// The server date is attached only when a cached time exists, so an empty
						// cache keeps the key suffix "0_0".
						if (kxDwtime != 0) {
							kxDwdate = CacheUtils.getServerDate();
						}
						break;
					case 1:
						// For type group 1, FQType is set to 0 before the key is built, so these
						// keys and requests always end in FuQuan index 0.
						FQType = 0;
						kxDwtime = KlineCacheUtil.getInstance().selLastDwtime(
								mStockData.stockCode, mStockData.marketId ,
								kLineViewArray[kLineViewIndex].getCurrentKltype());
						if (kxDwtime != 0) {
							kxDwdate = CacheUtils.getServerDate();
						}
						break;
				}
				
				AppLogger.i("", "------dwdate---" + kxDwdate + "--dwtime---"
						+ kxDwtime + ",marketId = "+mStockData.marketId+",stockCode = "+mStockData.stockCode+",kLineType = "+currentRefreshKlineType+",isAutoRefresh = "+isAutoRefresh);
				
				AProtocol hqProtocol = null;
				if (hasCache) {
					// The extra part is date and time joined by an underscore. For example, type
					// 513, market 1, code "000001", date 0 and time 0 with FQType 0 give
					// "stockInfo_513_1_000001_0_0_0".
					this.kLineNetListener.setCacheKey(buildStockCacheKey(mStockData.stockCode, currentRefreshKlineType, mStockData.marketId,kxDwdate + "_" + kxDwtime,FQType));
					hqProtocol = readCachedProtocol(this.kLineNetListener, currentRefreshKlineType);
				}
			
				int respDwdate=0;
				int respDwTime=0;
				
				if(hqProtocol!=null){	
					try {
						// The last cached bar supplies both date and time for the incremental
						// request; if reading them throws, the date is reset to 0.
						int len=((HQKXProtocol) hqProtocol).resp_dwDate_s.length;
						if(len != 0){
							respDwdate = ((HQKXProtocol) hqProtocol).resp_dwDate_s[len-1];
							respDwTime = ((HQKXProtocol) hqProtocol).resp_dwTime_s[len-1];	
						}
						
					} catch (Exception e) {
						respDwdate = 0;
					}
				}
				if (!NetworkUtils.isNetworkConnected(mActivity)) {
					AppLogger.d("K线调试", "========= 开始请求K线数据,网络不通，停止请求");		
					mActionBar.hideNetReqProgress();
					((HQStockDataInfoFragmentActivity) mActivity).hideNetReqProgress();
					break;
				}else{
					AppLogger.d("K线调试", "========= 开始请求K线数据");
				}
				
				this.kLineNetListener.setNetkLineType(currentRefreshKlineType);
				// Request version: 3 for mainType 8. For mainType 0 or 10, when the resource flag
				// is on, it is 2 for type group 1 and 4 otherwise; every other case uses 2. For
				// example, mainType 10 with the flag on and group 0 sends version 4.
				int viserion = 2;
				
				if (this.mainType == 8) {
					viserion = 3;
					AppLogger.d("K线协议数据请求", "K线版本为 3，个股期权数据请求");
				} else if (this.mainType == 0
						|| this.mainType == 10) {
					if (Res.getBoolean(R.bool.hq_stockinfo_is_support_fuquan)) {
						int klineType = KlineCacheUtil.getInstance().getKlineType(kLineViewArray[kLineViewIndex].getCurrentKltype());
						if(klineType == 1 ){
							viserion = 2 ;
						}else{
							viserion = 4;
						}
						AppLogger.d("K线协议数据请求", "K线版本为 4，个股复权协议数据请求");
					}else{
						AppLogger.d("K线协议数据请求", "K线版本为 "+viserion+"该版本【不支持复权】协议数据请求！");
					}

				}
				
								// When KdsSysConfig reports that this market and stock type need
								// no FuQuan, FQType is set to 0. The field keeps that value until
								// loadFuQuanSettings reads the preferences again.
								if (!KdsSysConfig.getNeedFq(mStockData.marketId, mStockData.stockType,
										false, resp_needFQ))
									FQType = 0;
				
								HQReq.reqKLine(mStockData.stockCode,
										mStockData.marketId,
										currentRefreshKlineType, respDwTime, respDwdate,
										FQType, kLineNetListener, viserion,
										isAutoRefresh, kLineNetListener.cacheKey,
										mStockData.stockType,true,false,false);

			}
			break;
		}
	}

	/**
	 * 皮肤刷新
	 */
	public void onSkinRefresh() {
		// Re-applying the current selection restores the minute label's color for the new skin;
		// when it is unselected, the label text is also reset.
		setFenZhongSelected(mSelected);
		if (tv_fenzhong != null) {
			tv_fenzhong.setBackgroundColor(SkinManager.getColor("hqKLineTitleColor"));

		}
		if (minuteView != null) {
			minuteView .setBackgroundColor(SkinManager.getColor("fenshiBg"));
			minuteView .setFangkuangColor(SkinManager.getColor("HqFsKuang"));
			minuteView.setAreaBackgroundColor(SkinManager.getColor("minuteLandArea"));
			minuteView.setTextColor( SkinManager.getColor("landTitleCJColor"));
			minuteView.setBanTouMingColor(SkinManager.getColor("banTouMingColor"));

		}

		if (kLineViewArray != null) {
			for (int i = 0; i < kLineViewArray.length; i++) {
				kLineViewArray[i].setBackgroundColor(SkinManager.getColor("fenshiBg"));
				kLineViewArray[i].setFangkuangColor(SkinManager.getColor("HqFsKuang"));
				kLineViewArray[i].setMA5Color(SkinManager.getColor("MA5Color"));
				kLineViewArray[i].setMA10Color(SkinManager.getColor("MA10Color"));
				kLineViewArray[i].setMA30Color(SkinManager.getColor("MA30Color"));
				kLineViewArray[i].setMA40Color(SkinManager.getColor("MA40Color"));
				kLineViewArray[i].setMA60Color(SkinManager.getColor("MA60Color"));

			}
		}
		if (mStockdatainfoContent != null) {

			mStockdatainfoContent.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		}

		if (ll_line != null) {

			ll_line.setBackgroundColor(SkinManager.getColor("HqWhite"));
		}
		
		if (ll_content_portrait != null) {
			ll_content_portrait.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		}

		if (hqTitle != null) {
			// Rebuilds the title background as a new rounded shape with radius 10, so it picks up
			// the new skin's content color.
			ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 }, null, null));
			mDrawable.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
			hqTitle.setBackgroundDrawable(mDrawable);
			hqTitle.onSkinRefresh();
		}

		if (fvf_stockdatainfo != null){
			fvf_stockdatainfo.setBackgroundColor(SkinManager.getColor("bottomBarline"));
			fvf_stockdatainfo.initColor(SkinManager.getColor("SelectedLandTextColor"),SkinManager.getColor("UnSelectedLandTextColor"), SkinManager.getColor("hqKLineTitleColor"), SkinManager.getColor("hqKLineTitleColor"));
		}
		if (top_border_line != null) {
			top_border_line.setBackgroundColor( SkinManager.getColor("topBottomLineColor"));
		}
		if (indicatorView != null) {
			indicatorView.setTabColor(SkinManager.getColor("topTabIndicatorColor"));
			indicatorView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		}
	}

	private StockDataNetListener fenshiNetListener;
	private StockDataNetListener kLineNetListener;

	/**
	 * Fills the title, the minute chart and the state strings from a minute-chart reply, then
	 * writes the action bar title and subtitle.
	 */
	private void updateMinuteState(HQFSZHProtocol protocol) {
		// A null protocol, for example an empty cache replay passed on, only triggers a redraw of
		// what is already shown.
		if (protocol == null) {
			minuteView.invalidate();
			return;
		}
		AppLogger.d("Hangqing", String.format("代码:%s,名称:%s,开盘:%s，昨收:%s，最高:%s，最低:%s，现价:%s，涨停:%s，跌停:%s,证券类型:%s, 每股收益:%s,请求数据个数：%s", protocol.resp_pszCode,
				mStockData.stockName, protocol.resp_nJrkp, protocol.resp_nZrsp, protocol.resp_nZgcj, protocol.resp_nZdcj, protocol.resp_nZjcj, protocol.resp_nLimUp, protocol.resp_nLimDown, protocol.resp_wType,
				protocol.resp_nSY, protocol.resp_wFSDataCount));
		String temp = protocol.resp_dwDate + "";
		String data = "";
		if (!TextUtils.isEmpty(temp)) {
			data = DrawUtils.substringDate(temp);
		}
		// Keeps the part after the first four characters as two plus the rest. For example,
		// "12345678" becomes "56-78".
		if (!StringUtils.isEmpty(data) && data.length() > 6) {
			data = data.substring(4, 6)+"-"+data.substring(6);
		}
		
		String RzrqBD = "";
		// "R" when both protocol flags are 'T', else "HK" for market 33. A non-empty mark from the
		// protocol replaces either value. The local variable shadows the field, which is updated
		// through setRzrqBD below.
		if (protocol.resp_sbRZBD == 'T' && protocol.resp_sbRQBD == 'T') {
			RzrqBD = "R";
		} else if (mStockData.marketId == 33) {
			RzrqBD = "HK";
		}
		
		// 协议返回的标记优先
		if (!StringUtils.isEmpty(protocol.resp_pszMark)) {
			RzrqBD = protocol.resp_pszMark;
		}

		temp = protocol.resp_dwDate + "";
		String stime = "";
		if (!TextUtils.isEmpty(temp)) {
			stime = DrawUtils.substringTime(temp);
		}

		String stockStatus = getMarketStatusText(protocol.resp_wStockStatus,
				protocol.resp_dwDate, protocol.resp_wMarketID);
		// With no data points, the overlay shows its empty state and the chart is cleared before
		// the reply is still passed on, so the title shows the header fields.
		if (protocol.resp_wFSDataCount <= 0) {
			mLoadingLayout.loadNone();

			hqTitle.setData(protocol, mainType);
			minuteView.clearScreen();
			minuteView.setData(protocol, mainType);
		} else {
			hqTitle.setData(protocol, mainType);
			minuteView.setData(protocol, mainType);

		}
	
		// Price, change and change ratio as read back from the title after setData.
		String cjlStr = hqTitle.getZjcj()+"    "+hqTitle.getZd()+"  "+hqTitle.getZdf();
		// Both strings always contain their separator spaces, so this guard passes whenever it is
		// reached.
		if (!(stockStatus + " " + data + " " + stime).equals("") && !"".equals(cjlStr)) {
			setStateName(stockStatus + " " + data + " " + stime);
			setRzrqBD(RzrqBD);
			setNewStateName(cjlStr);
			if (SkinManager.getCurSkinType().equalsIgnoreCase("RED_SKIN")) {// 红版皮肤
				setStateColor(SkinManager.getColor("SubtitleColor"));
			} else {
				setStateColor(SkinManager.getColor("SubtitleColor"));
			}
			// The subtitle shows status and time with the mark when isTop is set and mainType is
			// not 4; otherwise it shows the price string.
			if(mainType != 4 && isTop()){
				setActionBarText(protocol.resp_pszName, protocol.resp_pszCode,stockStatus + " " + data + " " + stime,RzrqBD);
				mActionBar.setSubtitleColor(SkinManager.getColor("SubtitleColor"));
			}else{
				setActionBarText(protocol.resp_pszName, protocol.resp_pszCode,cjlStr,RzrqBD);
				mActionBar.setSubtitleColor(SkinManager.getColor("SubtitleColor"));
			}
			
		}
	}

	/**
	 * Draws a K-line reply into the given view and updates the title and action bar text.
	 */
	private void updateKLineState(HQKXProtocol protocol, KLineView kLineView) {

		// A missing reply, a reply for another stock code or one with no bars clears the view and
		// shows the empty state; the reply, even if null, is still passed to getResData.
		if (protocol == null	|| !protocol.resp_pszCode.equals(mStockData.stockCode) || protocol.resp_wKXDataCount <= 0) {
			mLoadingLayout.loadNone();
			AppLogger.d("tag", "3-cache 画K线：" + protocol);
			kLineView.clearScreen();
			kLineView.getResData(protocol, (short) mainType,false);
			return;
		}
		//显示信息的头部
		String RzrqBD = "";
		if (protocol.resp_bRZBD == 'T' && protocol.resp_bRQBD == 'T') {
			RzrqBD = "R";
		} else if (mStockData.marketId == 33) {
			RzrqBD = "HK";
		}
		// 协议返回的标记优先
		if (!StringUtils.isEmpty(protocol.resp_pszMark)) {
			RzrqBD = protocol.resp_pszMark;
		}
		
		String stockStatus = getMarketStatusText(protocol.resp_wStockStatus,
				protocol.resp_dwDateTime, protocol.resp_wMarketID);

		hqTitle.setData(protocol, mainType);
		// 画图
		kLineView.getResData(protocol, (short) mainType,false);
		String cjlStr = hqTitle.getZjcj()+"    "+hqTitle.getZd()+"  "+hqTitle.getZdf();
		if (!(stockStatus + " " + DrawUtils.substringDateAndTime(protocol.resp_dwDateTime + ""))
				.equals("") && !"".equals(cjlStr)) {
			setStateName(stockStatus + " "
					+ DrawUtils.substringDateAndTime(protocol.resp_dwDateTime + ""));
			setRzrqBD(RzrqBD);
			setNewStateName(cjlStr);
			if (SkinManager.getCurSkinType().equalsIgnoreCase("RED_SKIN")) {
				setStateColor(SkinManager.getColor("SubtitleColor"));
			} else {
				// Outside the red skin, the K-line state color comes from the title rather than
				// from the skin's subtitle color.
				setStateColor(hqTitle.getStateColor());
			}
			if(mainType != 4 && isTop() ){
				setActionBarText(protocol.resp_pszName, protocol.resp_pszCode,stockStatus + " " + DrawUtils.substringDateAndTime(protocol.resp_dwDateTime + ""), RzrqBD);
				mActionBar.setSubtitleColor(SkinManager.getColor("SubtitleColor"));
				
			}else{
				// In this branch the mark argument is empty, so the span added by setActionBarText
				// covers no characters.
				setActionBarText(protocol.resp_pszName, protocol.resp_pszCode,cjlStr, "");
				//两个颜色信息请求同一个
				if (SkinManager.getCurSkinType().equalsIgnoreCase("RED_SKIN")) {// 红版皮肤
					mActionBar.setSubtitleColor(SkinManager.getColor("SubtitleColor"));
				}else{
					mActionBar.setSubtitleColor(SkinManager.getColor("SubtitleColor"));
				}
			}
		}
	}
	
	/**
	 * Replaces the container's content with the minute view and its ShanDongView, or with the
	 * current K-line view after giving it the tech index stored in KlineUtils.
	 */
	private void refreshChartContainer() {
		mStockdatainfoContent.removeAllViews();

		switch (mDisplayedChildType) {
			case KDS_VIEW_CHILD_FEN_SHI:
				mStockdatainfoContent.addView(minuteView);
				mStockdatainfoContent.addView(mShanDongView);
				break;
			case KDS_VIEW_CHILD_KLINE: {
				kLineViewArray[kLineViewIndex].setTechChangeIndex(KlineUtils
						.getKlineTechIndex());
				mStockdatainfoContent.addView(kLineViewArray[kLineViewIndex]);
			}
				break;
		}
	}

	/**
	 * Frees bitmaps and clears the cache helpers while paused, and hides any progress left from a
	 * request still in flight.
	 */
	public void onPause() {
		isRefreshing = true;
		recycleBitmaps();
		ClearCache.clearCache(mActivity);
		mActionBar.hideNetReqProgress();
		((HQStockDataInfoFragmentActivity) mActivity).hideNetReqProgress();
	}

	public void onResume() {
		isRefreshing = true;
		refresh();

	}

	protected void recycleBitmaps() {
		// 释放掉Bitmap资源
		if (null != minuteView) {
			minuteView.BitmapRecycle();
		}
		KlineUtils.bitmapRecycle();
	}

	private static final int KDS_VIEW_CHILD_FEN_SHI = 0;
	private static final int KDS_VIEW_CHILD_KLINE = 1;
	
	public void setPullToRefreshScrollView(
			PullToRefreshScrollView pullToRefreshScrollView) {
		mPullToRefreshScrollView = pullToRefreshScrollView;
	}

	/**
	 * 刷新方法
	 */
	public void refresh() {

		// Skips the refresh while the switch widget is not set.
		if (fvf_stockdatainfo != null) {
			refreshData(false);
		}
	}

	/**
	 * Refreshes without the progress indicator and without the switch-widget check done in
	 * refresh.
	 */
	public void autoRefresh() {
		refreshData(true);
	}

	/**
	 * Records, once for each chart kind, that its flag has been set to true under PNAME_HQ_STOCK;
	 * later calls find it true and do not write it again.
	 */
	private void saveIndicatorFlags() {
		switch (mDisplayedChildType) {
			case KDS_VIEW_CHILD_FEN_SHI:
				if (!SharedPreferenceUtils.getPreference(
						"PNAME_HQ_STOCK", "KEY_FS_INDIC", false)) {
					SharedPreferenceUtils.setPreference(
							"PNAME_HQ_STOCK", "KEY_FS_INDIC", true);
				}
				break;
			case KDS_VIEW_CHILD_KLINE:
				if (!SharedPreferenceUtils.getPreference(
						"PNAME_HQ_STOCK", "KEY_KLINE_INDIC", false)) {
					SharedPreferenceUtils.setPreference(
							"PNAME_HQ_STOCK", "KEY_KLINE_INDIC", true);
				}
				break;
		}
	}

	// 隐藏复权选择并重置为不复权
	private void resetToDefaultFuQuan(){
		// Used when a minute interval is chosen: the choice is hidden and option 0 is saved, so
		// later requests and cache keys use FuQuan index 0.
		mCurFuQuanView.setVisibility(View.GONE);
		mCurFuQuanView.setText(Res.getString(R.string.bu_fuquan));
		setFuQuanOptionBackground(mBuFQTV);
		saveFuQuanSelection(0);
	}

	/**
	 * Trading is refused for mainType 1 and 3. Otherwise the intent string is built from the
	 * function id and the stock's trade market, then parsed and dispatched; a malformed URI is
	 * only printed.
	 */
	@SuppressLint("NewApi")
	public void loadJiaoyiFun(String funcId) {
		if (mainType == 1 || mainType == 3) {
			DialogUtils.showMessage(mActivity, "此证券不支持交易!");
			return;
		}
		Intent loginIntent = null;
		try {
			loginIntent = Intent.parseUri(KActivityMgr.getIntentString(funcId,mStockData.stockCode, HQUtils.getTradeMarketId(""+ mStockData.stockCode,""+ mStockData.marketId,""+ mStockData.stockType), mStockData.stockType), 0);
			KActivityMgr.shortcutClickSwitch(mActivity, loginIntent);
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
	}
	
	
	
	/**
	 * Popup of minute intervals; each item maps to a fixed K-line type code, switches the panel to
	 * K-line mode and resets FuQuan.
	 */
	private class ShizhongPopMenu extends MinuteIntervalPopup {

		public ShizhongPopMenu(Context context) {
			super(context,R.layout.kds_kline_shizhong_pop_layout);
			
		}

		@Override
		public void onClick(View v) {
			// If the clicked id matches none of the four items, the type stays 268 and the FuQuan
			// choice is left as it is.
			short kltype = 268;
			if (indicatorView != null) {
				indicatorView.setTagCursorIndex(4);
			}
			isQuicklyRefresh = true;
			mDisplayedChildType = KDS_VIEW_CHILD_KLINE;
			if (v.getId() == R.id.shizhong_60fen) {
				kltype = 268;
				resetToDefaultFuQuan();
			} else if (v.getId() == R.id.shizhong_30fen) {
				kltype = 0x0106;
				resetToDefaultFuQuan();
			} else if (v.getId() == R.id.shizhong_15fen) {
				kltype = 0x0103;
				resetToDefaultFuQuan();
			} else if (v.getId() == R.id.shizhong_5fen) {
				kltype = 0x0101;
				resetToDefaultFuQuan();
			}
			// Stores the chosen type as a string preference so it can be read back later.
			SharedPreferenceUtils.setPreference("klineType", "FZklineType", ""+ kltype);
			
			applyKlineType(kltype);

			// The clicked item must be a TextView, since its text becomes the minute label.
			tv_fenzhong.setText(((TextView) v).getText());
			setFenZhongSelected(true);
			// -1 clears the switch widget's selection, so no tab looks active while a minute
			// interval is shown.
			fvf_stockdatainfo.setItemSelected(-1);
			dismiss();
		}

	}
	
	private boolean mSelected;
	/**
	 * mSelected is kept so onSkinRefresh can re-apply the same state; unselecting also resets the
	 * label to "分钟".
	 */
	private void setFenZhongSelected(boolean b) {
		mSelected = b;
		if (tv_fenzhong != null) {
			if (b) {
				tv_fenzhong.setTextColor(SkinManager.getColor("FZSelectedTextColor"));
				
			} else {
				tv_fenzhong.setTextColor(SkinManager.getColor("FZUnSelectedTextColor"));
				tv_fenzhong.setText("分钟");
			}
		}
	}
	/**
	 * Set false by setItemSelected so that the next switch callback, coming from a programmatic
	 * selection, returns early after resetting the minute label's arrow and color.
	 */
	private boolean isNeedDrawKLine = true;
	ShizhongPopMenu mPopMenu;
	@Override
	public void onClickSwitchStock(int itemIndex,View parentView, View curView, boolean isQuicklyRefresh1,boolean isRefreshBottomBar) {
		svg_arrows.setImageResource(R.drawable.kds_fenzhong_svg_down_unselected);	
		tv_fenzhong.setTextColor(unSelectedColor);
		// Consumes the flag once, so only the first callback after setItemSelected is skipped.
		if (!isNeedDrawKLine) {
			isNeedDrawKLine = true;
			return;
		}
		if (indicatorView.getVisibility() == View.VISIBLE) {
			indicatorView.setTagCursorIndex(itemIndex);
		}
		AppLogger.d("tag", "onClickSwitchStock itemIndex:" + itemIndex);
		isQuicklyRefresh = isQuicklyRefresh1;
		
		// Item 0 is the minute chart and hides the FuQuan choice. Every other item is a K-line tab
		// mapped by klineTypeOfItem, and it shows the FuQuan choice unless mainType is 1.
		if(itemIndex == 0){
			mDisplayedChildType = KDS_VIEW_CHILD_FEN_SHI;
			applyKlineType((short) 0);//分时
			mCurFuQuanView.setVisibility(View.GONE);
		}else{
			mDisplayedChildType = KDS_VIEW_CHILD_KLINE;

			applyKlineType(klineTypeOfItem(itemIndex));//非分时
			if (mainType != 1) {
				mCurFuQuanView.setVisibility(View.VISIBLE);
			}
		}
		
		setFenZhongSelected(false);
		
	}
	
	/**
	 * Items 1, 2 and 3 map to 513, 769 and 1025; any other index falls back to 513.
	 */
	private short klineTypeOfItem(int itemIndex) {

		short kltype = 513;
		switch (itemIndex) {
			case 1:
				kltype = 513;
				break;
				
			case 2:
				kltype = 769;
				break;
			case 3:
				kltype = 1025;
				break;
		}

		return kltype;
	}
	/**
	 * K-line type of the chart being refreshed, 0 for the minute chart; it is sent with K-line
	 * requests and forms part of their cache keys.
	 */
	private short currentRefreshKlineType = 0;
	boolean showKlineFlag = false;
	boolean minuteViewFlag = false;
	/**
	 * Both first-request flags start true and are cleared by the first successful reply of their
	 * kind, after which refreshes no longer show the loading overlay.
	 */
	private boolean isFirstKlineReqSuccessFlag = true;//默认是 第一次
	private boolean isFirstFsReqSuccessFlag = true;//默认是 第一次
	private boolean isRefreshing = false;
	
	/**
	 * Records the type, then rebuilds the container for the current chart kind.
	 */
	private void applyKlineType(short type) {
		currentRefreshKlineType = type;
		if (mDisplayedChildType == KDS_VIEW_CHILD_KLINE) {
			KlineUtils.setKlineType(type);
			// The old view receives the tech index before kLineViewIndex moves, and the new index
			// is taken from KlineUtils after setKlineType, so the order of these two lines
			// matters.
			kLineViewArray[kLineViewIndex].setTechChangeIndex(KlineUtils.getKlineTechIndex());
			kLineViewIndex = KLineView.kTypeToIndex(KlineUtils.getKlineType());
			refreshChartContainer();
			kLineViewArray[kLineViewIndex].showTypeKLine(type);
		} else {
			KlineUtils.setKlineType((short) 0);// 当前是分时界面，将保存的K线类型设置为0
			refreshChartContainer();
			// For the minute chart, a refresh follows only when RepeatClickUtils.isRepeat returns
			// true; the K-line branch does not refresh here.
			if (RepeatClickUtils.isRepeat(this)) {
				refresh();
			}
				
		}
	}
	
	/**
	 * Lets the host select a tab without the switch callback reloading the chart, by arming
	 * isNeedDrawKLine first.
	 */
	public void setItemSelected(int setItemIndex) {
	    isNeedDrawKLine = false;
		fvf_stockdatainfo.setItemSelected(setItemIndex);
	}
	
	/**
	 * 获取 当前刷新的K线类型
	 * @return
	 */
	public short getCurrentRefreshKlineType(){
		return currentRefreshKlineType;
	}
	
	/**
	 * 只更新UI数据
	 * @param kLineType
	 */
	public void updateUiData(short kLineType){ 
		// Type 0 selects the minute tab. For a K-line type, the tab index is its kTypeToIndex
		// value plus 1, because item 0 is the minute tab.
		if (kLineType == 0) {//分时图
			mDisplayedChildType = KDS_VIEW_CHILD_FEN_SHI;
			fvf_stockdatainfo.setItemSelected(0);
		}else{//K线图
			mDisplayedChildType = KDS_VIEW_CHILD_KLINE;
			int index = KLineView.kTypeToIndex(kLineType);
			if (kLineType == 513 || kLineType == 769 || kLineType == 1025 ) {//日、周、月K线直接选中对应条目
				index++;
				fvf_stockdatainfo.setItemSelected(index);
			}else{
				// Other types show their title from klTypesTitles at the index plus 1 on the
				// minute label, clear the tab selection and move the indicator to cursor 4.
				tv_fenzhong.setText(KLineView.klTypesTitles[++index]);//从当前 K线类型在 Klineview 集合中的角标来获取对应的分钟文字
				setFenZhongSelected(true);
				fvf_stockdatainfo.setItemSelected(-1);
				indicatorView.setTagCursorIndex(4);
			}
		}
		AppLogger.d("updateUiData", "changeklineType = "+kLineType);
		applyKlineType(kLineType);
	}
	
	/**
	 * 返回分时切换下的旧item角标
	 * @return
	 */
	public int getOldItem(){
		return fvf_stockdatainfo.getOldItem();
	}

	/**
	 * Handles the minute label, the FuQuan label and the three FuQuan options, which all share
	 * this listener.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId()== R.id.tv_fenzhong) {
			// The menu is created once and reused; its dismiss listener is set again on each show
			// and restores the down arrow.
			if(mPopMenu == null){
				mPopMenu = new ShizhongPopMenu(mActivity);
			}
			mPopMenu.showAsDropDown(v);
			svg_arrows.setImageResource(R.drawable.kds_fenzhong_svg_up);
			tv_fenzhong.setTextColor(SkinManager.getColor("FZSelectedTextColor"));
			fvf_stockdatainfo.setItemSelected(-1);
			
			if (indicatorView != null) {
				indicatorView.setTagCursorIndex(4);
			}
			
			mPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					svg_arrows.setImageResource(R.drawable.kds_fenzhong_svg_down);
					
				}
			});
			
			
		} else if (v.getId() == R.id.hq_choose_guquan_tv) {

			Drawable drawable = getResources().getDrawable(R.drawable.fuquan_up_icon);
			drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.fuquan_icon_width), getResources().getDimensionPixelSize(R.dimen.fuquan_icon_hegiht));
			mCurFuQuanView.setCompoundDrawables(null, null, drawable, null);
			
			
			// Tapping the label toggles the popup; the up icon set above is reverted by the
			// popup's dismiss listener.
			if(mFuQuanPopupWindow.isShowing()){
				mFuQuanPopupWindow.dismiss();
			}else{
				mFuQuanPopupWindow.showAsDropDown(mCurFuQuanView);
			}
		}else if(v.getId() == R.id.bu_fuquan_tv){
			selectFuQuanOption(v,0,Res.getString(R.string.bu_fuquan));
		}else if(v.getId() == R.id.qian_fuquan_tv){
			selectFuQuanOption(v,1,Res.getString(R.string.qian_fuquan));
		}else if(v.getId() == R.id.hou_fuquan_tv){
			selectFuQuanOption(v,2,Res.getString(R.string.hou_fuquan));
		}
		
	}

	/**
	 * Closes the popup, updates the label and highlight, saves the choice (which also sets FQType)
	 * and refreshes, so the new request uses the new FuQuan index.
	 */
	private void selectFuQuanOption(View v,int fqType,String fqName){
		mFuQuanPopupWindow.dismiss();
		mCurFuQuanView.setText(fqName);
		setFuQuanOptionBackground(v);
		saveFuQuanSelection(fqType);
		refresh();
	}
	
	/**
	 * The view passed in must be a TextView. The previous highlight is reset before the new one is
	 * applied, so only one option shows the selected colors.
	 */
	private void setFuQuanOptionBackground(View v){
		
		if(mlastSelectedFQTV !=null ){
			mlastSelectedFQTV.setBackgroundColor(SkinManager.getColor("HqFuQuanUnSelectedBgColor"));
			mlastSelectedFQTV.setTextColor(SkinManager.getColor("HqFuQuanUnSelectedTextColor"));
			
		}
		TextView selectedTV = (TextView) v;
		selectedTV.setBackgroundColor(SkinManager.getColor("HqFuQuanSelectedBgColor"));
		selectedTV.setTextColor(SkinManager.getColor("HqFuQuanSelectedTextColor"));
		
		mlastSelectedFQTV = selectedTV;
	}
	
	/**
	 * Writes exactly one true across the three keys, then reloads them. For example, fqType 2
	 * stores false, false, true and leaves FQType at 2.
	 */
	private void saveFuQuanSelection(int fqType){
		
		for (int i = 0; i < kds_fuquan.length; i++) {
			kds_fuquan[i] = i == fqType;
			SharedPreferenceUtils.setPreference(kName, Key_fuquan[i], kds_fuquan[i]);
		}
		loadFuQuanSettings();
	}

	private int selectedColor = 0xff4898f6;// 选中颜色
	private int selectedBgColor = 0xfff6f6f6; // 选中背景色
	
	/**
	 * Applied to the minute label whenever a tab is chosen in the switch widget.
	 */
	private int unSelectedColor = 0xff333333;// 未选中颜色
	private int unSelectedBgColor = 0xfff6f6f6; // 未选中背景色
	private boolean isQuicklyRefresh = false;
	/**
	 * Starts as the minute chart, and is changed by tab switches, the minute menu and
	 * updateUiData.
	 */
	private int mDisplayedChildType = KDS_VIEW_CHILD_FEN_SHI;//0 分时 1 K线
	
	/**
	 * Maps the protocol's status code to a display label; 0 and any unknown code give an empty
	 * string.
	 */
	private String getMarketStatusText(int tempwStockStatus, int tempdwTime,
			int marketId) {
		// resp_wStockStatus=3表示交易状态
		int tempTime = DrawUtils.subsIntTime(tempdwTime + "");
		String stockStatus = "";
		switch (tempwStockStatus) {
			case 0:
				stockStatus = "";
				break;
			case 1:
				stockStatus = "开盘前";
				break; // 开盘前
			case 2:
				// Status 2 yields "收市竞价" only when the time exceeds 1430 on market 5, 32 or 33.
				// For example, 1445 on market 5 gives that label, while 1000 gives "集合竞价".
				if (tempTime > 1430
						&& (marketId == 5 || marketId == 32 || marketId == 33)) {
					stockStatus = "收市竞价";
				} else {
					stockStatus = "集合竞价";
				}

				break; // 集合竞价
			case 3:
				stockStatus = "交易中";
				break; // 交易中
			case 4:
				stockStatus = "午间休市";
				break; // 午间休市
			case 5:
				stockStatus = "已收盘";
				break; // 已收盘
			case 6:
				stockStatus = "已收市";
				break; // 已收市
			default:
				break;

		}
		return stockStatus;
	}
	private void saveProtocolCache(String cacheKey, AProtocol protocol) {
		HQCacheSaveExecutor.saveCache(getContext(), cacheKey, protocol);
	}

	/**
	 * Joins prefix, type, market, code, extra and FuQuan index with underscores. For example,
	 * ("000001", 0, 1, 0, 2) gives "stockInfo_0_1_000001_0_2".
	 */
	private String buildStockCacheKey(String stockCode, short kdsViewChildType,
			short marketId, Object extra, int quanType) {
		StringBuilder sb = new StringBuilder();
		sb.append("stockInfo_");
		sb.append(kdsViewChildType).append("_");
		sb.append(marketId).append("_");
		sb.append(stockCode);
		sb.append("_");
		sb.append(extra);
		sb.append("_");
		sb.append(quanType);
		return sb.toString();
	}
	/**
	 * Reads the cache under the listener's current key, sets the listener's K-line type and
	 * replays the result through onSuccess with a null NetMsg, so it is drawn but not saved again.
	 * A null result matches neither branch there, so nothing is drawn.
	 */
	private AProtocol readCachedProtocol(StockDataNetListener netListener,
			int kLineType) {
		AProtocol protocol = HQCacheSaveExecutor.readCache(getContext(),netListener.cacheKey);
		mLoadingProgressBar.setVisibility(View.GONE);
		netListener.setNetkLineType(kLineType);
		netListener.onSuccess(null, protocol);
		return protocol;
	}
	/**
	 * Listeners are added to this pool in onShowStatus, and getNetInstance takes them back out.
	 */
	private ArrayList<StockDataNetListener> netListeners = new ArrayList<KdsStockDataInfoView.StockDataNetListener>();
	

	/**
	 * Takes the most recently added pooled listener, or creates a new one that hides progress when
	 * the pool is empty.
	 */
	private StockDataNetListener getNetInstance() {
		StockDataNetListener netListener = null;
		if (netListeners.size() > 0) {
			netListener = netListeners.remove(netListeners.size() - 1);
		} else {
			netListener = new StockDataNetListener(mActivity, true);
		}
		return netListener;
	}
	/**
	 * Receives both cached and network replies for one chart kind. Its cacheKey is used both for
	 * reading the cache before a request and for saving the network reply.
	 */
	private class StockDataNetListener extends UINetReceiveListener {
		private String cacheKey;
		boolean isHideDialog;

		private void setCacheKey(String cacheKey) {
			this.cacheKey = cacheKey;
		}

		private int netKLineViewIndex = 0;
		private int netKLineType = 0;

		/**
		 * Stores the type and the K-line view index it maps to; -1 is logged and mapped as 513 so
		 * the index stays valid.
		 */
		public void setNetkLineType(int kLineType) {
			if (kLineType == -1) {
				AppLogger.d("K线错误处理", "kLineType = " + kLineType);
			}
			this.netKLineType = kLineType;
			this.netKLineViewIndex = KLineView.kTypeToIndex(kLineType == -1 ? 513 : kLineType);
		}

		public StockDataNetListener(Activity context,boolean isHideDialog) {
			super(context);
			this.isHideDialog = isHideDialog;
		}

		@Override
		protected void onConnError(NetMsg netMsg) {
		}

		@Override
		protected void onServerError(NetMsg netMsg) {
			super.onServerError(netMsg);
		}

		/**
		 * Called with the result of a network request. It clears isRefreshing and hides progress
		 * when isHideDialog is set, which is true for both listeners made in initViews.
		 */
		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
			isRefreshing = false;
			if (isHideDialog) {
				mActionBar.hideNetReqProgress();
				((HQStockDataInfoFragmentActivity) mActivity).hideNetReqProgress();
			}
			// On a failed request, the overlay shows its error state and the cached data is drawn
			// again; on success, both loading indicators are hidden.
			if (hasCache) {
				if (status != 0) {// 有错误的情况
					mLoadingProgressBar.setVisibility(View.GONE);
					mLoadingLayout.loadError();
					// On a failed request this reloads the cache under the same key and passes the
					// K-line type last set on this listener, so a fallback redraw of K-line data
					// goes to the view for the requested type.
					readCachedProtocol(this, netKLineType);
				} else {
					mLoadingProgressBar.setVisibility(View.GONE);
					mLoadingLayout.setVisibility(View.GONE);
				}
				// The listener is added to the pool each time this runs with caching on.
				netListeners.add(this);
			}
		}

		/**
		 * Both cached and network replies pass through here. netMsg is null for a cache replay and
		 * non-null for a network reply, which decides below whether the reply is saved.
		 */
		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			boolean success = false;
			try {
				if (protocol instanceof HQFSZHProtocol) {
					HQFSZHProtocol fsProtocol = (HQFSZHProtocol) protocol;
					// 判断是否和当前请求的 code 一致。
					if (!fsProtocol.req_sPszCode.equals(mStockData.stockCode)) {
						return;
					}

					// A mark of "R" turns on isShowRZRQ, and "SGT" or "HGT" set the global
					// SysConfigs.isHkStock flag; any other mark clears both.
					if (fsProtocol.resp_pszMark.equals("R")) {
						isShowRZRQ = true;
						SysConfigs.isHkStock = false;
					} else if (fsProtocol.resp_pszMark.equals("SGT") || fsProtocol.resp_pszMark.equals("HGT")) {
						SysConfigs.isHkStock = true;
						isShowRZRQ = false;
					} else {
						SysConfigs.isHkStock = false;
						isShowRZRQ = false;
					}
					// Only minute-chart replies notify the bottom bar; the K-line branch sets the
					// same flags without calling it.
					if (mLoadingBottomBarListener != null) {
						mLoadingBottomBarListener.loadingBottomBar(isShowRZRQ);
					}

					AppLogger.d("", "------------mUpDateUIListener"+String.valueOf(mUpDateUIListener));
					if (mUpDateUIListener != null) {
						StockCacheInfo mStockCacheInfo = new StockCacheInfo();
						mStockCacheInfo.marketId = fsProtocol.resp_wMarketID;
						mStockCacheInfo.stockCode = fsProtocol.resp_pszCode;
						mStockCacheInfo.stockName = fsProtocol.resp_pszName;
						mStockCacheInfo.stockType = fsProtocol.resp_wType;
						mUpDateUIListener.updateUI(mStockCacheInfo);
					}

					updateMinuteState(fsProtocol);
					// Clearing the flag stops later refreshes of this chart kind from showing the
					// loading overlay.
					isFirstFsReqSuccessFlag = false;
					success = true;
				} else if (protocol instanceof HQKXProtocol) {
					HQKXProtocol klineProtocol = (HQKXProtocol) protocol;
					
					if (protocol != null) {
						AppLogger.d("K线调试", "========= K线数据请求成功");
					}else{
						AppLogger.d("K线调试", "========= K线数据请求成功，但没有数据");
					}
					
					
					AppLogger.d("", "------------mUpDateUIListener"+String.valueOf(mUpDateUIListener));
					
					if (klineProtocol.resp_pszMark.equals("R")) {
						isShowRZRQ = true;
						SysConfigs.isHkStock = false;
					} else if (klineProtocol.resp_pszMark.equals("SGT") || klineProtocol.resp_pszMark.equals("HGT")) {
						SysConfigs.isHkStock = true;
						isShowRZRQ = false;
					} else {
						SysConfigs.isHkStock = false;
						isShowRZRQ = false;
					}
					if (mUpDateUIListener != null) {
						StockCacheInfo mStockCacheInfo = new StockCacheInfo();
						mStockCacheInfo.marketId = klineProtocol.resp_wMarketID;
						mStockCacheInfo.stockCode = klineProtocol.resp_pszCode;
						mStockCacheInfo.stockName = klineProtocol.resp_pszName;
						mStockCacheInfo.stockType = klineProtocol.resp_wType;
						mUpDateUIListener.updateUI(mStockCacheInfo);
					}
					
					// Draws into the view chosen by the listener's own type, set when the request
					// was made, rather than the current kLineViewIndex.
					updateKLineState(klineProtocol,kLineViewArray[netKLineViewIndex]);
					
					AppLogger.d("K线调试", "========= 界面画K线数据完毕！");
					
					isFirstKlineReqSuccessFlag = false;
					success = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.d("K线调试", "========= onSuccess 抛出异常");
				success = false;
			}

			// 如果刷新控件不为空，隐藏刷新动画
			if (mPullToRefreshScrollView != null) {
				mPullToRefreshScrollView.onRefreshComplete();
				mPullToRefreshScrollView = null;
			}
			// 缓存相关，网络返回的数据存入缓存
			if (hasCache) {
				if (netMsg != null) {
					// 存储数据协议到本地
					saveProtocolCache(cacheKey, protocol);
				} else if (success) {
					// 如果没有异常，去掉加载动画
					mLoadingProgressBar.setVisibility(View.GONE);
					mLoadingLayout.setVisibility(View.GONE);
				}
			}
		}

	}
	/**
	 * Sets the title and the right-hand title text, puts a rounded-background span over the mark,
	 * colors it by mark type and writes the shown name and code back into mStockData.
	 */
	@SuppressWarnings("deprecation")
	public void setActionBarText(String stockName, String stockCode, String time,
			String rzrqORhk) {
		String str = stockCode + "   " + rzrqORhk;
		SpannableString mCS = new SpannableString(str);

		// The span covers only the trailing mark. For example, "000001" with "HK" gives "000001
		// HK", length 11, so the span runs from 9 to 11; an empty mark gives a zero-width span.
		int start = mCS.length() - rzrqORhk.length();// 获取标记字符串的起始索引
		int end = mCS.length();// 获取字符串的末尾索引

		int top = 0;
		int bottom = 0;
		RoundedBackgroundSpan mRBS = new RoundedBackgroundSpan(0, 0,
				DisplayUtils.sp2px(getContext(), 8));
		mRBS.setRadius(DisplayUtils.dp2px(getContext(), 1.5f), DisplayUtils.dp2px(getContext(), 1.5f));
		mRBS.setMargin(DisplayUtils.dp2px(getContext(), -4), DisplayUtils.dp2px(getContext(), 5.2f), top, bottom);
		mRBS.setPadding(DisplayUtils.dp2px(getContext(), 5), DisplayUtils.dp2px(getContext(), -8), DisplayUtils.dp2px(getContext(), 5), DisplayUtils.dp2px(getContext(), -2));
		// An empty name or code shows placeholders and sets only the title. The span text was
		// built before this, from the code as passed in.
		if (stockName == null || stockName.equals("") || stockCode == null
				|| stockCode.equals("")) {
			stockName = "----";
			stockCode = "--";
			mActionBar.setTitle(stockName);
		} else {
			mActionBar.setTitle(stockName.replace("　", ""));
			mActionBar.setTitleRight(stockCode);
		}
		mActionBar.setTitleRightColor(SkinManager.getColor("HqTitleCodeColor"));
		mActionBar.setTitleColor(SkinManager.getColor("HqTitleNameColor"));

		if ("HK".equals(rzrqORhk)) {// 港股
			mRBS.setTextAndBgColor(-1,
					SkinManager.getColor("HqHKMarkColor"));
			
		} else if ("R".equals(rzrqORhk)) {// 融资融券
			mRBS.setTextAndBgColor( -1 , SkinManager.getColor("HqRZRQMarkColor"));
			
		} else if ("HGT".equals(rzrqORhk)) {// 港股通
			if (Res.getBoolean(R.bool.is_show_new_ggt)) {
				mRBS.setTextAndBgColor(	-1, SkinManager.getColor("HqHGTMarkColor"));
				
			}else{
				mRBS.setTextAndBgColor(	-1, SkinManager.getColor("HqHKMarkColor"));
				
			}
			
		} else if ("SGT".equals(rzrqORhk)) {// 深港通
			mRBS.setTextAndBgColor(-1, SkinManager.getColor("HqSGTMarkColor"));
			
		}
		// Any mark other than the four handled above keeps the span's default colors.
		mCS.setSpan(mRBS, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		mActionBar.setTitleRight(mCS);
		// Full-width spaces are removed from the stored name, and the placeholders are stored when
		// the input was empty, so later reads of mStockData see the same values as the title.
		mStockData.stockName = stockName.replace("　", "");
		mStockData.stockCode = stockCode;
	}
	
	/**
	 * Half the title's height, or 0 before the title view is bound.
	 */
	public int height(){
		return hqTitle==null?0:hqTitle.getHeight()/2;
	}

	public ActionBar getActionBar() {
		return mActionBar;
	}
}

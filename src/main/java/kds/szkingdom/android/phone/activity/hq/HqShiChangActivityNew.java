/*
 * Shows one ranked quote list in a pull-to-refresh list with a pinned, sideways-scrolling column
 * header, and picks the kind of list from the integer dataType in the launching intent. onCreate
 * reads the intent extras into market, type, block code and sort settings, builds the header and
 * adapter, and wires the scroll, refresh and sort listeners, each of which can lead to
 * requestShiChangData. That method sends the request that matches dataType. ShiChangNetListener
 * then writes the returned page into hqData and colors at the returned start index and hands both
 * arrays to the adapter. beginIndex, pxField and mTitleCurrentClickIndexStatus are shared state
 * that every request reads, so they must be set before a request goes out. Auto refresh starts in
 * onResume and stops in onPause, and the skin listener registered in onCreate is removed in
 * onDestroy.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.inqbarna.tablefixheaders.CHScrollManager;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocolOld;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.DialogUtils;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.adapter.CHScrollAdapter;
import kds.szkingdom.android.phone.adapter.ListTitleView;
import kds.szkingdom.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.widget.HQQHTabSwitch;
import kds.szkingdom.android.phone.widget.KdsBKZhangDiePingView;
import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.commons.android.config.ConfigLoader;
import kds.szkingdom.commons.android.config.JsonConfigParser;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * Inherited fields such as hqData, colors, beginIndex, lastBeginIndex, pageCount, pxField,
 * dataLen, showDataLen and isrefresh come from HqListBaseActivityNew and are read and rewritten
 * here.
 */
public class HqShiChangActivityNew extends HqListBaseActivityNew implements
		AdapterView.OnItemClickListener, LanguageUtils.LanguageChangeListener, HQQHTabSwitch.OnColumnClickListener,
		SkinManager.SkinChangeListener {

	private PullToRefreshPinnedHeaderListView mPullRefreshListView;

	private Bundle                            mBundle;

	/**
	 * Handed to both the header view and the row adapter; its scroll callbacks below drive the
	 * arrow hints and snap the columns into place.
	 */
	private CHScrollManager                               mCHScrollManager;

	/**
	 * Start index of the last page fetched by the idle-scroll handler. A new fetch goes out only
	 * when the new start moves more than 10 rows away from it, or when the list is back near the
	 * top.
	 */
	private int                               oldFirstVisiblePosition = 0;

	/**
	 * Selects the list kind; onCreate, requestShiChangData and the reply handler all branch on it.
	 * Value 2 is decoded with the older protocol and 9 may add a tab row. Value 6 gets setup in
	 * onCreate but has no request branch.
	 */
	public int                                dataType                = 0;

	private HQQHTabSwitch						mHQQHTabSwitch;
	private ArrayList<String>					mTitles = null;
	/**
	 * Goods codes parsed from the tab config, in the same order as mTitles; a tap on tab i sets
	 * wType to entry i. Stays null when no tab config loaded, so tab taps then do nothing.
	 */
	private ArrayList<Integer>					mGoodsCode = null;
	
	private LoadingLayout					   mLoadingLayout;
	private LinearLayout tabLayout;
	private LinearLayout llLine;
	
	private KdsBKZhangDiePingView				hq_bk_zdp_view;

	private boolean  isBk;//是否为板块列表
	
	private boolean  isGnQh;//是否为期货列表

	private String pszBKCode;
	private String wFunctionCode;
	private int wMarketId;
	private int wType;
	/**
	 * Initial sort field from the intent. It seeds pxField and is still passed to
	 * HQViewControl.hqData when rows are formatted, even after a header tap changes pxField.
	 */
	private int mPXField;

	private ListTitleView headerAdapter;
	protected SVGView svg_right_arrows,simg_right_arrows_bk; 		//右箭头图片控件
	private CHScrollAdapter                     chScrollAdapter;

	// 列宽，用于滑动停止时对齐列
    private int itemWidth;
	private int titleWidth;
	private int zfItemWidth;
	/**
	 * Overwritten inside the snapping code with half of whichever column width is in use.
	 */
	private int half_itemWidth;
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		SkinManager.setOnSkinChangeListener(this);		//手动注册换肤监听
	
		tabLayout = (LinearLayout)findViewById(R.id.layout_tab);
		mHQQHTabSwitch = (HQQHTabSwitch)findViewById(R.id.tab_switch);
		llLine = (LinearLayout)findViewById(R.id.ll_line);
		mLoadingLayout = (LoadingLayout)findViewById(R.id.ll_progress_loading);
		mLoadingLayout.loading();
		mLoadingLayout.setBackgroundResource(R.color.translate);
		hq_bk_zdp_view = (KdsBKZhangDiePingView)findViewById(R.id.hq_bk_zdp_view);
		hq_bk_zdp_view.setColor(
				SkinManager.getColor("HqZColor"),
				SkinManager.getColor("HqZColor"),
				SkinManager.getColor("HqPColor")
				,SkinManager.getColor("HqDColor"));
		hq_bk_zdp_view.refreshSkin(SkinManager.getColor("HqBlue"),SkinManager.getColor("HqWhite"),SkinManager.getColor("contentBackgroundColor"),SkinManager.getColor("Hqline"));
		svg_right_arrows=(SVGView)findViewById(R.id.simg_right_arrows);
		simg_right_arrows_bk=(SVGView)findViewById(R.id.simg_right_arrows_bk);
		simg_right_arrows_bk.setSVGRenderer(d.getSVGParserRenderer(this, R.raw.kds_hq_svg_right_arrows),null);
		svg_right_arrows.setSVGRenderer(d.getSVGParserRenderer(this, R.raw.kds_hq_svg_right_arrows),null);
		
		mBundle = getIntent().getExtras( );
		// getInt returns 0 for an absent key, so a missing type falls into the first branch.
		dataType = mBundle.getInt( BundleCustomKeyValue.KEY_REQ_DATA_TYPE );

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
		int phoneWidth = wm.getDefaultDisplay().getWidth();  
        
	    // For a 1080 px wide screen: itemWidth = 1080 / 4 - 10 = 260, titleWidth = 275,
	    // zfItemWidth = 305 and half_itemWidth = 130.
	    itemWidth = ( phoneWidth / 4 ) - 10;
	    titleWidth = itemWidth + 15;
	    zfItemWidth = itemWidth + 45;
	    half_itemWidth = itemWidth / 2;
	    
		if ( dataType == 0 ) {
			isBk = false;
			isGnQh = false;
			svg_right_arrows.setVisibility(View.VISIBLE);
			getSupportActionBar().setTitle(mBundle.getString("Title"));
			wMarketId = mBundle.getInt( "HQ_SHICHANG_MARKETID" );
			wType = mBundle.getInt( "HQ_SHICHANG_TYPE" );
			// Market 0 with type 16 defaults to sort field 0 and mode -1. Every other pair
			// defaults to field 8 and mode 1. Values under sectionSortType and sectionSortMode
			// override either default.
			if ( wMarketId == 0 && wType == 16 ) {
				mPXField = mBundle.getInt( "sectionSortType",
					0 );
				mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode",-1);
			}
			else {
				mPXField = mBundle.getInt( "sectionSortType",
					8 );
				mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode",1);
			}
			// pxField is what every request sends; mPXField keeps this starting value.
			pxField = mPXField;
		}
		else if ( dataType == 1 ) {
			isBk = true;
			isGnQh = false;
			hq_bk_zdp_view.setVisibility(View.VISIBLE);
			simg_right_arrows_bk.setVisibility(View.VISIBLE);
			svg_right_arrows.setVisibility(View.GONE);
			getSupportActionBar().setTitle(mBundle.getString("HQ_STOCKNAME"));
			// Block lists keep the inherited pxField and depend on the block code, because no
			// request is sent when pszBKCode is empty.
			wMarketId = mBundle.getInt( "HQ_BK_MARKET" );
			pszBKCode = mBundle.getString( "HQ_BK_CODE" );
		}
		else if ( dataType == 5 || dataType == 3 ) {
			isBk = false;
			isGnQh = false;
			svg_right_arrows.setVisibility(View.VISIBLE);
			getSupportActionBar().setTitle(mBundle.getString("Title"));
			wType = mBundle.getInt( "HQ_GANGGU_TYPE" );
			mPXField = mBundle.getInt( "sectionSortType",
				8 );
			mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode",1);
			pxField = mPXField;
		}
		else if ( dataType == 2 ) {
			// Only the title is set here; market, type and sort stay at their inherited values.
			isBk = false;
			isGnQh = false;
			svg_right_arrows.setVisibility(View.VISIBLE);
			getSupportActionBar().setTitle(mBundle.getString("Title"));
		}
		else if ( dataType == 6 ) {
			isBk = false;
			isGnQh = false;
			svg_right_arrows.setVisibility(View.VISIBLE);
			getSupportActionBar().setTitle(mBundle.getString("Title"));
		} else if (dataType == 7) {
			isBk = false;
			isGnQh = false;
			svg_right_arrows.setVisibility(View.VISIBLE);
			getSupportActionBar().setTitle(mBundle.getString("Title"));
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			wType = mBundle.getInt("HQ_SHICHANG_TYPE");
			mPXField = mBundle.getInt("sectionSortType",
					8);
			mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode",1);
			pxField = mPXField;
		} else if (dataType == 9) {//期货列表
			isBk = false;
			isGnQh = true;
			svg_right_arrows.setVisibility(View.VISIBLE);
			getSupportActionBar().setTitle(mBundle.getString("Title"));
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			wType = mBundle.getInt("HQ_SHICHANG_TYPE");
			wFunctionCode = mBundle.getString("HQ_FUNCTION_CODE");
			// Markets 18 to 21 may get a tab row built from the JSON config. A null or empty
			// config leaves the row hidden and mGoodsCode null.
			if (wMarketId == 18 || wMarketId == 19 ||wMarketId == 20 ||wMarketId == 21) {
				ConfigLoader gzqhConfig = new ConfigLoader(this);
				String jsonGzqh = gzqhConfig.getConfig();
				
				if(jsonGzqh!=null && !jsonGzqh.equals("")){
					tabLayout.setVisibility(View.VISIBLE);
					
					tabLayout.setBackgroundColor(SkinManager.getColor("HQActionbarColor"));
					llLine.setVisibility(View.VISIBLE);
					llLine.setBackgroundColor(SkinManager.getColor("HqAllIntervals"));
					
					mTitles = new ArrayList<String>();
					mGoodsCode = new ArrayList<Integer>();
					
					String[] properties = new String[]{"goodsCode","simpleName",
							"traditionalName"};
					
					// Each config entry for this function code becomes one tab. It uses the
					// traditional or simplified name, depending on the current language, and its
					// goodsCode as an int, and both lists stay in matching order.
					List<Map<String, String>> ggzqhTabConfigContent = JsonConfigParser.getJsonConfigInfo(jsonGzqh, wFunctionCode, properties);
					for(Map<String, String> ggzqhTabConfig : ggzqhTabConfigContent){
						mTitles.add(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? 
								ggzqhTabConfig.get("traditionalName") : ggzqhTabConfig.get("simpleName"));
						mGoodsCode.add(StringUtils.stringToInt(ggzqhTabConfig.get("goodsCode")));
					}
					
					mHQQHTabSwitch.setTitles(mTitles);
					
					mHQQHTabSwitch.addView(mHQQHTabSwitch.getView());
					mHQQHTabSwitch.setOnCloumnClickListener(this);
				}
				
			}
			
			// Same sort defaults as the first branch.
			if ( wMarketId == 0 && wType == 16 ) {
				mPXField = mBundle.getInt( "sectionSortType",
					0 );
				mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode",-1);
			}
			else {
				mPXField = mBundle.getInt( "sectionSortType",
					8 );
				mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode",1);
			}
			pxField = mPXField;
		}

		mCHScrollManager = new CHScrollManager(
				this );
		mCHScrollManager
				.setOnScrollChangedListener( new CHScrollManager.OnScrollChangedListener( ) {
					// Arrows show only while the horizontal offset l is under 50 px; past that
					// both are hidden. Visibility is checked first, so setVisibility runs only
					// when the state actually changes.
					@Override
					public void onScrollChanged( int l, int t ) {

						// 滑动过程中变更箭头显示状态
						if ( l < 50 ) {
							if(isBk){
								if(svg_right_arrows.getVisibility()!= View.VISIBLE){
									svg_right_arrows.setVisibility(View.GONE);
								}
								if(simg_right_arrows_bk.getVisibility()!= View.VISIBLE){
									simg_right_arrows_bk.setVisibility(View.VISIBLE);
								}
							}else{
								if(svg_right_arrows.getVisibility()!= View.VISIBLE){
									svg_right_arrows.setVisibility(View.VISIBLE);
								}
							}
						} else {
							if(svg_right_arrows.getVisibility()!= View.GONE){
								svg_right_arrows.setVisibility(View.GONE);
							}
							if(simg_right_arrows_bk.getVisibility()!= View.GONE){
								simg_right_arrows_bk.setVisibility(View.GONE);
							}
						}
					}

					// When sideways scrolling stops, l is rounded to a column edge. Under
					// itemWidth the step is one narrow column; from itemWidth to itemWidth +
					// zfItemWidth it is the wide column; beyond that it is narrow steps counted
					// from zfItemWidth. A remainder over half the step moves on to the next edge,
					// and any other remainder moves back.
					@Override
					public void onStopScrollChanged( int l, int t ) {
						Log.e("tag","---------scrollX="+l);
						Log.e("tag","---------titleWidth="+titleWidth);
						Log.e("tag","---------itemWidth="+itemWidth);
						Log.e("tag","---------zfItemWidth="+zfItemWidth);
				        
				        if(itemWidth<=l && l<=itemWidth+zfItemWidth)
				        {//涨幅
				        	
				        	Log.e("tag","-------------1涨幅");
			        		// With itemWidth 260 and zfItemWidth 305: l = 400 gives tempx 140,
			        		// which is not over 152, so it snaps to 260; l = 500 gives tempx 240,
			        		// so it snaps to 305 + 500 - 240 = 565.
			        		int tempx = (l-itemWidth)%zfItemWidth;
			        		half_itemWidth = zfItemWidth/2;
			        		if(tempx > half_itemWidth)
			        		{//左移动
			        			mCHScrollManager.onStopScrollChanged(zfItemWidth+l-(tempx), t, 0, 0);
			        		}
			        		else
			        		{//右移动
			        			mCHScrollManager.onStopScrollChanged(l-(tempx), t, 0, 0);
			        		}			        		
				        }
				        else if(l<itemWidth)
				        {//正常涨幅
				        		Log.e("tag","------------2-涨幅");
				        		// With itemWidth 260: l = 200 leaves 200 > 130 and snaps to 260,
				        		// while l = 100 snaps back to 0.
				        		int tempx2 = l%itemWidth;
				        		half_itemWidth = itemWidth/2;
				        		if(tempx2 > half_itemWidth)
				        		{//左移动
				        			mCHScrollManager.onStopScrollChanged(itemWidth+l-(tempx2), t, 0, 0);
				        		}
				        		else
				        		{//右移动				        			
				        			mCHScrollManager.onStopScrollChanged(l-(tempx2), t, 0, 0);
				        		}			        		
				        } 
				        else
				        {//普通
				        		Log.e("tag","-------------3涨幅");
				        		// With the same widths, l = 700 gives (700 - 305) % 260 = 135 >
				        		// 130, so the target is 260 + 700 - 135 = 825.
				        		int tempx3 = (l-zfItemWidth)%itemWidth;
				        		half_itemWidth = itemWidth/2;
				        		if(tempx3 > half_itemWidth)
				        		{//左移动
				        			mCHScrollManager.onStopScrollChanged(itemWidth+l-(tempx3), t, 0, 0);
				        		}
				        		else
				        		{//右移动
				        			mCHScrollManager.onStopScrollChanged(l-(tempx3), t, 0, 0);
				        		}
				        }				      
					}
				} );
		FrameLayout fl_titleParent = (FrameLayout)findViewById(R.id.fl_titleParent);
		headerAdapter = new ListTitleView(HqShiChangActivityNew.this);
		// Futures lists use title index set 9; all other types use set 0 with the same title
		// texts.
		if(dataType == 9){
			headerAdapter.setTitles(mCHScrollManager, HQViewControl.getHQTitles( dataType,pxField),HQViewControl.getHQTitlesIndex(9,pxField));
		}else{
			headerAdapter.setTitles(mCHScrollManager, HQViewControl.getHQTitles( dataType,pxField),HQViewControl.getHQTitlesIndex(0,pxField));
		}
		headerAdapter.setDataType(dataType);
		fl_titleParent.addView(headerAdapter.getView());

		headerAdapter.setOnPxChangedListener(new ListTitleView.PxChangedListener() {

			@Override
			public void onPxChanged( int pxField, int pxCurrentState ) {

				HqShiChangActivityNew.this.pxField = pxField;
				mTitleCurrentClickIndexStatus = pxCurrentState;
				beginIndex = 0;
				// A zero-row array makes onSuccess see a length mismatch and reallocate to the new
				// total count.
				hqData = new String[ 0 ][ dataLen ];
				colors = new int[ 0 ][ showDataLen ];
				updateListData( hqData, colors, beginIndex );
				requestShiChangData( true );
			}
		});

		
		chScrollAdapter = new CHScrollAdapter( this );
		chScrollAdapter.setSectionSortType( pxField );
		chScrollAdapter.setDatas( mCHScrollManager, hqData );
		chScrollAdapter.setDataColors( colors );
		// Column count follows the title set for the current type and sort field.
		chScrollAdapter.setColumnCount(HQViewControl.getHQTitles( dataType,pxField).length);
		
		mPullRefreshListView = (PullToRefreshPinnedHeaderListView)findViewById( R.id.pinned_pull_refresh_list );
		mPullRefreshListView.getRefreshableView( ).setDividerHeight(0);
		mPullRefreshListView.getRefreshableView( ).setDivider(null);
		mPullRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);
		mPullRefreshListView.setAdapter( chScrollAdapter );

		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged( AbsListView p_view, int p_scrollState ) {
				switch ( p_scrollState ) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
	                    // The request window starts 10 rows above the first visible row. Example:
	                    // firstVis 25 gives beginIndex 15, and with oldFirstVisiblePosition 0 the
	                    // gap of 15 exceeds 10, so a page is fetched. firstVis 5 gives 0 and no
	                    // fetch. A fetch also happens when firstVis is under 3 and the last start
	                    // was at most 10.
	                    int firstVis = mPullRefreshListView.getRefreshableView( ).getFirstVisiblePosition();
	                    if(firstVis>=10) {
	                        beginIndex = firstVis - 10;
	                    } else {
	                        beginIndex = 0;
	                    }
	                    AppLogger.d("tag", " onScrollFinished onScrollFinished beginIndex= "+beginIndex);
	                    AppLogger.d("tag", " onScrollFinished onScrollFinished oldFirstVisiblePosition= "+oldFirstVisiblePosition);
	                    if(Math.abs(oldFirstVisiblePosition-beginIndex) > 10){
	                        oldFirstVisiblePosition = beginIndex;
	                        requestShiChangData( true );
	                    }else if(oldFirstVisiblePosition<=10 && firstVis<3){
	                        oldFirstVisiblePosition = beginIndex;
	                        requestShiChangData( true );
	                    }
						break;
					default :
						break;
				}
			}

			@Override
			public void onScroll( AbsListView p_view, int p_firstVisibleItem, int p_visibleItemCount, int p_totalItemCount ) {}
		} );

		mPullRefreshListView.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener< PinnedHeaderListView >( ) {
			/**
			 * 刷新
			 */
			@Override
			public void onRefresh( PullToRefreshBase< PinnedHeaderListView > p_refreshView ) {
				requestShiChangData( true );
			}
		} );

		// SysConfigs.isHkStock is a global flag: true only while type 5 is shown, set again on
		// resume and cleared in onPause.
		if ( dataType == 5 ) {
			SysConfigs.isHkStock = true;
		}else{
			SysConfigs.isHkStock = false;
		}
	}


	@Override
	public void onItemClick( AdapterView<?> p_parent, View p_view, int p_position, long p_id ) {
		if ( dataType != 2) {//非外汇
			// 列：0 名称，1 代码，16 市场，17 类型，18 类型名称
			String pszStockCode = hqData[ p_position ][ 1 ];
			short wMarketId = (short)NumberUtils2.toInt( hqData[ p_position ][ 16 ] );
			short bStockType = (short)NumberUtils2.toInt( hqData[ p_position ][ 17 ] );
			ViewParams.bundle.putString( "HQ_STOCKNAME", hqData[ p_position ][ 0 ] );
			ViewParams.bundle.putString( "HQ_STOCKCODE", pszStockCode );
			ViewParams.bundle.putShort( "HQ_MARKETID", wMarketId );
			ViewParams.bundle.putString( "HQ_STOCKTYPE", bStockType + "" );
			ViewParams.bundle.putInt( "HQ_FROM", 1 );
			// The position is stored relative to the current window start, matching the beginIndex
			// and pageCount saved with the cache just below.
			ViewParams.bundle.putInt( "HQ_POSITION",p_position - beginIndex);
			ViewParams.bundle.putString( "StockType", hqData[ p_position ][ 18 ] );
			if(ViewParams.bundle != null){
				StockCacheInfo.clearCacheList();
				// Caches columns 0, 1, 16 and 17 of every row, with the window start and page
				// size, before the detail screen opens.
				StockCacheInfo.saveListToCache(hqData, new int[]{0, 1, 16, 17},new int[]{beginIndex,pageCount});
				KActivityMgr.switchWindow( this, HQStockDataInfoFragmentActivity.class, ViewParams.bundle,-1,false );
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
			getSupportActionBar().setBackgroundColor(SkinManager.getColor("HQActionbarColor"));
			getSupportActionBar().setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));
			getSupportActionBar().setTitleColor(SkinManager.getColor("HqTitleNameColor"));
			//标题栏字体加粗
			TextView actionTitle = (TextView) getSupportActionBar().getActionBarView().findViewById(R.id.abs__action_bar_title);
			actionTitle.setTextSize(18);
			actionTitle.getPaint().setFakeBoldText(true);

		// Futures lists register auto refresh with the extra arguments 4, market and type; others
		// use the plain form. refresh() then fetches at once without the loading indicator.
		if(dataType == 9){
			postAutoRefresh( mPullRefreshListView, 4, wMarketId, wType);
		}else{
			postAutoRefresh( mPullRefreshListView );
		}
		refresh();
		if ( dataType == 5 ) {
			SysConfigs.isHkStock = true;
		}else{
			SysConfigs.isHkStock = false;
		}
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing null stops auto refresh while the screen is hidden.
		postAutoRefresh(null);
		SysConfigs.isHkStock = false;
	}

	@Override
	public void refresh() {
		super.refresh();

		requestShiChangData( false );
	}


	@Override
	public void autoRefresh() {
		// Auto refresh does anything only while the inherited isrefresh flag is set.
		if (isrefresh){
			super.autoRefresh();
			requestShiChangData(true);
		}

	}

	/**
	 * Sends the page request for the current dataType with the shared market, type, sort field,
	 * direction, start index and page size, and routes the reply to a new ShiChangNetListener. The
	 * formatted string is a per-list key, for example hq_shichang:0:16, and showLoading is
	 * forwarded unchanged.
	 */
	private void requestShiChangData( final boolean showLoading ) {
		showNetReqProgress();

		if ( dataType == 0 ) {
			HQReq.reqShiChang( wMarketId, wType, pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,
				new ShiChangNetListener( this ),String.format( "%s:%s:%s", "hq_shichang", wMarketId, wType ), showLoading );
		}else if ( dataType == 9 ) {
			HQReq.reqShiChang( wMarketId, wType, pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,
				new ShiChangNetListener( this ), String.format("%s:%s:%s", "hq_qihuo", wMarketId, wType),  showLoading );
		}else if ( dataType == 1 ) {
			if ( !StringUtils.isEmpty( pszBKCode ) ) {
				// Block requests always send type 0xFFFF, and only when a block code was given.
				wType = 0xFFFF;
				HQReq.reqBanKuai(
					wMarketId, wType, pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount, pszBKCode,
					new ShiChangNetListener( this ), String.format( "%s:%s", "hq_bankuai", pszBKCode ), showLoading );
			}
		}else if ( dataType == 2 ) {
			// This request ignores pageCount and asks for 21 rows from beginIndex.
			HQReq.reqWaihui(
				pxField, mTitleCurrentClickIndexStatus, beginIndex, 15 + 6, new ShiChangNetListener( this ), "hq_waihui",
				showLoading );
		}else if ( dataType == 5 ) {
			String title = mBundle.getString("Title");
			
			String[] ggtTitles = Res.getStringArray(R.array.kds_hq_ganggutong_titles_new);
			
			
			// A title containing "深港通", or the 深股通 section's own title, selects the Shenzhen
			// connect request. Any other title, including an empty one, selects the Shanghai one.
			if(!StringUtils.isEmpty(title) && (title.contains("深港通") || title.equals(ggtTitles[2]))){
				HQReq.reqSGT( wType, pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,
						new ShiChangNetListener( this ),
						String.format( "%s:%s", "hq_ganggutong", wType ), showLoading );
			}else{
				HQReq.reqHGT( wType, pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,
						new ShiChangNetListener( this ),
						String.format( "%s:%s", "hq_ganggutong", wType ), showLoading );
			}
		}else if ( dataType == 3 ) {
			HQReq.reqGanggu( wType, pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,
				new ShiChangNetListener( this ),
				String.format( "%s:%s", "hq_ganggutong", wType ), showLoading );
		}else if ( dataType == 4 ) {
			// Always starts at 0 with a count of 999, whatever the scroll position.
			HQReq.reqQuanQiuGuZhi(
				pxField, mTitleCurrentClickIndexStatus, 0, 999, new ShiChangNetListener( this ), "hq_quanqiuguzhi",
				showLoading );
		} else if (dataType == 7) {
			HQReq.reqGuZhuan(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount, new ShiChangNetListener( this ),
					String.format( "%s:%s:%s", "hq_Guzhuan", wMarketId, wType ), showLoading );
		}else {
			// Every type without a branch, 6 included, ends here: progress is hidden and a no-data
			// message is shown.
			hideNetReqProgress( );
			DialogUtils.showMessage( HqShiChangActivityNew.this, Res
				.getString( R.string.kds_hq_list_without_data ) );
		}
	}

	@Override
	public void OnCloumnClick(int i) {
		if(mGoodsCode != null){
			wType = mGoodsCode.get(i);
			
			// Auto refresh is cleared and registered again because the futures form takes wType as
			// an argument.
			postAutoRefresh( null );
			if(dataType == 9){
				postAutoRefresh( mPullRefreshListView, 4, wMarketId, wType);
			}else{
				postAutoRefresh( mPullRefreshListView );
			}
			refresh();
		}
	}

	@Override
	public void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	/**
	 * Handles the reply to every request here and writes straight into the outer activity's arrays
	 * and indexes.
	 */
	private class ShiChangNetListener extends UINetReceiveListener {

		private Activity	mActivity;

		public ShiChangNetListener(
				Activity activity ) {
			super( activity );
			mActivity = activity;
		}

		@Override
		protected void onSuccess( NetMsg msg, AProtocol protocol ) {

			if ( dataType == 2 ) {// 两个协议返回的数据内容顺序不相同，不能照搬
				HQPXProtocolOld hqPXProtocolOld = (HQPXProtocolOld)protocol;
				// An empty page leaves the rows as they are, shows the none state and restores
				// beginIndex to lastBeginIndex.
				if ( hqPXProtocolOld.resp_wCount == 0 ) {
					mLoadingLayout.loadNone();

					beginIndex = lastBeginIndex;
					hideNetReqProgress();

					return;
				}

				beginIndex = hqPXProtocolOld.req_wFrom;
				totalCount = hqPXProtocolOld.resp_totalCount;

				// Rows sit at absolute positions in arrays sized to the total count. The arrays
				// are rebuilt and filled with "--" only when that total changes, so earlier pages
				// survive. Example: total 200, count 20 and start 40 replace rows 40 to 59.
				if ( hqData == null || hqData.length != hqPXProtocolOld.resp_totalCount ) {
					hqData = new String[ hqPXProtocolOld.resp_totalCount ][ dataLen ];
					colors = new int[ hqPXProtocolOld.resp_totalCount ][ showDataLen ];
					for ( int i = 0 ; i < hqPXProtocolOld.resp_totalCount ; i++ ) {
						for ( int j = 0 ; j < dataLen ; j++ ) {
							hqData[ i ][ j ] = "--";
							colors[ i ][ j ] = SkinManager.getColor( "normalTextColor" );
						}
					}
				}

				String[][] data = new String[ hqPXProtocolOld.resp_wCount ][ dataLen ];
				int[][] dataColors = new int[ hqPXProtocolOld.resp_wCount ][ showDataLen ];
				HQViewControl.whData( hqPXProtocolOld, data, dataColors );
				for ( int i = beginIndex ; i < beginIndex + hqPXProtocolOld.resp_wCount ; i++ ) {
					hqData[ i ] = data[ i - beginIndex ];
					colors[ i ] = dataColors[ i - beginIndex ];
				}

				updateListData( hqData, colors, beginIndex );
			}else {
				HQPXProtocol hqPXProtocol = (HQPXProtocol)protocol;
				if ( hqPXProtocol.resp_wCount == 0 ) {
					mLoadingLayout.loadNone();
					beginIndex = lastBeginIndex;
					hideNetReqProgress();

					return;
				}

				// The newer protocol reports the start in resp_wFrom; the older branch above takes
				// req_wFrom instead.
				beginIndex = hqPXProtocol.resp_wFrom;
				totalCount = hqPXProtocol.resp_wTotalCount;
				
				AppLogger.d( "HqShiChangActivity", "======>>>>>req beginIndex:" + beginIndex + " resp_wCount:"
					+ hqPXProtocol.resp_wCount );
				
				// Block summary counts from the reply feed the header view, which is made visible
				// only for block lists.
				hq_bk_zdp_view.setData(hqPXProtocol.resp_block_index,hqPXProtocol.resp_block_upnum, hqPXProtocol.resp_block_downnum ,hqPXProtocol.resp_block_zeronum);

				if ( hqData == null || hqData.length != hqPXProtocol.resp_wTotalCount ) {
					hqData = new String[ hqPXProtocol.resp_wTotalCount ][ dataLen ];
					colors = new int[ hqPXProtocol.resp_wTotalCount ][ showDataLen ];
					for ( int i = 0 ; i < hqPXProtocol.resp_wTotalCount ; i++ ) {
						for ( int j = 0 ; j < dataLen ; j++ ) {
							hqData[ i ][ j ] = "--";
							colors[ i ][ j ] = SkinManager.getColor( "normalTextColor" );
						}
					}
				}

				String[][] data = new String[ hqPXProtocol.resp_wCount ][ dataLen ];
				int[][] dataColors = new int[ hqPXProtocol.resp_wCount ][ showDataLen ];
				HQViewControl.hqData( hqPXProtocol, data, dataColors, mPXField, dataType );
				for ( int i = beginIndex ; i < beginIndex + hqPXProtocol.resp_wCount ; i++ ) {
					hqData[ i ] = data[ i - beginIndex ];
					colors[ i ] = dataColors[ i - beginIndex ];
				}
				
				// The adapter's futures flag is set again on each reply.
				chScrollAdapter.isGnQh = dataType == 9 ? true : false;
				
				updateListData( hqData, colors, beginIndex );
			}
			// The cache is replaced with every row after each reply, this time without window
			// info.
			StockCacheInfo.clearCacheList();
			StockCacheInfo.saveListToCache(hqData, new int[]{0, 1, 16, 17});
			hideNetReqProgress();
			// Auto refresh stays allowed only while isrefresh is set.
			if (isrefresh) {
				setCanAutoRefresh( true );
			}
			else {
				setCanAutoRefresh( false );
			}
			hideNetReqProgress();
			mLoadingLayout.loadOKForGone();
		}

		@Override
		protected void onShowStatus( int status, NetMsg msg ) {
			super.onShowStatus( status, msg );

			// Any non-zero status switches the loading view to its error state; progress is hidden
			// as well.
			if(status != 0)
				mLoadingLayout.loadError();
			
			if ( null != mActivity ) {
				hideNetReqProgress();
			}
		}
	};

	/**
	 * The whole sparse arrays go to the adapter, so rows keep their absolute positions; the offset
	 * argument is not read.
	 */
	protected void updateListData( String[][] hqData2, int[][] colors2, int beginIndex2 ) {
		chScrollAdapter.isZXPage = false;
		chScrollAdapter.setDatas( hqData2 );
		chScrollAdapter.setDataColors( colors2 );
		chScrollAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSkinChanged(String skinTag) {
		if (headerAdapter != null) {
			headerAdapter.onChangedSkin();
		}
		if (hq_bk_zdp_view != null) {
			hq_bk_zdp_view.refreshSkin(SkinManager.getColor("HqBlue"),SkinManager.getColor("HqWhite"),SkinManager.getColor("contentBackgroundColor"),SkinManager.getColor("Hqline"));
			hq_bk_zdp_view.setColor(
					SkinManager.getColor("HqZColor"),
					SkinManager.getColor("HqZColor"),
					SkinManager.getColor("HqPColor")
					,SkinManager.getColor("HqDColor"));
		}
	}

	@Override
	public void onLanguageChange() {
	}
	
	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
		if(mPullRefreshListView != null){
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration at the start of onCreate.
		SkinManager.removeOnSkinChangeListener(this);//注销监听
	}

}

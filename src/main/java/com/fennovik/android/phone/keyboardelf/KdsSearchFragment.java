/*
 * Implements a stock search screen. Each edit of the search box starts a background SearchRunnable
 * that queries KeyboardElfDBUtil in the plain, GangGu or SGT mode chosen by isSerachGg and
 * isSerachSGT, and asks the server when nothing matches. It reorders the rows through
 * onSearchResult and onSearchFuzzyResult, then hands them to mHandler on the UI thread. The shared
 * datas field holds the current rows, which the adapter, the row clicks and goToStockInfo all
 * read, and an empty box shows the stored search history instead. Each row's add icon toggles the
 * stock in the local user-stock table, syncs that change to the server for non-guest accounts, and
 * is undone locally when the server reports failure.
 */
package com.fennovik.android.phone.keyboardelf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.activity.basephone.ActivityStackMgr;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.SuperUserAdminActivity;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQNewCodeListProtocol;
import com.fennovik.common.protocol.hq.HQNewStockProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBAddProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBDelProtocol;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.DialogUtils;
import com.trevorpage.tpsvg.SVGView;

import kds.szkingdom.commons.android.skin.SkinManager;

import java.util.ArrayList;

/**
 * Also acts as the list's touch listener, to hide the keyboard, and as its item click listener, to
 * open the tapped stock.
 */
public class KdsSearchFragment extends BaseSherlockFragment implements
		OnTouchListener, OnItemClickListener {

	/**
	 * Set by addTextChangedListener. When it is 1, a numeric query of five or more characters with
	 * no match becomes a placeholder row, and a full-length query sends message 2 instead of
	 * scheduling the single-result message 1.
	 */
	protected int searchType;

	private TextView txt_search_cancle;

	private RelativeLayout ll_search_head;
	/** listview */
	public ListView lv_search_list;
	/** 搜索框删除图标 */
	private ImageView search_del;
	/** 搜索输入框 */
	private EditText edt_search;
	/** svg图标 */
	private ImageView svg_search_icon;

	private LinearLayout kds_search_history;

	private LinearLayout kds_search_xg;

	private LinearLayout ll_kds_search;

	private TextView txt_search_clear;

	private TextView txt_head_search;

	private TextView search_xg_stock;

	private LayoutInflater mInflater;
	public KeyboardElfAdapter adapter;

	/**
	 * Rows currently shown, each laid out as 0 code, 1 name, 2 py, 3 stock type, 4 market id, 5
	 * mark. The search thread, the history loader, the server listener and clearListView each
	 * replace it as a whole, and it can be null after a search finds nothing.
	 */
	public String[][] datas = new String[][] {};

	private LinearLayout ll_search_top;

	/**
	 * Runnable of the latest search; setting its isExit flag is how a newer keystroke tells it to
	 * drop its results.
	 */
	private SearchRunnable mSearchRunnable;

	/**
	 * Every SearchRunnable runs its whole body while holding this lock, so searches never overlap;
	 * a newer search waits until the older one returns.
	 */
	private final Object mSearchLock = new Object();

	/**
	 * Thread of the search before the current one, used only to check whether it is still running.
	 */
	private Thread mPreSearchThread;

	private Thread mCurSearchThread;

	/**
	 * Last text read from the box; mHandler ignores every message while this is empty, so late
	 * results can't replace the history list after the box is cleared.
	 */
	private String pyStr;

	private View statusBarView;
	private KeyboardElfDBUtil dbutil;

	/**
	 * Set once message 1 has handled a single-row result; from then on message 1 returns early, so
	 * the automatic open happens at most once for this fragment.
	 */
	private boolean isSwitch = false;

	/**
	 * Starts true and is set false only after KeyboardElfNetListener has parsed a code list
	 * without an exception.
	 */
	private boolean isTbzxg = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		return inflater.inflate(R.layout.kds_search_layout, null);
	}

	private boolean isSerachGg = false;

	private boolean isSerachSGT = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Sizes the top spacer to the system status bar height and colors it, so the search bar
		// sits below the status bar.
		statusBarView = view.findViewById(R.id.ll_status_bar);
		LayoutParams layoutParams = statusBarView.getLayoutParams();
		layoutParams.height = com.zhy.autolayout.utils.ScreenUtils.getStatusBarHeight(mActivity);
		statusBarView.setLayoutParams(layoutParams);
		statusBarView.setBackgroundColor(SkinManager
				.getColor("commonStatusBarColor"));
		ll_kds_search = (LinearLayout) view.findViewById(R.id.ll_kds_search);

		ll_kds_search.setBackgroundColor(SkinManager
				.getColor("JPJLColor"));
		dbutil = KeyboardElfDBUtil.getInstance();

		adapter = new KeyboardElfAdapter(mActivity, datas);
		ll_search_top = (LinearLayout) view.findViewById(R.id.ll_search_top);

		ll_search_top.setBackgroundColor(SkinManager
				.getColor("JPJLTopColor"));

		ll_search_head = (RelativeLayout) view.findViewById(R.id.ll_search_head);
		// Eight radii give the x and y rounding for each of the four corners, 8 px each, behind
		// the search box.
		ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(
				new float[]{8, 8, 8, 8, 8, 8, 8, 8}, null, null));
		sd.getPaint().setColor(
				SkinManager.getColor("JPJLTopKuangContentColor"));
		ll_search_head.setBackgroundDrawable(sd);

		svg_search_icon = (ImageView) view.findViewById(R.id.svg_search_icon);

		search_del = (ImageView) view.findViewById(R.id.search_del);
		// The night skin uses the dark variant of the clear icon; it stays hidden until a search
		// result arrives.
		if ("NIGHT_MODE".equals(SkinManager.getCurSkinType())) {
			search_del.setImageResource(R.drawable.kds_search_del_black);
		} else {
			search_del.setImageResource(R.drawable.kds_search_del);
		}
		search_del.setVisibility(View.GONE);

		edt_search = (EditText) view.findViewById(R.id.edt_search);
		edt_search.setTextColor(SkinManager.getColor("SearchTextColor"));
		edt_search.setHintTextColor(SkinManager.getColor("SearchHintTextColor"));

		edt_search.setBackgroundColor(SkinManager
				.getColor("JPJLTopKuangContentColor"));
		// 绑定软键盘
		mActionBar.bundingKdsKeyboardAndLoad(edt_search,
				R.xml.kds_stock_keyboard_hq, null);

		txt_search_cancle = (TextView) view.findViewById(R.id.txt_search_cancle);
		lv_search_list = (ListView) view.findViewById(R.id.lv_search_list);
		if ("NIGHT_MODE".equals(SkinManager.getCurSkinType())) {
			lv_search_list.setDivider(getResources().getDrawable(
					R.color.abs__background_holo_light));
		} else {
			lv_search_list.setDivider(getResources().getDrawable(
					R.color.abs__background_holo_white));
		}
		lv_search_list.setDividerHeight(2);
		// The search header layout is added as a non-selectable list header, so taps on it never
		// reach onItemClick, but it still counts in list positions.
		View footView = mInflater.inflate(R.layout.kds_search_footer_layout,
				null, false);
		footView.setBackgroundColor(SkinManager.getColor("SearchFootColor"));

		kds_search_xg = (LinearLayout) footView.findViewById(R.id.kds_search_list);
		kds_search_history = (LinearLayout) footView
				.findViewById(R.id.kds_search_history);
		txt_head_search = (TextView) footView.findViewById(R.id.txt_head_search);
		search_xg_stock = (TextView) footView.findViewById(R.id.search_xg_stock);
		txt_search_clear = (TextView) footView.findViewById(R.id.txt_head_clear);
		txt_search_clear.setTextColor(SkinManager
				.getColor("SearchClearTextColor"));
		txt_head_search.setTextColor(SkinManager.getColor("SearchClearTextColor"));
		search_xg_stock.setTextColor(SkinManager.getColor("SearchClearTextColor"));

		lv_search_list.addHeaderView(footView, null, false);

		lv_search_list.setAdapter(adapter);
		lv_search_list.setOnItemClickListener(this);
		lv_search_list.setOnTouchListener(this);

		// Clearing the text fires afterTextChanged with an empty string, which hides the result
		// views and reloads the history.
		search_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_search.setText("");
			}
		});
		// Registers the watcher with type 0, so searchType is 0 here.
		addTextChangedListener(0);

		txt_search_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backHomeCallBack();
				mActionBar.showBottomBar();
			}
		});
		txt_search_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearListView();
			}
		});

		// Shows the stored history on first display, before anything is typed.
		getHistoryList();

	}

	// 模糊匹配
	public StockBeanNew[] onSearchFuzzyResult(final String py,
			final StockBeanNew[] datas, boolean isExit) {

		// Splits the stocks into twenty buckets and joins them. The first split is whether the
		// match key starts with py, and the second is the first of marketId 32, 33, 5, stockType
		// 1, 2, 16, 4, 32 and marketId 4 that holds, with a last bucket for the rest. Inside a
		// bucket the input order is kept. isExit is a copied boolean, so when it arrives true the
		// loop never runs and an empty array comes back.
		ArrayList<StockBeanNew> rtnList = new ArrayList<StockBeanNew>();// 返回

		// 前缀匹配的，按市场和类型分组
		ArrayList<StockBeanNew> firstPyList32 = new ArrayList<StockBeanNew>();// marketId 32
		ArrayList<StockBeanNew> firstPyList33 = new ArrayList<StockBeanNew>();// marketId 33
		ArrayList<StockBeanNew> firstPyList5 = new ArrayList<StockBeanNew>();// marketId 5
		ArrayList<StockBeanNew> firstPyList1 = new ArrayList<StockBeanNew>();// stockType 1
		ArrayList<StockBeanNew> firstPyList2 = new ArrayList<StockBeanNew>();// stockType 2
		ArrayList<StockBeanNew> firstPyList16 = new ArrayList<StockBeanNew>();// stockType 16
		ArrayList<StockBeanNew> firstPyList4 = new ArrayList<StockBeanNew>();// stockType 4
		ArrayList<StockBeanNew> firstPyList32stock = new ArrayList<StockBeanNew>();// stockType 32
		ArrayList<StockBeanNew> firstPyList4market = new ArrayList<StockBeanNew>();// marketId 4

		ArrayList<StockBeanNew> firstPyListOther = new ArrayList<StockBeanNew>();// other

		// 未前缀匹配的，同样分组
		ArrayList<StockBeanNew> otherPyList32 = new ArrayList<StockBeanNew>();// marketId 32
		ArrayList<StockBeanNew> otherPyList33 = new ArrayList<StockBeanNew>();// marketId 33
		ArrayList<StockBeanNew> otherPyList5 = new ArrayList<StockBeanNew>();// marketId 5
		ArrayList<StockBeanNew> otherPyList1 = new ArrayList<StockBeanNew>();// stockType 1
		ArrayList<StockBeanNew> otherPyList2 = new ArrayList<StockBeanNew>();// stockType 2
		ArrayList<StockBeanNew> otherPyList16 = new ArrayList<StockBeanNew>();// stockType 16
		ArrayList<StockBeanNew> otherPyList4 = new ArrayList<StockBeanNew>();// stockType 4
		ArrayList<StockBeanNew> otherPyList32stock = new ArrayList<StockBeanNew>();// stockType 32
		ArrayList<StockBeanNew> otherPyList4market = new ArrayList<StockBeanNew>();// marketId 4

		ArrayList<StockBeanNew> otherListOther = new ArrayList<StockBeanNew>();// other

		for (int i = 0; i < datas.length && !isExit; i++) {
			// 数字匹配代码，否则匹配拼音
			String UpperPy;
			// Digit input such as "600" is matched against stock codes; anything else, such as
			// "PA", is matched against the py field with a case-sensitive startsWith.
			if (NumberUtils2.isNumber(py)) {
				UpperPy = datas[i].stockCode;
			} else {
				UpperPy = datas[i].py;
			}
			boolean isStartWithFirstpy = UpperPy.startsWith(py);
			// 匹配到了
			if (isStartWithFirstpy) {
				// The order of checks decides the bucket: a row with marketId "32" and stockType
				// "1" goes to the marketId 32 bucket, never to the stockType 1 bucket.
				if (datas[i].marketId.equals("32")) {
					firstPyList32.add(datas[i]);
				} else if (datas[i].marketId.equals("33")) {
					firstPyList33.add(datas[i]);
				} else if (datas[i].marketId.equals("5")) {
					firstPyList5.add(datas[i]);
				} else if (datas[i].stockType.equals("1")) {
					firstPyList1.add(datas[i]);
				} else if (datas[i].stockType.equals("2")) {
					firstPyList2.add(datas[i]);
				} else if (datas[i].stockType.equals("16")) {
					firstPyList16.add(datas[i]);
				} else if (datas[i].stockType.equals("4")) {
					firstPyList4.add(datas[i]);
				} else if (datas[i].stockType.equals("32")) {
					firstPyList32stock.add(datas[i]);
				} else if (datas[i].marketId.equals("4")) {
					firstPyList4market.add(datas[i]);
				} else {
					firstPyListOther.add(datas[i]);
				}

			} else {
				if (datas[i].marketId.equals("32")) {
					otherPyList32.add(datas[i]);
				} else if (datas[i].marketId.equals("33")) {
					otherPyList33.add(datas[i]);
				} else if (datas[i].marketId.equals("5")) {
					otherPyList5.add(datas[i]);
				} else if (datas[i].stockType.equals("1")) {
					otherPyList1.add(datas[i]);
				} else if (datas[i].stockType.equals("2")) {
					otherPyList2.add(datas[i]);
				} else if (datas[i].stockType.equals("16")) {
					otherPyList16.add(datas[i]);
				} else if (datas[i].stockType.equals("4")) {
					otherPyList4.add(datas[i]);
				} else if (datas[i].stockType.equals("32")) {
					otherPyList32stock.add(datas[i]);
				} else if (datas[i].marketId.equals("4")) {
					otherPyList4market.add(datas[i]);
				} else {
					otherListOther.add(datas[i]);
				}
			}

		}

		// isCode is true only for a five-character query. Then the prefix matches run marketId 33,
		// 32, 5 and then stockType 1; for any other length, such as "600000", prefix matches of
		// stockType 1 come first. Non-prefix rows use the same order in both cases.
		boolean isPy = StringUtils.isEmpty(py);
		boolean isCode = !isPy && py.length() == 5;
		if (!isPy && isCode) {
			rtnList.addAll(firstPyList33);
			rtnList.addAll(firstPyList32);
			rtnList.addAll(firstPyList5);
			rtnList.addAll(firstPyList1);
			rtnList.addAll(firstPyList2);
			rtnList.addAll(firstPyList16);
			rtnList.addAll(firstPyList4);
			rtnList.addAll(firstPyList32stock);
			rtnList.addAll(firstPyList4market);
			rtnList.addAll(firstPyListOther);

			rtnList.addAll(otherPyList32);
			rtnList.addAll(otherPyList33);
			rtnList.addAll(otherPyList5);
			rtnList.addAll(otherPyList1);
			rtnList.addAll(otherPyList2);
			rtnList.addAll(otherPyList16);
			rtnList.addAll(otherPyList4);
			rtnList.addAll(otherPyList32stock);
			rtnList.addAll(otherPyList4market);
			rtnList.addAll(otherListOther);
		} else {
			// 数据排序
			rtnList.addAll(firstPyList1);
			rtnList.addAll(firstPyList33);
			rtnList.addAll(firstPyList32);
			rtnList.addAll(firstPyList5);

			rtnList.addAll(firstPyList2);
			rtnList.addAll(firstPyList16);
			rtnList.addAll(firstPyList4);
			rtnList.addAll(firstPyList32stock);
			rtnList.addAll(firstPyList4market);
			rtnList.addAll(firstPyListOther);

			rtnList.addAll(otherPyList32);
			rtnList.addAll(otherPyList33);
			rtnList.addAll(otherPyList5);
			rtnList.addAll(otherPyList1);
			rtnList.addAll(otherPyList2);
			rtnList.addAll(otherPyList16);
			rtnList.addAll(otherPyList4);
			rtnList.addAll(otherPyList32stock);
			rtnList.addAll(otherPyList4market);
			rtnList.addAll(otherListOther);
		}

		StockBeanNew[] rtn = new StockBeanNew[rtnList.size()];
		rtnList.toArray(rtn);

		return rtn;
	}

	// 搜索
	public String[][] onSearchResult(String py, String[][] rst, boolean isExit) {

		// Returns null when there are no rows or the first row is empty. Otherwise it turns each
		// row into a StockBeanNew, reorders the beans with onSearchFuzzyResult and turns them back
		// into rows as wide as the first input row. Each row needs at least six columns, and any
		// columns past index 5 come back null.
		String[][] newrst = null;
		if (rst == null || rst.length == 0 || rst[0] == null
				|| rst[0].length == 0) {
			return newrst;
		}

		StockBeanNew[] stocks = new StockBeanNew[rst.length];

		// With isExit true no beans are built, and onSearchFuzzyResult then skips its loop too, so
		// the result is an empty array rather than null.
		for (int i = 0; i < rst.length && !isExit; i++) {
			stocks[i] = new StockBeanNew();
			stocks[i].setStockCode(rst[i][0]);
			stocks[i].setStockName(rst[i][1]);
			stocks[i].setPy(rst[i][2]);
			stocks[i].setStockType(rst[i][3]);
			stocks[i].setMarketId(rst[i][4]);
			stocks[i].setStockMark(rst[i][5]);
		}

		// 模糊匹配
		stocks = onSearchFuzzyResult(py, stocks, isExit);
		newrst = new String[stocks.length][rst[0].length];
		for (int i = 0; i < stocks.length && !isExit; i++) {
			newrst[i][0] = stocks[i].getStockCode();
			newrst[i][1] = stocks[i].getStockName();
			newrst[i][2] = stocks[i].getPy();
			newrst[i][3] = stocks[i].getStockType();
			newrst[i][4] = stocks[i].getMarketId();
			newrst[i][5] = stocks[i].getStockMark();
		}
		return newrst;
	}

	/**
	 * Each call adds one more watcher to the box rather than replacing one; the shown code calls
	 * it once, from onViewCreated.
	 */
	public void addTextChangedListener(int type) {
		searchType = type;
		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text flags the still-running previous search to exit, then starts a
				// new thread for the new text. Because of mSearchLock, the new search only runs
				// after the old one has left its body.
				pyStr = s.toString();
				if (pyStr.length() > 0) {
					mPreSearchThread = mCurSearchThread;
					if (mSearchRunnable != null && mPreSearchThread != null && mPreSearchThread.isAlive()) {
						mSearchRunnable.isExit = true;
					}
					mSearchRunnable = new SearchRunnable();
					mSearchRunnable.setPy(pyStr);
					mCurSearchThread = new Thread(mSearchRunnable);
					mCurSearchThread.start();
					// datas still holds the rows from before this keystroke at this point, since
					// the new search has only just started.
					if (datas != null && datas.length > 0) {
						kds_search_history.setVisibility(View.GONE);
					}
				} else {
					search_del.setVisibility(View.GONE);
					kds_search_xg.setVisibility(View.GONE);
					getHistoryList();
				}
			}

		});
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.hide();
		setKdsKeyboardHideButtonVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Subtracts the header count, so with one header a tap on list position 1 opens row 0.
			// Any exception raised while opening is dropped, so the tap then has no effect.
			goToStockInfo(position - lv_search_list.getHeaderViewsCount());
		} catch (Exception e) {
		}
	}

	private void reqKeyboardElf() {
		// Requests the code list with 3 and the "keyboardelf_hq" tag; KeyboardElfNetListener
		// stores the reply.
		KeyboardElfContorl.req(3,
				new KeyboardElfNetListener(getActivity()), "keyboardelf_hq");
	}

	/**
	 * 添加自选股到数据库
	 */
	public synchronized void insertZXDataToDB() throws Exception {
		// 添加默认股票到自选股数据库
		int ndefaultsize = KdsSysConfig.defaultStockCode.length;

		// Builds parallel arrays sized by defaultStockCode. Codes and market ids come straight
		// from KdsSysConfig, and every other column is an empty string. The method is synchronized
		// on the fragment, the same monitor NewStockHQListener holds while it rebuilds datas.
		String[] userNames = new String[ndefaultsize];
		String[] stockCodes = KdsSysConfig.defaultStockCode;

		String[] marketIds = KdsSysConfig.defaultMarketCode;

		String[] blocks = new String[ndefaultsize];
		String[] sorts = new String[ndefaultsize];
		String[] usergroups = new String[ndefaultsize];
		String[] synchronizeid7s = new String[ndefaultsize];
		for (int i = 0; i < ndefaultsize; i++) {
			userNames[i] = "";
			blocks[i] = "";
			sorts[i] = "";
			usergroups[i] = "";
			synchronizeid7s[i] = "";
		}
		UserStockSQLMgr.insertData(getActivity(), userNames, stockCodes,
				marketIds, sorts, blocks, usergroups, synchronizeid7s);
		AppLogger.d("zxgtb", "添加到数据库成功");

	}

	private void goToStockInfo(final int position) {
		// History is kept at ten entries. When ten or more are stored, deleteFirst removes one
		// before the insert. Columns 0, 1, 3, 4 and 5 of the row are stored, but not py.
		if (KdsSearchHistorySQLMgr.getCount(mActivity) < 10) {
			KdsSearchHistorySQLMgr.insertData(mActivity, datas[position][0],
					datas[position][1], datas[position][3],
					datas[position][4], datas[position][5]);
		} else {
			KdsSearchHistorySQLMgr.deleteFirst(mActivity);
			KdsSearchHistorySQLMgr.insertData(mActivity, datas[position][0],
					datas[position][1], datas[position][3],
					datas[position][4], datas[position][5]);
		}
		// Starts from the hosting activity's own extras, so any extras it already carries are
		// passed on to the detail screen.
		Bundle data = mActivity.getIntent().getExtras();
		if (data == null) {
			data = new Bundle();
		}
		data.putString("HQ_STOCKNAME", datas[position][1]);
		data.putString("HQ_STOCKCODE", datas[position][0]);
		// The market id text is parsed to an int and then narrowed to short, the type the
		// HQ_MARKETID key is written with.
		data.putShort("HQ_MARKETID",
				(short) NumberUtils2.toInt(datas[position][4]));
		data.putString("HQ_STOCKTYPE", datas[position][3]);
		// Stores the tapped index together with the cached list of all rows, so the detail screen
		// can match the position to that list.
		data.putInt("HQ_POSITION", position);
		StockCacheInfo.clearCacheList();
		// Caches every current row with the column indexes 1, 0, 4 and 3, which in datas' layout
		// are name, code, market id and stock type.
		StockCacheInfo.saveListToCache(datas, new int[]{1, 0, 4, 3});

		// A detail screen already on top is finished first, so the new one replaces it instead of
		// stacking a second copy.
		Activity topTask = (Activity) ActivityStackMgr
				.getActivityHistoryTopStack();
		String localClassName = topTask.getLocalClassName();
		if (localClassName != null
				&& localClassName
						.equals("kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity")) {
			topTask.finish();
		}
		KActivityMgr
				.switchWindow(
						(ISubTabView) getActivity(),
						"kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity",
						data, true);
	}

	/**
	 * Empty here. mHandler calls it for message 2 with position 0, and being protected it can be
	 * overridden.
	 */
	protected void goToTrade(int position, boolean isFromHistory) {

	}

	/**
	 * Runs 300 ms later on the UI thread through the box's message queue. In GangGu or SGT mode
	 * the history is replaced by null, so the list shows no rows; either way the adapter is
	 * refreshed.
	 */
	private void getHistoryList() {
		edt_search.postDelayed(new Runnable() {
			@Override
			public void run() {
				datas = KdsSearchHistorySQLMgr.queryAll(mActivity);
				if (isSerachGg || isSerachSGT) {
					datas = null;
				}

				if (datas != null) {
					adapter.setDatas(datas);
					adapter.notifyDataSetChanged();
					kds_search_history.setVisibility(View.VISIBLE);
					kds_search_xg.setVisibility(View.GONE);
				} else {
					kds_search_history.setVisibility(View.GONE);
					kds_search_xg.setVisibility(View.GONE);
					adapter.setDatas(datas);
					adapter.notifyDataSetChanged();
				}
			}
		}, 300);
	}

	/**
	 * One search. py is the query, and isExit is volatile so the UI thread's cancel request is
	 * seen by the worker thread.
	 */
	class SearchRunnable implements Runnable {

		private String py;

		public volatile boolean isExit = false;

		public SearchRunnable() {

		}

		@Override
		public void run() {

			synchronized (mSearchLock) {
				try {
					if (isSerachSGT) {
						datas = dbutil.searchSGT(py);
					} else if (isSerachGg) {
						datas = dbutil.searchGangGu(py);
						AppLogger.d("KdsSearchFragment",
								"-----------------searchGangGu");
					} else {
						datas = dbutil.search(py);
						AppLogger.d("KdsSearchFragment", "-----------------py");
					}
					// 本地无结果时向服务器查询
					if (datas == null || datas.length == 0) {
						if ((py.length() == 5 || py.length() == 6 || py
								.length() == 8)
								&& !py.equalsIgnoreCase("kds88")
								&& !py.equalsIgnoreCase("kds888")) {
							reqSearchStock(py.replace(" ", ""));
						}
					}
				} catch (Exception e) {
					// A thrown search leaves datas as it was and still goes on to the code below.
					isExit = false;
					e.printStackTrace();
				}
				// Typing kds888 opens SuperUserAdminActivity after the local search has run.
				if (py.equalsIgnoreCase("kds888")) {
					KActivityMgr.switchWindow((ISubTabView) mActivity,
							SuperUserAdminActivity.class, false);
				} else if (searchType == 1 && py.length() >= 5 && NumberUtils2.isNumber(py)) {
					if (datas == null || datas.length == 0) {
						// 匹配为空时，把输入的数字作为一条数据
						String strvalue[][] = new String[1][];
						strvalue[0] = new String[]{py, "", "", "-1", "0", ""};
						datas = strvalue;
					}
				}
				// Passes the flag's value at this moment; a cancel set after this call is caught
				// by the check just below.
				datas = onSearchResult(py, datas, isExit);

				// A cancelled search sends no messages, so the UI keeps showing the previous list.
				if (isExit) {
					isExit = false;
					return;
				}

				// Message 0 shows the rows. Any pending message 1 from an earlier search is
				// dropped, so a stale single result never opens on its own.
				mHandler.sendEmptyMessage(0);
				mHandler.removeMessages(1);

				// In searchType 1, a full-length query sends message 2 after clearing isClickable.
				// The full length is 5 characters in GangGu or SGT mode and 6 otherwise. In other
				// search types, a single row with add icons visible schedules message 1 after 300
				// ms.
				if (searchType == 1) {
					if (isSerachGg || isSerachSGT) {
						if (py.length() == 5) {
							isClickable = false;
							mHandler.sendEmptyMessage(2);
						}
					} else {
						if (py.length() == 6) {// 正常搜索
							isClickable = false;
							mHandler.sendEmptyMessage(2);
						}
					}
				} else {
					if (datas != null && datas.length == 1
							&& adapter.getVisible()) {
						mHandler.sendEmptyMessageDelayed(1, 300);
					}
				}

				isExit = false;
			}
		}

		public void setPy(String py) {
			this.py = py;
		}
	}

	/**
	 * Built with the no-argument constructor, so it handles messages on the thread that created
	 * the fragment. Every message is ignored while pyStr is empty.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pyStr.isEmpty() || pyStr.length() <= 0) {
				return;
			}
			switch (msg.what) {
				case 0:
					// Message 0: warns when no stock matched, then shows the rows and the clear
					// icon. The adapter only sees the new array through setDatas.
					if (datas == null || datas.length == 0) {
						DialogUtils.showMessage(mActivity, "您输入的股票不存在");
					}
					adapter.setDatas(datas);
					search_del.setVisibility(View.VISIBLE);
					kds_search_xg.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					break;

				case 1:
					// Message 1: opens the only row on its own, once per fragment, when add icons
					// are visible and the kconfigs_is_goto_DataInfo config flag is set.
					if (datas != null && datas.length == 1) {
						if (!adapter.getVisible() || isSwitch) {
							return;
						}
						try {
							search_del.setVisibility(View.VISIBLE);
							kds_search_xg.setVisibility(View.VISIBLE);
							if (Res.getBoolean(R.bool.kconfigs_is_goto_DataInfo)) {
								goToStockInfo(0);
							}
						} catch (Exception e) {

						}
						isSwitch = true;
					}
					break;

				case 2:
					// Message 2: shows the result views and passes row 0 to goToTrade.
					if (datas != null) {
						search_del.setVisibility(View.VISIBLE);
						kds_search_xg.setVisibility(View.VISIBLE);
						goToTrade(0, true);
					}
					break;

				default:
					break;
			}
		};
	};

	protected boolean isClickable = true;

	/**
	 * Keeps its own reference to the rows, separate from the outer datas. Replacing the outer
	 * field changes nothing on screen until setDatas is called.
	 */
	class KeyboardElfAdapter extends BaseAdapter {
		private String[][] datas;
		private boolean isVisible = true;
		ShapeDrawable mDrawable;
		/**
		 * Corner radius, in pixels, of the mark badges drawn in getView.
		 */
		int mCorner = 2;
		private Context mContext;
		/**
		 * Parsed once from a raw SVG resource and shared by every row's SVGView.
		 */
		com.trevorpage.tpsvg.b mRenderer;

		public KeyboardElfAdapter(Context context, String[][] strings) {
			this.datas = strings;
			this.mContext = context;
			mRenderer = com.trevorpage.tpsvg.d.getSVGParserRenderer(mContext,
					R.raw.kds_search_add);
			
			// Skin colors and the mark config flag are read once here, so rows keep the colors
			// that were current when the adapter was built.
			normalTextColor = SkinManager.getColor("hqSearchColor");
			stockTypeTextColor = SkinManager.getColor("hqSearchStockTypeColor");
			stockCodeTextColor = SkinManager.getColor("hqSearchStockCodeColor");
			is_show_HK_Or_RZRQ = Res.getBoolean(R.bool.keyboardelf_is_show_stock_mark);
			i_HqHKMarkColor = SkinManager.getColor("HqHKMarkColor");
			i_HqRZRQMarkColor = SkinManager.getColor("HqRZRQMarkColor");
			i_HqHGTMarkColor = SkinManager.getColor("HqHGTMarkColor");
			i_HqSGTMarkColor = SkinManager.getColor("HqSGTMarkColor");
			i_ZdfViewBgZColor = SkinManager.getColor("ZdfViewBgZColor");
		}

		public void setDatas(String[][] datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// A null row array shows as an empty list.
			return datas == null ? 0 : datas.length;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		/**
		 * When false, getView hides the add flag views, and the search and mHandler no longer open
		 * a single result on their own.
		 */
		public void setAddVisible(boolean visible) {
			this.isVisible = visible;
		}

		public boolean getVisible() {
			return isVisible;
		}

		int normalTextColor;

		int stockTypeTextColor;

		int stockCodeTextColor;
		
		boolean is_show_HK_Or_RZRQ = false;// "HK","R"
		
		int i_HqHKMarkColor;
		int i_HqRZRQMarkColor;
		int i_HqHGTMarkColor;
		int i_HqSGTMarkColor;
		int i_ZdfViewBgZColor;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Standard holder reuse: a new row inflates the layout once and stores its child views
			// in the tag; a recycled row reads them back.
			if (convertView == null) {
				holder = new ViewHolder();
				LinearLayout layout = (LinearLayout) mInflater.inflate(
						R.layout.kds_search_list_item_layout, parent, false);
				holder.txt_stockMark = (TextView) layout
						.findViewById(R.id.txt_stockMark);
				holder.txt_stockName = (TextView) layout
						.findViewById(R.id.txt_stockName);
				holder.txt_stockCode = (TextView) layout
						.findViewById(R.id.txt_stockCode);
				holder.txt_add_flag = (TextView) layout
						.findViewById(R.id.txt_add_flag);
				holder.simg_add = (SVGView) layout.findViewById(R.id.simg_add);
				holder.iv_add = (ImageView) layout.findViewById(R.id.iv_add);
				// One click listener per row view, pointed at the current row's stock on every
				// bind.
				holder.onClickListener = new AddOnClickListener();
				// 向ConvertView中设置Holder
				layout.setTag(holder);
				convertView = layout;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Marks "HK", "R", "HGT" and "SGT" each get a badge with their own color. Any other or
			// empty mark hides the badge, which recycled views need so an old badge doesn't carry
			// over.
			String stockMark = datas[position][5];
			if (!StringUtils.isEmpty(stockMark)) {
				if (stockMark.equals("HK")) {
					holder.txt_stockMark.setVisibility(View.VISIBLE);
					holder.txt_stockMark.setText("HK");
					ShapeDrawable shapeDrawable = new ShapeDrawable(
							new RoundRectShape(new float[]{ 
									mCorner, mCorner, mCorner, mCorner, mCorner,
									mCorner, mCorner, mCorner }, null,
									null));
					shapeDrawable.getPaint().setColor(i_HqHKMarkColor);// HqHKMarkColor
					AppLogger.d("", "HKposition=" + position);
					holder.txt_stockMark.setBackgroundDrawable(shapeDrawable);
				} else if (stockMark.equals("R")) {
					holder.txt_stockMark.setVisibility(View.VISIBLE);
					holder.txt_stockMark.setText("R");
					ShapeDrawable shapeDrawable = new ShapeDrawable(
							new RoundRectShape(new float[]{ 
									mCorner, mCorner, mCorner, mCorner, mCorner,
									mCorner, mCorner, mCorner }, null,
									null));
					shapeDrawable.getPaint().setColor(i_HqRZRQMarkColor);// HqRZRQMarkColor
					AppLogger.d("", "Rposition=" + position);
					holder.txt_stockMark.setBackgroundDrawable(shapeDrawable);
				} else if (stockMark.equals("HGT")) {
					holder.txt_stockMark.setVisibility(View.VISIBLE);
					holder.txt_stockMark.setText("HGT");
					AppLogger.d("", "HGTposition=" + position);
					ShapeDrawable shapeDrawable = new ShapeDrawable(
							new RoundRectShape(new float[]{ 
									mCorner, mCorner, mCorner, mCorner, mCorner,
									mCorner, mCorner, mCorner }, null,
									null));
					shapeDrawable.getPaint().setColor(i_HqHGTMarkColor);// HqHGTMarkColor
					holder.txt_stockMark.setBackgroundDrawable(shapeDrawable);
				} else if (stockMark.equals("SGT")) {
					holder.txt_stockMark.setVisibility(View.VISIBLE);
					holder.txt_stockMark.setText("SGT");
					AppLogger.d("", "SGTTposition=" + position);
					ShapeDrawable shapeDrawable = new ShapeDrawable(
							new RoundRectShape(new float[]{ 
									mCorner, mCorner, mCorner, mCorner, mCorner,
									mCorner, mCorner, mCorner }, null,
									null));
					shapeDrawable.getPaint().setColor(i_HqSGTMarkColor);// HqSGTMarkColor
					holder.txt_stockMark.setBackgroundDrawable(shapeDrawable);
				} else {
					holder.txt_stockMark.setVisibility(View.GONE);
				}
			}else {
				holder.txt_stockMark.setVisibility(View.GONE);
			}

			// 股票代码
			holder.txt_stockCode.setText(datas[position][0]);
			// 股票名称
			holder.txt_stockName.setText(datas[position][1]);
			// 绘制内容
			holder.txt_stockCode.setTextColor(stockCodeTextColor);
			holder.txt_stockName.setTextColor(normalTextColor);
			holder.txt_add_flag.setTextColor(normalTextColor);
			holder.txt_stockMark.setTextColor(stockTypeTextColor);

			holder.simg_add.setSVGRenderer(mRenderer, null);
			holder.simg_add.setVisibility(View.VISIBLE);

			// Rows with an empty name, such as the typed-digit placeholder rows, skip the
			// user-stock lookup below.
			if (StringUtils
					.isEmpty(datas[position][1])) {
				holder.txt_add_flag.setVisibility(View.GONE);
				holder.simg_add.setVisibility(View.GONE);
			} else {
				// Queries the user-stock table on every bind by code and market id. A stock
				// already in the table shows the added or remove icon for the current skin;
				// otherwise the add icon is shown.
				boolean ret = UserStockSQLMgr.isExistStock(mContext,
						datas[position][0], datas[position][4]);
				if (ret) {
					if ("NIGHT_MODE".equals(SkinManager.getCurSkinType())) {
						holder.iv_add
								.setImageResource(R.drawable.kds_search_added_black);
					} else {
						holder.iv_add
								.setImageResource(R.drawable.kds_search_delete);
					}
					holder.txt_add_flag.setVisibility(View.GONE);
					holder.simg_add.setVisibility(View.GONE);
				} else {
					holder.iv_add.setImageResource(R.drawable.kds_search_add);
					holder.txt_add_flag.setVisibility(View.GONE);
					holder.simg_add.setVisibility(View.GONE);
				}
			}
			// Order here is code, name, market id, mark, type, matching setStockCode's parameters.
			holder.onClickListener.setStockCode(datas[position][0],
					datas[position][1], datas[position][4],
					datas[position][5], datas[position][3]);
			holder.iv_add.setOnClickListener(holder.onClickListener);
			if (!isVisible) {
				holder.txt_add_flag.setVisibility(View.GONE);
				holder.simg_add.setVisibility(View.GONE);
			}

			return convertView;
		}

		// 向数据库添加自选股
		protected void addUserStock(String stockCode, String stockName,
				String marketId, String stockMark, String stockType) {
			// This insertData overload takes the name before the code and the type before the
			// mark, with "" and "0" between them.
			UserStockSQLMgr.insertData(mContext, stockName, stockCode,
					marketId, stockType, "", "0", stockMark);
		}

		private void deleteUserStock(String stockCode, String marketId) {
			UserStockSQLMgr.deleteByStockCode(mContext, stockCode, marketId);
		}

		private class ViewHolder {
			TextView txt_stockMark;
			TextView txt_stockName;
			TextView txt_stockCode;
			TextView txt_add_flag;
			SVGView simg_add;
			ImageView iv_add;

			AddOnClickListener onClickListener;
		}

		private class AddOnClickListener implements OnClickListener {
			private String stockCode;
			private String stockName;
			private String marketId;
			private String stockMark;
			private String stockType;

			public AddOnClickListener() {
			}

			public void setStockCode(String stockCode, String stockName,
					String marketId, String stockMark, String stockType) {
				this.stockCode = stockCode;
				this.stockName = stockName;
				this.marketId = marketId;
				this.stockMark = stockMark;
				this.stockType = stockType;
			}

			@Override
			public void onClick(View v) {
				// Toggles the stock. The local table changes first and the list is redrawn. Then,
				// for non-guest accounts, a delete or add request is sent with a key of the form
				// marketId:stockCode, for example "1:600000". A server failure reaches rollBack
				// through UserStockHQListener.
				if (UserStockSQLMgr.isExistStock(mContext, stockCode, marketId)) {
					deleteUserStock(stockCode, marketId);
					notifyDataSetChanged();
					/**
					 * 发送删除自选股请求
					 */
					String stockCode_marketId = marketId + ":" + stockCode;
					boolean bUserAccountGuest = KdsUserAccount.isGuest();
					if (!bUserAccountGuest && !stockCode_marketId.isEmpty()) {
						UserStockReq.reqZXGTBDel(stockCode_marketId, "自选",
								new UserStockHQListener(mActivity), "zxgtbDelete_"+stockCode_marketId, false);
					}
				} else {
					addUserStock(stockCode, stockName, marketId, stockMark,
							stockType);
					notifyDataSetChanged();
					/**
					 * 发送自选股新增请求
					 */
					String stockCode_marketId = marketId + ":" + stockCode;
					AppLogger.i("UserStockTBServer", "自选股[新增]：stockCode_marketId："
							+ stockCode_marketId);
					boolean bUserAccountGuest = KdsUserAccount.isGuest();
					if (!bUserAccountGuest && !stockCode_marketId.isEmpty()) {
						UserStockReq.reqZXGTBAdd(stockCode_marketId, "自选",
								new UserStockHQListener(mActivity), "zxgtbAdd_"+stockCode_marketId, false);
					}
				}
			}
		}
	}

	/** 删除本地自选股 */
	public void rollBack(String stockCode, String marketId) {
		UserStockSQLMgr.deleteByStockCode(mActivity, stockCode, marketId);
		adapter.notifyDataSetChanged();
	}

	private class UserStockHQListener extends UINetReceiveListener {

		public UserStockHQListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			// A non-zero serverErrCode means the server refused. req_favors is split at ":" back
			// into market id [0] and code [1], reversing the key built in onClick. The server
			// message is shown when there is one, otherwise a default text with the code.
			if (protocol instanceof HQZXGTBAddProtocol) {
				HQZXGTBAddProtocol addProtocol = (HQZXGTBAddProtocol) protocol;
				if (addProtocol.serverErrCode != 0) {
					String stockCode = addProtocol.req_favors.split(":")[1];
					String marketId = addProtocol.req_favors.split(":")[0];
					if (StringUtils.isEmpty(addProtocol.serverMsg)) {
						DialogUtils.showMessage(mActivity, "添加自选股" + stockCode
								+ "失败，错误码：" + addProtocol.serverErrCode);
					} else {
						DialogUtils.showMessage(mActivity, addProtocol.serverMsg
								+ "，错误码：" + addProtocol.serverErrCode);
					}
					rollBack(stockCode, marketId);
				}
				AppLogger.i("UserStockTBServer", "自选股[新增]：成功");
			} else if (protocol instanceof HQZXGTBDelProtocol) {
				HQZXGTBDelProtocol delProtocol = (HQZXGTBDelProtocol) protocol;
				if (delProtocol.serverErrCode != 0) {
					String stockCode = delProtocol.req_favors.split(":")[1];
					String marketId = delProtocol.req_favors.split(":")[0];
					if (StringUtils.isEmpty(delProtocol.serverMsg)) {
						DialogUtils.showMessage(mActivity, "添加删除" + stockCode
								+ "失败，错误码：" + delProtocol.serverErrCode);
					} else {
						DialogUtils.showMessage(mActivity, delProtocol.serverMsg
								+ "，错误码：" + delProtocol.serverErrCode);
					}
					rollBack(stockCode, marketId);
				}
				AppLogger.i("UserStockTBServer", "自选股[删除]：成功");
			}
		}

		@Override
		protected void onShowStatus(int what, NetMsg msg) {
			super.onShowStatus(what, msg);
			// A non-zero status is handled as a failed request: the same key parse, a message only
			// when mActivity is not null, then rollBack.
			if (what != 0) {
				if (msg.getProtocol() instanceof HQZXGTBAddProtocol) {
					String stockCode = ((HQZXGTBAddProtocol) msg.getProtocol()).req_favors
							.split(":")[1];
					String marketId = ((HQZXGTBAddProtocol) msg.getProtocol()).req_favors
							.split(":")[0];
					if (mActivity != null) {
						DialogUtils.showMessage(mActivity, "添加自选股" + stockCode
								+ "失败，错误码：" + ((HQZXGTBAddProtocol) msg.getProtocol()).serverErrCode);
					}
					rollBack(stockCode, marketId);
				} else if (msg.getProtocol() instanceof HQZXGTBDelProtocol) {
					String stockCode = ((HQZXGTBDelProtocol) msg.getProtocol()).req_favors
							.split(":")[1];
					String marketId = ((HQZXGTBDelProtocol) msg.getProtocol()).req_favors
							.split(":")[0];
					if (mActivity != null) {
						DialogUtils.showMessage(mActivity, "删除自选股" + stockCode
								+ "失败，错误码：" + ((HQZXGTBDelProtocol) msg.getProtocol()).serverErrCode);
					}
					rollBack(stockCode, marketId);
				}
			}
		}
	}

	/**
	 * Deletes every history entry and leaves an empty array, not null, so the list shows zero
	 * rows.
	 */
	private void clearListView() {
		KdsSearchHistorySQLMgr.deleteAll(mActivity);
		kds_search_history.setVisibility(View.GONE);
		datas = new String[][] {};
		adapter.setDatas(datas);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mActionBar.hideKeyboard();
		return false;
	}

	public boolean isTbzxg() {
		return isTbzxg;
	}

	public void setTbzxg(boolean isTbzxg) {
		this.isTbzxg = isTbzxg;
	}

	public boolean isSerachGg() {
		return isSerachGg;
	}

	/**
	 * Read by the next SearchRunnable and the next history reload; rows already shown are not
	 * changed.
	 */
	public void setSerachGg(boolean isSerachGg) {
		this.isSerachGg = isSerachGg;
	}

	public boolean isSerachSGT() {
		return isSerachSGT;
	}

	public void setSerachSGT(boolean isSerachSGT) {
		this.isSerachSGT = isSerachSGT;
	}

	/**
	 * Last code sent to the server; NewStockHQListener uses it to build a placeholder row when the
	 * server returns nothing.
	 */
	String stockCode;

	private void reqSearchStock(String stockCode) {
		this.stockCode = stockCode;
		HQReq.reqNewStockData(stockCode, "new_stock", new NewStockHQListener(
				mActivity));
	}

	private class NewStockHQListener extends UINetReceiveListener {

		public NewStockHQListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			super.onSuccess(msg, protocol);
			HQNewStockProtocol hqNewStockProtocol = (HQNewStockProtocol) protocol;
			datas = new String[hqNewStockProtocol.req_wCount][8];
			
			try {
				// Locks the fragment itself, which insertZXDataToDB also locks; it does not take
				// mSearchLock.
				synchronized (KdsSearchFragment.this) {
					if (hqNewStockProtocol.req_wCount == 0
							&& searchType == 1
							&& NumberUtils2.isDigits(stockCode)) {
						datas = new String[1][8];
						datas[0][0] = stockCode;
						datas[0][1] = "";
						datas[0][2] = "";
						datas[0][3] = "";
						datas[0][4] = "";
						datas[0][5] = "";
					} else {
						for (int i = 0; i < hqNewStockProtocol.req_wCount; i++) {
							datas[i][0] = hqNewStockProtocol.stock_code;
							datas[i][1] = hqNewStockProtocol.stock_name;
							datas[i][2] = hqNewStockProtocol.stock_pinyin;
							datas[i][3] = hqNewStockProtocol.stock_type;
							datas[i][4] = hqNewStockProtocol.stock_market;
							datas[i][5] = hqNewStockProtocol.stock_mark;
						}
					}
					// The adapter still holds its old array here; the new rows appear once message
					// 0 calls setDatas.
					adapter.notifyDataSetChanged();

					mHandler.sendEmptyMessage(0);
					mHandler.removeMessages(1);
					// Unlike the local search, the server reply schedules the single-result
					// message 1 only outside searchType 1.
					if (datas != null && datas.length == 1
							&& adapter.getVisible()
							&& searchType != 1) {
						mHandler.sendEmptyMessageDelayed(1, 300);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onConnError(NetMsg msg) {
		}

		@Override
		protected void onShowStatus(int what, NetMsg msg) {
			super.onShowStatus(what, msg);
		}
	}

	private class KeyboardElfNetListener extends ANetReceiveUIListener {

		public KeyboardElfNetListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			HQNewCodeListProtocol hqUserStockCodeListProtocol = (HQNewCodeListProtocol) protocol;
			try {
				KeyboardElfContorl.parseProtocol(getActivity(),
						hqUserStockCodeListProtocol);
				
				setTbzxg(false);
			} catch (Exception e) {
			}
		}

		@Override
		protected void onShowStatus(int what, NetMsg msg) {
			super.onShowStatus(what, msg);
		}
	}
}

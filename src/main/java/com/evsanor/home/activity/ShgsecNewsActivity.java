/*
 * Shows a paged news list loaded over HTTP, with pull-down to reload from page one and pull-up to
 * fetch the next page. Each page arrives as JSON whose op_info holds a total count and rows. Rows
 * become list items until one is older than 15 days, and each item's read flag comes from
 * NewsCacheDao, which also records ids seen for the first time. currentPage, totalPages and
 * news_list carry state across requests, and load-more is turned off at the last page or at the
 * first old item. Tapping an item opens the details screen, and a sticky EventBus event marks an
 * item read in the adapter.
 */
package com.evsanor.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraren.common.CommonEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.shgsec.utils.common.DateDiffUtil;
import com.shgsec.utils.common.DateUtil;
import com.shgsec.utils.common.DensityUtils;
import com.shgsec.utils.common.ListDividerDecoration;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.common.android.base.Res;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.evsanor.home.R;
import com.evsanor.home.activity.adapter.NewsListAdapter;
import com.evsanor.home.activity.listener.OnItemClickListener;
import com.evsanor.home.activity.fragment.CommonToolBarFragment;
import com.evsanor.home.card.bean.ShgsecNewsBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;
import okhttp3.Call;

/**
 * Description:资讯主页
 */
public class ShgsecNewsActivity extends BaseSherlockFragmentActivity implements
		SkinManager.SkinChangeListener {

	/**
	 * Base list URL read from resources when the class loads; loadPage appends page and rows
	 * parameters with a leading ampersand, so the URL is expected to already hold a query string.
	 */
	private static final String URL_LIST = Res
			.getString(R.string.url_shgsec_news_list);
	private LinearLayoutManager linearLayoutManager;
	private NewsListAdapter adapter;
	private RecyclerView recyclerview;
	private CommonToolBarFragment fragment_toolbar;
	LinearLayout ll_root;
	private View ll_no_data;
	private ProgressBar load_bar;
	private TextView tv_load;

	/**
	 * Guards the totalPages computation in onResponse; it stays true here, so the total is
	 * recomputed from every response.
	 */
	private boolean isFirst = true;
	private long totalPages = 1;
	/**
	 * Page number the next request asks for. It starts at 1, is reset to 1 by reloadFirstPage and
	 * goes up by one after each loaded page.
	 */
	private long currentPage = 1;
	/**
	 * True while the empty view sits in ll_root in place of the list; keeps the two swap methods
	 * from adding a view twice.
	 */
	boolean hasShownNodata = false;

	/**
	 * Page size sent as rows and used to turn the total count into totalPages.
	 */
	private static final int DEFAULT_ROWS = 30;

	/**
	 * Key under which news ids and read flags are stored in NewsCacheDao; also passed to the
	 * details screen.
	 */
	private static final String funType = "GAZX";
	private NewsCacheDao newsCacheDao;

	/**
	 * Load types for loadPage: refresh puts the page in front of the list, load-more appends it.
	 * loadNextPage always passes PULL_TO_LOAD_MORE, so a pull-down refresh reaches onResponse as
	 * load-more, and its refresh state is closed there through isRefreshing.
	 */
	private static final int PULL_TO_REFRESH_MORE = 1;
	private static final int PULL_TO_LOAD_MORE = 2;

	/**
	 * Sticky event naming a read news id. register runs in onCreate before initViews, so a sticky
	 * event delivered during register finds adapter null and is dropped by the check.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
	public void onNewsReadFlagEventMainThread(CommonEvent.NewsReadFlagEvent event) {
		if (event != null) {
			if (adapter != null) {
				adapter.setReadNewsId(event.newsId);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the views exist; unregistered in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.shgsec_news);
		newsCacheDao = new NewsCacheDao(this, "news2_0");
		// Starts the first request before initViews. The response callback uses adapter and
		// refreshLayout, so it relies on arriving after initViews has set them.
		loadNextPage();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initViews() {

		fragment_toolbar = (CommonToolBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_toolbar);
		fragment_toolbar.setTitle("星河资讯");
		fragment_toolbar
				.setBackKeyOnClickListiner(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		ll_root = (LinearLayout) findViewById(R.id.ll_root);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Empty-data view is inflated without a parent so showEmptyView can put it into ll_root at
		// index 0.
		ll_no_data = inflater.inflate(R.layout.rv_empty_data_layout, null);

		adapter = new NewsListAdapter(this, onRecyclerviewItemClickListener);
		adapter.setData(news_list);
		linearLayoutManager = new LinearLayoutManager(this);

		// The list is built in code, given 15 dp side margins and put first in ll_root, the slot
		// that showEmptyView and showListView swap.
		recyclerview = new RecyclerView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		int pd = DensityUtils.dip2px(this, 15.0F);
		layoutParams.setMargins(pd, 0, pd, 0);

		recyclerview.setLayoutParams(layoutParams);
		recyclerview.setLayoutManager(linearLayoutManager);
		recyclerview.setAdapter(adapter);
		// Divider color is read once from the skin at setup.
		int color = SkinManager.getColor("fxDevideLineColor");
		recyclerview.addItemDecoration(new ListDividerDecoration(this,
				LinearLayoutManager.HORIZONTAL, 2, color));
		ll_root.addView(recyclerview, 0);

		// 下拉刷新
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		refreshFooter = refreshLayout.getRefreshFooter();
		refreshHeader = refreshLayout.getRefreshHeader();
		refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
			@Override
			public void onHeaderPulling(RefreshHeader header, float percent, int offset,
					int headerHeight, int extendHeight) {

			}

			@Override
			public void onHeaderReleasing(RefreshHeader header, float percent,
					int offset, int headerHeight, int extendHeight) {

			}

			@Override
			public void onHeaderStartAnimator(RefreshHeader header, int headerHeight,
					int extendHeight) {

			}

			@Override
			public void onHeaderFinish(RefreshHeader header, boolean success) {
			}

			@Override
			public void onFooterPulling(RefreshFooter footer, float percent,
					int offset, int footerHeight, int extendHeight) {

			}

			@Override
			public void onFooterReleasing(RefreshFooter footer, float percent,
					int offset, int footerHeight, int extendHeight) {

			}

			@Override
			public void onFooterStartAnimator(RefreshFooter footer, int footerHeight,
					int extendHeight) {

			}

			@Override
			public void onFooterFinish(RefreshFooter footer, boolean success) {
			}

			// Pull-up asks for currentPage, which already points past the last loaded page.
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				loadNextPage();
			}

			// Pull-down clears the list and starts again from page one.
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				reloadFirstPage();
			}

			@Override
			public void onStateChanged(RefreshLayout refreshLayout,
					RefreshState oldState, RefreshState newState) {
				if (oldState == RefreshState.PullDownToRefresh
						&& newState == RefreshState.ReleaseToRefresh) {

				}
				if (newState == RefreshState.PullDownToRefresh) {

				}
				if (newState == RefreshState.PullDownCanceled) {

				}
				if (!refreshLayout.isLoadmoreFinished()) {
					if (oldState == RefreshState.PullToUpLoad
							&& newState == RefreshState.ReleaseToLoad) {

					}
					if (newState == RefreshState.PullToUpLoad) {

					}
					if (newState == RefreshState.PullUpCanceled) {

					}
				}
			}
		});

		SkinManager.setOnSkinChangeListener(this);
		applySkinColors();

	}

	@Override
	public void onSkinChanged(String newSkinFileName) {
		applySkinColors();
		// Rows are rebound after a skin change, as well as the background being recolored.
		adapter.notifyDataSetChanged();
	}

	private void applySkinColors() {
		refreshLayout.setBackgroundColor(SkinManager.getColor("fxCommonBackgroundColor"));
	}

	// 资讯列表
	private List<ShgsecNewsBean.Item> news_list = new ArrayList<ShgsecNewsBean.Item>();

	RefreshHeader refreshHeader;
	RefreshFooter refreshFooter;

	private SmartRefreshLayout refreshLayout;

	// 实现条目点击的响应
	private OnItemClickListener onRecyclerviewItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClickListener(View v, int position) {
			// Read state and id go to the details screen as strings, "true" or "false" and the
			// decimal id.
			String isReaded;
			if (news_list.get(position).getReadFlag()) {
				isReaded = "true";
			} else {
				isReaded = "false";
			}
			Intent i = new Intent(ShgsecNewsActivity.this,
					ShgsecNewsDetailsActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("newsId", "" + news_list.get(position).getId());
			i.putExtra("funType", funType);
			i.putExtra("readFlag", isReaded);
			startActivity(i);
		}
	};

	/**
	 * Clearing first makes the reloaded page one replace what was shown rather than join it;
	 * notifyDataSetChanged runs at once so the emptied list is drawn before the response arrives.
	 */
	private void reloadFirstPage() {
		news_list.clear();
		adapter.notifyDataSetChanged();
		currentPage = 1;
		loadNextPage();
	}

	private void loadNextPage() {
		loadPage(currentPage, PULL_TO_LOAD_MORE);
	}

	/**
	 * Swaps the list out for the empty view. The flag check stops the same view being added twice,
	 * which Android refuses for a view that already has a parent.
	 */
	private void showEmptyView() {
		if (!hasShownNodata) {
			ll_root.removeView(recyclerview);
			ll_root.addView(ll_no_data, 0);
			hasShownNodata = true;
		}
	}

	private void showListView() {
		if (hasShownNodata) {
			ll_root.removeView(ll_no_data);
			ll_root.addView(recyclerview, 0);
			hasShownNodata = false;
		}
	}

	/**
	 * Requests one page and applies it to the list; type picks prepend or append. On error it
	 * closes the refresh indicator if type is refresh or the layout is refreshing, and otherwise
	 * the load-more indicator.
	 */
	private void loadPage(final long page, final int type) {
		OkHttpUtils.get().url(URL_LIST + "&page=" + page + "&rows=" + DEFAULT_ROWS).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						if (type == PULL_TO_REFRESH_MORE || refreshLayout.isRefreshing()) {
							refreshLayout.finishRefresh(false);
						} else {
							refreshLayout.finishLoadmore(false);
						}
					}

					@Override
					public void onResponse(String response) {
						// Any missing piece (empty body, no op_code, op_code other than Y, no
						// op_info, no total, no rows) ends the method without closing the refresh
						// or load-more indicator.
						if (!TextUtils.isEmpty(response)) {
							JSONObject object = JSON.parseObject(response);
							if (object != null
									&& !TextUtils.isEmpty(object
											.getString("op_code"))) {
								if (object.getString("op_code")
										.equals("Y")) {
									JSONObject js_op_info = object
											.getJSONObject("op_info");
									if (js_op_info != null) {

										if (js_op_info.getLong("total") != null) {

											if (isFirst) {
												long total = js_op_info
														.getLong("total");
												// Ceiling division: a total of 65 with 30 rows gives
												// 65/30 = 2, and 2*30 = 60 < 65 bumps it to 3 pages;
												// a total of 60 stays at 2.
												totalPages = total
														/ DEFAULT_ROWS;
												if (totalPages
														* DEFAULT_ROWS < total) {
													totalPages++;
												}
											}

											JSONArray js_rows = js_op_info
													.getJSONArray("rows");
											if (js_rows != null) {
												int length = js_rows.size();
												ShgsecNewsBean entity = new ShgsecNewsBean();
												List<ShgsecNewsBean.Item> page_list = new ArrayList<ShgsecNewsBean.Item>();
												boolean isMoreThan15Days = false;
												Date curDate = new Date();
												SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
												for (int k = 0; k < length; k++) {
													JSONObject js_item = js_rows
															.getJSONObject(k);
													// FSRQ is parsed with the pattern above; on a parse
													// error date stays null and is still passed to
													// diffDays.
													Date date = null;
													try {
														date = simpleDateFormat.parse(js_item.getString("FSRQ"));
													} catch (ParseException e) {
														e.printStackTrace();
													}
													
													// Rows are taken in order until the first one more
													// than 15 days older than now. That row and all
													// after it are dropped, and isMoreThan15Days later
													// turns load-more off.
													long offset = DateDiffUtil.diffDays(date, curDate);
													if(offset > 15 ){
														isMoreThan15Days = true;
														break;
													}
													ShgsecNewsBean.Item item = entity.new Item();
													item.setTime(DateUtil.format(js_item.getString("FSRQ")));
													item.setCategory(getCategoryName(js_item.getIntValue("XXLB")));
													item.setContent(js_item.getString("ZY"));
													item.setId(js_item.getIntValue("ID"));

													// First sight of an id stores it as unread. A known
													// id counts as read when its stored flag equals true
													// ignoring case, and the adapter is told that id.
													if (!newsCacheDao.isExistFunTypeNewsId(
															funType, item.getId()
																	+ "")) {
														newsCacheDao.insert1(
																funType,
																item.getId()
																		+ "",
																"", "", "false");
														item.setReadFlag(false);
													} else {
														String state = newsCacheDao.selectReadFlag(funType, item.getId()+"");
														if (state != null
																&& state.toLowerCase().equals(
																		"true")) {
															adapter.setReadNewsId(item.getId()
																	+ "");
															item.setReadFlag(true);
														} else {
															item.setReadFlag(false);
														}
													}

													page_list.add(item);
												}
												// Refresh type puts the page at the front. Load-more
												// appends it and, if a pull-down is in progress,
												// re-enables load-more and ends the refresh.
												if (type == PULL_TO_REFRESH_MORE) {
													news_list
															.addAll(0,
																	page_list);

													refreshLayout
															.finishRefresh(true
																	);
													adapter.notifyDataSetChanged();
												} else if (type == PULL_TO_LOAD_MORE) {
													news_list
															.addAll(page_list);
													if (refreshLayout
															.isRefreshing()) {
														refreshLayout
																.setLoadmoreFinished(false);
														refreshLayout
																.finishRefresh(true
																		);
													}
													// Empty check runs only for the first page, before
													// currentPage is advanced: no items on page one
													// swaps in the empty view, and otherwise the list
													// comes back.
													if (currentPage == 1) {
														if (news_list.size() <= 0) {
															showEmptyView();
														} else {
															showListView();
														}
													}
													// Loading page totalPages, or finding an item older
													// than 15 days, turns off further load-more; then
													// currentPage moves to the next page to request.
													if (currentPage == totalPages) {
														adapter.notifyDataSetChanged();
														refreshLayout
																.setLoadmoreFinished(true);
													} else {
														// When currentPage is already past totalPages,
														// neither branch runs and the load-more indicator is
														// left as it is.
														if (currentPage < totalPages){
															if(!isMoreThan15Days){
																adapter.notifyDataSetChanged();
																refreshLayout
																.finishLoadmore(true);
															}else{
																adapter.notifyDataSetChanged();
																refreshLayout
																.setLoadmoreFinished(true);
															}
															
														}
													}
													// Advanced after every load-more response, so the
													// next pull-up asks for the following page.
													currentPage++;
												}

											}
										}
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Maps the numeric XXLB code to a label; two codes share one label, and any unlisted code gets
	 * the default.
	 */
	private String getCategoryName(int type) {
		String content;
		switch (type) {
		case 221731:
			// 市场观点
			content = "市场观点";
			break;
		case 221775:
			// 市场纵览
			content = "市场纵览";
			break;
		case 221778:
			// 港股通
			content = "港股通";
			break;
		case 221781:
			// 策略点睛
			content = "策略点睛";
			break;
		case 221784:
			// 行业动态
			content = "行业动态";
			break;
		case 221769:
			// 盘中点评
			content = "盘中点评";
			break;
		case 221772:
			// 每日新股
			content = "每日新股";
			break;
		case 221789:
			// 每日快讯
			content = "每日快讯";
			break;
		case 221766:
			// 盘中快讯
			content = "盘中快讯";
			break;

		case 3030101:
			// 新闻速递
			content = "新闻速递";
			break;
		case 3030102:
			// 盘中快讯
			content = "盘中快讯";
			break;
		case 3030103:
			// 盘中智能选股
			content = "盘中智能选股";
			break;
		case 3030107:
			// 盘后评论
			content = "盘后评论";
			break;
		case 3030108:
			// 行情量化分析与交易指导
			content = "行情量化分析与交易指导";
			break;
		case 3030109:
			// 晚间突发新闻简评
			content = "晚间突发新闻简评";
			break;
		default:
			content = "无类型";
			break;
		}
		return content;
	}
}

/*
 * Lists news items saved in a local cache table in a list view with pinned headers. Each pull
 * refresh posts a task that clears the state, reads up to 500 rows from NewsCacheDao starting at
 * offset 0, and parses each row's JSON into an item. It keeps each row's fun type in a parallel
 * list and hands both lists to the adapter. Clicking an item opens the news details activity with
 * the cache name, the item's fun type, newsId and readFlag. Load more only hides the footer, so at
 * most the first 500 rows are ever shown.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.garraren.utils.gson.GsonHelper;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.adapter.KDS_FragmentFavoritesAdapter;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.stocknews.protocol.util.NewsTimeFormat;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import java.util.ArrayList;

import kds.szkingdom.commons.android.skin.SkinManager;

//资讯收藏view
public class KDS_BasebaseFavoritesView  extends KDS_ListBasebaseView{
	/**
	 * The single cache name, used as the fun type, as the DAO table name and as the fromDbName
	 * extra.
	 */
	private String dbName;
	private NewsCacheDao mFavorCacheDao;
	private KDS_FragmentFavoritesAdapter lvCommentAdapter;
	/**
	 * Row offset: reset to 0 on each refresh and advanced by REQ_COUNT after the read.
	 */
	private int startIndex = 0;
	private final int REQ_COUNT = 500;
	/**
	 * Index i here belongs to the same cache row as index i in resp_newsDataList.
	 */
	ArrayList<String> funTypeList = new ArrayList<>();
	ArrayList<Item_newsListItemData> resp_newsDataList = new ArrayList<>();
	private Context context;
	public KDS_BasebaseFavoritesView(Context context) {
		// Builds the base view with a null intent.
		super(context, null);
		this.context=context;
	}

	@Override
	public void onIntentChanged(Intent intent) {
		super.onIntentChanged(intent);

	}
	@Override
	public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return super.onCreateView(context, inflater, container, savedInstanceState);
	}
	@Override
	public void onViewCreated(final Context context, View view, Bundle savedInstanceState) {
		super.onViewCreated(context, view, savedInstanceState);

		dbName = "news2_0_favorite_13000000000";
		setFunType(dbName);
		mFavorCacheDao = new NewsCacheDao(context, dbName);
		lvCommentAdapter = new KDS_FragmentFavoritesAdapter(context);//自己的adapter
		getListView().setAdapter(lvCommentAdapter);
		mLvComment.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view, int i, long l) {

			}
			//用于ListView以及PinnedHeaderListView的Item点击事件定义的接口
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
				// Items of view type 6 open nothing.
				if ((6 == lvCommentAdapter.getItemViewType(section, position))) {
					return;
				}
				Item_newsListItemData newsdate = (Item_newsListItemData) lvCommentAdapter.getItem(section, position);
				// The fun type comes from the parallel list given to the adapter, not from the
				// item itself.
				String funType=lvCommentAdapter.getFunType(section,position);

				Intent intent_newsDetail = new Intent(context, KDS_NewsDetailsActivity.class);
				intent_newsDetail.putExtra("fromDbName", dbName);
				intent_newsDetail.putExtra("funType", funType);
				intent_newsDetail.putExtra("newsId", newsdate.newsId);
				intent_newsDetail.putExtra("readFlag", newsdate.readFlag);
				context.startActivity(intent_newsDetail);
			}

		});
		SkinManager.setOnSkinChangeListener(lvCommentAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume asks the list to refresh.
		mLvComment.clickRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the skin listener added in onViewCreated.
		SkinManager.removeOnSkinChangeListener(lvCommentAdapter);
	}

	@Override
	public void pullRefreshLoadDatas() {
		super.pullRefreshLoadDatas();

		// Handler() binds to the calling thread's looper, so the cache read runs later as a posted
		// message on that thread.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// parseCacheRows appends to both lists, so they are cleared first; without this,
				// each refresh would show rows twice.
				funTypeList.clear();
				resp_newsDataList.clear();
				startIndex = 0;
				// 第一次加载
				String rows[][] = mFavorCacheDao.selectSql(startIndex, REQ_COUNT);
				startIndex += REQ_COUNT;
				ArrayList<Item_newsListItemData> _newsDatas = parseCacheRows(rows);
				lvCommentAdapter.setDatas(_newsDatas);
				lvCommentAdapter.setFunTypes(funTypeList);
				lvCommentAdapter.notifyDataSetChanged();
				// The pull indicator stops even when nothing was loaded.
				mLvComment.onRefreshComplete();
			}
		});
	}
	@Override
	public void loadMoreDatas() {
		// Hides both footer views without reading further rows.
		lvComment_foot_more.setVisibility(View.GONE);
		lvComment_foot_progress.setVisibility(View.GONE);
	}

	// 解析从数据库中取出来的数据
	private ArrayList<Item_newsListItemData> parseCacheRows(String[][] rows) {
		// With null rows, the empty message is shown and null is returned; the caller passes that
		// null to setDatas along with an empty fun type list.
		if (rows == null) {
			getUiCenter().showEmpty("您暂无收藏记录", "");
			return null;
		}
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < rows[i].length; j++) {
				// 解析json
				// 0---funType 1 ---data json
				if ((j == 1) && (rows[i] != null) && (rows[i][j] != null)) {
					Item_newsListItemData ti = GsonHelper.<Item_newsListItemData> objectFromJson(rows[i][1], new TypeToken<Item_newsListItemData>() {
					}.getType());
					// The display time is formatted from the stored time, and readFlag is cleared
					// on each cached item.
					ti.timeShow = NewsTimeFormat.getCustomFormat(ti.time);
					ti.readFlag = null;
					resp_newsDataList.add(ti);
					funTypeList.add(rows[i][0]);
				}
			}
		}
		// Content is shown only when at least one item was parsed; non-null rows that yield no
		// item leave the view's state unchanged.
		if (resp_newsDataList.size() > 0) {
			uiCenter.showContent();

		}
		return resp_newsDataList;
	}

}

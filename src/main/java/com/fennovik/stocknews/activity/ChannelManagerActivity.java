/*
 * Lets the user reorder channels. The list is loaded from the database through ChannelManager,
 * shown by a ChannelManagerAdapter in a vertical RecyclerView, and dragged through an
 * ItemTouchHelper driven by ChannelTouchCallback. The complete button replaces the stored channels
 * with mChannelData and returns RESULT_OK with the "zixun_update_channel" extra, while the back
 * icon finishes without writing.
 */
package com.fennovik.stocknews.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.fennovik.stocknews.R;
import com.fennovik.stocknews.adapter.ChannelManagerAdapter;
import com.fennovik.stocknews.channel.ChannelDbHelper;
import com.fennovik.stocknews.channel.ChannelItem;
import com.fennovik.stocknews.channel.ChannelManager;
import com.fennovik.stocknews.channel.ChannelTouchCallback;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import java.util.List;

/**         
 * <p>Title: 频道管理</p>         
 */
public class ChannelManagerActivity extends Activity implements OnClickListener {
	private SVGView					mChannelBackSVG;
	private Button					mChannelCompleteBT;
	private RecyclerView			mZXManagerRV;
	private ChannelManagerAdapter	mZXManagerAdapter;
	private List<ChannelItem>		mChannelData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun_channel_manager_layout);
		// initViews must run first, since initAdapter and bindListeners use the views it looks up.
		initViews();
		initAdapter();
		bindListeners();
	}

	private void initViews() {
		mChannelBackSVG = (SVGView) findViewById(R.id.zx_channel_back_svg);
		mChannelBackSVG.setSVGRenderer(d.getSVGParserRenderer(this, R.raw.navigationback_blue), null);
		mChannelCompleteBT = (Button) findViewById(R.id.zx_channel_complete_tv);
		mZXManagerRV = (RecyclerView) findViewById(R.id.zx_channel_manager_rv);
	}

	private void initAdapter() {
		mZXManagerAdapter = new ChannelManagerAdapter(this);
		ChannelTouchCallback callback = new ChannelTouchCallback(mZXManagerAdapter);
		ItemTouchHelper helper = new ItemTouchHelper(callback);
		mZXManagerAdapter.setItemTouchHelper(helper);
		mZXManagerRV.setAdapter(mZXManagerAdapter);
		mZXManagerRV.setLayoutManager(new LinearLayoutManager(ChannelManagerActivity.this, LinearLayoutManager.VERTICAL, false));
		// Attached after the adapter and layout manager are set; data is loaded last, once the
		// adapter exists.
		helper.attachToRecyclerView(mZXManagerRV);
		loadChannelData();
	}

	private void bindListeners() {
		mChannelBackSVG.setOnClickListener(this);
		mChannelCompleteBT.setOnClickListener(this);
	}

	private void loadChannelData() {
		mChannelData = ChannelManager.getManage(ChannelDbHelper.getSQLHelper(this)).getAllChannel();
		// A null result leaves the adapter without data and mChannelData null.
		if (mChannelData != null) {
			mZXManagerAdapter.setChannelData(mChannelData);
			mZXManagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.zx_channel_back_svg) {
			// No result is set, so the caller receives Activity's default RESULT_CANCELED and
			// nothing is saved.
			finish();
		} else if (id == R.id.zx_channel_complete_tv) {
			// Stored channels are deleted before the current list is saved, so what remains
			// afterwards is the content and order held in mChannelData.
			ChannelManager.getManage(ChannelDbHelper.getSQLHelper(this)).deleteAllChannel();
			ChannelManager.getManage(ChannelDbHelper.getSQLHelper(this)).saveChannelData(mChannelData);
			Intent intent_channel = new Intent();
			intent_channel.putExtra("zixun_update_channel", true);
			setResult(RESULT_OK, intent_channel);
			finish();
		}
	}
}

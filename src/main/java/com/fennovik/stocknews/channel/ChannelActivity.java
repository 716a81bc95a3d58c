/*
 * Lets the user move news channels between a selected list and an other list, then posts the
 * result on the default EventBus when the screen closes. onCreate loads every stored channel
 * through ChannelManager and splits them by the selected flag. Each click listener moves one item
 * from one in-memory list to the end of the other, then refresh rebuilds both adapters from the
 * lists. finish renumbers orderId and the selected flags so selected channels come first, then
 * posts a ChannelListInfo. Nothing is written to the database here; the lists travel only in the
 * event.
 */
package com.fennovik.stocknews.channel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.stocknews.R;
import com.fennovik.stocknews.eventbus.StockNewsEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 频道选择：点已选频道把它移到其它频道，点其它频道把它加到已选频道；返回时发出 StockNewsEvent.ChannelListInfo。
 * 传入的 "name" 为当前栏目名，返回后仍选中它。
 */
public class ChannelActivity extends Activity {

	/**
	 * These lists are the model. Their order is the display order, and finish turns it into
	 * orderId.
	 */
	private final List<ChannelItem> userChannels = new ArrayList<ChannelItem>();
	private final List<ChannelItem> otherChannels = new ArrayList<ChannelItem>();
	private ArrayAdapter<String> userAdapter;
	private ArrayAdapter<String> otherAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_news_channel_activity);
		// getAllChannel seeds the defaults when the table is empty, so a first start still yields
		// items. Rows arrive sorted by orderId, so each list keeps its stored order.
		for (ChannelItem item : ChannelManager.getManage(ChannelDbHelper.getSQLHelper(this)).getAllChannel()) {
			(item.selected == 1 ? userChannels : otherChannels).add(item);
		}
		userAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		otherAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView userList = (ListView) findViewById(R.id.kds_news_channel_user_list);
		ListView otherList = (ListView) findViewById(R.id.kds_news_channel_other_list);
		userList.setAdapter(userAdapter);
		otherList.setAdapter(otherAdapter);
		userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 至少保留一个已选频道
				if (userChannels.size() > 1) {
					// position can index userChannels directly because refresh adds names in list
					// order, which keeps adapter rows and list entries aligned.
					otherChannels.add(userChannels.remove(position));
					refresh();
				}
			}
		});
		otherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				userChannels.add(otherChannels.remove(position));
				refresh();
			}
		});
		((TextView) findViewById(R.id.kds_news_channel_done)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the Done button and the back key end up in the overridden finish, so the
				// event is posted either way.
				finish();
			}
		});
		refresh();
	}

	private void refresh() {
		userAdapter.clear();
		for (ChannelItem item : userChannels) {
			userAdapter.add(item.funName);
		}
		otherAdapter.clear();
		for (ChannelItem item : otherChannels) {
			otherAdapter.add(item.funName);
		}
	}

	@Override
	public void finish() {
		// Example: two selected and three other channels get orderId 1 and 2, then 3, 4 and 5, so
		// a later read sorted by orderId shows the selected channels first.
		for (int i = 0; i < userChannels.size(); i++) {
			userChannels.get(i).orderId = i + 1;
			userChannels.get(i).selected = 1;
		}
		for (int i = 0; i < otherChannels.size(); i++) {
			otherChannels.get(i).orderId = userChannels.size() + i + 1;
			otherChannels.get(i).selected = 0;
		}
		StockNewsEvent.ChannelListInfo info = new StockNewsEvent.ChannelListInfo();
		// The lists themselves are handed over, so subscribers receive these same ChannelItem
		// objects.
		info.userChannelList = userChannels;
		info.otherChannelList = otherChannels;
		info.columnSelectName = getIntent().getStringExtra("name");
		EventBus.getDefault().post(info);
		super.finish();
	}
}

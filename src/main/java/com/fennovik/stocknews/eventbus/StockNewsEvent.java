/*
 * Extends NewsEvent with payloads. ChannelListInfo holds the user and other channel lists and an
 * optional selected column name. ItemClickInfo holds a clicked position and its parent view.
 */
package com.fennovik.stocknews.eventbus;

import android.support.annotation.Keep;
import android.view.View;

import com.fennovik.stocknews.channel.ChannelItem;

import java.util.List;

@Keep
public class StockNewsEvent extends NewsEvent {
	
	public static class ChannelListInfo{
		public List<ChannelItem> otherChannelList ;
		public List<ChannelItem> userChannelList ;
		public String columnSelectName = null;
	}

	public static class ItemClickInfo {
		public int position ;
		public View itemParentView;
	}

}

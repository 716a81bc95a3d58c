/*
 * Wraps a single channel list behind a getter and setter, storing and returning the reference as
 * given, with no copy or null check.
 */
package com.fennovik.stocknews.data;

import com.fennovik.stocknews.channel.ChannelItem;

import java.util.List;

/**         
 * <p>Title: 频道集合</p>         
 */ 
public class ChannelData {
	private List<ChannelItem>	allChannel;

	public List<ChannelItem> getAllChannel() {
		return allChannel;
	}

	public void setAllChannel(List<ChannelItem> allChannel) {
		this.allChannel = allChannel;
	}
}

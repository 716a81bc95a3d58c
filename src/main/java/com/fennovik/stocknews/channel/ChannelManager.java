/*
 * Process-wide singleton that reads and writes the channel table through ChannelDbHelper. Both
 * read methods first seed the table from the two static default lists when it has no rows, then
 * query it sorted by orderId and row id. The three save variants share one insert loop and differ
 * only in which selected flag they write.
 */
package com.fennovik.stocknews.channel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：频道表的读写。表为空时，已选频道取 defaultUserChannels、其它频道取 defaultOtherChannels(由配置生成)。
 */
public class ChannelManager {

	/** 默认已选频道 */
	public static final List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
	/** 默认其它频道 */
	public static final List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();

	private static ChannelManager channelManager;

	private final ChannelDbHelper dbHelper;

	private ChannelManager(ChannelDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * The helper from the first call is kept for the life of the process; a helper passed in later
	 * has no effect.
	 */
	public static synchronized ChannelManager getManage(ChannelDbHelper dbHelper) {
		if (channelManager == null) {
			channelManager = new ChannelManager(dbHelper);
		}
		return channelManager;
	}

	/** 已选频道，按顺序 */
	public List<ChannelItem> getUserChannel() {
		initDefaultChannels();
		return query(ChannelDbHelper.SELECTED + "=1");
	}

	/** 全部频道，按顺序 */
	public List<ChannelItem> getAllChannel() {
		initDefaultChannels();
		return query(null);
	}

	public void deleteAllChannel() {
		dbHelper.getWritableDatabase().delete(ChannelDbHelper.TABLE_CHANNEL, null, null);
	}

	/** 保存频道，保留各自的已选标志 */
	public void saveChannelData(List<ChannelItem> items) {
		save(items, -1);
	}

	public void saveUserChannel(List<ChannelItem> items) {
		save(items, 1);
	}

	public void saveOtherChannel(List<ChannelItem> items) {
		save(items, 0);
	}

	/**
	 * Seeding happens only when the table has no rows at all. If the default lists are still empty
	 * at that point, the table stays empty and the next read tries again.
	 */
	private void initDefaultChannels() {
		if (query(null).isEmpty()) {
			saveUserChannel(defaultUserChannels);
			saveOtherChannel(defaultOtherChannels);
		}
	}

	/**
	 * @param selected 写入的已选标志，-1 为用频道自己的
	 */
	private synchronized void save(List<ChannelItem> items, int selected) {
		if (items == null) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for (ChannelItem item : items) {
			ContentValues v = new ContentValues();
			v.put(ChannelDbHelper.ID, item.id);
			v.put(ChannelDbHelper.FUNTYPE, item.funType);
			v.put(ChannelDbHelper.FUNNAME, item.funName);
			v.put(ChannelDbHelper.CANCELED, item.canCanceled);
			v.put(ChannelDbHelper.ORDERID, item.orderId);
			v.put(ChannelDbHelper.DESCRIPTION, item.funDescription);
			// A negative argument keeps each item's own flag; 0 or 1 overrides it for the whole
			// batch.
			v.put(ChannelDbHelper.SELECTED, selected < 0 ? item.selected : selected);
			// Each item becomes a new row. Existing rows are left as they are; deleteAllChannel is
			// the only method here that removes rows.
			db.insert(ChannelDbHelper.TABLE_CHANNEL, null, v);
		}
	}

	private synchronized List<ChannelItem> query(String where) {
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		Cursor c = dbHelper.getWritableDatabase().query(ChannelDbHelper.TABLE_CHANNEL, null, where, null, null, null,
				ChannelDbHelper.ORDERID + ", _id");
		try {
			while (c.moveToNext()) {
				ChannelItem item = new ChannelItem();
				item.id = c.getInt(c.getColumnIndex(ChannelDbHelper.ID));
				item.funType = c.getString(c.getColumnIndex(ChannelDbHelper.FUNTYPE));
				item.funName = c.getString(c.getColumnIndex(ChannelDbHelper.FUNNAME));
				item.canCanceled = c.getInt(c.getColumnIndex(ChannelDbHelper.CANCELED));
				item.orderId = c.getInt(c.getColumnIndex(ChannelDbHelper.ORDERID));
				item.funDescription = c.getString(c.getColumnIndex(ChannelDbHelper.DESCRIPTION));
				item.selected = c.getInt(c.getColumnIndex(ChannelDbHelper.SELECTED));
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}
}

/*
 * A dialog whose grid lists the WeChat share targets and whose cancel button dismisses it. init
 * builds the item list and the view. It must run before setItemOnClickListener, because the grid
 * only exists afterwards. The caller's click listener then maps a grid position to its ShareItem
 * through getItem, and can check isInstallback before sharing.
 */
package com.garraren.share;

import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovik.libs.R;

import kds.szkingdom.commons.android.share.WeChatShare;

/**
 * 底部分享面板：列出可分享的平台，点击由调用方处理
 */
public class ShareBundler extends Dialog {
	private final List<ShareItem> items = new ArrayList<ShareItem>();
	private GridView grid;

	public ShareBundler(Context context) {
		super(context);
	}

	public void init(final Context context) {
		// Cleared first so that calling init again does not list the items twice; index 0 is
		// wechat and index 1 is wechatFriend.
		items.clear();
		items.add(new ShareItem("wechat", context.getString(R.string.share_item_wechat), R.drawable.share_item_wechat));
		items.add(new ShareItem("wechatFriend", context.getString(R.string.share_item_wechat_friend), R.drawable.share_item_wechat_friend));
		View root = LayoutInflater.from(context).inflate(R.layout.share_bundler_layout, null);
		grid = (GridView) root.findViewById(R.id.share_grid);
		grid.setAdapter(new ArrayAdapter<ShareItem>(context, R.layout.share_item_layout, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled row when one is given, then fills the icon and title from
				// the item at that position.
				View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.share_item_layout, parent, false);
				((ImageView) v.findViewById(R.id.share_item_icon)).setImageResource(items.get(position).icon);
				((TextView) v.findViewById(R.id.share_item_title)).setText(items.get(position).title);
				return v;
			}
		});
		root.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(root);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public void setItemOnClickListener(AdapterView.OnItemClickListener listener) {
		grid.setOnItemClickListener(listener);
	}

	public ShareItem getItem(int position) {
		return items.get(position);
	}

	/** 平台应用已安装返回true，否则提示未安装 */
	public boolean isInstallback(ShareItem item, String appName) {
		// Checks for the WeChat app whichever item is passed; appName is only used in the toast
		// text.
		boolean installed = WeChatShare.getInstance(getContext()).wxAPI.isWXAppInstalled();
		if (!installed) {
			Toast.makeText(getContext(), getContext().getString(R.string.share_app_not_installed, appName), Toast.LENGTH_SHORT).show();
		}
		return installed;
	}
}

/*
 * List adapter that shows an array of alert message strings, one KdsGpyjView per row, with the
 * date shown only on the first row.
 */
package kds.szkingdom.wo.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import kds.szkingdom.wo.android.widget.KdsGpyjView;

/**
 * Description :股票预警
 * 
 */
public class AlertAdapter extends BaseAdapter {

	private Context context;
	private String[] messages;

	public AlertAdapter(Context c) {
		this.context = c;
	}

	public int getCount() {
		return messages.length;
	}

	public Object getItem(int ind) {
		return ind;
	}

	public long getItemId(int ind) {
		return ind;
	}

	/**
	 * Call this before the list is laid out, because getCount reads messages.length and getView
	 * indexes the array directly.
	 */
	public void setData(String[] messages) {
		this.messages = messages;
	}

	public View getView(int p, View convertView, ViewGroup parent) {

		KdsGpyjView kdsGpyjView = null;

		if (convertView == null) {
			kdsGpyjView = new KdsGpyjView(context);
			// The view is its own tag, so a recycled convertView is cast straight back to
			// KdsGpyjView below.
			kdsGpyjView.setTag(kdsGpyjView);
			convertView = kdsGpyjView;
		} else {
			kdsGpyjView = (KdsGpyjView) convertView.getTag();
		}
		if (p == 0) {// 第一条信息
			kdsGpyjView.setIsShowDate(true);
		} else {
			kdsGpyjView.setIsShowDate(false);
		}
		kdsGpyjView.setMessage(messages[p]);
		return convertView;
	}

}

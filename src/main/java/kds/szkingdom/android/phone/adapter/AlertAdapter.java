/*
 * Shows a list of stock alert messages, one row per WarningInfoItem. getView inflates a row layout
 * only when no recycled view is given, keeps its text views in an AlertViewHolder stored as the
 * view tag, then fills the date, stock name, code and message from the item at that position. The
 * unread marker is shown only while the item's isRead flag is false.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.commons.lang.DateUtils;
import com.fennovik.commons.log.AppLogger;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.Date;

import kds.fennovik.android.phone.util.WarningInfoItem;

/**
 * 股票预警适配器
 */
public class AlertAdapter extends BaseAdapter {
	private Context context;

	public ArrayList<WarningInfoItem> WarningInfoItems = new ArrayList<WarningInfoItem>();

	public AlertAdapter(Context context, ArrayList<WarningInfoItem> WarningInfoItems) {
		this.context = context;
		this.WarningInfoItems.clear();
		// The caller's list is kept by reference, not copied, so later changes the caller makes to
		// it are what getCount and getView read.
		this.WarningInfoItems = WarningInfoItems;
	}

	public int getCount() {
		return WarningInfoItems.size();
	}

	/**
	 * getItem returns the position itself, not the WarningInfoItem, so callers must index
	 * WarningInfoItems to reach the item.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	private final class AlertViewHolder {
		TextView tv_date; // 时间
		TextView tv_stockName; // 股票名称
		TextView tv_stockCode; // 股票代码
		TextView tv_unread_state; // 未读状态
		TextView tv_warning_message;// 预警消息
		RelativeLayout rl_warningInfo;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AlertViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kds_hangqing_gpyj_view, null);
			holder = new AlertViewHolder();
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_stockName = (TextView) convertView.findViewById(R.id.tv_stockName);
			holder.tv_stockCode = (TextView) convertView.findViewById(R.id.tv_stockCode);
			holder.tv_unread_state = (TextView) convertView.findViewById(R.id.tv_unread_state);
			holder.tv_warning_message = (TextView) convertView.findViewById(R.id.tv_warning_message);
			holder.rl_warningInfo = (RelativeLayout) convertView.findViewById(R.id.rl_warningInfo);
			convertView.setTag(holder);
		} else {
			holder = (AlertViewHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row may still carry the previous item's
		// marker state.
		if (WarningInfoItems.get(position).isRead) {
			AppLogger.e("dianji", position + "位置被标记已读");
			holder.tv_unread_state.setVisibility(View.GONE);
		} else {
			holder.tv_unread_state.setVisibility(View.VISIBLE);
		}
		// The item's tv_date is passed to the Date constructor and formatted by DateUtils as year,
		// month, day, hour and minute text.
		String tv_date = DateUtils.format_YYYY_MM_DD_HH_MM(new Date(WarningInfoItems.get(position).tv_date));
		holder.tv_date.setText(tv_date);
		holder.tv_stockName.setText(WarningInfoItems.get(position).tv_stockName);
		holder.tv_stockCode.setText(WarningInfoItems.get(position).tv_stockCode);
		holder.tv_warning_message.setText(WarningInfoItems.get(position).tv_warning_message);
		return convertView;
	}
}

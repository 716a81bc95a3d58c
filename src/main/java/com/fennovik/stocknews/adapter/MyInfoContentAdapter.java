/*
 * Lists notification items, showing each item's content (for typeCode "3") or title, together with
 * a relative or absolute time. getView inflates one row layout and a ViewHolder on first use. On
 * every bind, updateDateText parses the item's time string and compares it with the current clock.
 * setDatas must be called before the list is shown, because getCount reads the list directly.
 */
package com.fennovik.stocknews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.model.NewsItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyInfoContentAdapter extends BaseAdapter{

	public ArrayList<NewsItem> myInfoContentItems;
	private int count = 0;
	private Context context;
	public MyInfoContentAdapter(Context context) {
		this.context = context;
	}
	public void setDatas(ArrayList<NewsItem> myInfoContentItems){
		this.myInfoContentItems = myInfoContentItems;
		// count is stored but not read; getCount uses the list size.
		count = myInfoContentItems.size();
	}
	@Override
	public int getCount() {
		return myInfoContentItems.size();
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_info_center_content_adapter, null);
			mHolder = new ViewHolder();
			mHolder.tv_title = (TextView)convertView.findViewById(R.id.tv_reminding_title_message);
			mHolder.tv_date = (TextView)convertView.findViewById(R.id.tv_reminding_date_message);
			// Holder fields beyond the two views are scratch values that updateDateText recomputes
			// on every bind.
			mHolder.isSameDay = false;
			mHolder.currentSystemDate = "" ;
			mHolder.currentSystemHour = 0;
			mHolder.currentSystemMinutes  = 0;
			mHolder.infoHour = 0;
			mHolder.infoMinutes = 0;
			mHolder.formatter = null;
			mHolder.sdf = null;
			mHolder.mDate = null;
			mHolder.infoDate = null;
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder)convertView.getTag();
		}
		updateDateText(position,mHolder);
		// typeCode "3" shows the item's content instead of its title.
		if ("3".equals(myInfoContentItems.get(position).typeCode)) {
			mHolder.tv_title.setText(myInfoContentItems.get(position).content);
		}else {
			mHolder.tv_title.setText(myInfoContentItems.get(position).title);
		}
		return convertView;
	}
	//设置时间
	private void updateDateText(int position,ViewHolder holder) {
		// The formatters and the current time are rebuilt on every bind, so each row compares
		// against the clock at the moment it is drawn.
		holder.formatter = new SimpleDateFormat("yyyy-MM-dd");
		holder.mDate = new Date(System.currentTimeMillis());
		holder.currentSystemDate = holder.formatter.format(holder.mDate);
		holder.currentSystemHour = holder.mDate.getHours();
		holder.currentSystemMinutes = holder.mDate.getMinutes();
		
		//处理信息中的时间
		holder.currentInfoTime = myInfoContentItems.get(position).time.substring(0,myInfoContentItems.get(position).time.lastIndexOf("."));
		// The time text is expected to look like "yyyy-MM-dd HH:mm:ss" plus a fraction after a
		// dot; the date part is everything before the last space.
		holder.currentInfoDate = myInfoContentItems.get(position).time.substring(0,myInfoContentItems.get(position).time.lastIndexOf(" "));
		
		holder.sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// parse reads the leading "yyyy-MM-dd HH:mm:ss" and ignores any trailing fraction.
			holder.infoDate = holder.sdf.parse(myInfoContentItems.get(position).time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.infoHour = holder.infoDate.getHours();
		holder.infoMinutes = holder.infoDate.getMinutes();
		// The same day is decided by comparing the two "yyyy-MM-dd" strings.
		holder.isSameDay = StringUtils.equals(holder.currentSystemDate, holder.currentInfoDate);
		// On the same day, an equal hour shows the minute difference and otherwise the hour
		// difference. E.g. now 14:05 and item 14:02 gives 3 plus the minutes text; now 14:05 and
		// item 11:50 gives 3 plus the hours text.
		if (holder.isSameDay) {
			if (holder.currentSystemHour==holder.infoHour) {
				if (holder.currentSystemMinutes>holder.infoMinutes) {
					holder.tv_date.setText(holder.currentSystemMinutes-holder.infoMinutes+Res.getString(R.string.my_infos_date_before_mimutes));
				}else if (holder.currentSystemMinutes<holder.infoMinutes) {
					holder.tv_date.setText(holder.infoMinutes-holder.currentSystemMinutes+Res.getString(R.string.my_infos_date_before_mimutes));
				}else {
					// Equal hour and minute shows the one-minute text.
					holder.tv_date.setText(Res.getString(R.string.my_infos_date_before_one_mimutes));
				}
			}else if (holder.currentSystemHour>holder.infoHour){
				holder.tv_date.setText(holder.currentSystemHour-holder.infoHour+Res.getString(R.string.my_infos_date_before_hours));
			}else {
				holder.tv_date.setText(holder.infoHour-holder.currentSystemHour+Res.getString(R.string.my_infos_date_before_hours));
			}
		}else {
			// Items from other days show only their date, with slashes, e.g. "yyyy/MM/dd".
			String date  = holder.currentInfoDate.replace("-", "/") ;
			holder.tv_date.setText(date);
		}
		
	}
	/**
	 * Holds the row's two views plus the intermediate time values computed by updateDateText.
	 */
	private final class ViewHolder
    {   
        TextView tv_title;//通知标题内容
        TextView tv_date;//通知日期——仅显示今天资讯的发送时间以及历史资讯的发送日期
        SimpleDateFormat formatter ;//时间格式转换——格式为"yyyy-MM-dd"
		Date mDate;//获取当前系统时间
		String currentSystemDate = "";//当前系统时间
		int currentSystemHour = 0;//当前系统时间的小时数
		int currentSystemMinutes = 0;//当前系统时间的分钟数
		String currentInfoTime;//资讯中的时间
		String currentInfoDate;//资讯中的日期
		int infoHour = 0;//资讯时间的小时数
		int infoMinutes = 0;//资讯时间的分钟数
		SimpleDateFormat sdf;//时间格式转换——小时、分钟
		Date infoDate;//时间粗的日期
		boolean isSameDay = false;
    }

}

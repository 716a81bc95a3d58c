package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 咨询中心，item布局主件
 * 
 */
public class KdsInfoCenterItemView extends LinearLayout {
	
	private Context mContext;
	private SVGView iv_info_icon;
	private TextView tv_info_title;
	private TextView tv_content;
	private TextView tv_time ;
	private TextView tv_unread_info_counts;
	/**
	 * This constructor sets mContext only after delegating; the two-argument constructor never
	 * sets it.
	 */
	public KdsInfoCenterItemView(Context context) {
		this(context, null);
		mContext = context;
	}

	public KdsInfoCenterItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.kds_info_center_item_widget_layout, this);
		
		iv_info_icon = (SVGView) findViewById(R.id.iv_info_icon);
		tv_info_title = (TextView) findViewById(R.id.tv_info_title);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_unread_info_counts = (TextView)findViewById(R.id.tv_unread_info_counts);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}
	
	/**
	 * A count of 0 or less hides the badge. A positive count sets the text but does not set it
	 * visible, so a badge hidden by an earlier call stays hidden when the view is reused.
	 */
	public void setValue(String title,String time,String content,com.trevorpage.tpsvg.b ir,int unreadCounts){
		tv_info_title.setText(title);
		tv_time.setText(formatTime(time));
		tv_content.setText(content);
		iv_info_icon.setSVGRenderer(ir, null);
		if(unreadCounts<=0){
			tv_unread_info_counts.setVisibility(View.GONE);
		}else{
			tv_unread_info_counts.setText(""+unreadCounts);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String formatTime(String time){
		Date date;  
		// time must be epoch milliseconds in decimal text; null or non-numeric input throws
		// NumberFormatException.
		long times = Long.parseLong(time);
		// Anything less than 86,400,000 ms old shows only the clock time. A time stamp in the
		// future also counts as recent, because the difference is negative.
		if((System.currentTimeMillis()-times)<24*60*60*1000){
			date = new Date(times);  
			time = new SimpleDateFormat("HH:mm").format(date);
		}else{
			date = new Date(times);  
			time = new SimpleDateFormat("yyyy-MM-dd").format(date);
		}
		return time;
	}
}

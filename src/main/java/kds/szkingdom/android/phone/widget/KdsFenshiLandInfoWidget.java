/*
 * Shows a row of five text fields (time, jiage, zdf, cjl and junjia) inflated from one layout,
 * with one text setter and one colour setter for each field. Callers pass in strings that are
 * already formatted; nothing is computed here.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

public class KdsFenshiLandInfoWidget extends LinearLayout {

	private Context mContext;
	
	private TextView mTimeView;
	private TextView mJiageView;
	private TextView mZdfView;
	private TextView mCjlView;
	private TextView mJunJiaView;
	
	public KdsFenshiLandInfoWidget(Context context) {
		this(context, null);
	}

	public KdsFenshiLandInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);		
		
		// The one-argument constructor delegates here, so both constructors
		// inflate the layout and set up the TextView fields.
		ViewGroup.LayoutParams lpClass1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// Asks for full parent width and content height; layout params passed to a parent's
		// addView replace these.
		this.setLayoutParams(lpClass1);
		mContext = context;
		// attachToRoot is true, so the findViewById calls below search this view's own children.
		LayoutInflater.from(mContext).inflate(R.layout.kds_fenshi_land_info_layout, this, true);
		
		mTimeView = (TextView) findViewById(R.id.tv_info_time);
		mJiageView = (TextView) findViewById(R.id.tv_info_jiage);
		mZdfView = (TextView) findViewById(R.id.tv_info_zdf);
		mCjlView = (TextView) findViewById(R.id.tv_info_cjl);
		mJunJiaView = (TextView) findViewById(R.id.tv_info_junjia);
		
	}
	
	public void setTimeText(String text){
		mTimeView.setText(text);
	}
	
	public void setTimeTextColor(int color){
		mTimeView.setTextColor(color);
	}
	
	/**
	 * Writes to the jiage field, tv_info_jiage.
	 */
	public void setZuiJinChengjiaoJText(String text){
		mJiageView.setText(text);
	}
	
	public void setZuiJinChengjiaoJTextColor(int color){
		mJiageView.setTextColor(color);
	}
	
	public void setZdfText(String text){
		mZdfView.setText(text);
	}
	
	public void setZdfTextColor(int color){
		mZdfView.setTextColor(color);
	}
	
	public void setCjlText(String text){
		mCjlView.setText(text);
	}
	
	public void setCjlTextColor(int color){
		mCjlView.setTextColor(color);
	}
	
	public void setJunJiaText(String text){
		mJunJiaView.setText(text);
	}
	
	public void setJunJiaTextColor(int color){
		mJunJiaView.setTextColor(color);
	}
	
}

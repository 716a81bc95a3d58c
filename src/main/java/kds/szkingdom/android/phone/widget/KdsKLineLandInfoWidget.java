/*
 * Holds six TextViews from kds_kline_land_info_layout and pairs a text setter with a color setter
 * for each, and every setter forwards straight to its view. All views are bound in the
 * constructor, so the setters can be called as soon as the widget exists. The widget shares no
 * state beyond those view references.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

/**
 * KLine横屏点击 头部相关信息项
 */
public class KdsKLineLandInfoWidget extends LinearLayout{
	
	private Context mContext;
	
	private TextView mTimeView;
	
	private TextView mZuigaoJgView;
	
	private TextView mZdfView;
	
	private TextView mKaiPanJgView;
	
	private TextView mZuiDiJgView;
	
	private TextView mShouPanJgJgView;

	/**
	 * This constructor delegates to the two-argument constructor, which inflates the layout and
	 * binds the views.
	 */
	public KdsKLineLandInfoWidget(Context context) {
		this(context, null);
	}
	
	public KdsKLineLandInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sets full-width, content-height params as a default. ViewGroup.addView(child) keeps
		// them, while adding the widget with explicit params or inflating it from XML replaces
		// them.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		mContext = context;
		
		// The layout is attached to this widget, so the findViewById calls below find its
		// children. A missing id leaves a field null, and that field's setters would then throw
		// NullPointerException.
		LayoutInflater.from(mContext).inflate(R.layout.kds_kline_land_info_layout, this, true);
		
		mTimeView = (TextView) findViewById(R.id.tv_info_time);
		mZuigaoJgView = (TextView) findViewById(R.id.tv_info_zuigaoJg);
		mZdfView = (TextView) findViewById(R.id.tv_info_zhangdieFu);
		mKaiPanJgView = (TextView) findViewById(R.id.tv_info_kaipanJg);
		mZuiDiJgView = (TextView) findViewById(R.id.tv_info_zuidiJg);
		mShouPanJgJgView = (TextView) findViewById(R.id.tv_info_shoupanJg);
	}
	
	public void setTimeText(String text){
		mTimeView.setText(text);
	}
	
	public void setTimeTextColor(int color){
		mTimeView.setTextColor(color);
	}

	public void setZuiGaoText(String text){
		mZuigaoJgView.setText(text);
	}
	
	public void setZuiGaoTextColor(int color){
		mZuigaoJgView.setTextColor(color);
	}

	public void setKaipanJgText(String text){
		mKaiPanJgView.setText(text);
	}
	
	public void setKaipanJgTextColor(int color){
		mKaiPanJgView.setTextColor(color);
	}

	public void setZuiDiJgText(String text){
		mZuiDiJgView.setText(text);
	}
	
	public void setZuiDiJgTextColor(int color){
		mZuiDiJgView.setTextColor(color);
	}

	public void setShouPanJgText(String text){
		mShouPanJgJgView.setText(text);
	}
	
	public void setShouPanJgTextColor(int color){
		mShouPanJgJgView.setTextColor(color);
	}
	
	public void setZdfText(String text){
		mZdfView.setText(text);
	}
	
	/**
	 * Like the other color setters, this takes a color value rather than a resource id.
	 */
	public void setZdfTextColor(int color){
		mZdfView.setTextColor(color);
	}
	
}

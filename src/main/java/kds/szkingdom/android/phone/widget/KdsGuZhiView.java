/*
 * Wraps an inflated layout as a four-line text panel: the two-argument constructor attaches the
 * layout to this LinearLayout, caches its four TextViews and hides the image flag, after which
 * setData and setColor write text and colors to those views in the same fixed order. position is
 * stored for callers only; nothing in the view reads it.
 */
package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

public class KdsGuZhiView extends LinearLayout {

	private TextView mTitle,mCenterView,mZdTextView,mZdfTextView;
	private int position;
	private ImageView mCenterImageFlag;

	public KdsGuZhiView(Context context) {
		this(context, null);
	}

	public KdsGuZhiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.kds_guzhi_view_layout, this, true);

		mTitle=(TextView) findViewById(R.id.Title);
		mCenterView=(TextView) findViewById(R.id.center);
		mZdTextView=(TextView) findViewById(R.id.zdTextView);
		mZdfTextView=(TextView) findViewById(R.id.zdfTextView);
		
		mCenterImageFlag = (ImageView) findViewById(R.id.centerImageFlag);
		// The flag image starts hidden and nothing in this class shows it again.
		mCenterImageFlag.setVisibility(View.GONE);
	}

	public void setData(String title,String center,String shangzhen,String shenzhen) {
		mTitle.setText(passThrough(title));
		mCenterView.setText(passThrough(center));
		mZdTextView.setText(passThrough(shangzhen));
		mZdfTextView.setText(passThrough(shenzhen));
	}
	
	/**
	 * The arguments are color values such as 0xFF000000, not color resource ids; passing an
	 * R.color id would show the wrong color.
	 */
	@SuppressLint("ResourceAsColor")
	public void setColor(int colorTitle,int colorCenter,int colorZd,int colorZdf) {
		mTitle.setTextColor(colorTitle);
		mCenterView.setTextColor(colorCenter);
		mZdTextView.setTextColor(colorZd);
		mZdfTextView.setTextColor(colorZdf);
	}

	/**
	 * Returns its input unchanged, so setData shows each string exactly as given, null included.
	 */
	private String passThrough(String srcTxt) {
		return srcTxt ;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}

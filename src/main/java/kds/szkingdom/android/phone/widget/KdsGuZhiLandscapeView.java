/*
 * Landscape view holding four text fields (title, center, zd and zdf) and a center image flag that
 * is hidden at construction. setData shows null values as empty text, and setColor sets each
 * field's text colour.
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

/**
 * 估值关系图横屏
 */
public class KdsGuZhiLandscapeView extends LinearLayout {

	private TextView mTitle;
	private TextView mCenterView;
	private TextView mZdTextView;
	private TextView mZdfTextView;
	private ImageView mCenterImageFlag;

	public KdsGuZhiLandscapeView(Context context) {
		// Calls the superclass directly, so the layout below is inflated only once.
		super(context);

		LayoutInflater.from(context).inflate(
				R.layout.kds_guzhi_view_landscape_layout, this, true);

		mTitle = (TextView) findViewById(R.id.Title);
		mCenterView = (TextView) findViewById(R.id.center);
		mZdTextView = (TextView) findViewById(R.id.zdTextView);
		mZdfTextView = (TextView) findViewById(R.id.zdfTextView);

		mCenterImageFlag = (ImageView) findViewById(R.id.centerImageFlag);
		// Both constructors hide the flag, and no method in this class makes it visible again.
		mCenterImageFlag.setVisibility(View.GONE);
	}

	/**
	 * Repeats the same inflation and lookups as the one-argument constructor, this time passing
	 * the XML attributes on to LinearLayout.
	 */
	public KdsGuZhiLandscapeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(
				R.layout.kds_guzhi_view_landscape_layout, this, true);

		mTitle = (TextView) findViewById(R.id.Title);
		mCenterView = (TextView) findViewById(R.id.center);
		mZdTextView = (TextView) findViewById(R.id.zdTextView);
		mZdfTextView = (TextView) findViewById(R.id.zdfTextView);
		
		mCenterImageFlag = (ImageView) findViewById(R.id.centerImageFlag);
		mCenterImageFlag.setVisibility(View.GONE);
	}

	public void setData(String title, String center, String zd, String zdf) {
		// formatText turns null into "", so a missing value clears the field instead of showing
		// "null".
		mTitle.setText(formatText(title));
		mCenterView.setText(formatText(center));
		mZdTextView.setText(formatText(zd));
		mZdfTextView.setText(formatText(zdf));
	}

	@SuppressLint("ResourceAsColor")
	public void setColor(int Title, int center, int zd, int zdf) {
		mTitle.setTextColor(Title);
		mCenterView.setTextColor(center);
		mZdTextView.setTextColor(zd);
		mZdfTextView.setTextColor(zdf);
	}

	private String formatText(String info) {
		return info == null ? "" : info;
	}
}

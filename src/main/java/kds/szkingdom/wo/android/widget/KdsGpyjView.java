/*
 * Compound row that shows a date, a fixed warning SVG icon and a message; callers set both texts
 * and can hide the date.
 */
package kds.szkingdom.wo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

public class KdsGpyjView extends LinearLayout {
	private TextView mTv_date;
	private SVGView mIv_icon;
	private TextView mTv_massage;
	private RelativeLayout relativeLayout1;


	public KdsGpyjView(Context context) {
		// Delegates with null attributes, so inflation and view lookup happen only in the
		// two-argument constructor.
		this(context, null);
	}

	public KdsGpyjView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// attachToRoot true makes the layout's children children of this LinearLayout, which is
		// why the findViewById calls below search this view.
		LayoutInflater.from(context).inflate(
				R.layout.kds_hangqing_gpyj_view, this, true);

		mTv_date = (TextView) this.findViewById(R.id.tv_date);
		mIv_icon = (SVGView) this.findViewById(R.id.iv_icon);
		mIv_icon.setSVGRenderer(d.getSVGParserRenderer(context, R.raw.kds_wo_svg_prewarning), null);
		mTv_massage = (TextView) this.findViewById(R.id.tv_message);
		relativeLayout1 = (RelativeLayout) this.findViewById(R.id.relativeLayout1);

	}

	public void setMessage(CharSequence title) {
		mTv_massage.setText(title);
	}


	public void setDate(CharSequence time) {
		mTv_date.setText(time);
	}

	public void setIsShowDate(boolean isShow) {
		if (isShow) {
			mTv_date.setVisibility(View.VISIBLE);
		} else {
			// GONE takes the date out of the layout, so it also stops taking up space.
			mTv_date.setVisibility(View.GONE);
		}
	}
}

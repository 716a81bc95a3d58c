/*
 * A compound row for one stock alert. It inflates its layout into itself, finds a name/code text,
 * an alert text and an SVG notice icon, and draws that icon once at construction. Callers then set
 * both texts together through setTextForStockNameCode.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;

/**
 * 我的预警View
 * 
 */
public class KdsMyWarningView extends LinearLayout {

	private TextView tv_stock_name_code;
	private TextView tv_warning_info;
	private SVGView iv_svg_notice;

	public KdsMyWarningView(Context context) {
		this(context, null);
	}

	public KdsMyWarningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.kds_my_warning_widget, this, true);
		// With attachToRoot true, inflate returns this widget itself, so these lookups search its
		// children.
		tv_stock_name_code = (TextView) view.findViewById(R.id.tv_stock_name_code);
		tv_warning_info = (TextView) view.findViewById(R.id.tv_warning_info);
		iv_svg_notice = (SVGView) view.findViewById(R.id.iv_svg_notice);
		SVGParserRenderer svg = d.getSVGParserRenderer(context, R.raw.kds_hq_svg_icon_notice);
		iv_svg_notice.setSVGRenderer(svg, null);
	}

	/**
	 * Both texts are replaced in one call; the notice icon is left as drawn in the constructor.
	 */
	public void setTextForStockNameCode(String stockNameCode, String warningInfo) {
		tv_stock_name_code.setText(stockNameCode);
		tv_warning_info.setText(warningInfo);
	}
}

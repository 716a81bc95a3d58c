/*
 * Compound list item showing an icon, a title, a time and a content text; setValue fills all four
 * at once.
 */
package kds.szkingdom.wo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;

public class KdsInfoCenterItemView extends LinearLayout {
	private Context mContext;
	private TextView tv_info_title;
	private TextView tv_content;
	private TextView tv_time;
	private SVGView iv_info_icon;

	public KdsInfoCenterItemView(Context context) {
		this(context, null);
		// mContext is set only in this constructor; a view inflated from XML goes through the
		// two-argument constructor and leaves it null.
		this.mContext = context;
	}

	public KdsInfoCenterItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Passing this as the root attaches the inflated children directly to this view.
		LayoutInflater.from(context).inflate(
				R.layout.kds_info_center_item_widget_layout, this);
		//信息图标
		iv_info_icon = (SVGView) this.findViewById(R.id.iv_info_icon);
		// 信息标题
		tv_info_title = (TextView) this.findViewById(R.id.tv_info_title);
		// 时间
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		// 具体内容
		tv_content = (TextView) this.findViewById(R.id.tv_content);

	}

	public void setValue(String title, String time, String content, SVGParserRenderer svgIcon) {
		tv_info_title.setText(title);
		tv_time.setText(time);
		tv_content.setText(content);
		// The renderer is passed on with a null second argument, as the caller gives it.
		iv_info_icon.setSVGRenderer(svgIcon, null);
	}
}

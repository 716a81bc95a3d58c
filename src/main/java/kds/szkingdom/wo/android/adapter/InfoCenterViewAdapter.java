/*
 * List adapter for an information centre in which each entry is a map of strings. For every row,
 * the entry's title, time and content values, plus an SVG icon chosen from its msgType, are passed
 * to one KdsInfoCenterItemView. The item view is its own tag, so recycled rows are cast straight
 * back. getDrawable maps seven message-type labels to their icons and falls back to the
 * pre-warning icon for any other label.
 */
package kds.szkingdom.wo.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kds.szkingdom.wo.android.widget.KdsInfoCenterItemView;

public class InfoCenterViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, String>> msgList = new ArrayList<Map<String, String>>();

	public InfoCenterViewAdapter(Context mContext, List<Map<String, String>> msgList) {
		this.mContext = mContext;
		this.msgList = msgList;
	}
	
	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns null for every position, so callers read entries from the list they passed
		// in rather than through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KdsInfoCenterItemView kdsInfoCenterItemView = null;
		
		if(convertView == null){
			kdsInfoCenterItemView = new KdsInfoCenterItemView(mContext);
			kdsInfoCenterItemView.setTag(kdsInfoCenterItemView);
			convertView = kdsInfoCenterItemView;
		}else{
			kdsInfoCenterItemView = (KdsInfoCenterItemView)convertView.getTag();
		}
		kdsInfoCenterItemView.setValue(msgList.get(position).get("title"), msgList.get(position).get("time"), msgList.get(position).get("content"), getDrawable(msgList.get(position).get("msgType")));
		return convertView;
	}
	
	public SVGParserRenderer getDrawable(String msgType){
		// msgType must be non-null because equals is called on it, so every map needs a msgType
		// value. Unknown labels and 预警信息 both resolve to the prewarning icon.
		if(msgType.equals("预警信息")){
			return d.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_prewarning);
		}else if(msgType.equals("成交回报")){
			return d.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_cjhb);
		}else if(msgType.equals("订阅提醒")){
			return d.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_take_remind);
		}else if(msgType.equals("资金流水")){
			return d.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_fund_stream);
		}else if(msgType.equals("持仓产品")){
			return d.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_hold_product);
		}else if(msgType.equals("产品推广")){
			return d.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_product_spread);
		}else if(msgType.equals("公共消息")){
			return d.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_public_info);
		}else{
			return d.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_prewarning);
		}
	}

}

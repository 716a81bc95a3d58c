/*
 * Lists notification messages, each stored as a string map with the keys msgType, time, stockName,
 * content and unreadInfos, as KdsInfoCenterItemView rows. Each message type is mapped to an SVG
 * icon. Tapping a "预警提醒" message pushes a PreWarningInfoSherlockFragment onto the hosting
 * GPYJActivity.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.GPYJActivity;
import kds.fennovik.android.phone.activity.hq.PreWarningInfoSherlockFragment;
import kds.szkingdom.android.phone.widget.KdsInfoCenterItemView;

public class InfoCenterViewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The constructor replaces this list with the caller's list, so a null argument makes getCount
	 * throw.
	 */
	public List<Map<String, String>> msgList = new ArrayList<Map<String, String>>();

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

		return null;
	}

	@Override
	public long getItemId(int position) {

		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KdsInfoCenterItemView iv = null;

		// A new row view stores itself as its tag, so a recycled convertView is cast back from
		// getTag.
		if (convertView == null) {
			iv = new KdsInfoCenterItemView(mContext);
			iv.setTag(iv);
			convertView = iv;
		} else {
			iv = (KdsInfoCenterItemView) convertView.getTag();
		}
		// unreadInfos is parsed with Integer.parseInt, so a missing or non-numeric value throws
		// NumberFormatException. A null stockName is rendered as the text "null" inside the
		// brackets.
		iv.setValue(msgList.get(position).get("msgType"),
				msgList.get(position).get("time"),
				"【"+msgList.get(position).get("stockName")+"】"+msgList.get(position).get("content"),
				getDrawable(msgList.get(position).get("msgType")),
				Integer.parseInt(msgList.get(position).get("unreadInfos"))
				);
		// A new listener is set on every bind, so the reused view never keeps the position of a
		// previous row.
		iv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The cast below needs mContext to be a GPYJActivity; other message types ignore
				// the tap.
				if(msgList.get(position).get("msgType").equals("预警提醒")){
					PreWarningInfoSherlockFragment sldData = new PreWarningInfoSherlockFragment();
					((GPYJActivity)mContext).initFragmentForStack(sldData);
				}
			}
		});
		return convertView;
	}

	/**
	 * Unknown types fall back to the 预警提醒 icon; a null msgType throws on equals.
	 */
	public SVGParserRenderer getDrawable(String msgType){
		if(msgType.equals("预警提醒")){
			return d.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_prewarning);
			
		}else if(msgType.equals("成交回报")){
			return d.getSVGParserRenderer(mContext,R.raw.kds_wo_svg_cjhb) ;
		}else if(msgType.equals("订阅提醒")){
			return d.getSVGParserRenderer(mContext,R.raw.kds_wo_svg_take_remind) ;
		}else if(msgType.equals("资金流水")){
			return d.getSVGParserRenderer(mContext,R.raw.kds_wo_svg_fund_stream) ;
		}else if(msgType.equals("持仓产品")){
			return d.getSVGParserRenderer(mContext,R.raw.kds_wo_svg_hold_product) ;
		}else if(msgType.equals("产品推广")){
			return d.getSVGParserRenderer(mContext,R.raw.kds_wo_svg_product_spread) ;
		}else if(msgType.equals("公共消息")){
			return d.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_public_info);
		}else{
			return d.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_prewarning);
		}
		
	}
}

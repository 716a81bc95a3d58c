/*
 * Shows a stock's share-capital figures and two holder lists, first from cached JSON and then from
 * three network replies. refresh stores the activity and stock code, fills the views from the
 * cache, and sends the GBQK request. That request's listener sends GDYJ from its status callback,
 * and the GDYJ listener sends JJCG the same way. Each onSuccess rewrites its own part of the view
 * and saves the reply's news string in KdsCache under the key loadCachedNews reads, so the next
 * refresh can show that reply before the network answers.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.android.phone.utils.KdsCache;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.zx.ZXF10GBQKProtocol;
import com.fennovik.common.protocol.zx.ZXF10GDYJProtocol;
import com.fennovik.common.protocol.zx.ZXF10JJCGProtocol;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.skin.SkinManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KdsF10GuDongView extends LinearLayout {
	private Context mContext;
	
	/**
	 * Null until the first refresh; every listener in the request chain is built with it.
	 */
	private Activity mActivity;
	
	/**
	 * Read when each response arrives, not when its request was sent, so a refresh with another
	 * code before replies come in stores those replies under the new code's cache keys.
	 */
	private String stockCode;
	
	private TextView txt_zgb_title,txt_ltag_title,txt_gdrs_title,txt_rjcg_title;
	private TextView txt_zgb,txt_ltag,txt_gdrs,txt_rjcg;
	private TextView txt_gd_gd,txt_gd_zb,txt_gd_bd;
	private LinearLayout ll_ltgd,ll_jjcg;

	/**
	 * Holds the last non-empty news string of each response under keys GBQK_, GDYJ_ and JJCG_
	 * followed by the stock code; loadCachedNews reads the same keys back as JSON.
	 */
	private KdsCache kdsCache;
	
	public KdsF10GuDongView(Context context) {
		this(context, null);
	}
	public KdsF10GuDongView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Attaching to this view makes the layout's children children of this LinearLayout, which
		// is what lets the findViewById calls below find them.
		LayoutInflater.from(mContext).inflate(R.layout.kds_hq_f10_gudong_view, this, true);
		
		txt_zgb_title = (TextView) findViewById(R.id.txt_gd_zgb_title);
		txt_ltag_title = (TextView) findViewById(R.id.txt_gd_ldag_title);
		txt_gdrs_title = (TextView) findViewById(R.id.txt_gd_gdrs_title);
		txt_rjcg_title = (TextView) findViewById(R.id.txt_gd_rjcg_title);
		
		txt_zgb = (TextView) findViewById(R.id.txt_gd_zgb);
		txt_ltag = (TextView) findViewById(R.id.txt_gd_ldag);
		txt_gdrs = (TextView) findViewById(R.id.txt_gd_gdrs);
		txt_rjcg = (TextView) findViewById(R.id.txt_gd_rjcg);
		
		txt_gd_gd = (TextView) findViewById(R.id.txt_gd_gd);
		txt_gd_zb = (TextView) findViewById(R.id.txt_gd_zb);
		txt_gd_bd = (TextView) findViewById(R.id.txt_gd_bd);
		
		// The fund header cells are only colored here, so they need no fields.
		TextView txt_jjcg_gd = (TextView) findViewById(R.id.txt_jjcg_gd);
		TextView txt_jjcg_zb = (TextView) findViewById(R.id.txt_jjcg_zb);
		TextView txt_jjcg_bd = (TextView) findViewById(R.id.txt_jjcg_bd);
		
		// The skin color is read once here; each list row added later reads it again as it is
		// built.
		txt_zgb_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_ltag_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_gdrs_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_rjcg_title.setTextColor(SkinManager.getColor("normalTextColor"));
		
		txt_zgb.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_ltag.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_gdrs.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_rjcg.setTextColor(SkinManager.getColor("normalTextColor"));
		
		txt_gd_gd.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_gd_zb.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_gd_bd.setTextColor(SkinManager.getColor("normalTextColor"));
		
		txt_jjcg_gd.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_jjcg_zb.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_jjcg_bd.setTextColor(SkinManager.getColor("normalTextColor"));
		
		ll_ltgd = (LinearLayout) findViewById(R.id.ll_ltgd_list);
		ll_jjcg = (LinearLayout) findViewById(R.id.ll_jjcg_list);
		
		kdsCache = KdsCache.get(mContext);
	}
	
	/**
	 * Shows cached values at once, then starts the network chain; the catch means a bad cache
	 * entry never stops the request from going out.
	 */
	public void refresh(Activity activity, String stockCode){
		this.mActivity = activity;
		this.stockCode = stockCode;
		try {
			loadCachedNews();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestGbqk();
	}
	
	/**
	 * Each getString or getJSONArray throws on a missing key, so one malformed section aborts the
	 * sections after it, and refresh catches that. A list is cleared only when its cache entry
	 * exists; otherwise its rows stay as they were.
	 */
	private void loadCachedNews() throws JSONException{
		JSONObject GBQKObject  = kdsCache.getAsJSONObject("GBQK_" + stockCode);
		if(GBQKObject != null && GBQKObject.has("news")){
			JSONObject news = GBQKObject.getJSONObject("news");
			txt_zgb.setText(news.getString("zgb") + "万股");
			txt_ltag.setText(news.getString("ltag") + "万股");
			txt_gdrs.setText(news.getString("gdrs"));
			txt_rjcg.setText(news.getString("rjcg"));
		}
		JSONObject GDYJObject  = kdsCache.getAsJSONObject("GDYJ_" + stockCode);
		if(GDYJObject != null && GDYJObject.has("news")){
			JSONObject news = GDYJObject.getJSONObject("news");
			// Holder rows sit in an array under key "2" of the news object, while the fund list
			// below keeps its array directly under news.
			JSONArray array = news.getJSONArray("2");
			int count = array.length();
			ll_ltgd.removeAllViews();
			for(int i=0; i<count; i++){
				JSONObject item = array.getJSONObject(i);
				// Inflating with a null parent drops the item root's layout attributes; addView
				// then gives the row default LinearLayout parameters.
				View view = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_gd_item_layout, null);
				TextView txt_gd = (TextView) view.findViewById(R.id.txt_zx_gd);
				TextView txt_zb = (TextView) view.findViewById(R.id.txt_zx_zb);
				TextView txt_bd = (TextView) view.findViewById(R.id.txt_zx_bd);
				
				txt_gd.setText(item.getString("gdmc"));
				txt_zb.setText(item.getString("zgbbl"));
				txt_bd.setText(item.getString("cgbd"));
				
				txt_gd.setTextColor(SkinManager.getColor("normalTextColor"));
				txt_zb.setTextColor(SkinManager.getColor("normalTextColor"));
				txt_bd.setTextColor(SkinManager.getColor("normalTextColor"));
				
				ll_ltgd.addView(view);
			}
		}
		JSONObject JJCGObject  = kdsCache.getAsJSONObject("JJCG_" + stockCode);
		if(JJCGObject != null && JJCGObject.has("news")){
			JSONArray array = JJCGObject.getJSONArray("news");
			int count = array.length();
			ll_jjcg.removeAllViews();
			for(int i=0; i<count; i++){
				JSONObject item = array.getJSONObject(i);
				View view = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_gd_item_layout, null);
				TextView txt_gd = (TextView) view.findViewById(R.id.txt_zx_gd);
				TextView txt_zb = (TextView) view.findViewById(R.id.txt_zx_zb);
				TextView txt_bd = (TextView) view.findViewById(R.id.txt_zx_bd);
				
				txt_gd.setText(item.getString("jjmc"));
				// The share key here is zgbl, not the zgbbl used by the holder rows.
				txt_zb.setText(item.getString("zgbl"));
				txt_bd.setText(item.getString("cgbd"));
				
				txt_gd.setTextColor(SkinManager.getColor("normalTextColor"));
				txt_zb.setTextColor(SkinManager.getColor("normalTextColor"));
				txt_bd.setTextColor(SkinManager.getColor("normalTextColor"));
				
				ll_jjcg.addView(view);
			}
		}
	}
	
	// 请求股本情况
	private void requestGbqk() {
		// The listener is tied to the activity passed to refresh.
		ZXReq.reqF10GBQK(stockCode, new GbqkReceiveListener(mActivity));
	}
	
	/**
	 * Handles the first reply of the chain. Its error callbacks do nothing, so on failure the view
	 * keeps whatever the cache or an earlier reply put there.
	 */
	private class GbqkReceiveListener extends UINetReceiveListener {

		public GbqkReceiveListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onServerError(NetMsg netMsg) {
		}

		@Override
		protected void onParseError(NetMsg netMsg) {
		}

		@Override
		protected void onConnError(NetMsg netMsg) {
		}

		@Override
		protected void onNetError(NetMsg netMsg) {
		}

		@Override
		protected void onSentTimeout(NetMsg netMsg) {
		}

		@Override
		protected void onShowStatus(int statusId, NetMsg netMsg) {
			super.onShowStatus(statusId, netMsg);
			// The next request is started from the status callback, not from onSuccess.
			requestGdyj();
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
			super.onSuccess(netMsg, aProtocol);
			// 协议
			final ZXF10GBQKProtocol protocol = (ZXF10GBQKProtocol) aProtocol;
			// 总股本
			txt_zgb.setText(protocol.resp_zgb + "万股");
			// 流通A股
			txt_ltag.setText(protocol.resp_ltag + "万股");
			// 股东人数
			txt_gdrs.setText(protocol.resp_gdrs);
			// 人均持股
			txt_rjcg.setText(protocol.resp_rjcg);
			
			// An empty news string leaves the previously cached entry in place rather than
			// overwriting it.
			if(!StringUtils.isEmpty(protocol.resp_news)){
				kdsCache.put("GBQK_" + stockCode, protocol.resp_news);
			}
		}
	}
	
	// 请求股东研究/流通股东
	private void requestGdyj() {
		ZXReq.reqF10GDYJ(stockCode, new GdyjReceiveListener(mActivity));
	}
	
	private class GdyjReceiveListener extends UINetReceiveListener {

		public GdyjReceiveListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onServerError(NetMsg netMsg) {
		}

		@Override
		protected void onParseError(NetMsg netMsg) {
		}

		@Override
		protected void onConnError(NetMsg netMsg) {
		}

		@Override
		protected void onNetError(NetMsg netMsg) {
		}

		@Override
		protected void onSentTimeout(NetMsg netMsg) {
		}

		@Override
		protected void onShowStatus(int statusId, NetMsg netMsg) {
			super.onShowStatus(statusId, netMsg);
			// Fund holdings are requested last; JjcgReceiveListener does not override
			// onShowStatus, so the chain ends there.
			requestJjcg();
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
			super.onSuccess(netMsg, aProtocol);
			// 协议
			ZXF10GDYJProtocol protocol = (ZXF10GDYJProtocol) aProtocol;
			showGdyjList(protocol);
			if(!StringUtils.isEmpty(protocol.resp_news)){
				// Saving only after showGdyjList means the cache is written after the rows are
				// built from this reply.
				kdsCache.put("GDYJ_" + stockCode, protocol.resp_news);
			}
		}
	}
	// 显示流通股东
	private void showGdyjList(ZXF10GDYJProtocol protocol) {
		// resp_count2 sets the row count, and each of the three arrays must hold at least that
		// many entries; with a count of 0 the list ends up empty.
		ll_ltgd.removeAllViews();
		for(int i=0; i<protocol.resp_count2; i++){
			View view = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_gd_item_layout, null);
			TextView txt_gd = (TextView) view.findViewById(R.id.txt_zx_gd);
			TextView txt_zb = (TextView) view.findViewById(R.id.txt_zx_zb);
			TextView txt_bd = (TextView) view.findViewById(R.id.txt_zx_bd);
			
			txt_gd.setText(protocol.resp_gdmc2[i]);
			txt_zb.setText(protocol.resp_zgbbl2[i]);
			txt_bd.setText(protocol.resp_cgbd2[i]);
			
			txt_gd.setTextColor(SkinManager.getColor("normalTextColor"));
			txt_zb.setTextColor(SkinManager.getColor("normalTextColor"));
			txt_bd.setTextColor(SkinManager.getColor("normalTextColor"));
			
			ll_ltgd.addView(view);
		}
	}
	
	// 请求基金持股
	private void requestJjcg() {
		ZXReq.reqF10JJCG(stockCode, new JjcgReceiveListener(mActivity));
	}
	
	private class JjcgReceiveListener extends UINetReceiveListener {

		public JjcgReceiveListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onServerError(NetMsg netMsg) {
		}

		@Override
		protected void onParseError(NetMsg netMsg) {
		}

		@Override
		protected void onConnError(NetMsg netMsg) {
		}

		@Override
		protected void onNetError(NetMsg netMsg) {
		}

		@Override
		protected void onSentTimeout(NetMsg netMsg) {
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
			super.onSuccess(netMsg, aProtocol);
			// 协议
			final ZXF10JJCGProtocol protocol = (ZXF10JJCGProtocol) aProtocol;
			
			showJjcgList(protocol);
			
			if(!StringUtils.isEmpty(protocol.resp_news)){
				kdsCache.put("JJCG_" + stockCode, protocol.resp_news);
			}
		}
	}
	
	// 显示基金持股列表
	private void showJjcgList(ZXF10JJCGProtocol protocol) {
		ll_jjcg.removeAllViews();
		// resp_count sets the row count, and resp_jjmc, resp_zgbl and resp_cgbd must each hold at
		// least that many entries.
		for(int i=0; i<protocol.resp_count; i++){
			View view = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_gd_item_layout, null);
			TextView txt_gd = (TextView) view.findViewById(R.id.txt_zx_gd);
			TextView txt_zb = (TextView) view.findViewById(R.id.txt_zx_zb);
			TextView txt_bd = (TextView) view.findViewById(R.id.txt_zx_bd);
			
			txt_gd.setText(protocol.resp_jjmc[i]);
			txt_zb.setText(protocol.resp_zgbl[i]);
			txt_bd.setText(protocol.resp_cgbd[i]);
			
			txt_gd.setTextColor(SkinManager.getColor("normalTextColor"));
			txt_zb.setTextColor(SkinManager.getColor("normalTextColor"));
			txt_bd.setTextColor(SkinManager.getColor("normalTextColor"));
			
			ll_jjcg.addView(view);
		}
	}
}

/*
 * Shows a stock's financial figures in three groups of label and value rows inflated from one
 * layout. Values are filled first from a disk cache and then from a network reply. refresh stores
 * the activity and stock code, paints any cached values through loadCachedData, then sends the
 * request. The inner listener's onSuccess writes the reply into the same views through setData and
 * stores the reply's raw text under the same cache key. The cache handle is obtained in the
 * constructor, so refresh must come after construction; network failures are ignored and leave
 * whatever was shown before.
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
import com.fennovik.common.protocol.zx.ZXF10CWXXProtocol;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.skin.SkinManager;

import org.json.JSONException;
import org.json.JSONObject;

public class KdsF10CaiWuView extends LinearLayout {

	/**
	 * Set only by refresh and handed to the listener; null until refresh is first called.
	 */
	private Activity mActivity;
	// views
	/** 利润表 */
	private TextView txt_lirun, txt_mgsy,
			txt_yysr, txt_zysrzzl,
			txt_yylr, txt_tzsy, txt_jlr;
	/** 资产负债表 */
	private TextView txt_zcfz,
			txt_mgjzc, txt_jzcsyl,
			txt_zczj, txt_fzzj, txt_gdqy;
	/** 现金流量表 */
	private TextView txt_xjll,
			txt_mgxjl, txt_jyxjlje,
			txt_tzxjlje, txt_czxjlje;
	/**
	 * Label views beside each value; they receive only a text colour here, and their text comes
	 * from the layout.
	 */
	private TextView txt_mgsy_title, txt_yysr_title,
			txt_zysrzzl_title, txt_yylr_title,
			txt_tzsy_title, txt_jlr_title,
			txt_mgjzc_title, txt_jzcsyl_title,
			txt_zczj_title, txt_fzzj_title, txt_gdqy_title,
			txt_mgxjl_title,
			txt_jyxjlje_title, txt_tzxjlje_title, txt_czxjlje_title;
	/**
	 * Code of the stock last passed to refresh. It forms the cache key both when reading and when
	 * the listener writes, so a reply is stored under whatever code is current when it arrives.
	 */
	private String stockCode;

	public KdsF10CaiWuView(Context context) {
		// Delegates with no attributes, so creating the view in code and inflating it from XML
		// take the same path.
		this(context, null);
	}

	public KdsF10CaiWuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the layout's children are added to this LinearLayout and the
		// returned view is this same object, which initViews then searches.
		View view = LayoutInflater.from(context).inflate(R.layout.kds_hq_f10_caiwu_view, this, true);
		initViews(view);
		// Must be set before refresh, since loadCachedData dereferences it at once.
		kdsCache = KdsCache.get(context);
	}

	private void initViews(View convertView) {
		// 利润表
		txt_lirun = (TextView) convertView.findViewById(R.id.txt_f10_lirun);
		txt_mgsy = (TextView) convertView.findViewById(R.id.txt_lirun_mgsy);
		txt_yysr = (TextView) convertView.findViewById(R.id.txt_lirun_yysr);
		txt_zysrzzl = (TextView) convertView.findViewById(R.id.txt_lirun_zysrzzl);
		txt_yylr = (TextView) convertView.findViewById(R.id.txt_lirun_yylr);
		txt_tzsy = (TextView) convertView.findViewById(R.id.txt_lirun_tzsy);
		txt_jlr = (TextView) convertView.findViewById(R.id.txt_lirun_jlr);
		// 资产负债表
		txt_zcfz = (TextView) convertView.findViewById(R.id.txt_f10_zichanfuzhai);
		txt_mgjzc = (TextView) convertView.findViewById(R.id.txt_zcfz_mgjzc);
		txt_jzcsyl = (TextView) convertView.findViewById(R.id.txt_zcfz_jzcsyl);
		txt_zczj = (TextView) convertView.findViewById(R.id.txt_zcfz_zczj);
		txt_fzzj = (TextView) convertView.findViewById(R.id.txt_zcfz_fzzj);
		txt_gdqy = (TextView) convertView.findViewById(R.id.txt_zcfz_gdqy);
		// 现金流量表
		txt_xjll = (TextView) convertView.findViewById(R.id.txt_f10_xianjinliuliang);
		txt_mgxjl = (TextView) convertView.findViewById(R.id.txt_xjll_mgxjl);
		txt_jyxjlje = (TextView) convertView.findViewById(R.id.txt_xjll_jjxjlje);
		txt_tzxjlje = (TextView) convertView.findViewById(R.id.txt_xjll_tzxjlje);
		txt_czxjlje = (TextView) convertView.findViewById(R.id.txt_xjll_czxjlje);
		// 利润表
		txt_mgsy_title = (TextView) convertView.findViewById(R.id.txt_lirun_mgsy_title);
		txt_yysr_title = (TextView) convertView.findViewById(R.id.txt_lirun_yysr_title);
		txt_zysrzzl_title = (TextView) convertView.findViewById(R.id.txt_lirun_zysrzzl_title);
		txt_yylr_title = (TextView) convertView.findViewById(R.id.txt_lirun_yylr_title);
		txt_tzsy_title = (TextView) convertView.findViewById(R.id.txt_lirun_tzsy_title);
		txt_jlr_title = (TextView) convertView.findViewById(R.id.txt_lirun_jlr_title);
		// 资产负债表
		txt_mgjzc_title = (TextView) convertView.findViewById(R.id.txt_zcfz_mgjzc_title);
		txt_jzcsyl_title = (TextView) convertView.findViewById(R.id.txt_zcfz_jzcsyl_title);
		txt_zczj_title = (TextView) convertView.findViewById(R.id.txt_zcfz_zczj_title);
		txt_fzzj_title = (TextView) convertView.findViewById(R.id.txt_zcfz_fzzj_title);
		txt_gdqy_title = (TextView) convertView.findViewById(R.id.txt_zcfz_gdqy_title);
		// 现金流量表
		txt_mgxjl_title = (TextView) convertView.findViewById(R.id.txt_xjll_mgxjl_title);
		txt_jyxjlje_title = (TextView) convertView.findViewById(R.id.txt_xjll_jjxjlje_title);
		txt_tzxjlje_title = (TextView) convertView.findViewById(R.id.txt_xjll_tzxjlje_title);
		txt_czxjlje_title = (TextView) convertView.findViewById(R.id.txt_xjll_czxjlje_title);

		// Each colour is read from the skin once, when the view is built; a later skin change is
		// not applied to these views by this class.
		txt_mgsy_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_yysr_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_zysrzzl_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_yylr_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_tzsy_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_jlr_title.setTextColor(SkinManager.getColor("normalTextColor"));

		txt_mgjzc_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_jzcsyl_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_zczj_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_fzzj_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_gdqy_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_mgxjl_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_jyxjlje_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_tzxjlje_title.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_czxjlje_title.setTextColor(SkinManager.getColor("normalTextColor"));


		txt_lirun.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_mgsy.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_yysr.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_zysrzzl.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_yylr.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_tzsy.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_jlr.setTextColor(SkinManager.getColor("normalTextColor"));

		txt_zcfz.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_mgjzc.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_jzcsyl.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_zczj.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_fzzj.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_gdqy.setTextColor(SkinManager.getColor("normalTextColor"));

		txt_xjll.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_mgxjl.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_jyxjlje.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_tzxjlje.setTextColor(SkinManager.getColor("normalTextColor"));
		txt_czxjlje.setTextColor(SkinManager.getColor("normalTextColor"));
	}

	public void refresh(Activity activity, String stockCode) {
		mActivity = activity;
		this.stockCode = stockCode;
		// Cached values go up first so the screen has content while the request is pending; a
		// successful reply then overwrites every value view.
		loadCachedData();
		// The reply arrives through CwxxReceiveListener, which reads stockCode and kdsCache from
		// this view.
		ZXReq.reqF10CWXX(stockCode, new CwxxReceiveListener(mActivity));
	}

	// 加载缓存数据
	private KdsCache kdsCache;

	private void loadCachedData() {
		// The key is the prefix plus the code; for example, code 600000 gives CWXX_600000, the
		// same key onSuccess writes.
		JSONObject json_all = kdsCache.getAsJSONObject("CWXX_" + stockCode);
		// A missing entry, or one without a news member, leaves the views untouched.
		if (json_all != null && json_all.has("news")) {// 有缓存数据，先显示
			try {
				JSONObject jobj = json_all.getJSONObject("news");
				// getString throws JSONException when a key is absent. Views set before the
				// missing key keep the cached values, and the rest keep their earlier text.
				txt_mgsy.setText(jobj.getString("mgsy"));
				// Amount fields get the fixed unit suffix appended; per-share and ratio fields are
				// shown as stored.
				txt_yysr.setText(jobj.getString("yysr") + "\u4e07\u5143");
				txt_zysrzzl.setText(jobj.getString("zysrzzl"));
				txt_yylr.setText(jobj.getString("yylr") + "\u4e07\u5143");
				txt_tzsy.setText(jobj.getString("tzsy") + "\u4e07\u5143");
				txt_jlr.setText(jobj.getString("jlr") + "\u4e07\u5143");
				txt_mgjzc.setText(jobj.getString("mgjzc"));
				txt_jzcsyl.setText(jobj.getString("jzcsyl"));
				txt_zczj.setText(jobj.getString("zczj") + "\u4e07\u5143");
				txt_fzzj.setText(jobj.getString("fzzj") + "\u4e07\u5143");
				txt_gdqy.setText(jobj.getString("gdqy") + "\u4e07\u5143");
				txt_mgxjl.setText(jobj.getString("mgxjl"));
				txt_jyxjlje.setText(jobj.getString("jyxjlje") + "\u4e07\u5143");
				txt_tzxjlje.setText(jobj.getString("tzxjlje") + "\u4e07\u5143");
				txt_czxjlje.setText(jobj.getString("czxjlje") + "\u4e07\u5143");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void setData(ZXF10CWXXProtocol aprotocol) {
		// Mirrors loadCachedData field for field, with the same suffix rule. Through string
		// concatenation, a null amount field would display as the word null followed by the
		// suffix.
		txt_mgsy.setText(aprotocol.resp_mgsy);
		txt_yysr.setText(aprotocol.resp_yysr + "\u4e07\u5143");
		txt_zysrzzl.setText(aprotocol.resp_zysrzzl);
		txt_yylr.setText(aprotocol.resp_yylr + "\u4e07\u5143");
		txt_tzsy.setText(aprotocol.resp_tzsy + "\u4e07\u5143");
		txt_jlr.setText(aprotocol.resp_jlr + "\u4e07\u5143");
		// 资产负债表
		txt_mgjzc.setText(aprotocol.resp_mgjzc);
		txt_jzcsyl.setText(aprotocol.resp_jzcsyl);
		txt_zczj.setText(aprotocol.resp_zczj + "\u4e07\u5143");
		txt_fzzj.setText(aprotocol.resp_fzzj + "\u4e07\u5143");
		txt_gdqy.setText(aprotocol.resp_gdqy + "\u4e07\u5143");
		// 现金流量表
		txt_mgxjl.setText(aprotocol.resp_mgxjl);
		txt_jyxjlje.setText(aprotocol.resp_jyxjlje + "\u4e07\u5143");
		txt_tzxjlje.setText(aprotocol.resp_tzxjlje + "\u4e07\u5143");
		txt_czxjlje.setText(aprotocol.resp_czxjlje + "\u4e07\u5143");
	}

	/**
	 * Handles the reply to the request sent in refresh. Being an inner class, it reaches setData,
	 * kdsCache and stockCode of the enclosing view.
	 */
	private class CwxxReceiveListener extends UINetReceiveListener {
		/**
		 * Description: 构造函数
		 * 
		 * @param activity
		 *            所属的Activity
		 */
		public CwxxReceiveListener(Activity activity) {
			super(activity);
		}

		/**
		 * The error callbacks are empty, so on any failure the view keeps the cached or layout
		 * text and shows no message.
		 */
		@Override
		protected void onServerError(NetMsg aNetMsg) {
		}

		@Override
		protected void onSentTimeout(NetMsg aNetMsg) {
		}

		@Override
		protected void onConnError(NetMsg aNetMsg) {
		}

		@Override
		protected void onNetError(NetMsg aNetMsg) {
		}

		@Override
		protected void onParseError(NetMsg aNetMsg) {
		}

		@Override
		protected void onSuccess(NetMsg aNetMsg, AProtocol aprotocol) {
			// The base handling runs before the views are updated.
			super.onSuccess(aNetMsg, aprotocol);

			// The cast holds only if the request sent by ZXReq.reqF10CWXX replies with this
			// protocol type; any other type throws ClassCastException.
			ZXF10CWXXProtocol protocol = (ZXF10CWXXProtocol) aprotocol;
			setData(protocol);
			// 缓存数据
			if (!StringUtils.isEmpty(protocol.resp_news)) {
				kdsCache.put("CWXX_" + stockCode, protocol.resp_news);
			}

		}
	}
}

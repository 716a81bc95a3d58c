/*
 * Shows one stock's company overview, its main business rows and its dividend rows. refresh first
 * fills the views from JSON cached under the keys GSGK_, ZYGC_ and FHSP_ followed by the stock
 * code. It then starts three network requests in a chain: the overview listener's status callback
 * starts the main business request, and that listener's status callback starts the dividend
 * request. Each success handler overwrites the views with the response and stores the raw response
 * text under the same cache key, so the next refresh can show it before the network answers.
 * stockCode and mActivity are set by refresh and read by every request and cache write that
 * follows.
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
import com.fennovik.common.protocol.zx.ZXF10FHSPProtocol;
import com.fennovik.common.protocol.zx.ZXF10GSGKProtocol;
import com.fennovik.common.protocol.zx.ZXF10ZYGCProtocol;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.skin.SkinManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KdsF10GaiKuangView extends LinearLayout {

    private TextView txt_gsmc_title, txt_gsmc;
    private TextView txt_ssrq_title, txt_ssrq;
    private TextView txt_fxjg_title, txt_fxjg;
    private TextView txt_fxsl_title, txt_fxsl;
    private TextView txt_ssdq_title, txt_ssdq;
    private TextView txt_sshy_title, txt_sshy;
    private TextView txt_zyyw_title, txt_zyyw;
    /**
     * Header cells of the dividend section, found once in the constructor. They are only colored
     * here; the per-row cells with the same ids live inside inflated row views.
     */
    private TextView txt_fhsp_nd, txt_fhsp_fd, txt_fhsp_cqr;
    /**
     * Containers that the cached loader and the fill methods clear and refill with one inflated
     * row per item.
     */
    private LinearLayout ll_zygc, ll_fhsp;

    /**
     * Read by loadCachedNews and written by the three success handlers, which share the same key
     * scheme.
     */
    private KdsCache kdsCache;
    /**
     * Read when a callback runs, not when its request was sent. A cache write therefore uses
     * whatever code the latest refresh stored.
     */
    private String stockCode;
    private Activity mActivity;
    private Context mContext;

    public KdsF10GaiKuangView(Context context) {
        this(context, null);
    }

    /**
     * Every findViewById below depends on the inflate call having attached the layout to this view
     * first.
     */
    public KdsF10GaiKuangView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // With attachToRoot set to true, the layout's views become children of this LinearLayout,
        // so findViewById on this view reaches them.
        LayoutInflater.from(mContext).inflate(R.layout.kds_hq_f10_gaikuang_view,
                this, true);
        txt_gsmc_title = (TextView) findViewById(R.id.txt_gsjj_gsmc_title);
        txt_ssrq_title = (TextView) findViewById(R.id.txt_gsjj_ssrq_title);
        txt_fxjg_title = (TextView) findViewById(R.id.txt_gsjj_fxjg_title);
        txt_fxsl_title = (TextView) findViewById(R.id.txt_gsjj_fxsl_title);
        txt_ssdq_title = (TextView) findViewById(R.id.txt_gsjj_ssdq_title);
        txt_sshy_title = (TextView) findViewById(R.id.txt_gsjj_sshy_title);
        txt_zyyw_title = (TextView) findViewById(R.id.txt_gsjj_zyyw_title);
        txt_gsmc = (TextView) findViewById(R.id.txt_gsjj_gsmc);
        txt_ssrq = (TextView) findViewById(R.id.txt_gsjj_ssrq);
        txt_fxjg = (TextView) findViewById(R.id.txt_gsjj_fxjg);
        txt_fxsl = (TextView) findViewById(R.id.txt_gsjj_fxsl);
        txt_ssdq = (TextView) findViewById(R.id.txt_gsjj_ssdq);
        txt_sshy = (TextView) findViewById(R.id.txt_gsjj_sshy);
        txt_zyyw = (TextView) findViewById(R.id.txt_gsjj_zyyw);
        txt_fhsp_nd = (TextView) findViewById(R.id.txt_fhsp_nd);
        txt_fhsp_fd = (TextView) findViewById(R.id.txt_fhsp_fa);
        txt_fhsp_cqr = (TextView) findViewById(R.id.txt_fhsp_cqr);
        ll_zygc = (LinearLayout) findViewById(R.id.ll_zygc_parent);
        ll_fhsp = (LinearLayout) findViewById(R.id.ll_fhsp_parent);

        // One cache handle is taken per view and reused for every read and write.
        kdsCache = KdsCache.get(mContext);

        // All labels and static cells get the skin's normalTextColor once, at construction.
        txt_gsmc_title.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_ssrq_title.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_fxjg_title.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_fxsl_title.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_ssdq_title.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_sshy_title.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_zyyw_title.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_gsmc.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_ssrq.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_fxjg.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_fxsl.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_ssdq.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_sshy.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_zyyw.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_fhsp_nd.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_fhsp_fd.setTextColor(SkinManager.getColor("normalTextColor"));
        txt_fhsp_cqr.setTextColor(SkinManager.getColor("normalTextColor"));
    }

    /**
     * Cached content is shown first, so the screen is filled before any response arrives. The
     * network chain runs even if the cached fill fails.
     */
    public void refresh(Activity activity, String stockCode) {
        this.mActivity = activity;
        this.stockCode = stockCode;

        // A JSONException, such as a missing field in a cached entry, stops the cached fill at
        // that point. Sections after the failing one keep their previous content, and the
        // exception is only printed.
        try {
            loadCachedNews();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestCompanyOverview();
    }

    private void loadCachedNews() throws JSONException {

        // The cached GSGK entry must be an object with a "news" object holding all seven string
        // fields. getString throws if any of them is missing.
        JSONObject newsObj = kdsCache.getAsJSONObject("GSGK_" + stockCode);
        if (newsObj != null && newsObj.has("news")) {
            JSONObject news = newsObj.getJSONObject("news");
            txt_gsmc.setText(news.getString("gsmc"));
            txt_ssrq.setText(news.getString("ssrq"));
            txt_fxjg.setText(news.getString("fxjg"));
            // The share count is shown with the 万股 suffix, so a cached "5000" is displayed as
            // "5000万股".
            txt_fxsl.setText(news.getString("fxsl") + "万股");
            txt_ssdq.setText(news.getString("ssdq"));
            txt_sshy.setText(news.getString("sshy"));
            txt_zyyw.setText(news.getString("zyyw"));
        }

        // For ZYGC, "news" is an array of objects, each with ywmc as the row title and ywsr as the
        // row value.
        JSONObject zygcNewsObj = kdsCache.getAsJSONObject("ZYGC_" + stockCode);
        if (zygcNewsObj != null && zygcNewsObj.has("news")) {
            JSONArray jsonArray = zygcNewsObj.getJSONArray("news");
            int mainBusinessCount = jsonArray.length();
            // Old rows are cleared only when a cached array exists. Without a cache entry, the
            // rows from an earlier refresh stay on screen.
            ll_zygc.removeAllViews();
            for (int i = 0; i < mainBusinessCount; i++) {
                JSONObject mainBusinessItem = jsonArray.getJSONObject(i);
                View zygcView = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_item_layout, null);
                TextView title = (TextView) zygcView.findViewById(R.id.txt_hq_zx_item_title);
                TextView value = (TextView) zygcView.findViewById(R.id.txt_hq_zx_item_value);
                title.setText(mainBusinessItem.getString("ywmc"));
                value.setText(mainBusinessItem.getString("ywsr"));
                title.setTextColor(SkinManager.getColor("normalTextColor"));
                value.setTextColor(SkinManager.getColor("normalTextColor"));
                ll_zygc.addView(zygcView);
            }
        }

        // For FHSP, "news" is an array of objects, each giving the three columns fhnd, fhfa and
        // cqrq in that order.
        JSONObject fhspNewsObj = kdsCache.getAsJSONObject("FHSP_" + stockCode);
        if (fhspNewsObj != null && fhspNewsObj.has("news")) {
            JSONArray jsonArray = fhspNewsObj.getJSONArray("news");
            int dividendCount = jsonArray.length();
            ll_fhsp.removeAllViews();
            for (int i = 0; i < dividendCount; i++) {
                JSONObject dividendItem = jsonArray.getJSONObject(i);
                View fgspView = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_fhsp_item_layout, null);
                TextView nd = (TextView) fgspView.findViewById(R.id.txt_fhsp_nd);
                TextView fa = (TextView) fgspView.findViewById(R.id.txt_fhsp_fa);
                TextView cqr = (TextView) fgspView.findViewById(R.id.txt_fhsp_cqr);
                nd.setText(dividendItem.getString("fhnd"));
                fa.setText(dividendItem.getString("fhfa"));
                cqr.setText(dividendItem.getString("cqrq"));
                nd.setTextColor(SkinManager.getColor("normalTextColor"));
                fa.setTextColor(SkinManager.getColor("normalTextColor"));
                cqr.setTextColor(SkinManager.getColor("normalTextColor"));
                ll_fhsp.addView(fgspView);
            }
        }
    }

    // 公司概况
    private void requestCompanyOverview() {
        // First link of the request chain. The listener is built with the Activity passed to
        // refresh, so refresh must run before any request.
        ZXReq.reqF10GSGK(stockCode, new GsgkReceiveListener(mActivity));
    }

    /**
     * Handles the overview response and starts the next request from its status callback.
     */
    private class GsgkReceiveListener extends UINetReceiveListener {
        public GsgkReceiveListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
            // The base handling runs first, then the response fields are copied into the views.
            super.onSuccess(netMsg, protocol);

            ZXF10GSGKProtocol p = (ZXF10GSGKProtocol) protocol;
            txt_gsmc.setText(p.resp_gsmc);
            txt_ssrq.setText(p.resp_ssrq);
            txt_fxjg.setText(p.resp_fxjg);
            // The same 万股 suffix as the cached path, so both sources show the share count alike.
            txt_fxsl.setText(p.resp_fxsl + "万股");
            txt_ssdq.setText(p.resp_ssdq);
            txt_sshy.setText(p.resp_sshy);
            txt_zyyw.setText(p.resp_zyyw);

            // The cache is written only when resp_news is non-empty. An empty response leaves the
            // previous cached entry in place for the next refresh.
            if (!StringUtils.isEmpty(p.resp_news)) {
                kdsCache.put("GSGK_" + stockCode, p.resp_news);
            }
        }

        @Override
        protected void onShowStatus(int showStatusType, NetMsg netMsg) {
            // The main business request is started here instead of in onSuccess. Whether it runs
            // therefore depends on when the base class delivers status callbacks, not on whether
            // this response parsed.
            super.onShowStatus(showStatusType, netMsg);
            // 概况请求结束后接着请求主营构成
            requestMainBusiness();
        }

        /**
         * These error overrides are empty and do not call super. On such a failure the views keep
         * their cached or earlier values.
         */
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

    }

    // 主营构成
    private void requestMainBusiness() {
        // Second link, reached only from the overview listener's status callback.
        ZXReq.reqF10ZYGC(stockCode, new ZygcReceiveListener(mActivity));
    }

    /**
     * Same pattern as the overview listener, but it fills rows through fillMainBusiness and caches
     * under ZYGC_.
     */
    private class ZygcReceiveListener extends UINetReceiveListener {

        public ZygcReceiveListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
            super.onSuccess(netMsg, protocol);

            ZXF10ZYGCProtocol p = (ZXF10ZYGCProtocol) protocol;
            fillMainBusiness(p);

            if (!StringUtils.isEmpty(p.resp_news)) {
                kdsCache.put("ZYGC_" + stockCode, p.resp_news);
            }
        }

        @Override
        protected void onShowStatus(int showStatusType, NetMsg netMsg) {
            super.onShowStatus(showStatusType, netMsg);
            // Third and last request of the chain.
            requestDividend();
        }

        /**
         * Empty overrides, so a failed main business response leaves the rows that loadCachedNews
         * drew.
         */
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

    }

    /**
     * Rebuilds the main business rows from parallel arrays indexed by i. resp_ywmc and resp_ywsr
     * must each hold at least resp_count entries. With resp_count 3, the old rows are removed and
     * three rows are added. With 0, the section ends up empty.
     */
    private void fillMainBusiness(ZXF10ZYGCProtocol p) {
        ll_zygc.removeAllViews();
        View zygcView = null;
        TextView title = null;
        TextView value = null;
        for (int i = 0; i < p.resp_count; i++) {
            zygcView = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_item_layout, null);
            title = (TextView) zygcView.findViewById(R.id.txt_hq_zx_item_title);
            value = (TextView) zygcView.findViewById(R.id.txt_hq_zx_item_value);
            title.setText(p.resp_ywmc[i]);
            value.setText(p.resp_ywsr[i]);
            title.setTextColor(SkinManager.getColor("normalTextColor"));
            value.setTextColor(SkinManager.getColor("normalTextColor"));
            ll_zygc.addView(zygcView);
        }
    }

    // 分红送配
    private void requestDividend() {
        // Called only from ZygcReceiveListener.onShowStatus.
        ZXReq.reqF10FHSP(stockCode, new FhspReceiveListener(mActivity));
    }

    /**
     * Last listener in the chain. It does not override onShowStatus, so no further request follows
     * it.
     */
    private class FhspReceiveListener extends UINetReceiveListener {

        public FhspReceiveListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
            super.onSuccess(netMsg, protocol);

            ZXF10FHSPProtocol p = (ZXF10FHSPProtocol) protocol;
            fillDividend(p);

            // As with the other sections, only a non-empty resp_news replaces the FHSP_ cache
            // entry.
            if (!StringUtils.isEmpty(p.resp_news)) {
                kdsCache.put("FHSP_" + stockCode, p.resp_news);
            }
        }

        /**
         * Empty overrides, so a failed dividend response leaves the rows from the cache or the
         * previous fill.
         */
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
    }

    /**
     * Clears and rebuilds the dividend rows from the parallel arrays resp_fhnd, resp_fhfa and
     * resp_cqrq. Each must hold at least resp_count entries. Each row is colored like the header
     * cells set in the constructor.
     */
    private void fillDividend(ZXF10FHSPProtocol p) {
        ll_fhsp.removeAllViews();
        View fhspView = null;
        TextView nd = null, fa = null, cqr = null;
        for (int i = 0; i < p.resp_count; i++) {
            fhspView = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_fhsp_item_layout, null);
            nd = (TextView) fhspView.findViewById(R.id.txt_fhsp_nd);
            fa = (TextView) fhspView.findViewById(R.id.txt_fhsp_fa);
            cqr = (TextView) fhspView.findViewById(R.id.txt_fhsp_cqr);
            nd.setText(p.resp_fhnd[i]);
            fa.setText(p.resp_fhfa[i]);
            cqr.setText(p.resp_cqrq[i]);
            nd.setTextColor(SkinManager.getColor("normalTextColor"));
            fa.setTextColor(SkinManager.getColor("normalTextColor"));
            cqr.setTextColor(SkinManager.getColor("normalTextColor"));
            ll_fhsp.addView(fhspView);
        }
    }

}

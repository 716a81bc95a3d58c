/*
 * Shows the details of one new stock issue. The host sets the request id, function type, display
 * type, name, code, market and a button flag through setters; onViewCreated then binds the views,
 * and onResume styles the action bar and calls refresh, which sends a detail request through
 * ZXReq. DetailNetListener receives the response and fills the header texts, using "--" or a wait
 * text for empty fields. After the first layout a KdsStockF10Layout is added below the header and
 * given the stock identity and scroll view. Inner scroll offsets are forwarded to it, and its tab
 * top is recalculated once data arrives.
 */
package com.fennovik.stocknews.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.ScrollBottomScrollView;
import com.garraren.utils.DensityUtil;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.zx.ZXXGZXDetailProtocol;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.view.KdsStockF10Layout;

import java.net.URISyntaxException;
import java.util.Locale;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * Most fields are read while views are bound or when a response arrives, so the setters must be
 * called before the fragment is shown.
 */
public class NewStockNewsDetailFragment extends BaseSherlockFragment implements View.OnClickListener, PullToRefreshScrollView.c{
    // ----------------------------------------------------------------------------------
    // property fields
    // ----------------------------------------------------------------------------------

    private View rootView;
    /**
     * 股票名称
     */
    private String stockName;
    /**
     * 股票代码
     */
    private String stockCode;
    /**
     * 市场代码
     */
    private String jysdm;
    /**
     * Key of the detail request. When it is empty, refresh sends nothing and the header keeps its
     * laid-out texts.
     */
    private String sId;
    /**
     * Types 0 to 4 set the code label in initViews and fill the code field in onSuccess. Any other
     * value leaves both as laid out.
     */
    private int type;
    /**
     * Sent with sId in every detail request.
     */
    private String funType;
    /**
     * Read only in initViews to show or hide the one-tap subscribe button, so a change after the
     * views exist has no effect until they are built again.
     */
    private boolean isKeShen;

    // ----------------------------------------------------------------------------------
    // life cycle method
    // ----------------------------------------------------------------------------------

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are only inflated here; fields are bound in onViewCreated, once the view exists.
        View rootView = inflater.inflate(R.layout.new_stocknews_detail_fragment, null);
        return rootView;
    }

    @Override
        public void onViewCreated(View rootView, Bundle savedInstanceState) {
            super.onViewCreated(rootView, savedInstanceState);
            // initViews creates the network listener, which refresh in onResume passes to the
            // request, so it must run before the fragment resumes.
            initViews(rootView);
            this.rootView = rootView;
        }

    // ----------------------------------------------------------------------------------
    // private method
    // ----------------------------------------------------------------------------------

    private void initViews(View rootView) {
        listener = new DetailNetListener(mActivity);
        sl_group_view = (PullToRefreshScrollView) rootView.findViewById(R.id.sl_group_view);
        sl_group_view.updateTitle();
        ll_top_group = (LinearLayout) rootView.findViewById(R.id.ll_top_group);
        ll_float_title = (FrameLayout) rootView.findViewById(R.id.ll_float_title);
        rl_bottom_root = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_root);
        tv_gpdm = (TextView) rootView.findViewById(R.id.tv_gpdm);
        tv_fxjg = (TextView) rootView.findViewById(R.id.tv_fxjg);
        txt_detail_yjsg=(TextView)rootView.findViewById(R.id.txt_detail_yjsg);
        // Opens the screen described by a stored intent string. If parsing fails, the exception is
        // printed and the tap does nothing.
        txt_detail_yjsg.setOnClickListener(new android.view.View.OnClickListener() {
            
            public void onClick(View v) {
                try {
                    KActivityMgr.shortcutClickSwitch(mActivity, Intent
                            .parseUri(KActivityMgr.getIntentString("YT_JY_XGSG", null), 0));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
        tv_syl = (TextView) rootView.findViewById(R.id.tv_syl);
        tv_sgrq = (TextView) rootView.findViewById(R.id.tv_sgrq);
        tv_zqgg_jk = (TextView) rootView.findViewById(R.id.tv_zqgg_jk);
        tv_fxsl = (TextView) rootView.findViewById(R.id.tv_fxsl);
        tv_wsfxsl = (TextView) rootView.findViewById(R.id.tv_wsfxsl);
        tv_wssgsl = (TextView) rootView.findViewById(R.id.tv_wssgsl);
        tv_dgsgsz = (TextView) rootView.findViewById(R.id.tv_dgsgsz);
        tv_ssrq = (TextView) rootView.findViewById(R.id.tv_ssrq);
        tv_wszql = (TextView) rootView.findViewById(R.id.tv_wszql);
        tv_zqqk = (TextView) rootView.findViewById(R.id.tv_zqqk);
        tv_zqhm = (TextView) rootView.findViewById(R.id.tv_zqhm);
        v_line = rootView.findViewById(R.id.v_line);
        tv_gpdm_title = (TextView) rootView.findViewById(R.id.tv_gpdm_title);
        // Cases 0 to 4 all share the same label. Other types keep the label from the layout.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                tv_gpdm_title.setText(Res.getString(R.string.sgdm));
                break;
            default:
                break;
        }
        sl_group_view.setOnScrollListener(this);
        ((ScrollBottomScrollView) sl_group_view.getScrollView()).setOnScrollChangedListener(new ScrollBottomScrollView.a() {

            // Forwards the inner scroll view's vertical offset t to the F10 layout. Scrolls that
            // happen before the first layout has created it are dropped.
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (mkdsStockF10Lyaout != null) {
                    mkdsStockF10Lyaout.onScroll(t);
                }
            }

            @Override
            public void scrollToBottom() {
            };
        });
        // Waits for the first layout pass so ll_top_group has a measured height. The listener
        // removes itself, so it runs once, and the null checks stop a second layout from being
        // added or one being built without an activity.
        rl_bottom_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                rl_bottom_root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (mkdsStockF10Lyaout == null && mActivity != null) {
                    mkdsStockF10Lyaout = new KdsStockF10Layout(mActivity);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    mkdsStockF10Lyaout.setLayoutParams(params);
                    rl_bottom_root.addView(mkdsStockF10Lyaout);
                    // The first tab top is the header height. onSuccess replaces it with a value
                    // computed from the loaded texts.
                    mkdsStockF10Lyaout.setTabTop(ll_top_group.getHeight());
                    mkdsStockF10Lyaout.setType(7);
                    mkdsStockF10Lyaout.setScrollView(sl_group_view);
                    mkdsStockF10Lyaout.setStockCode(getStockCode());
                    mkdsStockF10Lyaout.setStockName(getStockName());
                    mkdsStockF10Lyaout.setMarketId(getJysdm());
                    mkdsStockF10Lyaout.setFloatView(ll_float_title);
                    mkdsStockF10Lyaout.setCurrIndex(0);
                }
            }
        });
        // The button shows only when the flag is set and is removed from layout otherwise.
        if(isKeShen){
            txt_detail_yjsg.setVisibility(View.VISIBLE);
        }else{
            txt_detail_yjsg.setVisibility(View.GONE);
        }
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        
    }

    // ----------------------------------------------------------------------------------
    // implements method
    // ----------------------------------------------------------------------------------

    @Override
    public void onResume() {
        // The action bar is restyled on every resume. The title falls back to a fixed string when
        // stockName is null or empty. Data is requested again, and the scroll view returns to the
        // top.
        super.onResume();
        mActionBar.show();
        mActionBar.hideNetReqProgress();
        mActionBar.hideSearchButton();
        mActionBar.hideRefreshButton();
        mActionBar.setTitle(TextUtils.isEmpty(stockName) ? Res.getString(R.string.sgxq) : stockName);// 设置title
        mActionBar.setBackgroundColor(SkinManager.getColor("commonSecondBaseColor"));
        mActionBar.setTitleColor(SkinManager.getColor("commonActionBarTitleBoldColor"));
        refresh();
        sl_group_view.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Without an id there is nothing to ask for, so no request is made.
        if (StringUtils.isEmpty(sId)) {
            return;
        }
        // The response is delivered to DetailNetListener.onSuccess, which fills the header views.
        ZXReq.reqXGZXDetail(sId, funType, listener);
    }

    // ----------------------------------------------------------------------------------
    // accessor method
    // ----------------------------------------------------------------------------------

    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFunType() {
        return funType;
    }

    public void setFunType(String funType) {
        this.funType = funType;
    }

    // ----------------------------------------------------------------------------------
    // inner class
    // ----------------------------------------------------------------------------------

    private class DetailNetListener extends UINetReceiveListener {

        public DetailNetListener(Activity context) {
            super(context);
        }

        @Override
        protected void onShowStatus(int status, NetMsg netMsg) {
            super.onShowStatus(status, netMsg);
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
            super.onSuccess(netMsg, protocol);
            // The protocol is cast to the detail type. A null protocol skips all field updates.
            ZXXGZXDetailProtocol zxDetailProtocol = (ZXXGZXDetailProtocol) protocol;
            if (zxDetailProtocol != null) {
                String yuan = Res.getString(R.string.yuan);
                String bei = Res.getString(R.string.bei);
                String gu = Res.getString(R.string.gu);
                // Types 0 to 4 show the subscription code, or "--" when it is empty. Any other
                // type leaves the field unchanged.
                switch (type) {
                    case 0:
                    case 1:
                    case 3:
                        tv_gpdm.setText(StringUtils.isEmpty(zxDetailProtocol.resp_sgdm) ? "--" : zxDetailProtocol.resp_sgdm);
                        break;
                    case 2:
                    case 4:
                        tv_gpdm.setText(StringUtils.isEmpty(zxDetailProtocol.resp_sgdm) ? "--" : zxDetailProtocol.resp_sgdm);
                        break;
                    default:
                        break;
                }

                // Unit strings are appended only to non-empty values. For example, a price of
                // "12.5" becomes "12.5" followed by the yuan string.
                tv_fxjg.setText(StringUtils.isEmpty(zxDetailProtocol.resp_fxjg) ? "--" : (zxDetailProtocol.resp_fxjg + yuan));
                tv_syl.setText(StringUtils.isEmpty(zxDetailProtocol.resp_syl) ? "--" : zxDetailProtocol.resp_syl + bei);
                // Non-empty dates go through formatDate, which splits the first eight characters
                // into 4-2-2 groups joined with dots.
                tv_sgrq.setText(StringUtils.isEmpty(zxDetailProtocol.resp_sgrq) ? "--"
                        : formatDate(zxDetailProtocol.resp_sgrq));
                tv_zqgg_jk.setText(StringUtils.isEmpty(zxDetailProtocol.resp_jksl) ? "--"
                        : formatDate(zxDetailProtocol.resp_jksl));
                tv_fxsl.setText(StringUtils.isEmpty(zxDetailProtocol.resp_fxzl) ? "--" : zxDetailProtocol.resp_fxzl);
                tv_wsfxsl.setText(StringUtils.isEmpty(zxDetailProtocol.resp_wsfxsl) ? "--" : zxDetailProtocol.resp_wsfxsl);
                tv_wssgsl.setText(StringUtils.isEmpty(zxDetailProtocol.resp_sgsx) ? "--" : zxDetailProtocol.resp_sgsx);
                tv_dgsgsz.setText(StringUtils.isEmpty(zxDetailProtocol.resp_dgsgsz) ? "--" : zxDetailProtocol.resp_dgsgsz + yuan);
                // An empty listing date shows the wait-for-announcement string instead of "--".
                tv_ssrq.setText(StringUtils.isEmpty(zxDetailProtocol.resp_ssrq) ? Res.getString(R.string.wait_public) : formatDate(zxDetailProtocol.resp_ssrq));
                // A non-empty rate is parsed as a double and shown with three decimals plus "%".
                // For example, "0.04567" becomes "0.046%", with the decimal separator of the
                // default locale.
                String strWszql = zxDetailProtocol.resp_wszql;
                String format = "--";
                if(!TextUtils.isEmpty(strWszql)){
                    double wszqlTemp = Double.valueOf(strWszql);
                    format = String.format(Locale.getDefault(),"%.3f", wszqlTemp) + "%";
                }
                tv_wszql.setText(format);
                tv_zqqk.setText(StringUtils.isEmpty(zxDetailProtocol.resp_zqqk) ? "--" : zxDetailProtocol.resp_zqqk);
                // Recomputes the tab top as the bottom of v_line plus the full heights of two text
                // views plus 7 dp. It runs only when the F10 layout exists and the fragment is
                // still attached.
                if (mkdsStockF10Lyaout != null && ll_top_group != null && v_line != null && tv_zqqk != null && tv_zqhm != null && NewStockNewsDetailFragment.this.getActivity() != null) {
                    mkdsStockF10Lyaout.setTabTop(v_line.getBottom() + getTextHeight(tv_zqqk) + getTextHeight(tv_zqhm) + DensityUtil.dip2px(getActivity(), 7));
                }
            }
        }

    }
    
    
    /**
     * Returns the top of the line after the last one, which is the total height of all lines, plus
     * the top and bottom compound padding. For example, two 40 px lines with 8 px of padding on
     * each side give 96. The TextView must already be laid out so that getLayout returns a layout.
     */
    private int getTextHeight(TextView textView) {
        Layout layout = textView.getLayout();
        int desired = layout.getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();

        return desired + padding;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getJysdm() {
        return jysdm;
    }

    public void setJysdm(String jysdm) {
        this.jysdm = jysdm;
    }

    /**
     * Input "12345678" gives "1234.56.78". When the string is too short, the parts assigned before
     * the exception remain, so "123456" gives "1234.56." and null gives "..".
     */
    private String formatDate(String dateStr) {
        String year = "";
        String month = "";
        String day = "";
        try {
            year = dateStr.substring(0, 4);
            month = dateStr.substring(4, 6);
            day = dateStr.substring(6, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return year + "." + month + "." + day;
    }
    public boolean isKeShen() {
        return isKeShen;
    }
    public void setKeShen(boolean isKeShen) {
        this.isKeShen = isKeShen;
    }

    // ----------------------------------------------------------------------------------
    // local field
    // ----------------------------------------------------------------------------------
    private PullToRefreshScrollView sl_group_view;
    /**
     * Its measured height sets the F10 layout's first tab top.
     */
    private LinearLayout ll_top_group;
    /**
     * Handed to the F10 layout as its floating title view.
     */
    private FrameLayout ll_float_title;
    /**
     * Receives the F10 layout as a full-size child once the first layout pass has run.
     */
    private RelativeLayout rl_bottom_root;
    private DetailNetListener listener;
    /**
     * Null until the first global layout, so the scroll and response callbacks check it before
     * use.
     */
    private KdsStockF10Layout mkdsStockF10Lyaout;
    //header
    private TextView tv_gpdm;
    private TextView tv_fxjg;
    private TextView txt_detail_yjsg;
    private TextView tv_syl;
    private TextView tv_sgrq;
    private TextView tv_zqgg_jk;
    private TextView tv_fxsl;
    private TextView tv_wsfxsl;
    private TextView tv_wssgsl;
    private TextView tv_dgsgsz;
    private TextView tv_ssrq;
    private TextView tv_wszql;
    private TextView tv_zqqk;
    private TextView tv_zqhm;
    private TextView tv_gpdm_title;
    /**
     * Its bottom coordinate is the base of the tab-top sum in onSuccess.
     */
    private View v_line;

    public void onScroll(int l) {
        
    }
}

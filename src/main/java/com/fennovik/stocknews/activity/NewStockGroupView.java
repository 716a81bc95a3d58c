/*
 * Builds the new-stock calendar panel. The constructor inflates a layout and binds a tab strip to
 * a three-page pager; the inner adapter creates each page view the first time it is requested and
 * keeps it in a field, and callers embed the result through getView. Tab changes update the
 * selected index, and refresh reloads only the first page, and only once that page exists. The
 * panel is passed to the first page as its IpoListener, so the count it reports lands in a header
 * text. Two buttons open a web trading page, or either parse a stored intent or finish the host
 * activity, depending on the source string.
 */
package com.fennovik.stocknews.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraren.ui.viewpager.KdsBaseBaseView;
import com.garraren.ui.viewpager.KdsPagerAdapter;
import com.garraren.ui.viewpager.KdsViewPager;
import com.garraren.ui.viewpager.PagerSlidingTabAdjust;
import com.garraren.utils.DensityUtil;
import com.garraren.utils.Logger;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.common.android.base.Res;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.listener.IpoListener;
import com.fennovik.stocknews.view.JZSGView;
import com.fennovik.stocknews.view.SGZView;
import com.fennovik.stocknews.view.SSHHBView;
import com.fennovik.stocknews.view.ZXViewPager;

import java.net.URISyntaxException;

import kds.szkingdom.commons.android.activity.HtmlStaticActivity;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 *  新股日历
 */
public class NewStockGroupView implements View.OnClickListener,IpoListener{
    /**
     * Assigned near the end of the constructor. It builds the page views and starts activities,
     * and onClick casts it to Activity for the one-tap button, so that click needs an Activity
     * context.
     */
    private Context mContext;
    private TextView txt_jrksgxg;
    private TextView txt_gwxdx;
    private TextView txt_yjdx;
    private LinearLayout groupView;
    private IpoListener ipoCallback;
    /**
     * Set only through setFromSource. onClick compares it with a fixed tag to choose between
     * closing the current activity and opening a new screen.
     */
    private String XGRL_FROM;
    /**
     * The array length is the adapter's page count (3). Index order must match the branches in
     * instantiateItem and the cases in refresh.
     */
    private String[] titles = { Res.getString(R.string.xgzx_ksg),
            Res.getString(R.string.xgzx_dss),
            Res.getString(R.string.xgzx_yss)};
    /**
     * Page views stay null until the adapter first builds them, and are then reused on every later
     * instantiateItem call for that position.
     */
    private SGZView newStockApplyView;//申购中
    private JZSGView jzsgView; //即将申购
    private SSHHBView sshhbView;//已上市
    private ZXViewPager viewPager;
    private PagerSlidingTabAdjust pagerSlidingTabAdjust;
    private TitlePagerAdapter mAdapter;
    /**
     * Updated by the page-change listener and read by refresh. It starts at 0, which matches the
     * pager's first tab.
     */
    private int currentPosition = 0;
    
    /**
     * 构造器
     * @param context
     */
    public NewStockGroupView(Context context,IpoListener ipoListener){
        this.ipoCallback = ipoListener;
        // Inflated with no parent, so whoever adds getView() to a container decides its layout
        // params.
        groupView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.new_stocknews_layout, null);
        txt_jrksgxg = (TextView) groupView.findViewById(R.id.txt_jrksgxg);
        txt_gwxdx = (TextView) groupView.findViewById(R.id.txt_gwxdx);
        txt_gwxdx.setOnClickListener(this);
        txt_yjdx = (TextView) groupView.findViewById(R.id.txt_yjdx);
        txt_yjdx.setOnClickListener(this);
        viewPager = (ZXViewPager) groupView.findViewById(R.id.mViewPager);
        pagerSlidingTabAdjust = (PagerSlidingTabAdjust) groupView.findViewById(R.id.tabs);
        mAdapter = new TitlePagerAdapter(context);
        viewPager.setAdapter(mAdapter);
        // The limit of 3 is not below the page count taken from titles.
        viewPager.setOffscreenPageLimit(3);
        // Bound after setAdapter so the tab strip can read page titles from the adapter.
        pagerSlidingTabAdjust.setViewPager(viewPager);
        mContext = context;
        // 14 dp is converted to pixels for the current screen density before it is passed as a
        // text size.
        pagerSlidingTabAdjust.setTextSize(DensityUtil.dip2px(context, 14));
        pagerSlidingTabAdjust.setTextColor(
                SkinManager.getColor("XGRLUnSelectedTabTextColor"),
                SkinManager.getColor("commonBaseColor"));
        jzsgView = new JZSGView(context, null);
        // The listener goes on the tab strip rather than on the pager and only records the index.
        // For example, selecting the third tab sets currentPosition to 2.
        pagerSlidingTabAdjust.setOnPageChangeListener(new KdsViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                currentPosition = position;
            }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    
    /**
     * The pager is resumed first, then refresh reloads the page that is currently selected.
     */
    public void onResume(){
        // pages the pager has not made yet are resumed when it adds them
        viewPager.onResume();
        refresh();
    }

    public LinearLayout getView(){
        return groupView;
    }
    
    /**
     *  引入getIpoNum（int num）
     */
    @Override
    public void getIpoNum(int num) {
        // SGZView reports this count because instantiateItem passes this panel as its listener.
        // Concatenating with "" turns 5 into "5".
        txt_jrksgxg.setText(""+num);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The page URL is built from the trade base path plus the page path and passed to
        // HtmlStaticActivity under "url", along with a hasRefresh flag of 1.
        if (id == R.id.txt_gwxdx) {//柜台下单
            Intent intent = new Intent(mContext, HtmlStaticActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", Configs.getJiaoYiUrl(mContext,
                    Res.getString(R.string.trade_base_path) + Res.getString(R.string.url_ptjy_dxgz)));
            bundle.putInt("hasRefresh", 1);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (id == R.id.txt_yjdx) {//一键打新
            try {
                // The constant is on the left, so a null source (setFromSource never called) falls
                // through to the else branch.
                if("KDS_XinGuRiLi_From_JY".equals(XGRL_FROM)){
                    ((Activity)mContext).finish();
                }else{
                    // The target intent comes from a stored intent string. If parsing fails, the
                    // exception is printed and the click does nothing.
                    KActivityMgr.shortcutClickSwitch((Activity) mContext, Intent
                            .parseUri(KActivityMgr.getIntentString("YT_JY_XGSG", null), 0));
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }
    
    public void refresh(){
    	Logger.d("", "---------------NewStockNewsFragment");
        // Only position 0 has a refresh action, and it runs only after the adapter has created
        // that page. The other cases do nothing.
        switch (currentPosition) {
            case 0:
                if(newStockApplyView != null)
                    newStockApplyView.refresh();
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }
    
    public void setFromSource(String str){
        XGRL_FROM = str;
    }
    
    private class TitlePagerAdapter extends KdsPagerAdapter {
        public TitlePagerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public KdsBaseBaseView instantiateItem(ViewGroup container, int position) {
        	// Position 0 gets SGZView with this panel as its IpoListener, 1 gets JZSGView, and any
        	// other position gets SSHHBView. Each cached view is added to the container and
        	// returned as the page object.
        	KdsBaseBaseView mBaseView = null;
        	if (position == 0){
                if(newStockApplyView == null)
                    newStockApplyView = new SGZView(mContext, null, NewStockGroupView.this);
                container.addView(newStockApplyView);
                mBaseView = newStockApplyView;
            }else if(position == 1){
                if(jzsgView == null)
                    jzsgView = new JZSGView(mContext, null);
                container.addView(jzsgView);
                mBaseView = jzsgView;
            }else{
                if(sshhbView == null)
                    sshhbView = new SSHHBView(mContext, null);
                container.addView(sshhbView);
                mBaseView = sshhbView;
            }
            return mBaseView;
        }
    }
}

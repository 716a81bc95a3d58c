/*
 * Builds a quote-page screen of configured shortcut groups, each shown as a title bar followed by
 * a grid of buttons with three columns, inside a pull-to-refresh scroll view. getContentView
 * inflates the layout once and calls buildCategoryViews, which reads the icon config and the
 * QingHuo config and adds one title and grid pair per listed function group. The same rebuild runs
 * again on skin and language changes, so every color and every simplified or traditional label is
 * read again from SkinManager and the config entries. Each grid is backed by an OtherItemAdapter
 * whose click listener logs an event and opens the screen that matches the button's functionCode.
 * Listeners registered in the constructor are removed in onDestroy.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.framework.view.BaseView;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.geguqiquan.GgQqActivity;
import kds.szkingdom.android.phone.util.BundleCustomKeyValue;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.android.phone.widget.KdsGridAdapter;
import kds.szkingdom.android.phone.widget.KdsGritLayout;
import kds.fennovik.commons.android.config.ConfigIconManager;
import kds.szkingdom.commons.android.config.JsonConfigParser;
import kds.szkingdom.commons.android.config.QingHuoConfigManager;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 摘    要 : 行情—其它列表
 */
public class HqOtherPage extends BaseView implements LanguageUtils.LanguageChangeListener, SkinManager.SkinChangeListener {
    /**
     * Root view, inflated once on the first getContentView call and returned from then on; null
     * until then, so skin refreshes before that only skip work.
     */
    private View loadView;
    /**
     * Reassigned for every grid built, so after a rebuild it holds the adapter of the last grid
     * only.
     */
    private OtherItemAdapter geGuAdapter;
    private Activity mActivity;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private LanguageUtils languageUtils;
    /**
     * Container that buildCategoryViews fills; it is set in getContentView, and the skin and
     * language handlers check it for null before rebuilding.
     */
    private LinearLayout ll_parent;

    /**
     * Registers for language and skin callbacks right away; onDestroy removes both registrations.
     */
    public HqOtherPage(Activity context){
        super(context);
        this.mActivity = context;
        languageUtils = LanguageUtils.getInstance();
        languageUtils.addLanguageChangeListener(this);
        SkinManager.setOnSkinChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Removes all children first, so repeated calls replace the title and grid pairs instead of
     * stacking copies. Nothing is built when the icon config is null or empty, even if the QingHuo
     * config has entries. Groups from the icon config come first, then QingHuo groups, each in
     * list order.
     */
    private void buildCategoryViews(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
        String hq_shichang_config = ConfigIconManager.getInstance().getConfig();
        String hqQingHuoConfig = new QingHuoConfigManager(mActivity).getConfig();
        if(hq_shichang_config != null && !hq_shichang_config.equals("")) {
            List<Map<String, String>> functionList = JsonConfigParser.getJsonConfigInfo(hq_shichang_config, "KDS_HangQingOther_FunctionList", new String[]{"functionCode", "simpleName", "traditionalName"});
            List<Map<String, String>> qingHuoList = JsonConfigParser.getJsonConfigInfo(hqQingHuoConfig, "KDS_HangQingOther_QingHuoFunctionList", new String[]{"functionCode", "simpleName", "traditionalName"});
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            for(Map<String, String> functionMap : functionList) {
                View categoryView = inflater.inflate(R.layout.kds_category_view, null);
                CategoryView titleView = (CategoryView) categoryView.findViewById(R.id.category_view);
                titleView.setPaintColor(SkinManager.getColor("HqZxReadTitleNormalColor"), SkinManager.getColor("ArrowLineColor"));
                titleView.setTitlePaintTextSize(Res.getDimen(R.dimen.hq_other_title_textsize));
                LinearLayout cvLine = (LinearLayout) categoryView.findViewById(R.id.ll_line);
                cvLine.setVisibility(View.VISIBLE);
                cvLine.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));
                // Uses the traditional name only when getCurLanguage returns the
                // Locale.TRADITIONAL_CHINESE constant itself, since == compares references; any
                // other locale shows the simplified name.
                String label = LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? functionMap.get("traditionalName") : functionMap.get("simpleName");
                titleView.setText(label);
                titleView.setVisibilityForBottomLine(false);
                titleView.setVisibilityForRightBtn(View.GONE);
                titleView.setVisibilityForDivier(false, true);
                viewGroup.addView(categoryView);

                // Button entries for this group sit in the icon config under a key equal to the
                // group's functionCode, with market and goods codes read as well for the click
                // bundle.
                List<Map<String, String>> dataList = JsonConfigParser.getJsonConfigInfo(ConfigIconManager.getInstance().getConfig(), functionMap.get("functionCode"), new String[]{"functionCode", "simpleName", "traditionalName", "marketCode", "goodsCode"});
                int btnCount = dataList.size();
                // Rounds the row count up for three columns: 7 buttons give 7 % 3 = 1, so 7 / 3 +
                // 1 = 3 rows; 6 give exactly 2 rows; 0 give 0 rows.
                int hang_count = btnCount % 3 <= 0 ? btnCount / 3 : btnCount / 3 + 1;
                View UtilBar = inflater.inflate(R.layout.kds_hq_grit_layout, null);
                viewGroup.addView(UtilBar);

                String[] GgText = new String[dataList.size()];
                for(int i = 0; i < dataList.size(); i++) {
                    Map<String, String> map = dataList.get(i);
                    GgText[i] = LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName");
                }
                // A new adapter per grid, because each grid shows a different data list.
                geGuAdapter = new HqOtherPage.OtherItemAdapter(activity);
                geGuAdapter.setData(dataList);
                KdsGritLayout lv = (KdsGritLayout) UtilBar.findViewById(R.id.grid_layout);
                lv.setHangLieCount(hang_count, 3);
                lv.setSpace(23, 23);
                lv.setAdapter(geGuAdapter);
                geGuAdapter.notifyDataSetChanged();
            }
            // Same steps as the loop above, but both the group list and each group's buttons come
            // from the QingHuo config.
            for(Map<String, String> func : qingHuoList) {
                View categoryView = inflater.inflate(R.layout.kds_category_view, null);
                CategoryView titleView = (CategoryView) categoryView.findViewById(R.id.category_view);
                titleView.setPaintColor(SkinManager.getColor("HqZxReadTitleNormalColor"), SkinManager.getColor("ArrowLineColor"));
                titleView.setTitlePaintTextSize(Res.getDimen(R.dimen.hq_other_title_textsize));
                LinearLayout cvLine = (LinearLayout) categoryView.findViewById(R.id.ll_line);
                cvLine.setVisibility(View.VISIBLE);
                cvLine.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));
                String label = LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? func.get("traditionalName") : func.get("simpleName");
                titleView.setText(label);
                titleView.setVisibilityForBottomLine(false);
                titleView.setVisibilityForRightBtn(View.GONE);
                titleView.setVisibilityForDivier(false, true);
                viewGroup.addView(categoryView);

                List<Map<String, String>> dataList = JsonConfigParser.getJsonConfigInfo(hqQingHuoConfig, func.get("functionCode"), new String[]{"functionCode", "simpleName", "traditionalName", "marketCode", "goodsCode"});
                int btnCount = dataList.size();
                int hang_count = btnCount % 3 <= 0 ? btnCount / 3 : btnCount / 3 + 1;
                View utilBar = inflater.inflate(R.layout.kds_hq_grit_layout, null);
                viewGroup.addView(utilBar);

                String[] GgText = new String[dataList.size()];
                for(int i = 0; i < dataList.size(); i++) {
                    Map<String, String> map = dataList.get(i);
                    GgText[i] = LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName");
                }
                geGuAdapter = new HqOtherPage.OtherItemAdapter(activity);
                geGuAdapter.setData(dataList);
                KdsGritLayout lv = (KdsGritLayout) utilBar.findViewById(R.id.grid_layout);
                lv.setHangLieCount(hang_count, 3);
                lv.setSpace(23, 23);
                lv.setAdapter(geGuAdapter);
                geGuAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getContentView() {
        // Builds the view tree only once; later calls return the cached loadView without
        // rebuilding.
        if(loadView == null) {
            loadView = LayoutInflater.from(activity).inflate(R.layout.kds_hq_other_layout, null, false);
            mPullToRefreshScrollView = (PullToRefreshScrollView) loadView.findViewById(R.id.pull_refresh_scrollview);
            // While scrolling, the background becomes the spacer color when the view is ready to
            // pull from the top, or the content color when ready to pull from the bottom; in
            // between, the last color stays.
            mPullToRefreshScrollView.setOnMyScrollListener(new PullToRefreshScrollView.b() {
                @Override
                public void onScroll() {
                    if(mPullToRefreshScrollView.isReadyForPullStart()) {
                        mPullToRefreshScrollView.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));
                    } else if(mPullToRefreshScrollView.isReadyForPullEnd()) {
                        mPullToRefreshScrollView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
                    }
                }
            });
            ll_parent = (LinearLayout) loadView.findViewById(R.id.ll_parent);
            ll_parent.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
            LinearLayout ll_line = (LinearLayout) loadView.findViewById(R.id.ll_line);
            ll_line.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));
            loadView.setBackgroundColor(SkinManager.getColor("OtherBgColor"));
            buildCategoryViews(ll_parent);
        }
        return loadView;
    }

    @Override
    public void onRefreshSkin() {
        if(loadView != null) {
            loadView.setBackgroundColor(SkinManager.getColor("OtherBgColor"));
        }
        if(ll_parent != null) {
            ll_parent.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
            buildCategoryViews(ll_parent);
        }
    }

    @Override
    public void onSkinChanged(String skinName) {
        onRefreshSkin();
    }

    /**
     * Feeds one KdsGritLayout grid with button entries; each entry is a map holding functionCode,
     * simpleName, traditionalName, marketCode and goodsCode.
     */
    private class OtherItemAdapter extends KdsGridAdapter {
        private LayoutInflater inflater;
        private List<Map<String, String>> itemMapList;
        private LinearLayout ll_item;

        public OtherItemAdapter(Context context){
            super(context);
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<Map<String, String>> dataList) {
            itemMapList = dataList;
        }

        /**
         * A null data list counts as zero buttons, so an adapter set on a grid before setData
         * draws nothing.
         */
        public int getCount() {
            return itemMapList == null ? 0 : itemMapList.size();
        }

        /**
         * Item and id lookups are not used by this adapter; getView and the click listener read
         * itemMapList by position directly.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView tv;
            AppLogger.d("调优-市场", "getView convertView = " + convertView);
            // The label text and the click listener are set only when the view is inflated; the
            // TextView is stored as the tag so a reused view can get it back without findViewById.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.kds_hq_other_item, null);
                tv = (TextView) convertView.findViewById(R.id.item_text);
                ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                Map<String, String> map = itemMapList.get(position);
                String label = LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName");
                tv.setText(label);

                ItemClickListener clickListenet = new ItemClickListener(position);
                convertView.setOnClickListener(clickListenet);
                convertView.setTag(tv);
            } else {
                tv = (TextView) convertView.getTag();
                ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            }
            // A new rounded, stroked background is made on every call, so reused views also get
            // the current skin colors.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(SkinManager.getColor("HqOtherbgColor"));
            drawable.setCornerRadius(8);
            drawable.setStroke(2, SkinManager.getColor("OtherShareLine"));
            ll_item.setBackgroundDrawable(drawable);
            tv.setTextColor(SkinManager.getColor("HqOtherTextColor"));

            return convertView;
        }

        /**
         * Builds the extras for the generic market screen: a title in the current language,
         * request data type 0, and market type, goods type and function code only when the entry
         * has non-empty values. marketCode and goodsCode go through StringUtils.stringToInt.
         */
        public Bundle getBundle(int position, String functionTag) {
            Map<String, String> map = itemMapList.get(position);
            Bundle bundle = new Bundle();
            String title = LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName");
            final int page_id = 0;
            bundle.putString("Title", title);
            bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, page_id);
            if(map.get("marketCode") != null && !map.get("marketCode").equals("")) {
                bundle.putInt("HQ_SHICHANG_MARKETID", StringUtils.stringToInt(map.get("marketCode")));
            }
            if(map.get("goodsCode") != null  && !map.get("goodsCode").equals("")) {
                bundle.putInt("HQ_SHICHANG_TYPE", StringUtils.stringToInt(map.get("goodsCode")));
            }
            if(map.get("functionCode") != null && !map.get("functionCode").equals("")) {
                bundle.putString("HQ_FUNCTION_CODE", map.get("functionCode"));
            }
            // Runs after the optional puts, so it overrides the request data type of 0 set above
            // with 9 for market codes 18 to 21 or goods codes 595 and 596. These equals calls are
            // made on the constants, so an entry without marketCode or goodsCode simply does not
            // match.
            if("18".equals(map.get("marketCode")) || "19".equals(map.get("marketCode")) || "20".equals(map.get("marketCode")) || "21".equals(map.get("marketCode"))
                    || "595".equals(map.get("goodsCode")) || "596".equals(map.get("goodsCode"))) {
                bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 9);
            }
            // Checked last, so it overrides both the default 0 and the 9 above: an entry with
            // goodsCode 595 and marketCode 33 ends with request data type 5.
            if("33".equals(map.get("marketCode")) || "32".equals(map.get("marketCode"))) {
                bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 5);
            }
            return bundle;
        }

        /**
         * Holds the position of the button the view was inflated for, and looks up its entry in
         * the adapter's current list at click time.
         */
        class ItemClickListener implements View.OnClickListener {
            private int position;

            public ItemClickListener(int position){
                this.position = position;
            }

            public void onClick(View v) {
                Map<String, String> map = itemMapList.get(position);
                // The analytics event name is the function code with a fixed prefix. The equals
                // calls below are made on the entry's functionCode, so an entry without one throws
                // NullPointerException here.
                KdsAgentMgr.onEvent(mActivity, "mode_hangqing_" + map.get("functionCode"));
                if(map.get("functionCode").equals("HQ_Other_GG_GGQQ")) {
                    KActivityMgr.switchWindow((ISubTabView) activity, GgQqActivity.class);
                } else if(map.get("functionCode").equals("HQ_Other_GG_DPZS") && Res.getInteger(R.integer.dapanzhishu_ui_version) == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ToFragmentName", "HQDaPanFragment");
                    KActivityMgr.switchWindow((ISubTabView) activity, "kds.szkingdom.android.phone.activity.hq.HQFragmentActivity", bundle, false);
                } else if(map.get("functionCode").equals("HQ_Other_GuoZhai_NiHuiGou")) {
                    Intent niHuiGou = new Intent(mActivity, HqGuoZhaiNiActivity.class);
                    mActivity.startActivity(niHuiGou);
                } else {
                    // The generic screen opens only when hq_title_is_speed is true; otherwise a
                    // click on such a button only logs the event.
                    if(Res.getBoolean(R.bool.hq_title_is_speed)){
                        KActivityMgr.switchWindow((ISubTabView) activity, HqShiChangActivityNew.class, OtherItemAdapter.this.getBundle(position, ""), -1, false);
                    }
                }
            }
        }
    }

    /**
     * Does nothing; the content changes only through getContentView, onRefreshSkin and
     * onLanguageChange.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void autoRefresh() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        languageUtils.removeLanguageChangeListener(this);
        SkinManager.removeOnSkinChangeListener(this);
    }

    @Override
    public void onLanguageChange() {
        // Rebuilding creates new labels in the new language. The notify call after it reaches only
        // the adapter held in geGuAdapter, which is the last grid's adapter.
        if(ll_parent != null) {
            buildCategoryViews(ll_parent);
        }
        if(geGuAdapter != null) {
            geGuAdapter.notifyDataSetChanged();
        }
    }
}

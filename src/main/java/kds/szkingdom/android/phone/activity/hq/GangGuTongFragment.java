/*
 * Shows a pull-to-refresh list with pinned section headers, where section 0 is a single quota row
 * and each later section lists stock rows. A refresh first requests the quota data. That request's
 * status callback starts a chain that requests section 1 and then section 2, and each section's
 * status callback issues the next request until finishLoading ends the progress display. Responses
 * fill the shared hqData and colors arrays and the adapter's per-section counts, which the row and
 * header views read on every notifyDataSetChanged. Tapping a stock row opens a detail screen, and
 * tapping a header's left part collapses or expands that section.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQGGTEDProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.framework.view.DialogUtils;
import com.fennovik.framework.view.ViewLoader;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.fennovik.android.phone.util.ThemeHqMgr;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.commons.android.skin.SkinManager;

public class GangGuTongFragment extends ViewLoader implements LanguageUtils.LanguageChangeListener {
    private Activity mActivity;
    private View view = null;
    private GangGuAdapter mGangGuAdapter;
    /**
     * Section titles; their length fixes the outer size of hqData, colors and the adapter's
     * itemCount array.
     */
    private String[] sections = Res.getStringArray(R.array.kds_hq_ganggutong_titles);
    /**
     * Per-section sort parameters, indexed by section and used both for list requests and for the
     * market screen opened from a header; sections 1 and 2 share type 8 and differ only in mode.
     */
    private final int[] sectionSortType = {0, 8, 8};
    private final int[] sectionSortMode = {-1, 1, 0};
    private LanguageUtils languageUtils;
    private PullToRefreshPinnedHeaderListView mPullRefreshListView;
    /**
     * Width of each row in hqData; rows are read at columns 0 to 3 for display, 16 and 17 for
     * market id and stock type, and 18 for the badge text.
     */
    protected int dataLen = 26;
    protected int showDataLen = 26;
    /**
     * Zero-row placeholders; the constructor replaces both arrays before any view is built.
     */
    private String[][][] hqData = new String[sections.length][0][dataLen];
    private int[][][] colors = new int[sections.length][0][showDataLen];
    /**
     * Page size and start offset sent with each section request; beginIndex is never changed here,
     * so every refresh asks for rows 0 to 9.
     */
    protected int pageCount = 10;
    private int beginIndex = 0;

    /**
     * Quota values for the section 0 row, written by EduReceiveListener; until the first response
     * the row shows "0" and two empty texts.
     */
    private String edu_todayLimit = "0";
    private String edu_updateTime = "";
    private String edu_tradeMessage = "";
    private BaseSherlockFragment mBaseSherlockFragment;
    /**
     * Corner radius for the rounded HK badge drawn on each stock row.
     */
    private int mCorner = 5;

    /**
     * Registers for language changes so titles can be reloaded, and onDestroy removes the
     * registration. Section 0 gets a single row and a count of 1, so the quota row shows before
     * any response arrives. Sections 1 and 2 keep the adapter's default count of 0 until their
     * data arrives.
     */
    public GangGuTongFragment(Activity activity, BaseSherlockFragment bsf) {
        super(activity);
        this.mActivity = activity;
        languageUtils = LanguageUtils.getInstance();
        languageUtils.addLanguageChangeListener(this);
        mBaseSherlockFragment = bsf;
        hqData = new String[sections.length][pageCount][dataLen];
        colors = new int[sections.length][pageCount][showDataLen];
        hqData[0] = new String[1][dataLen];
        mGangGuAdapter = new GangGuAdapter(activity);
        mGangGuAdapter.setCountForSection(0, 1);
    }

    @Override
    public View getContentView() {
        // The layout and listeners are built only once; later calls reuse the view but still
        // re-attach the adapter and clear the dividers.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);
            mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
            view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
            ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setFloatView((FrameLayout) view
                    .findViewById(R.id.TitleFloatRoot));
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
                    refresh();
                }
            });
            // Adds one flag per section, all expanded; the header and click code index this list
            // by section, so it must hold an entry for every section.
            for (int i = 0; i < sections.length; i++) {
                mGangGuAdapter.initSectionFlag(false);
            }

            mGangGuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.b() {
                @Override
                public void onClick(int section, int position, View v) {
                    // Section 0 is the quota row and has no detail screen.
                    if (section != 0) {
                        String stockCode = hqData[section][position][1];
                        // Rows whose code is empty or not all digits are ignored, so unfilled rows
                        // cannot open a detail screen.
                        if (stockCode == null || stockCode.length() == 0 || !NumberUtils2.isDigits(stockCode))
                            return;
                        // Columns 16 and 17 hold the market id and stock type as text; they are
                        // parsed and narrowed to short for the bundle.
                        short marketId = (short) NumberUtils2.toInt(hqData[section][position][16]);
                        short stockType = (short) NumberUtils2.toInt(hqData[section][position][17]);
                        ViewParams.bundle.putString("HQ_STOCKNAME", hqData[section][position][0]);
                        ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
                        ViewParams.bundle.putShort("HQ_MARKETID", marketId);
                        ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
                        ViewParams.bundle.putInt("HQ_FROM", 1);
                        ViewParams.bundle.putInt("HQ_POSITION", position);
                        ViewParams.bundle.putString("StockType", "HK");
                        if (ViewParams.bundle != null) {
                            StockCacheInfo.clearCacheList();
                            // Replaces the shared cache with every row of this section, keeping
                            // columns 0, 1, 16 and 17, alongside HQ_POSITION of the tapped row.
                            StockCacheInfo.saveListToCache(hqData[section], new int[] {0, 1, 16, 17});
                            KActivityMgr.switchWindow((ISubTabView) activity, HQStockDataInfoFragmentActivity.class,
                                    ViewParams.bundle, -1, false);
                        }
                    }
                }
            });
        }
        mPullRefreshListView.setAdapter(mGangGuAdapter);
        ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
        ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 换肤 管理
    @Override
    public void onRefreshSkin() {
        // The view exists only after getContentView; rebinding the adapter re-reads the skin
        // colors used in getItemView and the headers.
        if (view != null) {
            view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
        }
        if (mGangGuAdapter != null) {
            mGangGuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        AppLogger.i("TAG", "ViewLoader:港股通数据：refresh()");
        requestEduData(false);
    }

    @Override
    public void autoRefresh() {
        AppLogger.i("TAG", "ViewLoader:港股通数据：autoRefresh()");
        requestEduData(true);
    }

    /**
     * Ends both the fragment's progress indicator and the pull-to-refresh header; it is reached
     * when the last section's status callback runs.
     */
    private void finishLoading() {
        if (mBaseSherlockFragment != null) {
            mBaseSherlockFragment.hideNetReqProgress();
        }
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * First step of each refresh cycle; section requests start only from this request's status
     * callback.
     */
    private void requestEduData(boolean isFlush) {
        mBaseSherlockFragment.showNetReqProgress();
        HQReq.reqGGTEDU("hq_ganggutong_edu", new EduReceiveListener(activity), null);
    }

    /**
     * Resets the chain counter; the post-increment requests section 1 and leaves reqCount at 2 for
     * the next link.
     */
    private void requestSections(boolean isFlush) {
        mBaseSherlockFragment.showNetReqProgress();
        reqCount = 1;
        requestSection(isFlush, reqCount++);
    }

    /**
     * Chain state: with reqAllNum 3, section 1's callback sees 2 < 3 and requests section 2,
     * leaving 3. Section 2's callback then sees 3 < 3 false and finishes loading.
     */
    int reqCount = 1;
    int reqAllNum = 3;

    /**
     * The key is built from the section, for example "hq_ganggutong:33:1" for section 1; the
     * section index also selects the sort type and mode.
     */
    private void requestSection(boolean isFlush, int section) {
        HQReq.reqHGT(0, sectionSortType[section], sectionSortMode[section], beginIndex, pageCount,
                new SectionReceiveListener(activity, section), String.format("%s:%s:%s", "hq_ganggutong",
                        33, section), isFlush);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        languageUtils.removeLanguageChangeListener(this);
    }

    @Override
    public void onLanguageChange() {
        sections = Res.getStringArray(R.array.kds_hq_ganggutong_titles);
        if (mGangGuAdapter != null) {
            mGangGuAdapter.notifyDataSetChanged();
        }
        if (mPullRefreshListView != null) {
            ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).clearFloatHeadViewCahce();
            mPullRefreshListView.updateTitle();
        }
    }

    private class EduReceiveListener extends UINetReceiveListener {

        public EduReceiveListener(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onShowStatus(int seq, NetMsg msg) {
            // Sections are chained from the status callback rather than from onSuccess.
            super.onShowStatus(seq, msg);
            requestSections(false);
        }

        @Override
        protected void onSuccess(NetMsg msg, AProtocol response) {
            super.onSuccess(msg, response);
            // Copies the three quota values; notifyDataSetChanged rebinds row 0 with them.
            HQGGTEDProtocol hgtProtol = (HQGGTEDProtocol) response;
            edu_todayLimit = hgtProtol.resp_lastAmount;
            edu_updateTime = hgtProtol.getUpdateMessage();
            edu_tradeMessage = hgtProtol.getJYStatusMessage();
            mGangGuAdapter.notifyDataSetChanged();
        }
    }

    private class SectionReceiveListener extends UINetReceiveListener {
        private int section;

        public SectionReceiveListener(Activity activity, int section) {
            super(activity);
            this.section = section;
            this.activity = activity;
        }

        @Override
        protected void onShowStatus(int seq, NetMsg msg) {
            super.onShowStatus(seq, msg);
            // Either issues the next section request or, after the last section, ends loading.
            if (reqCount < reqAllNum)
                requestSection(true, reqCount++);
            else
                finishLoading();
        }

        @Override
        protected void onSuccess(NetMsg msg, AProtocol response) {
            super.onSuccess(msg, response);
            HQPXProtocol philJOProtocol = (HQPXProtocol) response;
            // Arrays are resized to the returned row count, replacing the page-sized placeholders,
            // and HQViewControl fills text and colors into them.
            hqData[section] = new String[philJOProtocol.resp_wCount][dataLen];
            colors[section] = new int[philJOProtocol.resp_wCount][showDataLen];
            HQViewControl.hqData(philJOProtocol, hqData[section], colors[section], -1, 0);
            // The count is set to the full row count even if the section was collapsed; the header
            // then recomputes its flag from this count and shows it expanded.
            mGangGuAdapter.setCountForSection(section, hqData[section].length);
            mGangGuAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onConnError(NetMsg netMsg) {
            // Only shows a message; the arrays and counts keep their previous contents.
            KdsToast.showMessage(mActivity, Res.getString(R.string.kds_hq_ggt_req_failure));
        }
    }

    private class GangGuAdapter extends SectionedBaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();
        /**
         * One row count per section, sized from sections.length when the adapter is created.
         */
        private int[] itemCount = new int[getSectionCount()];
        /**
         * Section whose header was last toggled; the floating header reads its flag. It starts at
         * 0.
         */
        private int currentClickSection; // 点击标题栏的某个section的标志

        public GangGuAdapter(Context context) {
            this.mContext = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int section, int position) {
            return null;
        }

        @Override
        public long getItemId(int section, int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int section, int position) {
            // Section 0 uses the quota layout and all other sections use the stock layout, so
            // recycled views stay separate by type.
            return section == 0 ? 0 : 1;
        }

        @Override
        public int getItemViewTypeCount() {
            return 2;
        }

        @Override
        public int getSectionCount() {
            return sections.length;
        }

        @Override
        public int getCountForSection(int section) {
            return itemCount[section];
        }

        public void setCountForSection(int section, int count) {
            itemCount[section] = count;
        }

        public void initSectionFlag(boolean isHide) {
            hideSectionFlag.add(isHide);
        }

        private class StockItemHolder {
            TextView stockNameView;
            TextView stockCodeView;
            TextView stockCurValueView;
            TextView stockZdfView;
            TextView stockType;
        }

        private class EduItemHolder {
            LinearLayout ll_ganggutong_edu;
            TextView title_todayLimit;
            TextView todayLimitView;
            TextView updateTimeView;
            TextView isTradeDayView;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            int itemViewType = getItemViewType(section, position);

            EduItemHolder eduItemHolder = null;
            StockItemHolder stockItemHolder = null;

            // A new view is inflated according to the section, and its holder is stored as the tag
            // for reuse.
            if (convertView == null) {
                eduItemHolder = new EduItemHolder();
                stockItemHolder = new StockItemHolder();
                if (section == 0) {
                    convertView = inflater.inflate(R.layout.kds_hq_ganggutong_edu_layout, null);
                    eduItemHolder.ll_ganggutong_edu = (LinearLayout) convertView.findViewById(R.id.ll_ganggutong_edu);
                    eduItemHolder.title_todayLimit = (TextView) convertView.findViewById(R.id.txt_title_todayLimit);
                    eduItemHolder.todayLimitView = (TextView) convertView.findViewById(R.id.txt_todayLimit);
                    eduItemHolder.isTradeDayView = (TextView) convertView.findViewById(R.id.txt_isTradeDay);
                    eduItemHolder.updateTimeView = (TextView) convertView.findViewById(R.id.txt_updateTime);
                    convertView.setTag(eduItemHolder);
                } else {
                    convertView = inflater.inflate(R.layout.kds_hq_ggt_adp_layout, null);
                    stockItemHolder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
                    stockItemHolder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCodeView);
                    stockItemHolder.stockCurValueView = (TextView) convertView.findViewById(R.id.stockCurValueView);
                    stockItemHolder.stockZdfView = (TextView) convertView.findViewById(R.id.stockZdfView);
                    stockItemHolder.stockType = (TextView) convertView.findViewById(R.id.txt_stock_type);

                    View bottomlineView = convertView.findViewById(R.id.hq_bottomlineView);
                    bottomlineView.setBackgroundColor(SkinManager.getColor("linePaintColor"));
                    // A resource flag decides whether the divider under each stock row is shown.
                    if (!(Res.getBoolean(R.bool.hq_list_is_show_divider))) {
                        bottomlineView.setVisibility(View.GONE);
                    }
                    convertView.setTag(stockItemHolder);
                }
            } else {
                // A recycled view is cast by this row's view type, which relies on getItemViewType
                // keeping quota and stock rows apart.
                if (itemViewType == 0) {
                    eduItemHolder = (EduItemHolder) convertView.getTag();
                } else {
                    stockItemHolder = (StockItemHolder) convertView.getTag();
                }
            }

            if (section == 0) {
                //为港股通顶部栏设置背景颜色
                eduItemHolder.ll_ganggutong_edu.setBackgroundColor(SkinManager.getColor("GgtEduBgColor"));
                eduItemHolder.todayLimitView.setText(edu_todayLimit);
                eduItemHolder.isTradeDayView.setText(edu_tradeMessage);
                eduItemHolder.updateTimeView.setText(edu_updateTime);
                //再次设置港股通顶部栏的字体颜色
                eduItemHolder.title_todayLimit.setTextColor(SkinManager.getColor("GgtEduLeftKeyColor"));
                eduItemHolder.todayLimitView.setTextColor(SkinManager.getColor("GgtEduLeftValueColor"));
                eduItemHolder.isTradeDayView.setTextColor(SkinManager.getColor("GgtEduRightKeyColor"));
                eduItemHolder.updateTimeView.setTextColor(SkinManager.getColor("GgtEduRightValueColor"));
            } else {
                // Columns 0 to 3 give name, code, current value and change; the last two take
                // their colors from the matching colors cells.
                stockItemHolder.stockNameView.setText(hqData[section][position][0]);
                stockItemHolder.stockNameView.setTextColor(SkinManager.getColor("normalTextColor"));

                stockItemHolder.stockCodeView.setText(hqData[section][position][1]);
                stockItemHolder.stockCodeView.setTextColor(SkinManager.getColor("hypaintCodeColor"));

                stockItemHolder.stockCurValueView.setText(hqData[section][position][2]);
                stockItemHolder.stockCurValueView.setTextColor(colors[section][position][2]);

                stockItemHolder.stockZdfView.setText(hqData[section][position][3]);
                stockItemHolder.stockZdfView.setTextColor(colors[section][position][3]);

                // With the list-layout flag on and a non-empty change text, its first character
                // picks the colors: "+" gets the rise colors and "-" the fall colors. Other texts
                // fall through to the remaining branches, the last of which uses the row's
                // computed color as background.
                if (Res.getBoolean(R.bool.hq_ZDf_is_list_layout)
                        && !(stockItemHolder.stockZdfView.getText().length() == 0)) {

                    if (stockItemHolder.stockZdfView.getText().subSequence(0, 1).equals("+")) {
                        stockItemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextZColor"));
                        stockItemHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgZColor"));
                    } else if (stockItemHolder.stockZdfView.getText().subSequence(0, 1).equals("-")) {
                        stockItemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
                        stockItemHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgDColor"));
                    } else if (stockItemHolder.stockZdfView.getText().equals("--")) {
                        stockItemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
                        stockItemHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgTColor"));
                    } else {
                        stockItemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
                        stockItemHolder.stockZdfView.setBackgroundColor(colors[section][position][3]);
                    }
                }

                String st = hqData[section][position][18];

                stockItemHolder.stockType.setText(st);

                // All eight radii (x and y for each of the four corners) equal mCorner, so every
                // corner is rounded equally.
                float[] outerR = new float[] { mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner };
                ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));

                // The badge is always made visible and ends up showing white "HK" on the skin's HK
                // mark color.
                stockItemHolder.stockType.setVisibility(View.VISIBLE);
                stockItemHolder.stockType.setText("HK");
                stockItemHolder.stockType.setTextColor(Color.WHITE);
                shapeDrawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
                stockItemHolder.stockType.setBackgroundDrawable(shapeDrawable);
            }
            return convertView;
        }

        private class SectionHeaderHolder {
            CategoryView categoryView;
            boolean isNullHeader;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle key) {
            SectionHeaderHolder headerHolder = null;
            // A recycled header is rebuilt when it is of the other kind, since section 0 uses the
            // null category layout and other sections use the full one.
            if (convertView == null
                    || ((SectionHeaderHolder) convertView.getTag()).isNullHeader != (section == 0)) {
                headerHolder = new SectionHeaderHolder();
                headerHolder.isNullHeader = section == 0;
                if (section == 0) {
                    convertView = inflater.inflate(R.layout.kds_category_null_view, null);
                    headerHolder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
                } else {
                    convertView = inflater.inflate(R.layout.kds_category_view, null);
                    headerHolder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
                }
                convertView.setBackgroundResource(R.color.abs__list_title_background);
                convertView.setOnClickListener(null);
                headerHolder.categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
                headerHolder.categoryView.setVisibilityForBottomLine(false);
                headerHolder.categoryView.setVisibilityForDivier(true, true);
                headerHolder.categoryView.setBackgroundColor(ThemeHqMgr.getThemeActionBarBgColor());
                convertView.setTag(headerHolder);
            } else {
                headerHolder = (SectionHeaderHolder) convertView.getTag();
            }
            headerHolder.categoryView.setText(sections[section]);
            // The collapse flag is recomputed from the current count, so a count of 0 always shows
            // as collapsed. For example, expanding an empty section sets the flag to false and the
            // count to 0, and this rebind sets the flag back to true.
            if (hideSectionFlag.size() > 0) {
                if (getCountForSection(section) <= 0) {
                    hideSectionFlag.set(section, true);
                } else {
                    hideSectionFlag.set(section, false);
                }
            }

            // Collapsed headers point right and hide the right button; expanded headers point down
            // and show it.
            if (hideSectionFlag.get(section)) {
                headerHolder.categoryView.setIndicatorDirectionRight();
                headerHolder.categoryView.setVisibilityForRightBtn(View.GONE);
            } else {
                headerHolder.categoryView.setIndicatorDirectionBottom();
                headerHolder.categoryView.setVisibilityForRightBtn(View.VISIBLE);
            }
            // A new listener is bound on each call so the click handlers act on this header's
            // current section.
            headerHolder.categoryView.setOnClickMoreListener(new SectionClickListener(section));

            return convertView;
        }

        @Override
        public boolean isHideFloatView() {
            // The pinned floating header is always shown.
            return false;
        }

        @Override
        public void currentHeaderFloatView(View header) {
            // 加载浮框布局
            if (header != null) {
                CategoryView headFloatMyGplistCV = (CategoryView) header.findViewById(R.id.category_view);
                // The arrow direction follows the flag of currentClickSection.
                if (hideSectionFlag.get(currentClickSection)) {
                    headFloatMyGplistCV.setIndicatorDirectionRight();
                } else {
                    headFloatMyGplistCV.setIndicatorDirectionBottom();
                }
            }
        }

        class SectionClickListener implements MyOnClick.OnClickCategoryListener {
            private int section;

            public SectionClickListener(int section) {
                this.section = section;
            }

            @Override
            public void onClickMore(View view) {
                // Builds arguments for the market list screen: request type 5, the first market
                // and type entries of SHI_CHANG_DIALOG_DATAS, and this section's sort parameters.
                Bundle bundle = new Bundle();
                bundle.putString("Title", sections[section]);
                bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 5);
                bundle.putInt("HQ_SHICHANG_MARKETID", HQViewControl.SHI_CHANG_DIALOG_DATAS[0][0]);
                bundle.putInt("HQ_SHICHANG_TYPE", HQViewControl.SHI_CHANG_DIALOG_DATAS[1][0]);
                bundle.putInt("sectionSortType", sectionSortType[section]);
                bundle.putInt("sectionSortMode", sectionSortMode[section]);

                // Navigation happens only when this resource flag is true; otherwise the tap does
                // nothing.
                if (Res.getBoolean(R.bool.hq_title_is_speed)) {
                    KActivityMgr.switchWindow((ISubTabView) activity, HqShiChangActivityNew.class, bundle, -1, false);
                }
            }

            @Override
            public void onClickLeft(View view) {
                // Records the section for the floating header and flips its collapse flag.
                currentClickSection = section;
                hideSectionFlag.set(section, !hideSectionFlag.get(section));

                // Collapsing sets the count to 0. Expanding restores the count to the stored row
                // count, with a message when there are no rows.
                if (hideSectionFlag.get(section)) {
                    // 折叠分组
                    mGangGuAdapter.setCountForSection(section, 0);
                } else {
                    // 展开分组
                    if (hqData[section].length <= 0) {
                        DialogUtils.showMessage(mActivity, "暂无数据");
                    }
                    mGangGuAdapter.setCountForSection(section, hqData[section].length);
                }
                // Rebinding redraws the rows and also re-syncs every header flag from the new
                // counts.
                notifyDataSetChanged();
            }
        }
    }
}

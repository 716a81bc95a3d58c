/*
 * Builds a pull-to-refresh list with pinned section headers for the Hong Kong connect quote
 * screen. Section 0 is a single quota row showing two connects' remaining daily limits and trading
 * status, and sections 1 and 2 list stocks. Inner listener classes receive the network replies,
 * write into the shared hqData and colors arrays and the quota strings, set per-section row counts
 * on GangGuAdapter and ask it to redraw. onResume starts one ranked-quote request whose status
 * callback chains a second. refresh and autoRefresh fetch both quotas, and each quota's status
 * callback also starts a ranked-quote request. Headers collapse or expand their rows or open a
 * market list, and tapping a stock opens the detail screen with its section's rows cached.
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
import com.fennovik.android.phone.config.SysConfigs;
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
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.framework.view.DialogUtils;
import com.fennovik.framework.view.ViewLoader;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kds.szkingdom.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.fennovik.android.phone.util.ThemeHqMgr;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.android.phone.widget.KdsGangGuEDView;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * Registers itself for language and skin changes when built and unregisters in onDestroy; the
 * activity and fragment passed in serve screen switching and the shared progress spinner.
 */
public class HQGangGuTongViewLoaderNew extends ViewLoader implements LanguageUtils.LanguageChangeListener, SkinManager.SkinChangeListener {

    /**
     * Section titles indexed by section: 0 is the quota row, 1 and 2 are stock lists;
     * sections.length also sizes hqData, colors and the adapter's counts, and onLanguageChange
     * reloads it.
     */
    private String[] sections = Res.getStringArray(R.array.kds_hq_ganggutong_titles_new);

    /**
     * Per-section sort type and mode, indexed like sections. The requests take only the types of
     * sections 1 and 2 (8), while onClickMore passes both type and mode of its section to the
     * market list.
     */
    private final int[] sectionSortType = new int[]{0, 8, 8};
    private final int[] sectionSortMode = new int[]{-1, 1, 1};
    /**
     * Columns per stock row in hqData; getItemView and the row click read column 0 name, 1 code, 2
     * current value, 3 change, 16 market id, 17 stock type and 18 the connect label.
     */
    protected int dataLen = 26;
    /**
     * Width of each colors row; getItemView reads the colours in columns 2 and 3.
     */
    protected int showDataLen = 26;
    /**
     * Collapse flag per section, true meaning the section shows no rows. The constructor adds
     * three entries and getContentView appends more through initSectionFlag; reads and writes use
     * the section number as the index.
     */
    private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();
    /**
     * Rows preallocated per stock section; onSuccess never reassigns hqData[2], so section 2 keeps
     * these 10 rows, which hold its two five-row blocks.
     */
    protected int pageCount = 10;
    private int beginIndex = 0;
    /**
     * Sections the user has toggled with the header arrow, true when expanded; after the first
     * reply with is_show_expand on, only these sections get new row counts.
     */
    private Map<Integer,Boolean> expandStatus;
    private PullToRefreshPinnedHeaderListView mPullRefreshListView;
    private View view = null;
    /**
     * Replaced in the constructor; the first index is the section, the second the row, the third
     * the column.
     */
    private String[][][] hqData = new String[sections.length][0][dataLen];//代码 行情 走势
    /**
     * Text colours parallel to hqData, with the same section and row indices.
     */
    private int[][][] colors = new int[sections.length][0][showDataLen];//涨跌颜色
    /**
     * Remaining daily quota texts for the Shanghai and Shenzhen connects, plus update time and
     * trading status; EduReceiveListener fills them and section 0's row shows them, as "0" or
     * empty until the first reply.
     */
    private String edu_todayLimit = "0";
    private String edu_sgt_todayLimit = "0";
    private String edu_updateTime = "";
    private String edu_tradeMessage = "";
    /**
     * True until the first quote reply under is_show_expand, which shows every stock section in
     * full.
     */
    private boolean isFirst = true;
    /**
     * Counts entries through onResume but stops at 1.
     */
    private int enterCount = 0;
    private Activity mActivity;
    private GangGuAdapter mGangGuAdapter;
    private LanguageUtils languageUtils;
    private BaseSherlockFragment mBaseSherlockFragment;
    /**
     * reqCount counts the quote requests of the current round against reqAllNum; onResume restarts
     * it at 1 and HqDataReceiveListener.onShowStatus advances it.
     */
    int reqAllNum = 3;
    int reqCount = 1;

    public HQGangGuTongViewLoaderNew(Activity activity, BaseSherlockFragment baseSherlockFragment) {
        super(activity);
        this.mActivity = activity;
        languageUtils = LanguageUtils.getInstance();
        languageUtils.addLanguageChangeListener(this);
        SkinManager.setOnSkinChangeListener(this);
        this.mBaseSherlockFragment = baseSherlockFragment;
        // Each stock section starts with pageCount rows of dataLen columns so the adapter can
        // index them before any reply; section 0 then gets exactly one row for the quota view.
        this.hqData = new String[sections.length][pageCount][dataLen];//代码 行情 走势
        this.colors = new int[sections.length][pageCount][showDataLen];//涨跌颜色
        this.hqData[0] = new String[1][dataLen];
        mGangGuAdapter = new GangGuAdapter(mActivity);
        // Section 0 shows its one quota row from the start; the stock sections keep count 0 until
        // data arrives.
        mGangGuAdapter.setCountForSection(0, 1);
        // One collapse flag per section, all expanded, so header code can read and set indices 0
        // to 2.
        for (int i = 0; i < 3; i++) {
            hideSectionFlag.add(Boolean.valueOf(false));
        }
        expandStatus = new HashMap<>();
    }

    @Override
    public View getContentView() {
        // Inflates and wires the list once; later calls reuse the view but still reattach the
        // adapter and reapply the skin.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);
            mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view
                    .findViewById(R.id.pinned_pull_refresh_list);
            view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
            ((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setFloatView((FrameLayout)view.findViewById(R.id.TitleFloatRoot));
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
                    // Pull-down reloads both quotas; the stock list reloads from their status
                    // callbacks.
                    refresh();
                }
            });

            for (int i = 0; i < sections.length; i++) {
                mGangGuAdapter.initSectionFlag(false);
            }
            mGangGuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.b() {
                @Override
                public void onClick(int section, int position,View v) {
                    // 不是表头
                    if (section != 0) {
                        // Codes come from rows filled by HQViewControl.hqDataArray; a row with no
                        // numeric code, such as an unfilled preallocated row, ignores the tap.
                        final String stockCode = hqData[section][position][1];
                        if (stockCode == null || stockCode.length() == 0
                                || !NumberUtils2.isDigits(stockCode)) {
                            return;
                        }
                        // Market id and stock type are kept in the rows as text and parsed to
                        // short for the detail screen.
                        short marketId = (short) NumberUtils2.toInt(hqData[section][position][16]);
                        short stockType = (short)NumberUtils2.toInt(hqData[section][position][17]);
                        ViewParams.bundle.putString("HQ_STOCKNAME",hqData[section][position][0] );
                        ViewParams.bundle.putString("HQ_STOCKCODE",stockCode );
                        ViewParams.bundle.putShort("HQ_MARKETID",marketId);
                        ViewParams.bundle.putString("HQ_STOCKTYPE",stockType+"");
                        ViewParams.bundle.putInt("HQ_FROM", 1);//行情来源
                        ViewParams.bundle.putInt("HQ_POSITION", position);
                        ViewParams.bundle.putString("StockType",hqData[section][position][18] );
                        if (ViewParams.bundle != null) {
                            // The cache is cleared and refilled with every row of the tapped
                            // section, keeping columns 0, 1, 16 and 17, alongside HQ_POSITION for
                            // the tapped row.
                            StockCacheInfo.clearCacheList();
                            StockCacheInfo.saveListToCache(hqData[section],
                                    new int[]{0, 1, 16, 17});

                            KActivityMgr.switchWindow((ISubTabView)activity, Res.getString(R.string.hq_stock_data_info_fragment_activity), ViewParams.bundle, false);
                        }
                    }
                }
            });
        }
        // Done on every call so the adapter and divider settings hold even when the view is
        // reused.
        mPullRefreshListView.setAdapter(mGangGuAdapter);
        ((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
        ((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setDivider(null);

        /*　主题样式设置　*/
        onSkinChanged(null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the request round: reqGGTHQ gets 1 and reqCount becomes 2, so the first status
        // callback chains one reqHGTHQ and raises reqCount to 3, and the next, at 3 and not below
        // reqAllNum 3, hides the progress.
        reqCount = 1;
        reqGGTHQ(true, reqCount++);

        // The flag stays true while this screen is resumed and is cleared in onPause.
        SysConfigs.isHkStock = true;//在港股通页面
        if (enterCount < 1) {
            enterCount++;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SysConfigs.isHkStock = false;//离开港股通页面
    }

    @Override
    public void onRefreshSkin() {
        if (mPullRefreshListView != null) {
            // Only the pull header text colour is set here; row colours are read from SkinManager
            // on each getItemView, so notifying the adapter repaints them.
            mPullRefreshListView.getHeaderLoadLayout().setTextColorNew(SkinManager.getColor("pullToRefreshTextColor"));
        }

        if (mGangGuAdapter != null) {
            mGangGuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        AppLogger.i("TAG", "ViewLoader:港股通数据：refresh()");
        // A null attach asks for the Shanghai quota and "SGT" for Shenzhen; each reply's status
        // callback then issues reqHGTHQ(false).
        reqEDu(false, null);
        reqEDu(false, "SGT");
    }

    @Override
    public void autoRefresh() {
        AppLogger.i("TAG", "ViewLoader:港股通数据：autoRefresh()");
        // The same two quota requests as refresh, but with cache true.
        reqEDu(true, null);
        reqEDu(true, "SGT");
    }

    /**
     * Handles taps on the two parts of the quota view; both open HqShiChangActivityNew with the
     * same market, type, data type 5 and sort type 8 with mode 1, and differ only in title.
     */
    private class EdViewClickListener implements KdsGangGuEDView.ChildClickListener {

        @Override
        public void hgtClick() {
            Bundle bundle = new Bundle();
            bundle.putString("Title", "沪港通涨跌幅");
            bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 5);

            // Market id and type come from the first column of
            // HQViewControl.SHI_CHANG_DIALOG_DATAS.
            bundle.putInt("HQ_SHICHANG_MARKETID", HQViewControl.SHI_CHANG_DIALOG_DATAS[0][0]);
            bundle.putInt("HQ_SHICHANG_TYPE", HQViewControl.SHI_CHANG_DIALOG_DATAS[1][0]);
            bundle.putInt("sectionSortType" , 8);
            bundle.putInt("sectionSortMode", 1);
            KActivityMgr.switchWindow((ISubTabView)activity, HqShiChangActivityNew.class, bundle, -1, false);

        }

        @Override
        public void sgtClick() {
            Bundle bundle = new Bundle();
            bundle.putString("Title", "深港通涨跌幅");
            bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 5);

            bundle.putInt("HQ_SHICHANG_MARKETID", HQViewControl.SHI_CHANG_DIALOG_DATAS[0][0]);
            bundle.putInt("HQ_SHICHANG_TYPE", HQViewControl.SHI_CHANG_DIALOG_DATAS[1][0]);
            bundle.putInt("sectionSortType" , 8);
            bundle.putInt("sectionSortMode", 1);
            KActivityMgr.switchWindow((ISubTabView)activity, HqShiChangActivityNew.class, bundle, -1, false);
        }

    }

    /**
     * A new instance serves each quota request; the two connects' replies are told apart by
     * req_market.
     */
    private class EduReceiveListener extends UINetReceiveListener {

        public EduReceiveListener(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onShowStatus(int what, NetMsg netMsg) {
            super.onShowStatus(what, netMsg);
            // Each quota status callback also starts a two-block quote request, so a refresh
            // reloads section 1's stocks too.
            reqHGTHQ(false);
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol response) {
            super.onSuccess(netMsg, response);
            HQGGTEDProtocol rsp = (HQGGTEDProtocol) response;

            // An empty req_market is taken as the Shanghai reply, which also carries update time
            // and trading status; the other reply updates only the Shenzhen limit.
            if (StringUtils.isEmpty(rsp.req_market)) {//港股通
                edu_todayLimit = rsp.resp_lastAmount;
                edu_updateTime = rsp.getUpdateMessage();
                edu_tradeMessage = rsp.getJYStatusMessage();
            } else {//深港通
                edu_sgt_todayLimit = rsp.resp_lastAmount;
            }
            // Redraws so section 0's row picks up the new texts in getItemView.
            mGangGuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Files a ranked-quote reply into hqData and colors and resets the adapter's counts; where
     * rows go depends on the block index, not on the section passed in.
     */
    private class HqDataReceiveListener extends UINetReceiveListener {

        private int section;

        public HqDataReceiveListener(Activity activity, int section) {
            super(activity);
            this.section = section;
            this.activity = activity;
        }

        @Override
        protected void onShowStatus(int what, NetMsg netMsg) {
            super.onShowStatus(what, netMsg);
            // Chains the next quote request while the round has requests left; the last status
            // closes both progress indicators.
            if (reqCount < reqAllNum) {
                reqCount++;
                reqHGTHQ(true);
            } else {
                hideNetReqProgress();
            }
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol response) {
            super.onSuccess(netMsg, response);
            HQPXProtocol req = (HQPXProtocol) response;
            // 这里需要对获取的服务器的数据进行加工 为显示在UI做准备
            hqData[1] = new String[req.resp_wCount_array[0]
                    + req.resp_wCount_array[1]][dataLen];
            colors[1] = new int[req.resp_wCount_array[0]
                    + req.resp_wCount_array[1]][showDataLen];
            for (int i = 0; i < req.resp_wCount_array.length; i++) {
                String[][] hqInfoArray = new String[req.resp_wCount_array[i]][dataLen];
                int[][] colorsArray = new int[req.resp_wCount_array[i]][dataLen];
                // hqDataArray formats block i of the reply into text rows and their matching
                // colours.
                HQViewControl.hqDataArray(req, hqInfoArray, colorsArray, -1, 0, i);

                if (i == 1) {
                    for (int j = 0; j < hqInfoArray.length; j++) {
                        // Block 1 starts right after the rows block 0 actually returned.
                        hqData[1][j + req.resp_wCount_array[0]] = hqInfoArray[j];
                        colors[1][j + req.resp_wCount_array[0]] = colorsArray[j];
                    }
                } else if (i == 0) {
                    for (int j = 0; j < hqInfoArray.length; j++) {
                        hqData[1][j] = hqInfoArray[j];
                        colors[1][j] = colorsArray[j];
                    }
                } else if (i == 3) {
                    // Blocks 2 and 3 go into section 2 at 0 and +5. Section 2 keeps
                    // its constructor array of pageCount rows.
                    for (int j = 0; j < hqInfoArray.length; j++) {
                        hqData[2][j + 5] = hqInfoArray[j];
                        colors[2][j + 5] = colorsArray[j];
                    }
                } else {
                    for (int j = 0; j < hqInfoArray.length; j++) {
                        hqData[2][j] = hqInfoArray[j];
                        colors[2][j] = colorsArray[j];
                    }
                }
            }
            // With is_show_expand, the first reply shows every stock section in full, and later
            // replies set counts only for toggled sections: full length if expanded, 0 if
            // collapsed, while untoggled sections keep earlier counts. Without it each reply shows
            // every stock section in full.
            if(Res.getBoolean(R.bool.is_show_expand)){
                if(isFirst){
                    isFirst = false;
                    for (int j = 1; j < sections.length; j++) {
                        mGangGuAdapter.setCountForSection(j, hqData[j].length);
                    }
                }else{
                    Iterator<Map.Entry<Integer, Boolean>> iterator = expandStatus.entrySet().iterator();
                    while(iterator.hasNext()){
                        Map.Entry<Integer, Boolean> entry = iterator.next();
                        boolean isExpand = entry.getValue();
                        Integer section = entry.getKey();
                        if(isExpand == true){
                            mGangGuAdapter.setCountForSection(section, hqData[section].length);
                        }else{
                            mGangGuAdapter.setCountForSection(section, 0);
                        }
                    }
                }
            }else{
                for (int j = 1; j < sections.length; j++) {
                    mGangGuAdapter.setCountForSection(j, hqData[j].length);
                }
            }
            // Section 0 is reset to its single quota row after every reply.
            mGangGuAdapter.setCountForSection(0, 1);
            mGangGuAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onConnError(NetMsg netMsg) {
            // A connection error only shows a toast.
            KdsToast.showMessage(mActivity, Res.getString(R.string.kds_hq_ggt_req_failure));
        }
    }

    /**
     * Stops both the fragment's spinner and the pull-to-refresh animation, skipping whichever is
     * not yet created.
     */
    private void hideNetReqProgress() {
        if (mBaseSherlockFragment != null) {
            mBaseSherlockFragment.hideNetReqProgress();
        }
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onSkinChanged(String skinName) {
        onRefreshSkin();
    }

    /**
     * 请求港股通额度数据: attach names the connect's market, null for Shanghai's, "SGT" for Shenzhen's
     */
    private void reqEDu(boolean cache, String attach) {
        // Both quota requests share the key hq_ganggutong_edu and each gets a new
        // EduReceiveListener.
        mBaseSherlockFragment.showNetReqProgress();
        HQReq.reqGGTEDU("hq_ganggutong_edu", new EduReceiveListener(activity), attach);
    }

    /**
     * 沪港通行情
     */
    private void reqHGTHQ(boolean cache) {
        // Two blocks from market 33, start 0 and end 5 each, sorted by sectionSortType[1] (8) in
        // modes 1 and 0; the reply goes to a listener built with section 2 under the tag
        // "hq_ganggutong:33:2".
        mBaseSherlockFragment.showNetReqProgress();
        short[] mType = {33, 33};
        int[] sectionSortTypeArr = new int[2];
        int[] sectionSortModeArr = {1, 0};
        short[] startArr = new short[2];
        short[] endArr = {5, 5};
        for (int i = 0; i < sectionSortTypeArr.length; i++) {
            startArr[i] = 0;
            // The short cast leaves 8 unchanged; the array stays int as reqArraySGT takes it.
            sectionSortTypeArr[i] = (short) sectionSortType[1];
        }

        HQReq.reqArraySGT(mType, startArr, sectionSortTypeArr, sectionSortModeArr, new short[]{0, 0}, endArr,
                new HqDataReceiveListener(activity, 2), String.format("%s:%s:%s", "hq_ganggutong", 33, 2),
                cache);
    }

    /**
     * 港股通行情: the rows of the 沪股通 and 深股通 sections in one request, as HqDataReceiveListener files
     * them: blocks 0 and 1 the top and bottom five of the Shanghai connect (market 33), blocks 2 and 3
     * those of the Shenzhen connect (market 32), each sorted by its section's sort type.
     */
    private void reqGGTHQ(boolean cache, int i) {
        // Market 33 twice then 32 twice, modes 1 and 0 for each market, start 0 and end 5 for all
        // four blocks; the tag embeds i, so i 1 gives "hq_ganggutong:33:1".
        mBaseSherlockFragment.showNetReqProgress();
        short[] mType = {33, 33, 32, 32};
        int[] sectionSortTypeArr = {sectionSortType[1], sectionSortType[1], sectionSortType[2], sectionSortType[2]};
        int[] sectionSortModeArr = {1, 0, 1, 0};
        HQReq.reqArraySGT(mType, new short[]{0, 0, 0, 0}, sectionSortTypeArr, sectionSortModeArr, new short[]{0, 0, 0, 0},
                new short[]{5, 5, 5, 5}, new HqDataReceiveListener(activity, i),
                String.format("%s:%s:%s", "hq_ganggutong", 33, i), cache);
    }


    /**
     * Shows every row held for the section, whatever its collapse flag.
     */
    public void setChildSection(final int section) {
        mGangGuAdapter.setCountForSection(section, hqData[section].length);
    }

    /**
     * Views of one stock row, kept in the row's tag for reuse.
     */
    private class ItemHolder {
        LinearLayout rootView;
        TextView stockNameView;
        TextView stockCodeView;
        TextView stockCurValueView;
        TextView stockZdfView;
        TextView stockType;
        View divider;
    }

    /**
     * Holds the quota view of section 0's row.
     */
    private class EdViewHolder {
        KdsGangGuEDView kds_ggt_ed_view;
    }

    /**
     * Views of one section header, kept in the header's tag for reuse.
     */
    private class SectionHeaderHolder {
        CategoryView categoryView;
        LinearLayout ll_line;
    }

    private class GangGuAdapter extends SectionedBaseAdapter {
        /**
         * One row count per section, sized from sections.length when the adapter is built and 0
         * until set.
         */
        private int[] itemCount = new int[getSectionCount()];
        private Context mContext;
        private LayoutInflater inflater;
        /**
         * Section whose header arrow was last tapped; the float header's arrow follows its flag,
         * starting from section 0.
         */
        private int currentClickSection;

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
            // Section 0 uses the quota layout (type 0) and every other section the stock row (type
            // 1), so a recycled view matches its holder by section.
            int type = 0;
            if(section!=0){
                type=1;
            }
            return type;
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
            // section must be below getSectionCount().
            this.itemCount[section] = count;
        }

        public void initSectionFlag(boolean isHide) {
            // Appends a flag instead of setting one, so each call lengthens the list.
            hideSectionFlag.add(isHide);
        }

        /**
         * Corner radius for the connect label background in getItemView.
         */
        private int mCorner = 5;

        @Override
        public View getItemView(int section, int position, View convertView,final ViewGroup parent) {
            int viewType = getItemViewType(section, position);

            EdViewHolder edViewHolder = null;

            ItemHolder itemHolder = null;
            // A new view is built by section; a reused one only has its holder taken from the tag
            // according to viewType.
            if(convertView==null){
                edViewHolder = new EdViewHolder();
                itemHolder = new ItemHolder();

                if(section == 0){
                    convertView = inflater.inflate(R.layout.kds_hq_ganggutong_edu_layout_new, null);
                    edViewHolder.kds_ggt_ed_view = (KdsGangGuEDView)convertView.findViewById(R.id.kds_ggt_ed_view);

                    edViewHolder.kds_ggt_ed_view.refreshSkin(SkinManager.getColor("HqGGTBg"), SkinManager.getColor("contentBackgroundColor"),
                            SkinManager.getColor("Hqline") , SkinManager.getColor("hqGgtEd") ,SkinManager.getColor("hqGgtEd"),
                            SkinManager.getColor("HqBlue") , SkinManager.getColor("HqWhite"),SkinManager.getColor("hqGgtTitleColor"),SkinManager.getColor("hqGgtTitleColor\t"));

                    edViewHolder.kds_ggt_ed_view.setOnChildClickListener(new EdViewClickListener());
                    convertView.setTag(edViewHolder);
                }else{
                    convertView = inflater.inflate(R.layout.kds_hq_ggt_adp_layout_new, null);
                    itemHolder.rootView = (LinearLayout)convertView.findViewById(R.id.root);
                    itemHolder.stockNameView = (TextView)convertView.findViewById(R.id.stockNameView);
                    itemHolder.stockCodeView = (TextView)convertView.findViewById(R.id.stockCodeView);
                    itemHolder.stockCurValueView = (TextView)convertView.findViewById(R.id.stockCurValueView);
                    itemHolder.stockZdfView = (TextView)convertView.findViewById(R.id.stockZdfView);
                    itemHolder.stockType = (TextView) convertView.findViewById(R.id.tv_stock_type);
                    itemHolder.divider = (View)convertView.findViewById(R.id.hq_bottomlineView);
                    convertView.setTag(itemHolder);
                }
            }else{
                if(viewType == 0){
                    edViewHolder = (EdViewHolder) convertView.getTag();
                }else{
                    itemHolder = (ItemHolder) convertView.getTag();
                }
            }
            // Returns the bare view when the section holds no rows or the row has no columns; the
            // check itself indexes hqData[section][position], so a section's count must not exceed
            // its rows.
            if(hqData==null||hqData[section]==null){
                return convertView;
            }else {
                if(hqData.length<=0||hqData[section].length<=0||hqData[section][position].length<=0){
                    return convertView;
                }
            }
            // The quota row is re-skinned on each bind before its four texts are set.
            if(section == 0){
                if(edViewHolder!=null){
                    edViewHolder.kds_ggt_ed_view.refreshSkin(SkinManager.getColor("HqGGTBg"), SkinManager.getColor("contentBackgroundColor"),
                            SkinManager.getColor("Hqline") , SkinManager.getColor("hqGgtTitleColor") ,SkinManager.getColor("hqGgtTitleColor"),
                            SkinManager.getColor("HqBlue") , SkinManager.getColor("HqWhite"),SkinManager.getColor("hqGgtTitleColor"),SkinManager.getColor("hqGgtTitleColor"));
                    edViewHolder.kds_ggt_ed_view.setData(edu_todayLimit, edu_sgt_todayLimit, edu_tradeMessage, edu_updateTime);
                }
            }else{
                itemHolder.rootView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
                itemHolder.stockNameView.setText(hqData[section][position][0]);
                itemHolder.stockNameView.setTextColor(SkinManager.getColor("HqOtherTextColor"));
                itemHolder.stockCodeView.setText(hqData[section][position][1]);
                itemHolder.stockCodeView.setTextColor(SkinManager.getColor("HqStockName"));
                itemHolder.stockCurValueView.setText(hqData[section][position][2]);
                // Current value and change take their colours from the colors row built with the
                // data, not from the skin.
                itemHolder.stockCurValueView.setTextColor(colors[section][position][2]);
                itemHolder.divider.setBackgroundColor(SkinManager.getColor("Hqline"));
                // list布局时隐藏分隔线
                if (!Res.getBoolean(R.bool.hq_list_is_show_divider)) {
                    itemHolder.divider.setVisibility(View.GONE);
                }
                itemHolder.stockZdfView.setText(hqData[section][position][3]);
                itemHolder.stockZdfView.setTextColor(colors[section][position][3]);
                // 涨跌幅列表布局
                if (Res.getBoolean(R.bool.hq_ZDf_is_list_layout)) {
                    // In list layout the change cell also gets a background: a leading "+" selects
                    // the rise colours, a leading "-" the fall colours, and any other text the
                    // flat text colour over the row's own change colour.
                    if (itemHolder.stockZdfView.getText().length() !=0) {
                        if( itemHolder.stockZdfView.getText().subSequence(0, 1).equals("+")){
                            itemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextZColor"));//涨色
                            itemHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgZColor"));
                        }else if(itemHolder.stockZdfView.getText().subSequence(0, 1).equals("-")){
                            itemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));//跌色
                            itemHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgDColor"));
                        }else if(itemHolder.stockZdfView.getText().equals("--")){
                            itemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));//停盘色
                            itemHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgTColor"));
                        }else {
                            itemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));//平盘色
                            itemHolder.stockZdfView.setBackgroundColor(colors[section][position][3]);
                        }
                    }
                }
                // 标记 SGT HGT
                String stockType = hqData[section][position][18];
                // Column 18 holds the connect label; "SGT" and "HGT", in any case, get their own
                // colours and anything else the other Hong Kong colour.
                itemHolder.stockType.setText(stockType);
                itemHolder.stockType.setVisibility(TextView.VISIBLE);
                itemHolder.stockType.setTextColor(Color.WHITE);
                // 背景圆角
                RoundRectShape rr = new RoundRectShape(new float[]{mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner}, null, null);
                ShapeDrawable bgDraw = new ShapeDrawable(rr);
                if ("SGT".equalsIgnoreCase(stockType)) {
                    bgDraw.getPaint().setColor(SkinManager.getColor("HqSGTMarkColor"));
                } else if ("HGT".equalsIgnoreCase(stockType)) {
                    bgDraw.getPaint().setColor(SkinManager.getColor("HqHGTMarkColor"));
                } else {
                    bgDraw.getPaint().setColor(SkinManager.getColor("HqHKMarkColor")); //其他港股颜色
                }
                itemHolder.stockType.setBackgroundDrawable(bgDraw);
            }
            return convertView;
        }

        @Override
        public View getSectionHeaderView(final int section, View convertView,ViewGroup parent ,Bundle bundle) {

            SectionHeaderHolder headerHolder = null;

            // A new header is fully styled once; a reused one only has its text colour reset.
            if(convertView == null){
                headerHolder = new SectionHeaderHolder();
                convertView = inflater.inflate(R.layout.kds_category_view, null);
                headerHolder.categoryView = (CategoryView)convertView.findViewById(R.id.category_view);
                headerHolder.categoryView.setTitlePaintTextSize(Res.getDimen(R.dimen.hq_other_title_textsize));
                headerHolder.ll_line = (LinearLayout)convertView.findViewById(R.id.ll_line);
                convertView.setBackgroundResource(R.color.abs__list_title_background);
                convertView.setOnClickListener(null);
                headerHolder.categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
                headerHolder.categoryView.setSizeForLeftIndicator(Res.getDimen(R.dimen.hq_category_left_Indicator_Width));
                headerHolder.ll_line.setVisibility(View.VISIBLE);//线
                headerHolder.categoryView.setVisibilityForBottomLine(false);//指示条下横线
                headerHolder.categoryView.setVisibilityForDivier(false, true);//指示条两边横线
                headerHolder.categoryView.setBackgroundColor(ThemeHqMgr.getThemeActionBarBgColor());
                headerHolder.categoryView.setTitlePaintTextSize(Res.getDimen(R.dimen.hq_other_title_textsize));
                headerHolder.categoryView.setPaintColor(SkinManager.getColor("HqStockName"), SkinManager.getColor("HqStockName"));

                convertView.setTag(headerHolder);
            }else{
                headerHolder = (SectionHeaderHolder) convertView.getTag();
                headerHolder.categoryView.setPaintColor(SkinManager.getColor("HqStockName"), SkinManager.getColor("HqStockName"));
            }

            headerHolder.categoryView.setText(sections[section]);
            // Section 0's header hides its title and line so the quota row sits at the top.
            headerHolder.categoryView.setVisibility(section==0 ? View.GONE : View.VISIBLE);	//第0组不显示
            headerHolder.ll_line.setVisibility(section==0 ? View.GONE : View.VISIBLE);
            headerHolder.ll_line.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));

            // 判断如果这个表头下面没有数据, 则默认这个表头是不可见的
            if (hideSectionFlag.size() > 0) {
                if (getCountForSection(section) <= 0) {
                    hideSectionFlag.set(section, true);
                } else {
                    hideSectionFlag.set(section, false);
                }
            }
            if (hideSectionFlag.get(section)) {
                headerHolder.categoryView.setIndicatorDirectionRight();
                headerHolder.categoryView.setVisibilityForRightBtn(View.GONE);
            } else {
                headerHolder.categoryView.setIndicatorDirectionBottom();
                headerHolder.categoryView.setVisibilityForRightBtn(View.VISIBLE);
            }

            // A new listener on each bind ties the header's clicks to this section.
            headerHolder.categoryView.setOnClickMoreListener(new CategoryClickListener(section));
            return convertView;
        }

        @Override
        public boolean isHideFloatView() {
            return false;
        }

        @Override
        public void currentHeaderFloatView(View floatView) {
            //刷新浮动条状态
            if(floatView!=null){
                // The float header copies the arrow of currentClickSection, as no section is
                // passed in.
                final CategoryView categoryView = (CategoryView)floatView.findViewById(R.id.category_view);
                LinearLayout ll_vlin=(LinearLayout)floatView.findViewById(R.id.ll_line);
                ll_vlin.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));
                if (hideSectionFlag.get(currentClickSection)) {
                    categoryView.setIndicatorDirectionRight();
                } else {
                    categoryView.setIndicatorDirectionBottom();
                }
            }
        }

        class CategoryClickListener implements MyOnClick.OnClickCategoryListener {

            private int section;

            public CategoryClickListener(int section) {
                this.section = section;
            }

            @Override
            public void onClickMore(View v) {

                Bundle bundle = new Bundle();
                // Passes the section's title, sort type and mode; the screen opens only when
                // hq_title_is_speed is set.
                bundle.putString("Title", sections[section]);
                bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 5);

                bundle.putInt("HQ_SHICHANG_MARKETID", HQViewControl.SHI_CHANG_DIALOG_DATAS[0][0]);
                bundle.putInt("HQ_SHICHANG_TYPE", HQViewControl.SHI_CHANG_DIALOG_DATAS[1][0]);
                bundle.putInt("sectionSortType", sectionSortType[section]);
                bundle.putInt("sectionSortMode", sectionSortMode[section]);
                //跳转页面
                if(Res.getBoolean(R.bool.hq_title_is_speed)){
                    KActivityMgr.switchWindow((ISubTabView)activity, HqShiChangActivityNew.class, bundle, -1, false);
                }

            }

            @Override
            public void onClickLeft(View v) {
                currentClickSection = section;
                // Toggles the flag: collapsing sets the count to 0 and records false in
                // expandStatus; expanding restores hqData[section].length rows, warning first when
                // there are none, and records true so later replies keep the state.
                hideSectionFlag.set(section, !hideSectionFlag.get(section));
                if (hideSectionFlag.get(section)) {
                    expandStatus.put(section, false);
                    mGangGuAdapter.setCountForSection(section, 0);
                } else {
                    expandStatus.put(section, true);
                    // 检查数据
                    if (hqData[section].length <= 0) {
                        DialogUtils.showMessage(mActivity, "暂无数据");
                    }
                    mGangGuAdapter.setCountForSection(section, hqData[section].length);
                }
                notifyDataSetChanged();

            }
        }

    }

    @Override
    public void onDestroy() {
        // Undoes the language and skin registrations made in the constructor.
        super.onDestroy();
        languageUtils.removeLanguageChangeListener(this);
        SkinManager.removeOnSkinChangeListener(this);
    }

    @Override
    public void onLanguageChange() {
        // Reloads the titles in the new language; the cached float header is cleared so it is
        // redrawn with them.
        sections = Res.getStringArray(R.array.kds_hq_ganggutong_titles_new);
        if (mGangGuAdapter != null) {
            mGangGuAdapter.notifyDataSetChanged();
        }
        if (mPullRefreshListView != null) {
            ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).clearFloatHeadViewCahce();
            mPullRefreshListView.updateTitle();
        }

    }



}

/*
 * Shows stored stock price-warning alerts in a list and marks them read when tapped. Each alert is
 * keyed by a timestamp string kept in a string set under "name_yj_info_counts_times" in the
 * "yuJingName_data" preferences, and its fields are stored under that timestamp plus a suffix.
 * onViewCreated checks the set size, then loadWarningItems builds the item list and prunes alerts
 * older than three days before the list is handed to an AlertAdapter. Tapping an item caches the
 * stock and opens the quote screen. If the item was unread, it also saves the read flag, lowers
 * the unread count in InfoCenterSherlockFragment's shared adapter and broadcasts whether the red
 * dot stays. The action-bar clear button calls KdsSysConfig.clearDates on the same preferences
 * name and empties the list.
 */
package kds.fennovik.android.phone.activity.hq;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.framework.view.DialogUtils;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.szkingdom.android.phone.activity.hq.InfoCenterSherlockFragment;
import kds.szkingdom.android.phone.adapter.AlertAdapter;
import kds.fennovik.android.phone.util.WarningInfoItem;

public class PreWarningInfoSherlockFragment extends BaseSherlockFragment {

    private LinearLayout ll_no_info_notice;
    private ListView lv_prewarning_info;
    private ActionBar mActionBar;
    /**
     * Created only when the stored set is non-empty; the click listener reads items back through
     * its WarningInfoItems list, indexed by the ListView position.
     */
    public AlertAdapter mAlertAdapter;
    /**
     * Filled by loadWarningItems and passed to the adapter; the clear button empties it and then
     * notifies mAlertAdapter.
     */
    private ArrayList<WarningInfoItem> warningInfoItemArrayList;

    public PreWarningInfoSherlockFragment() {
        warningInfoItemArrayList = new ArrayList<WarningInfoItem>();
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kds_prewarning_info_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ll_no_info_notice = (LinearLayout) view.findViewById(R.id.ll_no_info_notice);
        lv_prewarning_info = (ListView) view.findViewById(R.id.lv_prewarning_info);

        //获取存储了多少个条目
        if (getStoredWarningCount() > 0) {   //存储数据不为空
            //首先，存储到一个ArrayList<WarningInfoItem>这个类里面去
            loadWarningItems();
            // The size check above counts the raw stored set before loadWarningItems prunes
            // expired timestamps, so this list may hold fewer items than that count.
            mAlertAdapter = new AlertAdapter(mActivity, warningInfoItemArrayList);
            lv_prewarning_info.setAdapter(mAlertAdapter);
            lv_prewarning_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // The bundle carries only HQ_POSITION 0; the stock itself travels through
                    // StockCacheInfo, which is why addToCacheList runs before switchWindow.
                    bundle.putInt("HQ_POSITION", 0);
                    StockCacheInfo info = new StockCacheInfo();
                    info.stockName = mAlertAdapter.WarningInfoItems.get(position).tv_stockName;
                    info.stockCode = mAlertAdapter.WarningInfoItems.get(position).tv_stockCode;
                    // The stored int market id is narrowed to short to fit
                    // StockCacheInfo.marketId.
                    info.marketId = (short) mAlertAdapter.WarningInfoItems.get(position).tv_marketId;
                    StockCacheInfo.addToCacheList(info);

                    KActivityMgr.switchWindow((ISubTabView) mActivity, HQStockDataInfoFragmentActivity.class, bundle, false);

                    //首先判断是否已读
                    if (!(SharedPreferenceUtils.getPreference("yuJingName_data", mAlertAdapter.WarningInfoItems.get(position).tv_date + "name_yj_isread", false))) {
                        // The read flag key is the item's timestamp plus "name_yj_isread", the
                        // same key loadWarningItems and getUnreadWarningCount read. Once it is
                        // saved as true, this branch is skipped on later taps of the same item.
                        AppLogger.e("dianji", position + "位置未读，在此设置已读");
                        SharedPreferenceUtils.setPreference("yuJingName_data", mAlertAdapter.WarningInfoItems.get(position).tv_date + "name_yj_isread", true);
                        mAlertAdapter.WarningInfoItems.get(position).isRead = true;
                        // Goes through the info center's static message list. Every row whose
                        // msgType equals "预警提醒" has its unreadInfos string parsed, lowered by one
                        // and written back, so "3" becomes "2". This needs
                        // InfoCenterSherlockFragment.minfCenterViewAdapter to exist already.
                        int MixInfoCursorCount = InfoCenterSherlockFragment.minfCenterViewAdapter.msgList.size();
                        for (int i = 0; i < MixInfoCursorCount; i++) {
                            if (InfoCenterSherlockFragment.minfCenterViewAdapter.msgList.get(i).get("msgType").equals("预警提醒")) {
                                //在改红圈坐标之前，先读取一下显示的未读条目
                                InfoCenterSherlockFragment.minfCenterViewAdapter.msgList.get(i).put("unreadInfos", (Integer.parseInt(InfoCenterSherlockFragment.minfCenterViewAdapter.msgList.get(i).get("unreadInfos")) - 1) + "");
                                InfoCenterSherlockFragment.minfCenterViewAdapter.notifyDataSetChanged();
                            }
                        }
                        //判断消息红圈是否显示
                        if (getUnreadWarningCount() > 0) {
                            // getUnreadWarningCount rereads the stored flags after the write
                            // above, so the item just opened is no longer counted. One or more
                            // unread alerts sends REDPOINT_VISIBLE and zero sends REDPOINT_GONE.
                            Intent mintent = new Intent();
                            mintent.setAction("action.notification.REDPOINT_VISIBLE");
                            mActivity.sendBroadcast(mintent);
                        } else {
                            Intent mintent = new Intent();
                            mintent.setAction("action.notification.REDPOINT_GONE");
                            mActivity.sendBroadcast(mintent);
                        }

                    }
                    //刷新列表
                    mAlertAdapter.notifyDataSetChanged();
                }
            });
            // Asks for the position equal to the item count, one past the last index, to move the
            // list toward its end.
            lv_prewarning_info.setSelection(mAlertAdapter.getCount());
        } else {     //存储数据为空
            //将lv_prewarning_info设置为GONE，ll_no_info_notice设置为VISIBLE
            ll_no_info_notice.setVisibility(View.VISIBLE);
            lv_prewarning_info.setVisibility(View.GONE);
        }
    }

    //获取存储了多少个条目
    private int getStoredWarningCount() {
        // Returns the number of stored timestamps, including expired ones not yet pruned; a
        // missing set counts as zero.
        Set<String> preWarningDates = KdsSysConfig.GetStringSet("yuJingName_data", "name_yj_info_counts_times");
        if (preWarningDates != null)
            return preWarningDates.size();
        return 0;
    }

    //首先，存储到一个ArrayList<WarningInfoItem>这个类里面去
    private void loadWarningItems() {
        // Rebuilds the list from storage on each call. Every timestamp key either becomes a
        // WarningInfoItem or, when older than three days, is deleted along with its fields.
        if (warningInfoItemArrayList.size() > 0)
            warningInfoItemArrayList.clear();   //先清空
        Set<String> preWarningDates = KdsSysConfig.GetStringSet("yuJingName_data", "name_yj_info_counts_times");
        if (preWarningDates != null && preWarningDates.size() > 0) {
            Iterator<String> it = preWarningDates.iterator();
            long nowDate = System.currentTimeMillis();
            // Expired keys are collected here and removed after the loop, because removing them
            // from the set while this iterator walks it would invalidate the iterator.
            ArrayList<String> needRemovedWarningArrayList = new ArrayList<String>();
            while (it.hasNext()) {
                String nextOne = it.next();
                // Each key is an epoch-millisecond time as a decimal string, compared against
                // System.currentTimeMillis; a non-numeric key makes parseLong throw.
                long perDate = Long.parseLong(nextOne);
                //判断是否大于3天,是就清除掉
                boolean isbiger = (nowDate - perDate) > 3 * 24 * 3600 * 1000; //3天
                if (isbiger) {    //超过三天了
                    String oneKey = "";
                    oneKey = nextOne;
                    needRemovedWarningArrayList.add(oneKey);
                } else {
                    //转为Date
                    Date startDate = new Date(perDate);

                    WarningInfoItem aWarninfItem = new WarningInfoItem();
                    aWarninfItem.tv_date = perDate;
                    aWarninfItem.tv_stockName = SharedPreferenceUtils.getPreference("yuJingName_data", nextOne + "name_yj_stockName", "");
                    aWarninfItem.tv_stockCode = SharedPreferenceUtils.getPreference("yuJingName_data", nextOne + "name_yj_stockCode", "");
                    // The market id is stored as a string; an empty or missing value makes
                    // Integer.parseInt throw NumberFormatException, so each kept alert needs this
                    // key.
                    aWarninfItem.tv_marketId = Integer.parseInt(SharedPreferenceUtils.getPreference("yuJingName_data", nextOne + "name_yj_marketId", ""));
                    aWarninfItem.tv_warning_message = SharedPreferenceUtils.getPreference("yuJingName_data", nextOne + "name_yj_stockMSG", "");
                    // A missing read flag defaults to false, so new alerts appear unread.
                    aWarninfItem.isRead = SharedPreferenceUtils.getPreference("yuJingName_data", nextOne + "name_yj_isread", false);

                    warningInfoItemArrayList.add(aWarninfItem);
                }
            }
            if (needRemovedWarningArrayList.size() > 0) {
                for (int i = 0; i < needRemovedWarningArrayList.size(); i++) {
                    preWarningDates.remove(needRemovedWarningArrayList.get(i));
                }
                // Deletes the per-alert fields of the expired keys, then writes the pruned set
                // back so later counts and unread checks no longer see them.
                SharedPreferenceUtils.removedates("yuJingName_data", needRemovedWarningArrayList);
                //将新的时间集合字符串重新存储
                KdsSysConfig.setStringSet("yuJingName_data", preWarningDates, "name_yj_info_counts_times");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The right-hand action-bar layout can only be wired once it has been laid out, so this
        // listener sets the clear icon, hides the text label and attaches the clear handler then.
        ActionBarView.OnCompleteMenuLayoutListener mLayoutListener =
                new ActionBarView.OnCompleteMenuLayoutListener() {
                    @Override
                    public void onCompleted(View layoutView) {
                        SVGView iv_right_finish = (SVGView) layoutView.findViewById(R.id.iv_right_finish);
                        iv_right_finish.setSVGRenderer(com.trevorpage.tpsvg.d.getSVGParserRenderer(mActivity, R.raw.kds_hq_yujing_svg_clear), null);
                        TextView tv_right_text = (TextView) layoutView.findViewById(R.id.tv_right_text);
                        tv_right_text.setVisibility(View.GONE);

                        iv_right_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Storage is cleared before the list check, so it is cleared even
                                // when the list is already empty and the message is shown.
                                // mAlertAdapter is only notified when the list has items, which
                                // requires the adapter to have been created in onViewCreated.
                                KdsSysConfig.clearDates("yuJingName_data");
                                if (warningInfoItemArrayList.size() > 0) {  //不为空再清除
                                    warningInfoItemArrayList.clear();
                                    mAlertAdapter.notifyDataSetChanged();
                                } else {
                                    DialogUtils.showMessage(mActivity, "您没有消息可以清空！");
                                }
                            }
                        });
                    }
                };

        getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.kds_mystock_edit_actionbar_right_layout, mLayoutListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is reapplied on every resume rather than once at view creation.
        mActionBar = mActivity.getSupportActionBar();
        mActionBar.setTitle("预警信息");

    }

    /**
     * Counts stored timestamps whose read flag is false or absent, including expired keys not yet
     * pruned; a missing or empty set gives 0.
     */
    private int getUnreadWarningCount() {
        Set<String> preWarningDates = KdsSysConfig.GetStringSet("yuJingName_data", "name_yj_info_counts_times");
        int unreadCount = 0;
        if (preWarningDates != null && preWarningDates.size() > 0) {  //不为空的才找红点标志
            Iterator<String> it = preWarningDates.iterator();
            while (it.hasNext()) {
                String nextOne = it.next();
                String oneKey = "";
                oneKey = nextOne + "name_yj_isread";
                boolean ifRead = SharedPreferenceUtils.getPreference("yuJingName_data", oneKey, false);
                if (!ifRead) unreadCount++;
            }
        }
        return unreadCount;
    }

}

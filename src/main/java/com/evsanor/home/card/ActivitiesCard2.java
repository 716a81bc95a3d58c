/*
 * Shows a home-screen card row holding a vertically scrolling notification banner whose content
 * depends on the weekday, a market status reply and the time of day. Binding the row resets the
 * shared data_list to one blank placeholder and calls requestHq. On weekends it loads local
 * notices at once; on other days HqStatusListener picks new-stock notices, three index quotes or
 * local notices. Each path refills data_list, sets current_status and restarts verticalBannerView,
 * and VerticalBannerAdapter.setItem reads current_status to choose the icon, text format and click
 * target. Network failures fall back to notices unless notices are already showing.
 */
package com.evsanor.home.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shgsec.adapter.BannerAdapter;
import com.shgsec.utils.common.ColorUtils;
import com.shgsec.utils.common.DensityUtils;
import com.shgsec.utils.common.HtmlUtils;
import com.shgsec.utils.common.NumberUtils2;
import com.shgsec.widget.VerticalBannerView;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.cache.MinuteCacheUtil;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.viewcontrol.UserStockViewControl;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.ULongUtils;
import com.fennovik.common.protocol.zx.ZXNewStockProtocol;
import com.fennovik.commons.log.AppLogger;
import com.evsanor.common.util.DateUtil;
import com.fennovik.commons.lang.StringUtils;
import com.evsanor.home.R;
import com.evsanor.home.bean.RefreshState2;
import com.evsanor.home.card.bean.NotificationCardBean;
import com.evsanor.widgetkit.ViewHolderAdapter;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kds.szkingdom.commons.android.skin.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivitiesCard2 implements ViewHolderAdapter {

    /**
     * Set only through setDatas; just its title and description are read, and a null bean makes
     * setBanners return before touching any view.
     */
    private NotificationCardBean scrollNotificationCardBean;

    /**
     * One list instance shared by the holder, its listeners and the banner adapter: every mode
     * clears and refills this same list, so the adapter built over it in setBanners sees the new
     * items after verticalBannerView.onChanged.
     */
    List<NotificationCardBean.NotificationItem> data_list = new ArrayList<NotificationCardBean.NotificationItem>();

    /**
     * Banner modes held in current_status; setItem, the click handler and every failure callback
     * branch on these values.
     */
    private static final int STATUS_NULL = 1; // 状态：空
    private static final int STATUS_GONGGAO = 2; // 状态：公告
    private static final int STATUS_DAPAN = 3; // 状态：大盘指数
    private static final int STATUS_XINGGU = 4; // 状态：新股通知

    /**
     * Only hours and minutes are parsed, so the three bounds and the parsed current time share one
     * calendar day and compare by time of day alone; for example 09:29 is before time_09_30, while
     * 15:00 is not before time_15_00.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "HHmm");
    private static final Date time_06_00 = DateUtil.parse(timeFormat, "0600");
    private static final Date time_09_30 = DateUtil.parse(timeFormat, "0930");
    private static final Date time_15_00 = DateUtil.parse(timeFormat, "1500");

    /**
     * Written by each loader before the banner restarts, and read again by setItem and by click
     * handlers at click time, so it must match what data_list currently holds.
     */
    private int current_status = STATUS_NULL; // 默认状态为空

    private static String TAG="ActivitiesCard";

    /**
     * Filled by IndexQuoteListener as count rows of 26 columns; setItem reads dpColors column 2 of
     * rows 0 to 2 and the index click caches dpDatas, so both stay null until the first index
     * reply arrives.
     */
    private String[][] dpDatas;
    private int[][] dpColors;

    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * The context is cast to Activity for every request listener and to ISubTabView for the index
     * click, so it must be an Activity that also implements ISubTabView for those paths to work.
     */
    public ActivitiesCard2(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the bean; nothing is drawn or requested until onBindViewHolder hands it to the
     * holder.
     */
    @Override
    public void setDatas(Object datas) {
        scrollNotificationCardBean = (NotificationCardBean) datas;
    }

    /**
     * Holders of any other type are ignored; each bind resets the banner and starts a fresh
     * request chain.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivitiesViewHolder) {
            ((ActivitiesViewHolder) holder)
                    .setBanners(scrollNotificationCardBean);
        }
    }

    /**
     * The row is inflated without attaching it to the parent, since RecyclerView attaches it; each
     * holder then wires its own EventBus registration.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.shgsec_vertical_scroll_banner, parent,false);
        return new ActivitiesViewHolder(view);
    }

    /**
     * Holds the banner views and all mode logic; the listener classes nested here write data_list,
     * current_status and the dp arrays of the enclosing card.
     */
    public class ActivitiesViewHolder extends RecyclerView.ViewHolder implements SkinManager.SkinChangeListener {
        private LinearLayout ll_banner;
        private LinearLayout ll_scroll_banner;
        private LinearLayout ll_title;
        private TextView tv_title;
        private TextView tv_subtitle;

        private View devide_line;

        private VerticalBannerView verticalBannerView;

        private VerticalBannerAdapter verticalBannerAdapter;

        /**
         * Lets the loaders skip setVisibility calls when the row is already in the wanted state.
         */
        private boolean hasHided;// false--showed;true--hided

        public ActivitiesViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            // Registering while the row is attached lets RefreshState2 events stop the scrolling
            // or reload the content while this holder is on screen.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // EventBus throws when an already registered subscriber registers again, so
                    // the check guards against repeated attach callbacks.
                    if (!EventBus.getDefault().isRegistered(ActivitiesViewHolder.this)) {
                        EventBus.getDefault().register(ActivitiesViewHolder.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Unregistering on detach means off-screen holders ignore refresh events.
                    EventBus.getDefault().unregister(ActivitiesViewHolder.this);
                }
            });
        }


        /**
         * Delivered on the main thread, so view calls are allowed here. Action 0 stops scrolling
         * but keeps the current items; action 1 reruns the whole weekday and market-status check;
         * any other action is ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void messageEventBus(RefreshState2 refreshState) {
            switch (refreshState.action) {
                case 0://停止滚动
                    Log.d("滚动通知条","停止滚动");
                    verticalBannerView.stop();
                    break;
                case 1://开始滚动
                    Log.d("滚动通知条","开始滚动");
                    requestHq();
                    break;
            }
        }

        private void bindViews(View view) {
            ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            devide_line = (View) view.findViewById(R.id.devide_line);
            ll_banner = (LinearLayout) view.findViewById(R.id.ll_banner);
            ll_scroll_banner = (LinearLayout) view.findViewById(R.id.ll_scroll_banner);
            verticalBannerView = (VerticalBannerView) view.findViewById(R.id.vertical_scroll_banner);
            // In index mode, each return of the banner to position 0 sends a new quote request, so
            // the three index lines refresh once per full cycle and not only at bind time.
            verticalBannerView.setOnScrollListener(new VerticalBannerView.OnScrollListener() {
                @Override
                public void onPositionChanged(int position) {
                    if (current_status == STATUS_DAPAN && position == 0) {
                        requestIndexQuote();
                    }
                }
            });
            hasHided = false;

            // Colors are applied once here and again from onSkinChanged.
            applyThemeColors();
        }

        /**
         * @param visible true--显示 false--隐藏
         */
        public void setVisibility(boolean visible) {
            // Hiding sets zero size and zero margins as well as GONE, and showing restores full
            // width, wrap-content height and a 20 dp top margin; the params object is edited in
            // place and pushed back by setLayoutParams at the end.
            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                Log.d("通知条", "显示");
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, DensityUtils.dip2px(context, 20), 0, 0);
                itemView.setVisibility(View.VISIBLE);
                hasHided = false;
            } else {
                Log.d("通知条", "隐藏");
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
                layoutParams.setMargins(0, 0, 0, 0);
                hasHided = true;
            }
            itemView.setLayoutParams(layoutParams);
        }

        public void setBanners(NotificationCardBean scrollNotificationCardBean) {
            if (scrollNotificationCardBean != null) {
                // The placeholder is put in before the adapter is built, so the banner starts with
                // one blank item in STATUS_NULL, which setItem draws with icon, arrow and text
                // hidden.
                resetBanners();

                verticalBannerAdapter = new VerticalBannerAdapter(data_list);
                verticalBannerView.setAdapter(verticalBannerAdapter);

                ll_banner.setVisibility(View.VISIBLE);
            } else {
                return;
            }
            String title = scrollNotificationCardBean.getTitle();
            String subtitle = scrollNotificationCardBean.getDescription();
            // The subtitle is only looked at when a title exists; an empty title hides the whole
            // title bar, subtitle included.
            if (StringUtils.isEmpty(title)) {
                ll_title.setVisibility(View.GONE);
            } else {
                ll_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
                if (!StringUtils.isEmpty(subtitle)) {
                    tv_subtitle.setVisibility(View.VISIBLE);
                    tv_subtitle.setText(subtitle);
                } else {
                    tv_subtitle.setVisibility(View.GONE);
                }
            }

            // The banner content is chosen only after the placeholder and title are in place; the
            // request reply replaces the placeholder.
            requestHq();
        }

        /**
         * Synchronized on the holder, as is loadNotices, so these two list rewrites do not
         * interleave with each other.
         */
        private synchronized void resetBanners() {
            data_list.clear();

            NotificationCardBean.NotificationItem notificationItem = new NotificationCardBean().new NotificationItem();
            notificationItem.setTitle("");
            notificationItem.setContent("");
            data_list.add(notificationItem);

            current_status = STATUS_NULL;// 无请求时，状态置空
        }

        /**
         * Rebuilds data_list from the notice arrays in KdsSysConfig, then either shows the row in
         * notice mode or collapses it when no notice qualifies.
         */
        private synchronized void loadNotices() {
            data_list.clear();
            // The loop indexes noticeValidTime, noticeTitle and noticeContent up to noticeCount,
            // so each array must hold at least that many entries.
            int noticeCount = KdsSysConfig.noticeCount;
            if (noticeCount > 0) {
                long nowTime = System.currentTimeMillis();
                for (int i = 0; i < noticeCount; i++) {
                    // The size check runs before an add, so at most four notices are kept; with
                    // six valid notices the loop stops when the fifth is reached.
                    if (data_list.size() > 3) {
                        break;
                    }
                    // The valid time is read as epoch milliseconds in a string; a notice stays
                    // only while that time is after now, and a non-numeric value throws
                    // NumberFormatException out of loadNotices.
                    if (Long.parseLong(KdsSysConfig.noticeValidTime[i]) > nowTime) {
                        String title = HtmlUtils
                                .html2Text(KdsSysConfig.noticeTitle[i]);
                        String content = HtmlUtils
                                .html2Text(KdsSysConfig.noticeContent[i]);
                        // Notices that are blank after HTML stripping are skipped and do not count
                        // toward the four-item limit.
                        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(content)) {
                            continue;
                        }
                        NotificationCardBean.NotificationItem notificationItem = new NotificationCardBean().new NotificationItem();
                        notificationItem.setTitle(title);
                        notificationItem.setContent(content);
                        data_list.add(notificationItem);
                    }
                }
            }
            // Status is set before the banner restarts, so items drawn from here on use the notice
            // icon and the title-colon-content format.
            if (data_list != null && data_list.size() > 0) {// 能加载到公告
                if (hasHided) {// 已经被隐藏了
                    setVisibility(true);
                }
                current_status = STATUS_GONGGAO;
                verticalBannerView.stop();
                verticalBannerView.onChanged();
                verticalBannerView.start();
            } else {
                // With no usable notice the row collapses entirely instead of showing an empty
                // banner.
                current_status = STATUS_NULL;
                if (!hasHided) {// 未被隐藏
                    setVisibility(false);
                }
            }
        }

        /**
         * Weekends are judged by the device's default calendar and skip the network; on other days
         * the server status decides, because a weekday can still be a non-trading day.
         */
        public void requestHq() {
            // 1、判断是否为周末（周六、周日）
            Calendar calendar = Calendar.getInstance();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);// 获取当前日期是星期几
            // 周末
            if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
                AppLogger.d("广告条状态", "周末-显示公告");
                loadNotices();
            } else {// 非周末，判断是否为交易日
                // （1）发请求，判断是否为交易日
                HqStatusListener hqStatusListener = new HqStatusListener(
                        (Activity) context);
                // The last cached time for the same code is passed along; the reply goes to
                // HqStatusListener.onSuccess, which picks the mode, and any failure falls back to
                // notices.
                HQReq.reqFs(hqStatusListener, "000300",
                        0, (byte) 2,
                        MinuteCacheUtil.getInstance().selLastDwtime("000300",
                                (byte) 2), false,
                        hqStatusListener.cacheKey);

            }
        }


        // 新股通知
        class NewStockListener extends UINetReceiveListener {

            public NewStockListener(Activity activity) {
                super(activity);
            }

            /**
             * Counts the issues dated today and keeps the name of the first one, then shows either
             * a single new-stock line or falls back to notices when none match.
             */
            @Override
            protected void onSuccess(NetMsg curNetMsg, final AProtocol aProtocol) {
                super.onSuccess(curNetMsg, aProtocol);
                ZXNewStockProtocol zxNewStockProtocol = (ZXNewStockProtocol) aProtocol;

                String[] resp_fxrq = zxNewStockProtocol.resp_fxrq;// 发行日期
                // A null date array leaves data_list and the mode unchanged, so the list emptied
                // by showNewStockNotice stays empty.
                if (resp_fxrq != null) {
                    // Today is formatted in GMT+08 whatever the device zone is, and compared as a
                    // yyyyMMdd string with each date normalized by DateUtil.format_YYYYMMDD.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                    format.setTimeZone(TimeZone.getTimeZone("GMT+08"));

                    String curDate = format.format(new Date());
                    int newStockCount = 0;
                    String stockName = null;
                    for (int i = 0; i < resp_fxrq.length; i++) {
                        String date = DateUtil.format_YYYYMMDD(resp_fxrq[i]);
                        if (curDate.equals(date)) {
                            // Only the first match supplies the name; with matches at indexes 1, 4
                            // and 5 the name comes from index 1 and the count is 3.
                            if (newStockCount == 0) {
                                stockName = zxNewStockProtocol.resp_zqmc[i];
                            }
                            newStockCount++;
                        }
                    }
                    if (newStockCount == 0) {// 无新股
                        AppLogger.d("广告条状态", "无新股-显示公告");
                        loadNotices();
                    } else {
                        AppLogger.d("广告条状态", "有新股-显示新股");
                        if (hasHided) {// 已经被隐藏了
                            setVisibility(true);
                        }
                        // The list is cleared only once new stock is known to exist, so the
                        // no-match path leaves the refill to loadNotices.
                        data_list.clear();
                        NotificationCardBean.NotificationItem notificationItem = new NotificationCardBean().new NotificationItem();
                        notificationItem.setTitle("");
                        // One match gives name + "新股可申购"; two give name + "等两只新股可申购"; ten uses
                        // "十"; any other count uses the word from NumberUtils2.toChineseLower.
                        if (newStockCount == 1) {
                            notificationItem.setContent(stockName + "新股可申购");
                        } else {
                            String staffSize;
                            if (newStockCount == 10) {
                                staffSize = "十";
                            } else if (newStockCount == 2) {
                                staffSize = "两";
                            } else {
                                staffSize = NumberUtils2.toChineseLower(newStockCount);
                            }
                            notificationItem.setContent(stockName + "等" + staffSize + "只" + "新股可申购");
                        }
                        data_list.add(notificationItem);
                        // Status is set before the restart so items use the stock icon and the
                        // "今日新股：" prefix, and a click opens the new-stock screen.
                        current_status = STATUS_XINGGU;
                        verticalBannerView.stop();
                        verticalBannerView.onChanged();
                        verticalBannerView.start();
                    }

                }
            }

            /**
             * Each failure callback here and in the other two listeners works the same way:
             * notices reload unless they are already shown, so a notice list on screen is kept
             * rather than rebuilt.
             */
            @Override
            protected void onServerError(NetMsg curNetMsg) {
                super.onServerError(curNetMsg);
                Log.e("新股数据请求", "服务器错误！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }

            @Override
            protected void onConnError(NetMsg curNetMsg) {
                super.onConnError(curNetMsg);
                Log.e("新股数据请求", "连接错误！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }

            @Override
            protected void onNetError(NetMsg curNetMsg) {
                super.onNetError(curNetMsg);
                Log.e("新股数据请求", "网络错误！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }

            @Override
            protected void onParseError(NetMsg curNetMsg) {
                super.onParseError(curNetMsg);
                Log.e("新股数据请求", "数据转换错误！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }

            @Override
            protected void onSentTimeout(NetMsg curNetMsg) {
                super.onSentTimeout(curNetMsg);
                Log.e("新股数据请求", "发送超时！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }

        }

        /**
         * The row is shown again before the request is sent, so it is visible while the quotes
         * load.
         */
        private void requestIndexQuote() {
            if (hasHided) {// 已经被隐藏了
                setVisibility(true);
            }
            // 请求指数数据
            String marketIds = "2,1,1";
            // Codes and market ids pair up by position, and IndexQuoteListener reads reply rows 0,
            // 1 and 2 in this same order.
            String stockCodes = "000001,399001,399006";
            IndexQuoteListener indexQuoteListener = new IndexQuoteListener(
                    (Activity) context);
            UserStockReq.req(
                    stockCodes,
                    3,
                    (byte) 0,
                    -1,
                    (byte) 0,
                    marketIds,
                    ULongUtils.getWholeBitMap(Res
                            .getIngegerArray(R.array.hq_hsdp_protocol_bitmap)),
                    indexQuoteListener, "fx_ggt", false);

        }

        /**
         * Receives the status reply sent by requestHq; onSuccess maps the status to a time-of-day
         * mode.
         */
        private class HqStatusListener extends UINetReceiveListener {
            private String cacheKey;

            public HqStatusListener(Activity activity) {
                super(activity);
            }

            @Override
            protected void onSuccess(NetMsg curNetMsg,
                                     final AProtocol aProtocol) {
                HQFSZHProtocol hq = (HQFSZHProtocol) aProtocol;
                int stockStatus = hq.resp_wStockStatus;
                AppLogger.d("股市状态", "stockStatus = " + stockStatus);

                // Statuses 0 through 5 count as a trading day and 6 as a non-trading day; any
                // other value changes nothing and leaves the banner as it was.
                if (stockStatus == 0 || stockStatus == 1 || stockStatus == 2
                        || stockStatus == 3 || stockStatus == 4
                        || stockStatus == 5) {// 交易日
                    // The current time is formatted as HHmm and parsed back with the same format,
                    // so it compares against the bounds by time of day; 10:15 selects index quotes
                    // and 16:00 selects notices.
                    Date curDate = DateUtil.parse(timeFormat, DateUtil
                            .getCurrentDateString("HHmm"));

                    if (curDate.compareTo(time_06_00) >= 0
                            && curDate.compareTo(time_09_30) < 0) {// 当天6:00
                        // ~
                        // 9:30
                        AppLogger.d("广告条状态",
                                "无新股时显示公告，有新股时显示新股（6:00 ~ 9:30）");
                        showNewStockNotice();
                    } else if (curDate.compareTo(time_09_30) >= 0
                            && curDate.compareTo(time_15_00) < 0) {// 当天9:30
                        // ~
                        // 15:00
                        AppLogger.d("广告条状态", "显示大盘指数（9:30 ~ 15:00）");
                        requestIndexQuote();
                    } else {// 其它时间（15:00 ~ 次日6:00）
                        AppLogger.d("广告条状态", "显示公告（15:00 ~ 次日6:00）");
                        loadNotices();
                    }
                } else if (stockStatus == 6) {// 非交易日
                    AppLogger.d("广告条状态", "非交易日-显示公告");
                    loadNotices();
                }
            }

            @Override
            protected void onServerError(NetMsg curNetMsg) {
                super.onServerError(curNetMsg);
                Log.e("行情数据请求", "服务器错误！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }

            @Override
            protected void onConnError(NetMsg curNetMsg) {
                super.onConnError(curNetMsg);
                Log.e("行情数据请求", "连接错误！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }

            @Override
            protected void onNetError(NetMsg curNetMsg) {
                super.onNetError(curNetMsg);
                Log.e("行情数据请求", "网络错误！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }

            @Override
            protected void onParseError(NetMsg curNetMsg) {
                super.onParseError(curNetMsg);
                Log.e("行情数据请求", "数据转换错误！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }

            @Override
            protected void onSentTimeout(NetMsg curNetMsg) {
                super.onSentTimeout(curNetMsg);
                Log.e("行情数据请求", "发送超时！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }

        }

        private class IndexQuoteListener extends UINetReceiveListener {
            public IndexQuoteListener(Activity activity) {
                super(activity);
            }

            /**
             * Turns the quote reply into three banner items, one per requested index, and switches
             * the banner into index mode.
             */
            @Override
            protected void onSuccess(NetMsg curNetMsg,
                                     final AProtocol aProtocol) {
                HQZXProtocol hqZXP = (HQZXProtocol) aProtocol;
                int count = hqZXP.resp_wCount;

                // An empty reply keeps the previous list, mode and dp arrays.
                if (count == 0) {
                    return;
                }

                // The arrays are rebuilt on every reply; userStockData fills text and colors in
                // matching cells, so dpColors[i][j] colors dpDatas[i][j].
                dpDatas = new String[count][26];
                dpColors = new int[count][26];

                UserStockViewControl.userStockData(hqZXP, dpDatas, dpColors);

                // Rows 0, 1 and 2 are read in request order, one item per index. The " &nbsp "
                // separators only render as spaces because setItem passes index content through
                // Html.fromHtml.
                data_list.clear();
                NotificationCardBean.NotificationItem notificationItem1 = new NotificationCardBean().new NotificationItem();
                notificationItem1.setTitle(dpDatas[0][0]);
                notificationItem1.setContent(
                        " &nbsp " +
                                dpDatas[0][2] + " &nbsp " +
                                dpDatas[0][3] + " &nbsp " +
                                dpDatas[0][4]);
                data_list.add(notificationItem1);

                NotificationCardBean.NotificationItem notificationItem2 = new NotificationCardBean().new NotificationItem();
                notificationItem2.setTitle(dpDatas[1][0]);
                notificationItem2.setContent(
                        " &nbsp " +
                                dpDatas[1][2] + " &nbsp " +
                                dpDatas[1][3] + " &nbsp " +
                                dpDatas[1][4]);
                data_list.add(notificationItem2);

                NotificationCardBean.NotificationItem notificationItem3 = new NotificationCardBean().new NotificationItem();
                notificationItem3.setTitle(dpDatas[2][0]);
                notificationItem3.setContent(
                        " &nbsp " +
                                dpDatas[2][2] + " &nbsp " +
                                dpDatas[2][3] + " &nbsp " +
                                dpDatas[2][4]);
                data_list.add(notificationItem3);

                // Set before the restart so setItem colors the quote text and the scroll listener
                // keeps refreshing quotes at position 0.
                current_status = STATUS_DAPAN;
                verticalBannerView.stop();
                verticalBannerView.onChanged();
                verticalBannerView.start();
            }

            @Override
            protected void onServerError(NetMsg curNetMsg) {
                super.onServerError(curNetMsg);
                Log.e("大盘数据请求", "服务器错误！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }

            @Override
            protected void onConnError(NetMsg curNetMsg) {
                super.onConnError(curNetMsg);
                Log.e("大盘数据请求", "连接错误！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }

            @Override
            protected void onNetError(NetMsg curNetMsg) {
                super.onNetError(curNetMsg);
                Log.e("大盘数据请求", "网络错误！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }

            @Override
            protected void onParseError(NetMsg curNetMsg) {
                super.onParseError(curNetMsg);
                Log.e("大盘数据请求", "数据转换错误！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }

            @Override
            protected void onSentTimeout(NetMsg curNetMsg) {
                super.onSentTimeout(curNetMsg);
                Log.e("大盘数据请求", "发送超时！");
                if (current_status != STATUS_GONGGAO) {// 状态不为“公告”，即请求失败后也无公告时
                    loadNotices();
                }
            }
        }

        /**
         * The list is emptied before the request; the reply either fills it with one new-stock
         * item or hands over to loadNotices.
         */
        private void showNewStockNotice() {
            data_list.clear();
            requestNewStock();
        }

        /**
         * The request is sent with an empty code; the reply and all failures go to
         * NewStockListener.
         */
        private void requestNewStock() {
            String stockCode = "";
            NewStockListener newStockListener = new NewStockListener(
                    (Activity) context);

            ZXReq.reqNewStockZX(stockCode, newStockListener);
        }

        /**
         * Re-applies all theme colors when the skin changes.
         */
        @Override
        public void onSkinChanged(String skinName) {
            applyThemeColors();
        }

        /**
         * Colors the static views from the current skin and builds the banner background in code.
         */
        private void applyThemeColors() {
            ll_banner.setBackgroundColor(SkinManager.getColor("fxCommonBackgroundColor"));
            tv_title.setTextColor(SkinManager.getColor("fxTitleTextColor"));
            tv_subtitle.setTextColor(SkinManager.getColor("fxSubTitleColor"));
            devide_line.setBackgroundColor(SkinManager.getColor("fxDevideLineColor"));

            // Eight equal radii give each of the four corners the same x and y radius of 5 dp; the
            // null inset makes a solid rounded rectangle.
            int radius = DensityUtils.dip2px(context, 5);
            ShapeDrawable background = new ShapeDrawable(new RoundRectShape(
                    new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
            background.getPaint().setColor(SkinManager.getColor("fxToolBarSearchBackgroundColor"));
            ll_scroll_banner.setBackground(background);
        }
    }

    private class VerticalBannerAdapter extends BannerAdapter<NotificationCardBean.NotificationItem> {

        public VerticalBannerAdapter(List<NotificationCardBean.NotificationItem> datas) {
            super(datas);
        }

        /**
         * Inflates a fresh item view without attaching it; setItem fills it for each shown item.
         */
        @Override
        public View getView(VerticalBannerView verticalBannerView) {
            return LayoutInflater.from(context).inflate(R.layout.shgsec_vertical_scroll_banner_item, verticalBannerView, false);
        }

        /**
         * Fills one banner item according to current_status as it stands at draw time, and
         * installs a click handler that reads current_status again when tapped.
         */
        @Override
        public void setItem(View view, final NotificationCardBean.NotificationItem data) {
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

            // Text color comes from the skin on each fill, so items drawn after a skin change pick
            // up the new color.
            tv_content.setTextColor(SkinManager.getColor("fxShortcutNameTextColor"));

            // The placeholder from resetBanners reaches the else branch below, which hides icon,
            // arrow and text.
            if(current_status!=STATUS_NULL){
                if (current_status == STATUS_GONGGAO) {
                    iv_icon.setImageResource(R.drawable.icon_gong_gao);
                    iv_icon.setVisibility(View.VISIBLE);
                } else if (current_status == STATUS_DAPAN) {
                    iv_icon.setVisibility(View.GONE);
                } else {
                    // STATUS_NULL is excluded above, so this branch covers new-stock mode.
                    iv_icon.setImageResource(R.drawable.icon_gu_shi);
                    iv_icon.setVisibility(View.VISIBLE);
                }

                // An item with both title and content empty leaves the view untouched and gives it
                // no click listener.
                if (!StringUtils.isEmpty(data.getTitle()) || !StringUtils.isEmpty(data.getContent())) {
                    if (data_list.size() == 1) {// 只有一条时，设置为跑马灯效果，实现滚动显示
                        tv_content.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        tv_content.setSingleLine();
                        tv_content.setHorizontallyScrolling(true);
                        tv_content.setMarqueeRepeatLimit(-1);
                        tv_content.setSelected(true);// 设置为选中状态，实现跑马灯效果

                    } else if (data_list.size() > 1) {
                        // With several items each line is cut with an ellipsis, since the banner
                        // itself moves between items.
                        tv_content.setEllipsize(TextUtils.TruncateAt.END);
                        tv_content.setSingleLine();
                        tv_content.setHorizontallyScrolling(false);
                        tv_content.setMarqueeRepeatLimit(0);
                    }
                    String title = data.getTitle();
                    String description = data.getContent();
                    // In notice mode an empty side is dropped, so only non-empty parts are shown
                    // and the colon appears only when both exist.
                    if (current_status == STATUS_GONGGAO) {// 公告
                        if (StringUtils.isEmpty(title)) {
                            tv_content.setText(description);
                        } else if (StringUtils.isEmpty(description)) {
                            tv_content.setText(title);
                        } else {
                            tv_content.setText(title + "：" + description);
                        }
                    } else if (current_status == STATUS_XINGGU) {// 新股
                        // New-stock items have a blank title, so only the content follows the
                        // prefix.
                        tv_content.setText("今日新股：" + description);
                    } else if (current_status == STATUS_DAPAN) {// 大盘指数
                        // The quote text takes the color from column 2 of the row whose title
                        // matches; a title with none of the three names leaves the quote text
                        // empty, so only the title shows.
                        String number = "";
                        if (title.contains("上证")) {
                            number = "<font color='"
                                    + ColorUtils.toRGBString(dpColors[0][2])
                                    + "'>" + description + "</font>";
                        } else if (title.contains("深证")) {
                            number = "<font color='"
                                    + ColorUtils.toRGBString(dpColors[1][2])
                                    + "'>" + description + "</font>";
                        } else if (title.contains("创业")) {
                            number = "<font color='"
                                    + ColorUtils.toRGBString(dpColors[2][2])
                                    + "'>" + description + "</font>";
                        }
                        String titlespan = "<font color='"
                                + ColorUtils
                                .toRGBString(SkinManager.getColor("fxShortcutNameTextColor"))
                                + "'>" + title + "</font>";
                        // Html.fromHtml applies both font colors and turns the &nbsp separators
                        // into spaces.
                        tv_content.setText(Html.fromHtml(titlespan + number));
                    }

                    tv_content.setVisibility(View.VISIBLE);

                    // The listener checks current_status at click time, so a tap follows the mode
                    // in force when tapped.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (current_status == STATUS_DAPAN) {
                                // ViewParams.bundle is a shared static bundle, so it is cleared
                                // before the index details are written.
                                ViewParams.bundle.clear();
                                String stockName = data.getTitle();
                                ViewParams.bundle.putString("STOCKTYPE",
                                        "ZIXUAN");
                                ViewParams.bundle.putString("HQ_STOCKNAME", stockName);
                                ViewParams.bundle.putInt("HQ_FROM",
                                        1);

                                // The index is picked by a name substring; HQ_POSITION follows the
                                // row order used in the quote request.
                                if (stockName.contains("上证")) {
                                    ViewParams.bundle.putInt("HQ_POSITION", 0);
                                    ViewParams.bundle.putString("HQ_STOCKCODE", "999999");
                                    ViewParams.bundle.putShort("HQ_MARKETID", (short) 2);
                                    ViewParams.bundle.putShort("HQ_STOCKTYPE", (short) 16);
                                } else if (stockName.contains("深证")) {
                                    ViewParams.bundle.putInt("HQ_POSITION", 1);
                                    ViewParams.bundle.putString("HQ_STOCKCODE", "399001");
                                    ViewParams.bundle.putShort("HQ_MARKETID", (short) 1);
                                    ViewParams.bundle.putShort("HQ_STOCKTYPE", (short) 16);
                                } else if (stockName.contains("创业")) {
                                    ViewParams.bundle.putInt("HQ_POSITION", 2);
                                    ViewParams.bundle.putString("HQ_STOCKCODE", "399006");
                                    ViewParams.bundle.putShort("HQ_MARKETID", (short) 1);
                                    ViewParams.bundle.putShort("HQ_STOCKTYPE", (short) 16);
                                }

                                if (ViewParams.bundle != null) {
                                    // The cached dpDatas columns 0, 1, 15 and 16 replace any
                                    // previous cache before the detail screen opens.
                                    StockCacheInfo.clearCacheList();
                                    StockCacheInfo.saveListToCache(dpDatas, new int[]{0, 1, 15, 16});

                                    KActivityMgr.switchWindow((ISubTabView) context,
                                            "kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity",
                                            ViewParams.bundle, false);
                                } else {
                                    return;
                                }
                                String umengStr1 = "点击首页广告条-";
                                String umengStr2 = "大盘指数";

                            } else if (current_status == STATUS_XINGGU) {
                                // The target intent comes from a URI string supplied by
                                // KActivityMgr; a malformed URI is only printed and no screen
                                // opens.
                                try {
                                    KActivityMgr
                                            .shortcutClickSwitch(
                                                    (Activity) context,
                                                    Intent.parseUri(
                                                            KActivityMgr
                                                                    .getIntentString(
                                                                            "KDS_XinGuRiLi",
                                                                            "KDS_XinGuRiLi_From_other"),
                                                            0));
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                                String umengStr1 = "点击首页广告条-";
                                String umengStr2 = "新股通知";

                            } else if (current_status == STATUS_GONGGAO) {
                                // The notice screen is opened by an explicit class name.
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("defaultPosition", 1);// 进入时，显示第二个标签页
                                intent.putExtras(bundle);
                                intent.setClassName(context,
                                        "com.fennovik.stocknews.activity.MyInfoCenterActivity");
                                context.startActivity(intent);
                                String umengStr1 = "点击首页广告条-";
                                String umengStr2 = "公告";
                            }

                        }
                    });
                } else {
                    return;
                }
            }else {
                // Placeholder items show nothing and get no click listener.
                iv_icon.setVisibility(View.GONE);
                iv_arrow.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
            }
        }
    }
}

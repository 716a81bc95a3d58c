/*
 * Builds a home-screen card that shows the newest three entries of a live feed in a timeline list
 * and refreshes them every 60 seconds. Requests go through NewsListProtocol.reqMultiGroup with
 * funType "N3". Replies arrive at StockLiveNetListener, which flattens the returned news groups
 * and merges them into mTypeFourData, the list the TimelineAdapter displays. The view holder owns
 * the handler-driven polling task. bindData starts it when setDatas supplied a bean with a title,
 * RefreshState2 events pause or resume it, and detaching or attaching the view suspends and
 * restores it.
 */
package com.evsanor.home.card;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;
import com.fennovik.commons.lang.StringUtils;
import com.evsanor.home.R;
import com.evsanor.home.activity.StockLiveActivity;
import com.evsanor.home.bean.RefreshState2;
import com.evsanor.home.card.bean.StockLiveBean;
import com.evsanor.home.card.news.TimelineAdapter;
import com.evsanor.home.net.BaseNetListener;
import com.evsanor.widgetkit.ViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 股市直播
 * </p>
 */

public class StockLiveCard implements ViewHolderAdapter {
    private StockLiveBean stockLiveBean;
    private Context context;
    private LayoutInflater layoutInflater;
    private static final String FUN_TYPE = "N3";
    /**
     * Handed to TimelineAdapter through setData, so replies clear and refill it in place. It
     * starts with MAX_SIZE placeholder entries.
     */
    private List<Item_newsListItemData> mTypeFourData = new ArrayList<>();//直播类网络请求数据
    /**
     * mTypeFourSinceID and mDirect go into every request as they are. Nothing in this class
     * reassigns them, so every poll sends "" and 0.
     */
    private String mTypeFourSinceID = "";
    private int mDirect = 0;
    /**
     * Replaced by the protocol object that onSuccess2 receives, so later requests go through that
     * instance.
     */
    private NewsListProtocol mTypeFourNewsListProtocol; //直播类网络请求的类
    /**
     * Created in initData around the holder's adapter, so replies update that holder's list.
     */
    private StockLiveNetListener aNetReciveListener;//直播类监听
    private int MAX_SIZE = 3;//最大值

    public StockLiveCard(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void setDatas(Object datas) {
        // The cast is unchecked: any value that is not a StockLiveBean throws ClassCastException
        // here. Null is accepted and hides the card.
        this.stockLiveBean = (StockLiveBean) datas;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {// 会进入多次，所以只需要在viewholder中写绑定数据
        if (holder instanceof StockLiveViewHolder) {
            ((StockLiveViewHolder) holder).bindData();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // 加载卡片布局
        View view = layoutInflater.inflate(R.layout.shgsec_stock_live_card, parent, false);
        return new StockLiveViewHolder(view);
    }

    public class StockLiveViewHolder extends RecyclerView.ViewHolder implements SkinManager.SkinChangeListener {
        RecyclerView recyclerView;
        private LinearLayoutManager linearLayoutManager;
        private TimelineAdapter adapter;
        private Handler handler = new Handler();
        private Runnable task = null;
        private boolean polling = false;
        private TextView tv_title;
        private TextView tv_subtitle;
        private LinearLayout ll_title;
        private LinearLayout ll_banner;
        private View devide_line;

        public StockLiveViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
            // Must follow initViews, because the listener it builds needs the adapter created
            // there. It also sets task before the attach callback can use it.
            initData();//初始化轮询任务
            // Registered after initData so that an event arriving later already finds a task to
            // post or remove; undone while the holder's view is detached from the window.
            EventBus.getDefault().register(this);//监听
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // EventBus throws if an object is registered twice, hence the check. The task
                    // resumes only if polling was on when the view detached.
                    if (!EventBus.getDefault().isRegistered(StockLiveViewHolder.this)) {
                        EventBus.getDefault().register(StockLiveViewHolder.this);
                        if (polling) {
                            handler.removeCallbacks(task);
                            handler.post(task);
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // polling is left unchanged here, so the attach callback can tell whether to
                    // resume.
                    EventBus.getDefault().unregister(StockLiveViewHolder.this);
                    handler.removeCallbacks(task);
                }
            });
        }

        /**
         * 收到通知以后处理
         *
         * @param event 从哪里传回来的值
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void messageEventBus(RefreshState2 event) {//定义的事件类型是RefreshState2的类型
            //如果收到0就是让直播数据停止更新
            //如果传过来的是1就是让直播数据开始更新
            switch (event.action) {
                // Only actions 0 and 1 are handled; any other value leaves polling as it is.
                case 0:
                    //暂停轮询
                    Log.d("股市直播", "停止刷新");
                    polling = false;
                    if (task != null) {
                        handler.removeCallbacks(task);//移除
                    }
                    break;
                case 1:
                    //开始轮询
                    Log.d("股市直播", "开始刷新");
                    polling = true;
                    if (task != null) {
                        // The pending run is dropped first, so only one chain polls.
                        handler.removeCallbacks(task);
                        handler.post(task);//重新post
                    }
                    break;

            }

        }

        private void initViews(View itemView) {
            ll_title = itemView.findViewById(R.id.ll_title);
            devide_line = itemView.findViewById(R.id.devide_line);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
            ll_banner = itemView.findViewById(R.id.ll_banner);
            tv_subtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String itemId = Res.getString(R.string.home_card_stockLive_subTitle_id_bd);
                    String itemName = Res.getString(R.string.home_card_stockLive_subTitle_name_bd);
                    StatService.onEvent(context, itemId, itemName);
                    Intent intent = new Intent(v.getContext(), StockLiveActivity.class);
                    context.startActivity(intent);
                }
            });
            // 股市直播
            adapter = new TimelineAdapter(context);
            //默认设置为加载三条数据,三个空数据达到占位效果
            for (int i = 0; i < MAX_SIZE; i++) {
                // Empty placeholders keep MAX_SIZE rows in the timeline until the first reply; a
                // short reply later keeps some of them.
                Item_newsListItemData newsListItemData = new Item_newsListItemData();
                newsListItemData.time = "";
                newsListItemData.title = "";
                mTypeFourData.add(newsListItemData);
            }
            adapter.setData(mTypeFourData);
            recyclerView = itemView.findViewById(R.id.recyclerview);
            linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager); //加载布局适配器
            recyclerView.setAdapter(adapter);
            applySkinColors();

        }

        /**
         * 初始化 股票直播数据
         */
        public void initData() {
            //直播类监听
            aNetReciveListener = new StockLiveNetListener(adapter);
            // Replies that reach the listener replace this instance, as onSuccess2 shows.
            mTypeFourNewsListProtocol = new NewsListProtocol("zixun2_0_type_four");//直播类网络请求
            //轮询任务，每60秒更新一次
            task = new Runnable() {
                @Override
                public void run() {
                    // The next run is scheduled before the request is sent, giving a
                    // start-to-start period of 60000 ms whatever the reply time.
                    handler.postDelayed(this, 60 * 1000);
                    updateData();
                }
            };

        }

        /**
         * A null bean, or one with an empty title, hides the header and the list and does not
         * start polling.
         */
        private void bindData() {
            if (stockLiveBean == null) { // 若没数据则不显示本卡片
                ll_title.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                String one = stockLiveBean.getTitle();
                String two = stockLiveBean.getDescription();
                if (!StringUtils.isEmpty(one)) { // 若有数据，则显示本卡片
                    ll_title.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    tv_title.setText(one);
                    if (StringUtils.isEmpty(two)) {
                        tv_subtitle.setVisibility(View.GONE);
                    } else {
                        tv_subtitle.setText(two);
                    }
                    // Every bind drops the pending run before posting, so only one chain polls.
                    polling = true;
                    handler.removeCallbacks(task);
                    handler.post(task);
                } else {
                    ll_title.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onSkinChanged(String newSkinId) {
            applySkinColors();
            adapter.notifyDataSetChanged();
        }

        private void applySkinColors() {
            ll_banner.setBackgroundColor(SkinManager.getColor("fxCommonBackgroundColor"));
            tv_title.setTextColor(SkinManager.getColor("fxTitleTextColor"));
            tv_subtitle.setTextColor(SkinManager.getColor("fxSubTitleColor"));
            devide_line.setBackgroundColor(SkinManager.getColor("fxDevideLineColor"));

        }
    }


    /**
     * 股市直播数据监听
     */
    private class StockLiveNetListener extends BaseNetListener {
        private TimelineAdapter adapter;

        public StockLiveNetListener(TimelineAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected synchronized void onSuccess2(int sort, NetMsg netMsg, AProtocol aProtocol) {
            super.onSuccess2(sort, netMsg, aProtocol);
            mTypeFourNewsListProtocol = (NewsListProtocol) aProtocol;
            if (sort == 1) {
                List<NewsGroup> listNewsGroup = mTypeFourNewsListProtocol.resp_NewsGroupList;
                if (listNewsGroup == null || listNewsGroup.size() == 0) {
                    return;
                }
                List<Item_newsListItemData> tmp = new ArrayList<>();
                for (NewsGroup newsGroup : listNewsGroup) {
                    // Groups are concatenated in order, so the entries of earlier groups fill the
                    // visible rows first.
                    tmp.addAll(newsGroup.getGroupList());
                }
                int len = tmp.size();
                // Example: groups of 2 and 2 entries give 4, of which the first three are kept. A
                // single entry gives gap 2, so the list becomes [new, old0, old1].
                if (len >= MAX_SIZE) { // 一个集合都能填满需要显示的数据
                    mTypeFourData.clear();
                    for (int i = 0; i < MAX_SIZE; i++) {
                        mTypeFourData.add(tmp.get(i));
                    }
                } else { // 显示的数目小于预期
                    int gap = MAX_SIZE - len;
                    for (int i = 0; i < gap && i < mTypeFourData.size(); i++) {
                        tmp.add(mTypeFourData.get(i));
                    }
                    mTypeFourData.clear();
                    mTypeFourData.addAll(tmp);
                }
                // 通知界面更新
                this.adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onNetAndDataStatus(int sort, int result, NetMsg netMsg, AProtocol aProtocol) {
            super.onNetAndDataStatus(sort, result, netMsg, aProtocol);
            switch (sort) {
            }
        }

        @Override
        protected void onShowStatus(int status, NetMsg netMsg) {
            super.onShowStatus(status, netMsg);
        }
    }

    /**
     * Asks for MAX_SIZE entries and routes the reply to aNetReciveListener. It needs initData to
     * have run, since it uses the protocol and listener set there.
     */
    public void updateData() {
        //直播类请求数据
        mTypeFourNewsListProtocol.reqMultiGroup(
                FUN_TYPE,//funType
                "",//ids
                mTypeFourSinceID,//sinceID
                "",//begDate
                MAX_SIZE,//size//获取的数据数
                mDirect,
                false,
                aNetReciveListener);
    }
}

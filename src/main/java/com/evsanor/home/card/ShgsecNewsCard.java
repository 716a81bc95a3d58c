/*
 * Builds a home-screen card that lists the newest few news items in a nested RecyclerView and
 * reloads them over HTTP every 60 seconds. The outer list calls onCreateViewHolder and
 * onBindViewHolder, and setDatas supplies the bean whose title decides whether the card shows at
 * all. Binding starts a handler-driven polling task. Each poll fetches rows with OkHttp, parses
 * them with fastjson, marks each item read or unread from a NewsCacheDao cache, and merges the
 * result into news_list, which the card, its NewsAdapter and the click listener all share.
 * RefreshState2 events on the EventBus, and attaching or detaching the holder's view, pause and
 * resume that polling.
 */
package com.evsanor.home.card;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.shgsec.utils.common.DateUtil;
import com.shgsec.utils.common.DividerItemDecoration;
import com.fennovik.common.android.base.Res;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.commons.lang.StringUtils;
import com.evsanor.home.R;
import com.evsanor.home.activity.listener.OnItemClickListener;
import com.evsanor.home.activity.ShgsecNewsActivity;
import com.evsanor.home.activity.ShgsecNewsDetailsActivity;
import com.evsanor.home.bean.RefreshState2;
import com.evsanor.home.card.bean.ShgsecNewsBean;
import com.evsanor.home.card.news.NewsAdapter;
import com.evsanor.widgetkit.ViewHolderAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 资讯卡片，显示最新的几条资讯
 * </p>
 */

public class ShgsecNewsCard implements ViewHolderAdapter {

    /**
     * Set by setDatas; while it is null, or its title is empty, bindData hides the header and the
     * list.
     */
    private ShgsecNewsBean shgsecNewsBean;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Handed to NewsAdapter through setData, so loads clear and refill it in place instead of
     * replacing it. The click listener indexes the same list. It holds MAX_SIZE placeholder items
     * until the first successful load.
     */
    private List<ShgsecNewsBean.Item> news_list;
    /**
     * Serves as the placeholder count, the rows requested per poll, and the number of rows kept
     * when a load returns enough of them.
     */
    private int MAX_SIZE = 3;//最大值
    private OnItemClickListener onRecyclerviewItemClickListener; //点击资讯打开详情
    /**
     * Read once when the class loads. loadNews appends "&page=...&rows=...", so the stored string
     * must already contain a query part.
     */
    private static final String URL = Res.getString(R.string.url_shgsec_news_list);
    /**
     * Sent to the detail screen and used together with each news id as the key into NewsCacheDao.
     */
    private static final String funType = "GAZX";

    public ShgsecNewsCard(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        news_list = new ArrayList<>();
        // Created once per card and passed to every NewsAdapter built in initViews.
        onRecyclerviewItemClickListener = new OnItemClickListener(){
            @Override
            public void onItemClickListener(View view, int position) {
                String itemId = Res.getString(R.string.home_card_shgsecNews_detail_id_bd);
                String itemName = Res.getString(R.string.home_card_shgsecNews_detail_name_bd);
                StatService.onEvent(context, itemId, itemName);
                // The position indexes news_list directly, so it must match the adapter's row
                // order. The read state travels as the string "true" or "false", not as a boolean
                // extra.
                ShgsecNewsBean.Item item1 = news_list.get(position);
                boolean readFlag = item1.getReadFlag();
                String readFlagStr = readFlag ? "true" : "false";
                Intent intent = new Intent(context, ShgsecNewsDetailsActivity.class);
                // NEW_TASK lets startActivity work when the stored context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("newsId", ""+news_list.get(position).getId());
                intent.putExtra("funType", funType);
                intent.putExtra("readFlag", readFlagStr);
                context.startActivity(intent);  //通过ID传输新闻
            }
        };
    }

    @Override
    public void setDatas(Object datas) {
        // The cast is unchecked: any value that is not a ShgsecNewsBean throws ClassCastException
        // here. Null is accepted and hides the card.
        this.shgsecNewsBean = (ShgsecNewsBean) datas;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {// 会进入多次，所以只需要在viewholder中写绑定数据
        // Holders of any other type are ignored.
        if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).bindData();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // 加载卡片布局
        // attachToRoot is false because the parent RecyclerView attaches the returned view itself.
        View view = layoutInflater.inflate(R.layout.shgsec_news_card, parent, false);
        return new NewsViewHolder(view);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder implements SkinManager.SkinChangeListener {
        RecyclerView recyclerView;

        private LinearLayoutManager linearLayoutManager;
        private NewsAdapter adapter;
        /**
         * The Handler is bound to the Looper of the thread that builds the holder, so task runs on
         * that thread.
         */
        private Handler handler = new Handler();
        /**
         * Built in initViews. Each run reposts itself, so a single post starts a chain that
         * continues until removeCallbacks drops the pending run.
         */
        private Runnable task = null;
        /**
         * Records whether polling should be active, so that reattaching the view restarts the task
         * only when it was running before.
         */
        private boolean polling = false;
        private TextView tv_title;
        private TextView tv_subtitle;
        private LinearLayout ll_title;
        private View devide_line;
        private LinearLayout ll_banner;
        /**
         * Opened on the "news2_0" cache after initViews. Polling only begins in bindData, so the
         * DAO exists before the first response uses it.
         */
        private NewsCacheDao newsCacheDao;

        public NewsViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
            // Registration happens once per holder; it is undone while the holder's view is
            // detached from the window and restored when the view is attached again.
            EventBus.getDefault().register(this);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // EventBus throws if an object is registered twice, hence the check. Removing
                    // the task before posting it keeps a single chain, and it restarts only if
                    // polling was on at detach.
                    if (!EventBus.getDefault().isRegistered(NewsViewHolder.this)) {
                        EventBus.getDefault().register(NewsViewHolder.this);
                        if (polling && task != null) {
                            handler.removeCallbacks(task);
                            handler.post(task);
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // polling is left unchanged here, so the attach callback can tell whether to
                    // resume.
                    EventBus.getDefault().unregister(NewsViewHolder.this);
                    if (task != null) {
                        handler.removeCallbacks(task);
                    }
                }
            });
            //初始化一个缓存类
            newsCacheDao = new NewsCacheDao(context, "news2_0");
        }

        /**
         * 1.收到通知以后处理
         *
         * @param event 从哪里传回来的值
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void messageEventBus(RefreshState2 event) {//定义的事件类型是RefreshState2的类型
            //如果收到0就是让资讯数据停止更新
            //如果传过来的是1就是让资讯数据开始更新
            switch (event.action) {
                // Only actions 0 and 1 are handled; any other value leaves polling as it is. A
                // request already in flight still completes and updates the list after a stop.
                case 0:
                    //暂停轮询
                    Log.d("示例资讯", "停止刷新");
                    polling = false;
                    if (task != null) {
                        handler.removeCallbacks(task);//移除
                    }
                    break;
                case 1:
                    //开始轮询
                    Log.d("示例资讯", "开始刷新");
                    polling = true;
                    if (task != null) {
                        handler.post(task);//重新post
                    }
                    break;
            }
        }


        private void initViews(View itemView) {
            ll_title = itemView.findViewById(R.id.ll_title);
            tv_title = itemView.findViewById(R.id.tv_title);
            devide_line = itemView.findViewById(R.id.devide_line);
            ll_banner = itemView.findViewById(R.id.ll_banner);
            tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
            tv_subtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String itemId = Res.getString(R.string.home_card_shgsecNews_subTitle_id_bd);
                    String itemName = Res.getString(R.string.home_card_shgsecNews_subTitle_name_bd);
                    StatService.onEvent(context, itemId, itemName);
                    Intent intent = new Intent(v.getContext(), ShgsecNewsActivity.class);
                    context.startActivity(intent);
                }
            });
            adapter = new NewsAdapter(context, onRecyclerviewItemClickListener);
            //默认设置为加载三条数据,三个空数据达到占位效果
            for (int i = 0; i < MAX_SIZE; i++) {
                // These placeholders fill the MAX_SIZE rows until data arrives; a short load later
                // keeps some of them, as the merge in onResponse shows.
                ShgsecNewsBean shgsecNewsBean = new ShgsecNewsBean();
               ShgsecNewsBean.Item item =  shgsecNewsBean.new Item();
               item.setTime(" ");
               item.setCategory(" ");
               item.setContent(" ");
                news_list.add(item);
            }
            adapter.setData(news_list);
            recyclerView = itemView.findViewById(R.id.recyclerview);
            linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager); //加载适配器
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 0, 2, SkinManager.getColor("fxDevideLineColor")));
            recyclerView.setAdapter(adapter);

            //打开轮训(动态信息60秒更新一次)
            task = new Runnable() {
                @Override
                public void run() {
                    // The next run is scheduled before the request is sent, so runs are 60 × 1000
                    // = 60000 ms apart from start to start, however long the response takes.
                    handler.postDelayed(this, 60 * 1000);
                    loadNews();
                }
            };
            // Colours are applied once here and again by onSkinChanged.
            applySkinColors();
        }

        private void bindData() {
            if (shgsecNewsBean == null) { // 若没数据则不显示本卡片
                ll_title.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                String one = shgsecNewsBean.getTitle();
                String two = shgsecNewsBean.getDescription();
                if (!StringUtils.isEmpty(one)) { // 若有数据，则显示本卡片
                    ll_title.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    tv_title.setText(one);
                    if (StringUtils.isEmpty(two)) {
                        tv_subtitle.setVisibility(View.GONE);
                    } else {
                        tv_subtitle.setText(two);
                    }
                    //启动轮训
                    polling = true;
                    // Removing first means that repeated binds leave one pending run. post runs
                    // the first load right away instead of after 60 seconds.
                    handler.removeCallbacks(task);
                    handler.post(task);
                } else {
                    ll_title.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 加载最新的前3条资讯
         */
        private void loadNews() {
            // With MAX_SIZE 3 this appends "&page=1&rows=3"; only the first page is ever
            // requested.
            final String url = URL + "&page=" + 1 + "&rows=" + MAX_SIZE;
            OkHttpUtils.get()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A failure is only printed. news_list and the adapter keep their
                            // current rows, and the next scheduled run tries again.
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            // Each early return below keeps the current rows: an empty body, an
                            // op_code other than "Y", a missing op_info or total, or a missing
                            // rows array.
                            if (TextUtils.isEmpty(response)) {
                                return;
                            }
                            JSONObject jsonObject = JSON.parseObject(response);
                            if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString("op_code"))
                                    || !(jsonObject.getString("op_code").equals("Y"))) {
                                return;
                            }
                            jsonObject = jsonObject.getJSONObject("op_info");
                            // total must be present, although its value is not used afterwards.
                            if (jsonObject == null || jsonObject.getLong("total") == null) {
                                return;
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("rows");
                            if (jsonArray == null) {
                                return;
                            }
                            int size = jsonArray.size();
                            // Only serves as the outer instance required to create the inner Item
                            // objects.
                            ShgsecNewsBean bean = new ShgsecNewsBean();
                            List<ShgsecNewsBean.Item> tmp = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                ShgsecNewsBean.Item bean1 = bean.new Item();
                                // The FSRQ value goes through DateUtil.format to become the time.
                                // The XXLB code goes through getCategoryName. fastjson's
                                // getIntValue yields 0 for a missing key, which maps to "无类型".
                                bean1.setTime(DateUtil.format(jsonObject1.getString("FSRQ")));
                                bean1.setCategory(getCategoryName(jsonObject1.getIntValue("XXLB")));
                                bean1.setContent(jsonObject1.getString("ZY"));
                                bean1.setId(jsonObject1.getIntValue("ID"));
                                // The cache key is funType plus the id converted to a string.
                                boolean exist = newsCacheDao.isExistFunTypeNewsId(funType, ""+bean1.getId());//新闻内容
                                if(!exist){
                                    // An id seen for the first time is stored with the flag
                                    // "false" and shows as unread.
                                    newsCacheDao.insert1(funType, ""+bean1.getId(), "", "", "false");//将新闻插入缓存中
                                    bean1.setReadFlag(false);
                                } else { // 之前新闻缓存中记录过的新闻项
                                    // 以“是否已读”属性判断是否已读
                                    String readFlag = newsCacheDao.selectReadFlag(funType, "" + bean1.getId());
                                    // A null flag counts as unread. The comparison ignores case,
                                    // so "TRUE" also marks the item read.
                                    if(readFlag == null){
                                        readFlag = "";
                                    }
                                    boolean readFlagBoolean = readFlag.toLowerCase().equals("true");
                                    if(readFlagBoolean) { // 在缓存新闻列表中且曾被读过
                                        adapter.setReadNewsId(""+bean1.getId());
                                        bean1.setReadFlag(true);
                                    } else {
                                        bean1.setReadFlag(false);
                                    }
                                }
                                tmp.add(bean1);
                            }
                            // With MAX_SIZE 3: five rows keep the first three. One row gives gap
                            // 2, so the list becomes [new, old0, old1]. Zero rows give [old0,
                            // old1, old2], the same content as before.
                            int len = tmp.size();
                            if (len >= MAX_SIZE) { // 一个集合都能填满需要显示的数据
                               news_list.clear();
                                for (int i = 0; i < MAX_SIZE; i++) {
                                   news_list.add(tmp.get(i));
                                }
                            } else { // 显示的数目小于预期
                                int gap = MAX_SIZE - len;
                                for (int i = 0; i < gap && i < news_list.size(); i++) {
                                    tmp.add(news_list.get(i));
                                }
                                news_list.clear();
                                news_list.addAll(tmp);
                            }
                            // The whole data set is refreshed because rows can be replaced at any
                            // position.
                            adapter.notifyDataSetChanged();
                        }
                    });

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

    private static final int PULL_TO_REFRESH_MORE = 0X0001;
    private static final int PULL_TO_LOAD_MORE = 0X0002;


    /**
     * Turns a numeric XXLB code into its display label. Any unlisted code, including the 0 from a
     * missing field, returns "无类型". The codes 3030102 and 221766 both map to "盘中快讯".
     */
    private String getCategoryName(int index) {
        String ret = "无类型";
        switch (index) {
            case 3030101: //	新闻速递	XXLB(info type)信息类别编号
                ret = "新闻速递";
                break;
            case 3030102: //	盘中快讯
                ret = "盘中快讯";
                break;
            case 3030103: //	盘中智能选股
                ret = "盘中智能选股";
                break;
            case 3030107: //	盘后评论
                ret = "盘后评论";
                break;
            case 3030108: //	行情量化分析与交易指导
                ret = "行情量化分析与交易指导";
                break;
            case 3030109: //	晚间突发新闻简评
                ret = "晚间突发新闻简评";
                break;
            case 221731: //	市场观点
                ret = "市场观点";
                break;
            case 221766: //	盘中快讯
                ret = "盘中快讯";
                break;
            case 221769: //	盘中点评
                ret = "盘中点评";
                break;
            case 221772: //	每日新股
                ret = "每日新股";
                break;
            case 221775: //	市场纵览
                ret = "市场纵览";
                break;
            case 221778: //	港股通
                ret = "港股通";
                break;
            case 221781: //	策略点睛
                ret = "策略点睛";
                break;
            case 221784: //	行业动态
                ret = "行业动态";
                break;
            case 221789: //	每日快讯
                ret = "每日快讯";
                break;
        }
        return ret;
    }
}

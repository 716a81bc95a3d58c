package com.evsanor.home.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.shgsec.utils.common.CacheDirUtils;
import com.shgsec.utils.common.FileUtils;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.android.phone.utils.Base64And3DesUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.yj.KDSInfoContentCXProtocol;
import com.fennovik.commons.util.file.AssetsUtils;
import com.evsanor.common.util.EventCallback;
import com.evsanor.common.util.ReactiveEventUtils;
import com.evsanor.home.R;
import com.evsanor.home.bean.CardBaseBean;
import com.evsanor.home.bean.CardType;
import com.evsanor.home.bean.RefreshState2;
import com.evsanor.home.card.bean.ActivitiesCardBean;
import com.evsanor.home.card.bean.BottomShortcutMenuBean;
import com.evsanor.home.card.bean.CourseCardBean;
import com.evsanor.home.card.bean.NotificationCardBean;
import com.evsanor.home.card.bean.ShgsecNewsBean;
import com.evsanor.home.card.bean.ShortcutMenuBean;
import com.evsanor.home.card.bean.StockLiveBean;
import com.zhy.autolayout.utils.ScreenUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Scheduler;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;
import okhttp3.Call;

public class YtHomeMainFragment extends BaseSherlockFragment implements SkinManager.SkinChangeListener {
    private LinearLayout ll_search_view, ll_toolbar, ll_home;
    private TextView tv_date, tv_search_hint;
    private int unReadCount;
    private FrameLayout fl_msg;
    private TextView tv_badge;
    private int msgNum;
    private View view_status_bar;
    //消息最大提示为9
    private static final int MAX = 9;
    private static final String TAG = "YtHomeMainFragment";
    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private CardAdapter ytHomeMainAdapter;
    List<CardBaseBean> cardList = new ArrayList<>();
    private static final String CARD_CONFIG_NAME = "cardConfig.json";
    private static final String SERVER_ADDRESS = ServerInfoMgr.getInstance().getDefaultServerInfo(204).getAddress();
    private static final String CONFIG_URL = SERVER_ADDRESS + "/api/home/card";

    private void updateBadge(final int msgNum) {
        this.msgNum = msgNum;
        if (msgNum <= 0) {
            tv_badge.setVisibility(View.INVISIBLE);
            tv_badge.setText(String.valueOf(0));
        } else {
            tv_badge.setVisibility(View.VISIBLE);
            if (msgNum <= MAX) {
                tv_badge.setText(String.valueOf(msgNum));
            } else {
                tv_badge.setText(String.valueOf(MAX) + "+");
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tempView = inflater.inflate(R.layout.yt_home_transtitle_layout, container, false);
        int height = ScreenUtils.getStatusBarHeight(mActivity);//取得statusbar的高度
        view_status_bar = tempView.findViewById(R.id.view_status_bar);
        ViewGroup.LayoutParams lp = view_status_bar.getLayoutParams();
        lp.height = height;
        view_status_bar.setLayoutParams(lp);

        ll_toolbar = tempView.findViewById(R.id.ll_toolbar);
        tv_search_hint = tempView.findViewById(R.id.tv_search_hint);
        ll_home = tempView.findViewById(R.id.ll_home);
        tv_date = tempView.findViewById(R.id.tv_date);
        ll_search_view = tempView.findViewById(R.id.ll_search_view);
        ll_search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = Res.getString(R.string.home_toolbar_search_id_bd);
                String desc = Res.getString(R.string.home_toolbar_search_name_bd);
                StatService.onEvent(mActivity, id, desc);
                KActivityMgr.switchWindow((ISubTabView) mActivity, "com.evsanor.home.activity.ShgsecSearchActivity", null, false);
            }
        });
        fl_msg = tempView.findViewById(R.id.fl_msg);
        tv_badge = tempView.findViewById(R.id.tv_badge);
        updateBadge(0);
        fl_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = Res.getString(R.string.home_toolbar_msg_id_bd);
                String desc = Res.getString(R.string.home_toolbar_msg_name_bd);
                StatService.onEvent(mActivity, id, desc);
                Intent intent = new Intent();
                intent.setClassName(mActivity, "com.fennovik.stocknews.activity.MyInfoCenterActivity");
                startActivity(intent);
            }
        });
        return tempView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        mActionBar.hide();
        reqNewStock();
        SimpleDateFormat format = new SimpleDateFormat("MM.dd EEEE");
        String now = format.format(new Date(System.currentTimeMillis()));
        tv_date.setText(now);
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(com.evsanor.uimain.R.id.home_recyclerview);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemViewCacheSize(8);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        ytHomeMainAdapter = new CardAdapter(mActivity);
        ytHomeMainAdapter.setDatas(cardList);
        mRecyclerView.setAdapter(ytHomeMainAdapter);
        SkinManager.setOnSkinChangeListener(this);
        applySkinColors();
        requestCardConfig();
    }

    private synchronized void loadCardList() {
        final List<CardBaseBean> loadedList = new ArrayList<>();
        ReactiveEventUtils.eventProcessor(new EventCallback() {
            @Override
            public Scheduler onSubscribeThreadType() {
                return null;
            }

            @Override
            public String onSubscribe(ObservableEmitter<Object> subscriber) {
                String cardConfig = CacheDirUtils.getCacheDirectory(mActivity, null).getAbsolutePath() + "/" + CARD_CONFIG_NAME;
                String json;
                if (new File(cardConfig).exists()) {
                    json = FileUtils.readString(cardConfig);
                } else {
                    json = AssetsUtils.getFromAssets(mActivity, CARD_CONFIG_NAME);
                }
                try {
                    JSONObject jsonObject1 = JSON.parseObject(json);
                    if (jsonObject1 != null) {
                        String homePageList = jsonObject1.getString("HomePageList");
                        if (homePageList != null) {
                            JSONArray jsonArray = JSON.parseArray(homePageList);
                            boolean hasNotification = false;
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String cardType = jsonObject.getString("cardType");
                                if (CardType.ADD_BANNER.getType().equals(cardType)) {
                                    ActivitiesCardBean cardBaseBean = JSON.parseObject(jsonObject.toJSONString(), ActivitiesCardBean.class);
                                    loadedList.add(cardBaseBean);
                                    continue;
                                } else if (CardType.ROLL_NOTIFICATION.getType().equals(cardType)) {
                                    NotificationCardBean baseBean = JSON.parseObject(jsonObject.toJSONString(), NotificationCardBean.class);
                                    loadedList.add(baseBean);
                                    hasNotification = true;
                                    continue;
                                } else if (CardType.SHORT_CUT_MENU.getType().equals(cardType)) {
                                    ShortcutMenuBean baseBean = JSON.parseObject(jsonObject.toJSONString(), ShortcutMenuBean.class);
                                    loadedList.add(baseBean);
                                } else if (CardType.COURSE.getType().equals(cardType)) {
                                    CourseCardBean baseBean = JSON.parseObject(jsonObject.toJSONString(), CourseCardBean.class);
                                    loadedList.add(baseBean);
                                } else if (CardType.NEWS.getType().equals(cardType)) {
                                    ShgsecNewsBean baseBean = JSON.parseObject(jsonObject.toJSONString(), ShgsecNewsBean.class);
                                    loadedList.add(baseBean);
                                } else if (CardType.NEWS_LIVE.getType().equals(cardType)) {
                                    StockLiveBean baseBean = JSON.parseObject(jsonObject.toJSONString(), StockLiveBean.class);
                                    loadedList.add(baseBean);
                                } else if (CardType.BOTTOM_SHORT_CUT_MENU.getType().equals(cardType)) {
                                    BottomShortcutMenuBean baseBean = JSON.parseObject(jsonObject.toJSONString(), BottomShortcutMenuBean.class);
                                    loadedList.add(baseBean);
                                }
                            }
                            //给Rollnotification一个默认值初始化
                            if (!hasNotification) {
                                NotificationCardBean notificationCardBean = new NotificationCardBean();
                                notificationCardBean.setCardType("RollNotification");
                                loadedList.add(Math.min(1, loadedList.size()), notificationCardBean);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }


            @Override
            public void onAcceptUiThread(String cardConfig) {
                cardList.clear();
                cardList.addAll(loadedList);
                ytHomeMainAdapter.notifyDataSetChanged();
            }
        });
    }

    private void requestCardConfig() {
        OkHttpUtils.get().url(CONFIG_URL).tag(this).build().connTimeOut(8000).readTimeOut(8000).writeTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                loadCardList();
            }

            @Override
            public void onResponse(String json) {
                if (!TextUtils.isEmpty(json)) {
                    FileUtils.writeString(json, CacheDirUtils.getCacheDirectory(mActivity, null).getAbsolutePath() + "/" + CARD_CONFIG_NAME);
                    loadCardList();
                }
            }
        });
    }

    @Override
    public void onResume() {
        RefreshState2 manualState = new RefreshState2();
        manualState.action = 1;
        org.greenrobot.eventbus.EventBus.getDefault().post(manualState);
        super.onResume();
    }

    @Override
    public void onPause() {
        RefreshState2 manualState = new RefreshState2();
        manualState.action = 0;
        org.greenrobot.eventbus.EventBus.getDefault().post(manualState);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void applySkinColors() {
        view_status_bar.setBackgroundColor(SkinManager.getColor("commonStatusBarColor"));
        ll_toolbar.setBackgroundColor(SkinManager.getColor("fxCommonBackgroundColor"));
        tv_date.setTextColor(SkinManager.getColor("fxSubTitleColor"));
        tv_search_hint.setHintTextColor(SkinManager.getColor("fxToolBarSearchHintColor"));
        ll_home.setBackgroundColor(SkinManager.getColor("fxCommonBackgroundColor"));
        RoundRectShape rectShape = new RoundRectShape(new float[]{50, 50, 50, 50, 50, 50, 50, 50}, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rectShape);
        drawable.getPaint().setColor(SkinManager.getColor("fxToolBarSearchBackgroundColor"));
        ll_search_view.setBackground(drawable);
        mRecyclerView.setBackgroundColor(SkinManager.getColor("fxCommonBackgroundColor"));
    }

    /**
     * 请求最新快报
     */
    public void reqNewStock() {
        String userName = KdsUserAccount.getUsername();
        String userNameTmp = "";
        if (!userName.equals("")) {
            if (Res.getBoolean(R.bool.is_process_encrypt_and_decode)) {
                try {
                    userNameTmp = Base64And3DesUtils.dualEncrypt(userName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                userNameTmp = userName;
            }
        } else {
            userName = "";
        }
        if (TextUtils.isEmpty(userName)) {
            ZXReq.reqInfoContentrCX("0", "3", "0", "20", new YtHomeMainFragment.StockReceiveListener(mActivity), "xingu_faxian_page");
        } else {
            ZXReq.reqInfoContentrCX(userNameTmp, "3", "0", "20", new YtHomeMainFragment.StockReceiveListener(mActivity), "xingu_faxian_page");
        }
    }

    @Override
    public void onSkinChanged(String skinId) {
        Log.e("首页", "更换皮肤");
        applySkinColors();
    }

    /**
     * 请求最新公告
     */
    public void reqNewNotice() {
        String userName = KdsUserAccount.getUsername();
        String userNameTmp = "";
        if (!userName.equals("")) {
            if (Res.getBoolean(R.bool.is_process_encrypt_and_decode)) {
                try {
                    userNameTmp = Base64And3DesUtils.dualEncrypt(userName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                userNameTmp = userName;
            }
        } else {
            userName = "";
        }
        ZXReq.reqInfoContentrCX(TextUtils.isEmpty(userName) ? "0" : userNameTmp, "2", "0", "1", new YtHomeMainFragment.NoticeReceiveListener(mActivity), "gonggao_faxian_page");
    }

    /**
     * 执行快报的请求
     */
    private class StockReceiveListener extends UINetReceiveListener {

        public StockReceiveListener(Activity fatherActivity) {
            super(fatherActivity);
        }

        protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
            if (protocol instanceof KDSInfoContentCXProtocol) {
                KDSInfoContentCXProtocol infoProtocol = (KDSInfoContentCXProtocol) protocol;
                String jsonStr = infoProtocol.rep_smsArray;
                try {
                    org.json.JSONObject json = new org.json.JSONObject(jsonStr);
                    int total = -1;


                    if (json.has("total_num")) {
                        total = Integer.valueOf(json.getString("total_num"));

                    }

                    int local_count = SharedPreferenceUtils.getPreference(
                            "news_center_count", "news_center_stock_count", 0);


                    if (local_count == total) {
                        unReadCount = 0;
                    } else if (total > local_count) {
                        unReadCount = (total - local_count);
                    }

                    reqNewNotice();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        protected void onShowStatus(int dealState, NetMsg netMsg) {
            super.onShowStatus(dealState, netMsg);
            if (dealState != 0) {
                Log.e(TAG, "请求失败，请重新请求");
                if (mActivity != null) {
                    ((BaseSherlockFragmentActivity) mActivity).setCanAutoRefresh(false);
                }
            }
        }
    }

    /**
     * 执行公告的请求
     */
    private class NoticeReceiveListener extends UINetReceiveListener {

        public NoticeReceiveListener(Activity fatherActivity) {
            super(fatherActivity);
        }

        protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
            if (protocol instanceof KDSInfoContentCXProtocol) {
                KDSInfoContentCXProtocol infoProtocol = (KDSInfoContentCXProtocol) protocol;
                String jsonStr = infoProtocol.rep_smsArray;
                try {
                    // 获取公告总数
                    org.json.JSONObject json = new org.json.JSONObject(jsonStr);
                    int total = -1;


                    if (json.has("total_num")) {
                        total = Integer.valueOf(json.getString("total_num"));

                    }

                    int local_count = SharedPreferenceUtils.getPreference(
                            "news_center_count", "news_center_gong_gao_count", 0);

                    if (local_count != total && total > local_count) {
                        unReadCount = (total - local_count) + unReadCount;
                    }

                    updateBadge(unReadCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        protected void onShowStatus(int dealState, NetMsg netMsg) {
            super.onShowStatus(dealState, netMsg);
        }
    }
}

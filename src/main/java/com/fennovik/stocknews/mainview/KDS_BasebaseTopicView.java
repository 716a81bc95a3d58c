/*
 * Shows one news topic: a header with guidance text and a banner image above a sectioned list of
 * the topic's articles. onIntentChanged takes the topic, news id, read flag and fun type from the
 * intent. Every onResume requests the topic again through NewsTopicProtocol, and TopicCallback
 * fills the header and adapter. On success the topic's news is marked read through a sticky
 * NewsReadFlagEvent, which this view also subscribes to, updating the adapter and the
 * "news_2_0_topic" cache. There is no paging.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.garraren.common.CommonEvent;
import com.garraren.widget.UICenterProgressLayout;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.fennovik.stocknews.adapter.KDS_FragmentTopicAdapter;
import com.fennovik.stocknews.adapter.ProgressStateListener;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.stocknews.protocol.NewsTopicProtocol;
import com.fennovik.stocknews.protocol.info.NewsItemData;
import com.zentalix.image.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import kds.szkingdom.commons.android.skin.SkinManager;

public class KDS_BasebaseTopicView extends KDS_ListBasebaseView {

    private ImageView headerTopicIcon;
    private TextView headerTextView;
    private View lvComment_header;
    private KDS_FragmentTopicAdapter lvCommentAdapter;

    private NewsTopicProtocol mNewsTopicProtocol;
    private TopicCallback zXListListener;

    private String newsId;
    private String readFlag;
    private String topic;
    private String funType;

    private Context context;

    public KDS_BasebaseTopicView(Context context) {
        // No intent is passed here; the topic fields are filled later in onIntentChanged.
        super(context, null);
        this.context = context;
    }

    @Override
    public void onIntentChanged(Intent intent) {
        super.onIntentChanged(intent);
        if (intent != null) {
            // The values come from getIntent(), while only the parameter is checked for null.
            topic = getIntent().getStringExtra("topic");
            newsId = getIntent().getStringExtra("newsId");
            readFlag = getIntent().getStringExtra("readFlag");
            funType = getIntent().getStringExtra("funType");
        }
    }

    @Override
    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated before the list view is created so that onViewCreated can find
        // its child views and attach it.
        lvComment_header = inflater.inflate(R.layout.kds_news_topic_header, null);
        return super.onCreateView(context, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(Context context, View view, Bundle bundle) {
        super.onViewCreated(context, view, bundle);

        lvCommentAdapter = new KDS_FragmentTopicAdapter(context);
        getListView().setAdapter(lvCommentAdapter);

        zXListListener = new TopicCallback(getUiCenter());

        headerTopicIcon = (ImageView) lvComment_header.findViewById(R.id.iv_topicicon);
        headerTextView = (TextView) lvComment_header.findViewById(R.id.tv_topictext);
        mLvComment.addHeaderView(lvComment_header);

        mLvComment.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> l, View v, int position, long id) {
            }

            @Override
            public void onItemClick(AdapterView<?> l, View v, int section, int position, long id) {
                try {
                    NewsItemData data = (NewsItemData) lvCommentAdapter.getItem(
                            section, position);
                    if (StringUtils.stringToInt(data.newsType) == 2) {
                        Intent i = new Intent(context, YT_NewsCommonActivity.class);
                        i.putExtra("activityType", 0);
                        i.putExtra("funType", data.topic);
                        i.putExtra("newsId", data.newsId);
                        i.putExtra("readFlag", data.readFlag);
                        i.putExtra("topic", data.topic);
                        context.startActivity(i);
                    } else {
                        Intent i = new Intent(context, KDS_NewsDetailsActivity.class);
                        // fromDbName tells the details page which cache to use; the funType it
                        // receives is the item's topic.
                        i.putExtra("fromDbName", "news_2_0_topic");
                        i.putExtra("funType", data.topic);
                        i.putExtra("newsId", data.newsId);
                        i.putExtra("readFlag", data.readFlag);
                        context.startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Registered here and removed in onDestroy, so the adapter is not kept by SkinManager
        // after the view is gone.
        SkinManager.setOnSkinChangeListener(lvCommentAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is requested on every resume, not only the first time.
        pullRefreshLoadDatas();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SkinManager.removeOnSkinChangeListener(lvCommentAdapter);
    }

    //----------------------------------刷新和分页--------------------------------------------

    @Override
    public void pullRefreshLoadDatas() {
        super.pullRefreshLoadDatas();
        // The protocol key uses getFunType(), e.g. "zixun2_0_topic" + fun type, while the request
        // sends the funType field read from the intent.
        if (null == mNewsTopicProtocol) {
            mNewsTopicProtocol = new NewsTopicProtocol("zixun2_0_topic" + getFunType());
        }
        mNewsTopicProtocol.req(funType, newsId, topic, zXListListener);
    }

    @Override
    public void loadMoreDatas() {

    }

    private class TopicCallback extends ProgressStateListener {

        public TopicCallback(UICenterProgressLayout uiCenter) {
            super(uiCenter);
        }

        @Override
        synchronized protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
            super.onSuccess(netMsg, aProtocol);
            mNewsTopicProtocol = (NewsTopicProtocol) aProtocol;
            // Marks the news read before the header and list are filled, so the event also reaches
            // this view's own subscriber.
            markReadFlagEvent();

            // Four leading spaces indent the guidance text's first line.
            headerTextView.setText("    " + mNewsTopicProtocol.resp_guidance);
            ImageLoader.load(context, headerTopicIcon, mNewsTopicProtocol.resp_banner, R.drawable.kds_news_small_loadpic_empty1);

            // The section count is set before the data so the adapter can split the items into
            // sections.
            lvCommentAdapter.setSectionCount(mNewsTopicProtocol.resp_sectionCount);
            lvCommentAdapter.setDatas(mNewsTopicProtocol.resp_topicDatas);
        }

        @Override
        protected void onShowStatus(int dataErrType, NetMsg netMsg) {
            super.onShowStatus(dataErrType, netMsg);
            // Completes the refresh header after 200 ms on the calling thread's Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getListView().onRefreshCompleteForDefText();
                }
            }, 200);

        }
    }

    /**
     * A missing flag or any value other than "true" posts a sticky read event with this newsId.
     * Otherwise the pending sticky event is removed so it is not redelivered when a subscriber
     * registers again.
     */
    private void markReadFlagEvent() {
        if (TextUtils.isEmpty(readFlag) || !readFlag.equals("true")) {
            CommonEvent.NewsReadFlagEvent event = new CommonEvent.NewsReadFlagEvent();
            event.newsId = newsId;
            event.readFlag = "true";
            EventBus.getDefault().postSticky(event);
        } else {
            CommonEvent.NewsReadFlagEvent event = EventBus.getDefault().getStickyEvent(CommonEvent.NewsReadFlagEvent.class);
            if (event != null) {
                EventBus.getDefault().removeStickyEvent(event);
            }
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    @Keep
    public void onNewsReadFlagEventMainThread(CommonEvent.NewsReadFlagEvent messageEvent) {
        // Receives events posted by markReadFlagEvent and by other screens, since the subscription
        // is sticky.
        lvCommentAdapter.setReadNewsId(messageEvent.newsId);
        lvCommentAdapter.notifyDataSetChanged();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh DAO is opened on the background thread for each event and writes to the
                // "news_2_0_topic" cache.
                NewsCacheDao newsCacheDao = new NewsCacheDao(context, "news_2_0_topic");
                newsCacheDao.updateReadFlag(messageEvent.newsId, "true");
            }
        }).start();
    }

    @Override
    public void onSkinChanged(String skinName) {
        super.onSkinChanged(skinName);
        // Falls back to 0xFF333333 when the skin defines no such colour.
        this.headerTextView.setTextColor(SkinManager.getColor("news_Topic_Top_TextColor", 0xFF333333));
    }
}

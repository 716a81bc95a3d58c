/*
 * Shows up to three home-page news rows in a vertical container, filled from a news-list request
 * with function code "R1". inView must run first, because it creates the container and stores the
 * inflater that push uses. push builds the child cards and adds their views, all hidden. A REFRESH
 * event, sent from onResume, issues the request. NewsListReceiver then fills each row and shows
 * only the rows whose flags qualify, and a status callback hides rows beyond the cached list size.
 * Click listeners read the shared datas snapshot by row index and open one of two activities
 * depending on newsType.
 */
package com.fennovik.stocknews.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garraren.card.Card;
import com.garraren.card.CardEvent;
import com.garraren.card.CardManager;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.YTNetReceiveListener;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import kds.szkingdom.commons.android.skin.SkinManager;

import java.util.ArrayList;

/**
 * 首页资讯UI
 */
public class UICardNum_501 implements Card {

    private Context context;
    private LayoutInflater inflater; //填充容器

    /**
     * Hard cap on rows, whatever itemCount the settings ask for.
     */
    private final int MAX_COUNT = 3;
    /**
     * Set in push to min(itemCount, MAX_COUNT); for example, itemCount 5 gives 3 and itemCount 2
     * gives 2. The receiver uses it to bound how many rows it fills.
     */
    private int creatCount;

    private LinearLayout llParent;
    /**
     * Child cards are kept across pushes and only ever added to. When creatCount drops, the extra
     * cards stay in the list but their views are not attached.
     */
    private ArrayList<Card> cards = new ArrayList<Card>();
    /**
     * Snapshot of the last successful response, read by ItemClickListener by index. It stays null
     * until the first reply, so clicks before then do nothing.
     */
    private ArrayList<Item_newsListItemData> datas;

    boolean isResume = false;
    private CardManager cardManager;
    /**
     * itemCount stays 0 until a push brings non-null settings. With 0, creatCount is 0 and no rows
     * are built.
     */
    CardSettings settings = new CardSettings();

    NewsListProtocol mNewsListProtocol;

    class CardSettings {
        public int itemCount;
    }

    public UICardNum_501(Context context) {
        this.context = context;
        cardManager = new CardManager("NewsCardProvider");
    }

    @Override
    public View inView(LayoutInflater inflater) {
        // push inflates child views with this inflater and adds them to llParent, so inView has to
        // be called before push.
        this.inflater = inflater;
        // The container is built once and returned again on later calls, so the host always gets
        // the same view.
        if (llParent == null) {
            llParent = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llParent.setLayoutParams(lp);
            llParent.setOrientation(LinearLayout.VERTICAL);
        }
        return llParent;
    }

    @Override
    public View inView(LayoutInflater inflater, int resourceID) {
        // Inflating from a resource ID is not supported; it returns null.
        return null;
    }

    @Override
    public void push(Bundle card, Bundle settings) {
        if (settings != null) {
            // Bundle.getInt returns 0 when the key is absent, which leaves this card with no rows.
            this.settings.itemCount = settings.getInt("itemCount");
        }

        int size = cards.size();
        creatCount = this.settings.itemCount < MAX_COUNT ? this.settings.itemCount : MAX_COUNT;
        // Only tops up the list. For example, 1 existing card and creatCount 3 adds 2 cards.
        if (creatCount > size) {
            for (int i = 0; i < creatCount - size; i++) {
                cards.add(cardManager.card(0));
            }
        }

        // Views are rebuilt in list order, so child index i of llParent always belongs to
        // cards.get(i); the receiver relies on this through getChildAt(i).
        llParent.removeAllViews();
        for (int i = 0; i < creatCount; i++) {
            Card card1 = cards.get(i);
            View view = card1.inView(inflater);
            llParent.addView(view);
            // Every row starts hidden, and the receiver reveals only the qualifying ones.
            view.setVisibility(View.GONE);
            // The captured position i is also the index into datas when the row is clicked.
            view.setOnClickListener(new ItemClickListener(i));
        }

    }

    @Override
    public void onResume() {
        // While isResume is false, each resume reloads the list through the REFRESH path.
        if (!isResume) {
            onEvent(CardEvent.REFRESH);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onEvent(CardEvent event) {
        if (event == CardEvent.REFRESH) {
            // The protocol object is created lazily once, and the receiver later replaces it with
            // the instance passed back in its callbacks.
            if (mNewsListProtocol == null) {
                mNewsListProtocol = new NewsListProtocol("zixun2_0_R0");
            }
            mNewsListProtocol.clearMemory();
            // A new NewsListReceiver is attached to each request, and it, not this method, updates
            // the rows.
            mNewsListProtocol.req("R1", "", "", "", settings.itemCount, 0, true, new NewsListReceiver());
        }
    }

    private class NewsListReceiver extends YTNetReceiveListener {

        @Override
        protected synchronized void onSuccess2(int msgNo, NetMsg netMsg, AProtocol protocol) {
            super.onSuccess2(msgNo, netMsg, protocol);
            mNewsListProtocol = (NewsListProtocol) protocol;
            if (msgNo == 1) {
                // The container is shown as soon as a reply with msgNo 1 arrives, even if the flag
                // checks below hide every row.
                llParent.setVisibility(View.VISIBLE);
                // ArrayList.clone makes a shallow copy, so click indices keep pointing at this
                // reply even if the protocol's list changes later.
                datas = (ArrayList<Item_newsListItemData>) mNewsListProtocol.resp_newsDataList.clone();
                // count = min(reply size, creatCount); 10 items with 3 rows fills 3, and 1 item
                // fills only row 0. Rows past count keep whatever visibility they had before.
                int count = datas.size() < creatCount ? datas.size() : creatCount;
                for (int i = 0; i < count; i++) {
                    Item_newsListItemData dataItem = datas.get(i);
                    int newsType = StringUtils.stringToInt(dataItem.newsType);
                    Bundle card = new Bundle();
                    card.putBoolean("hasIcon", false);
                    card.putBoolean("readFlag", false);
                    card.putInt("newsType", newsType);
                    Bundle data = new Bundle();
                    data.putString("imgsrc1", dataItem.imgsrc1);
                    data.putString("newsId", dataItem.newsId);
                    // The category is prefixed in brackets; type "A" and title "B" become "[A] B".
                    data.putString("title", "[" + dataItem.type + "] " + dataItem.title);
                    data.putString("digest", dataItem.digest);
                    data.putString("source", dataItem.source);
                    data.putString("time", dataItem.timeShow);
                    data.putInt("readTitleNormalColor", SkinManager.getColor("HomePageZxReadTitleNormalColor"));
                    data.putInt("readTitleSelectedColor", SkinManager.getColor("HomePageZxReadTitleNormalColor"));
                    data.putInt("timeColor", SkinManager.getColor("HqZxTimeColor"));
                    if (i == datas.size() - 1) {
                        data.putInt("dividerColor", SkinManager.getColor("HqZxline"));
                    } else {
                        data.putInt("dividerColor", SkinManager.getColor("HqZxline"));
                    }
                    // The data bundle goes in the interface's card slot, and the flags bundle
                    // named card goes in its settings slot.
                    cards.get(i).push(data, card);
                    ((CardNum_0) cards.get(i)).hideOldDivider();
                    ((CardNum_0) cards.get(i)).hideSourceAndTime();

                    // Only the first row's text size is switched, and only when delflag is "N";
                    // zdflag "0" picks the big text.
                    if (i == 0 && "N".equals(dataItem.delflag)) {
                        if ("0".equals(dataItem.zdflag)) {
                            ((CardNum_0) cards.get(i)).setBigText();
                        } else {
                            ((CardNum_0) cards.get(i)).setNormalText();
                        }
                    }
                    //判断是否属于推荐运营位新闻
                    if ("0".equals(dataItem.tjflag) && "N".equals(dataItem.delflag)) {
                        // A row is shown only when tjflag is "0" and delflag is "N"; otherwise it
                        // is hidden.
                        llParent.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        //隐藏非运营位推荐新闻
                        llParent.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        protected void onNetAndDataStatus(int netStatus, int dataStatus, NetMsg netMsg, AProtocol protocol) {
            super.onNetAndDataStatus(netStatus, dataStatus, netMsg, protocol);
            // Keeps the field pointing at the protocol instance reported by this callback.
            mNewsListProtocol = (NewsListProtocol) protocol;
            //隐藏超出缓存条数的条目
            if (netStatus == 0 && mNewsListProtocol.toCacheNewsList != null) {

                // Applies only to requests made with function code "R1", the one onEvent sends.
                if (mNewsListProtocol.req_funType.equals("R1")) {
                    for (int i = mNewsListProtocol.toCacheNewsList.size(); i < llParent.getChildCount(); i++) {
                        llParent.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    //首页推荐UI，监听
    class ItemClickListener implements View.OnClickListener {
        private int index;

        public ItemClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {


            // Clicks before the first reply are ignored.
            if (datas != null) {
                try {

                    Item_newsListItemData item = datas.get(index);
                    // newsType 2 opens YT_NewsCommonActivity, with topic sent both as funType and
                    // as topic. Every other type opens the details screen with the item's own
                    // funType.
                    if (StringUtils.stringToInt(item.newsType) == 2) {

                        Intent intent = new Intent(context, YT_NewsCommonActivity.class);
                        intent.putExtra("activityType", 0);
                        intent.putExtra("funType", item.topic);
                        intent.putExtra("newsId", item.newsId);
                        intent.putExtra("readFlag", item.readFlag);
                        intent.putExtra("topic", item.topic);
                        // The context may not be an Activity, and Android needs
                        // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, KDS_NewsDetailsActivity.class);
                        intent.putExtra("funType", item.funType);
                        intent.putExtra("newsId", item.newsId);
                        intent.putExtra("readFlag", item.readFlag);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (IndexOutOfBoundsException e) {
                    // Reached when a row's index is past the current datas, for example a row
                    // built for a longer list than the latest reply. The click is logged and
                    // dropped.
                    Log.d("onclick", "资讯数据出现异常！！datas:" + datas.size() + ",index:" + index);
                }
            }

        }
    }
}

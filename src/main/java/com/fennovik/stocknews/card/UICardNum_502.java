/*
 * Shows up to five news rows in a vertical container, filled from a news-list request with
 * function code "N1". inView must run first to create the container and store the inflater used by
 * push. push builds child cards and adds their views visible, unlike the three-row card. A REFRESH
 * event, sent from onResume, issues the request, and NewsListReceiver pushes each reply item into
 * its row with no flag filtering. Click listeners read the shared datas snapshot by index and open
 * the common activity for newsType 2, or the details screen with the fixed code "N1".
 */
package com.fennovik.stocknews.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
 * 首页快讯UI
 */
public class UICardNum_502 implements Card {

    private Context context;
    private LayoutInflater inflater; //填充容器

    /**
     * Hard cap of five rows, whatever itemCount the settings ask for.
     */
    private final int MAX_COUNT = 5;
    /**
     * min(itemCount, MAX_COUNT), set in push; for example, itemCount 8 gives 5.
     */
    private int creatCount;

    private LinearLayout llParent;
    /**
     * Child cards are reused across pushes and the list only grows, so cards.get(i) stays the card
     * whose view is child i.
     */
    private ArrayList<Card> cards = new ArrayList<Card>();
    /**
     * Shallow copy of the last reply, read by click listeners; it is null until the first success.
     */
    private ArrayList<Item_newsListItemData> datas;

    boolean isResume = false;
    private CardManager cardManager;
    /**
     * itemCount is 0 until a push brings settings, and then no rows are built.
     */
    CardSettings settings = new CardSettings();

    NewsListProtocol mNewsListProtocol;

    class CardSettings {
        public int itemCount;
    }

    public UICardNum_502(Context context) {
        this.context = context;
        cardManager = new CardManager("NewsCardProvider");
    }

    @Override
    public View inView(LayoutInflater inflater) {
        // push needs this inflater and llParent, so inView must precede push.
        this.inflater = inflater;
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
        // Resource-based inflation is not supported.
        return null;
    }

    @Override
    public void push(Bundle card, Bundle settings) {
        if (settings != null) {
            // A missing "itemCount" key reads as 0, the Bundle default.
            this.settings.itemCount = settings.getInt("itemCount");
        }

        int size = cards.size();
        creatCount = this.settings.itemCount < MAX_COUNT ? this.settings.itemCount : MAX_COUNT;
        // Adds only the shortfall. For example, with 2 cards and creatCount 5, it adds 3.
        if (creatCount > size) {
            for (int i = 0; i < creatCount - size; i++) {
                cards.add(cardManager.card(0));
            }
        }

        // Child views are re-added in list order, and rows stay visible, so stale content shows
        // until a reply overwrites it.
        llParent.removeAllViews();
        for (int i = 0; i < creatCount; i++) {
            Card card1 = cards.get(i);
            View view = card1.inView(inflater);
            llParent.addView(view);
            // The row position doubles as the index into datas at click time.
            view.setOnClickListener(new ItemClickListener(i));
        }

    }

    @Override
    public void onResume() {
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
            if (mNewsListProtocol == null) {
                // Created once; the receiver replaces the field with the protocol it is handed.
                mNewsListProtocol = new NewsListProtocol("zixun2_0_S");
            }
            mNewsListProtocol.clearMemory();
            // Each refresh attaches a new receiver, and the rows change only in its onSuccess2.
            mNewsListProtocol.req("N1", "", "", "", settings.itemCount, 0, true, new NewsListReceiver());
        }
    }

    private class NewsListReceiver extends YTNetReceiveListener {

        @Override
        protected synchronized void onSuccess2(int msgNo, NetMsg netMsg, AProtocol protocol) {
            super.onSuccess2(msgNo, netMsg, protocol);
            mNewsListProtocol = (NewsListProtocol) protocol;
            if (msgNo == 1) {
                // The cloned list keeps click indices tied to this reply.
                datas = (ArrayList<Item_newsListItemData>) mNewsListProtocol.resp_newsDataList.clone();
                // count = min(reply size, creatCount); 2 items with 5 rows fills rows 0 and 1, and
                // rows 2 to 4 keep older content.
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
                    // The title is used as is, with no category prefix.
                    data.putString("title", dataItem.title);
                    data.putString("digest", dataItem.digest);
                    data.putString("source", dataItem.source);
                    data.putString("time", dataItem.timeShow);
                    data.putInt("readTitleNormalColor", SkinManager.getColor("HqZxReadTitleNormalColor"));
                    data.putInt("readTitleSelectedColor", SkinManager.getColor("HqZxReadTitleSelectedColor"));
                    data.putInt("timeColor", SkinManager.getColor("HqZxTimeColor"));
                    if (i == datas.size() - 1) {
                        data.putInt("dividerColor", SkinManager.getColor("HqZxline"));
                    } else {
                        data.putInt("dividerColor", SkinManager.getColor("HqZxline"));
                    }
                    // The data bundle fills the card slot and the flags bundle fills the settings
                    // slot of push.
                    cards.get(i).push(data, card);
                }
            }
        }

        @Override
        protected void onNetAndDataStatus(int netStatus, int dataStatus, NetMsg netMsg, AProtocol protocol) {
            // Defers entirely to the base listener; no rows are hidden here.
            super.onNetAndDataStatus(netStatus, dataStatus, netMsg, protocol);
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


            // The bounds check covers rows whose index is past a shorter reply.
            if (datas != null && index < datas.size()) {
                final Item_newsListItemData item = datas.get(index);
                // newsType 2 opens YT_NewsCommonActivity with topic as funType. Other types open
                // the details screen with "N1", the code used for the request.
                if (StringUtils.stringToInt(item.newsType) == 2) {

                    Intent intent = new Intent(context, YT_NewsCommonActivity.class);
                    intent.putExtra("activityType", 0);
                    intent.putExtra("funType", item.topic);
                    intent.putExtra("newsId", item.newsId);
                    intent.putExtra("readFlag", item.readFlag);
                    intent.putExtra("topic", item.topic);
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the context is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else {
                    Intent intent = new Intent(context, KDS_NewsDetailsActivity.class);
                    intent.putExtra("funType", "N1");
                    intent.putExtra("newsId", item.newsId);
                    intent.putExtra("readFlag", item.readFlag);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

        }
    }
}

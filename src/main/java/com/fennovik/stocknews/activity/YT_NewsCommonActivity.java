/*
 * Hosts one of three news views, chosen by the "activityType" int extra, which defaults to the
 * topic view. onCreate builds that view, passes it the intent, sets it as the content and applies
 * the title and skin colors. Resume, pause, destroy and skin-change events are all forwarded to
 * that same view.
 */
package com.fennovik.stocknews.activity;

import android.os.Bundle;

import com.garraren.ui.KDS_BaseActivity;
import com.garraren.ui.viewpager.KdsBaseBaseView;
import com.fennovik.stocknews.mainview.KDS_BasebaseFavoritesView;
import com.fennovik.stocknews.mainview.KDS_BasebaseNewsView;
import com.fennovik.stocknews.mainview.KDS_BasebaseTopicView;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 通用新闻Activity
 */
public class YT_NewsCommonActivity extends KDS_BaseActivity {
    /**
     * Assigned once in onCreate. Every lifecycle and skin callback below calls into it.
     */
    private KdsBaseBaseView basebaseView;
    /** 资讯专题 **/
    public static final int ACTIVITY_TYPE_TOPIC = 0;
    /** 我的收藏 **/
    public static final int ACTIVITY_TYPE_FAVORITE = 1;
    /** 资讯频道 **/
    public static final int ACTIVITY_TYPE_NEWSLIST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = "";
        // When the extra is missing, the topic view is used.
        int activityType = getIntent().getIntExtra("activityType", ACTIVITY_TYPE_TOPIC);
        switch (activityType) {
        case ACTIVITY_TYPE_TOPIC:
            basebaseView = new KDS_BasebaseTopicView(this);
            ((KDS_BasebaseTopicView)basebaseView).hideFooterView();
            basebaseView.onIntentChanged(getIntent());
            title = "资讯专题";
            break;
        case ACTIVITY_TYPE_FAVORITE:
            title = "我的收藏";
            basebaseView = new KDS_BasebaseFavoritesView(this);
            basebaseView.onIntentChanged(getIntent());
            break;
        case ACTIVITY_TYPE_NEWSLIST:
            // The title comes from the intent, and the news view receives the whole intent through
            // its constructor instead of onIntentChanged.
            title = getIntent().getStringExtra("title");
            boolean isVisibility = getIntent().getBooleanExtra("isVisibility", true);
            basebaseView = new KDS_BasebaseNewsView(this, getIntent());
            break;
        }
        setContentView(basebaseView);
        setTitle(title);
        setTitleBackgroundColor(SkinManager.getColor("zxActionBar"));
        setTitleColor(SkinManager.getColor("jyActionBarText"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        basebaseView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        basebaseView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        basebaseView.onDestroy();
    }

    @Override
    public void onRegisterSkinListener() {
        super.onRegisterSkinListener();
        // Registers for skin changes; onSkinChanged applies base handling and then passes the skin
        // type to the hosted view.
        SkinManager.setOnSkinChangeListener(this);
    }

    @Override
    public void onUnRegisterSkinListener() {
        super.onUnRegisterSkinListener();
        SkinManager.removeOnSkinChangeListener(this);
    }

    @Override
    public void onSkinChanged(String skinType) {
        super.onSkinChanged(skinType);
        basebaseView.onSkinChanged(skinType);
    }
}

package com.evsanor.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsanor.home.R;
import com.evsanor.home.activity.fragment.CommonToolBarFragment;
import com.evsanor.home.card.news.TimelineAdapter;
import com.evsanor.home.net.BaseNetListener;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 股市直播：首页直播卡片的完整列表(栏目 N3，最新在前)
 */
public class StockLiveActivity extends BaseSherlockFragmentActivity {

    private static final String FUN_TYPE = "N3";
    private static final int PAGE_SIZE = 20;

    private final List<Item_newsListItemData> items = new ArrayList<>();
    private TimelineAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shgsec_stock_live);
        CommonToolBarFragment toolbar = (CommonToolBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_toolbar);
        toolbar.setTitle("股市直播");
        toolbar.setBackKeyOnClickListiner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TimelineAdapter(this);
        adapter.setData(items);
        recyclerView.setAdapter(adapter);

        new NewsListProtocol("zixun2_0_stock_live").reqMultiGroup(FUN_TYPE, "", "", "", PAGE_SIZE, 0, false,
                new BaseNetListener() {
                    @Override
                    protected void onSuccess2(int dataStatus, NetMsg msg, AProtocol protocol) {
                        List<NewsGroup> groups = ((NewsListProtocol) protocol).resp_NewsGroupList;
                        if (dataStatus != 1 || groups == null) {
                            return;
                        }
                        items.clear();
                        for (NewsGroup group : groups) {
                            items.addAll(group.getGroupList());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}

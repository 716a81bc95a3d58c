/*
 * Adapter for the second news list style, whose rows show a title, a stock name, a news type and a
 * time. Clicks on the row and on the stock name both reach the adapter's onClick, which tells them
 * apart by view id. A row click goes to the item listener. A stock name click caches that stock as
 * a one-row list and opens the stock detail screen. Both views carry the row's position as a tag.
 * An empty list with a placeholder view becomes one type 1 item that binds nothing.
 */
package com.fennovik.stocknews.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.multistaterecyclerhelper.StateViewHolder;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.commons.lang.DateTimeUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.listener.ItemClickListener;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * Desc:   tab第二样式新闻适配器
 */
public class TypeTwoNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<Item_newsListItemData> mTypeTwoData;
    private Context mContext;
    /**
     * Placeholder shown as the only item while the list is empty. When it is null, an empty list
     * shows no rows.
     */
    private View mTypeTwoDiffView;
    private ItemClickListener mTypeTwoItemClickListener;

    public TypeTwoNewsAdapter(Context mContext) {
        this.mContext = mContext;
        mTypeTwoData = new ArrayList<>();
    }

    public void setDiffView(View diffView) {
        this.mTypeTwoDiffView = diffView;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored; all positions are type 1 while the list is empty and a
        // placeholder exists.
        return mTypeTwoData.size() == 0 && mTypeTwoDiffView != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            viewHolder = new StateViewHolder(mTypeTwoDiffView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zi_xun_type_two_item, parent, false);
            // The row root and, from bind, the stock name view share this adapter as their click
            // listener.
            view.setOnClickListener(this);
            viewHolder = new TypeTwoViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Skips the placeholder item, which has no data and would fail the cast below.
        if (getItemViewType(position) == 1) return;

        TypeTwoViewHolder viewHolder = (TypeTwoViewHolder) holder;
        Item_newsListItemData itemData = mTypeTwoData.get(position);
        // Both the row root and the stock name view get the current position, because onClick may
        // receive either one.
        viewHolder.itemView.setTag(position);
        viewHolder.mTypeTwoTitleTV.setText(itemData.title);
        viewHolder.mTypeTwoTitleTV.setTextColor(SkinManager.getColor("zxItemContentColor"));
        viewHolder.mTypeTwoStockNameTV.setText(itemData.name);
        viewHolder.mTypeTwoStockNameTV.setTag(position);
        viewHolder.mTypeTwoTypeTV.setText(itemData.newsType);
        // Both the input and output patterns use HH:mm.
        viewHolder.mTypeTwoTimeTV.setText(DateTimeUtils.getTimeInterval(itemData.time, "yyyy-MM-dd HH:mm", "yy/MM/dd HH:mm"));
        viewHolder.mTypeTwoDivider.setBackgroundColor(SkinManager.getColor("commonDivideLineColor"));

        //个股文字绑定点击事件
        bindSourceClickListener(viewHolder);

    }

    private void bindSourceClickListener(TypeTwoViewHolder holder) {
        holder.mTypeTwoStockNameTV.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // An empty list with a placeholder counts as one item, and an empty list without one
        // counts as zero.
        return mTypeTwoData.size() == 0 && mTypeTwoDiffView != null ? 1 : mTypeTwoData.size();
    }

    /**
     * Returns the live list used for binding rather than a copy, and the setter below does not
     * notify the adapter.
     */
    public List<Item_newsListItemData> getTypeTwoData() {
        return mTypeTwoData;
    }

    public void setTypeTwoData(List<Item_newsListItemData> mTypeTwoData) {
        this.mTypeTwoData = mTypeTwoData;
    }

    @Override
    public void onClick(View v) {
        // The stock name view has its own click listener, so tapping it opens the stock detail and
        // does not also trigger the row click.
        if (v.getId() == R.id.zx_type_two_item_source_tv) {
            //个股文字点击打开行情详情
            int position = (int) v.getTag();
            // The tag holds the position from the last bind, which picks the matching news item
            // for its code and name.
            Item_newsListItemData itemData = mTypeTwoData.get(position);
            openStockDetail(itemData);

        } else if (mTypeTwoItemClickListener != null) {
            //item背景点击打开新闻详情
            mTypeTwoItemClickListener.OnItemClick(v, (int) v.getTag());
        }
    }

    /**
     * The code must contain "_". The part before it and the part after it are cached as one stock
     * row with the name, e.g. "600000_1" gives {name, "600000", "1", ""}. Without "_" the code
     * is passed whole with an empty suffix.
     */
    private void openStockDetail(Item_newsListItemData stockCode) {
        // Splits on every "_", but only the first two pieces are read, so "a_b_c" yields "a" and
        // "b".
        String[] stockName = stockCode.code.split("_");
        // The fourth column is always empty, and a code without "_" also leaves the third column
        // empty.
        String[][] mZiXunStockData = {{stockCode.name, stockName[0], stockName.length > 1 ? stockName[1] : "", ""}};
        Bundle bundle = new Bundle();
        // 0 is the index of the only row in the array saved below.
        bundle.putInt("HQ_POSITION", 0);
        StockCacheInfo.clearCacheList();
        StockCacheInfo.saveListToCache(mZiXunStockData, new int[]{0, 1, 2, 3});
        Intent intent = new Intent();
        // NEW_TASK is required to start an activity from a context that is not an Activity.
        // EXCLUDE_FROM_RECENTS keeps the started task out of the recent apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The target activity's class name comes from a string resource and is resolved inside
        // this app's own package.
        intent.setComponent(new ComponentName(mContext.getPackageName(), Res.getString(R.string.hq_stock_data_info_fragment_activity)));
        intent.putExtras(bundle);
        intent.putExtras(bundle);
        mContext.startActivity(intent);

    }

    private class TypeTwoViewHolder extends RecyclerView.ViewHolder {
        TextView mTypeTwoTitleTV;
        TextView mTypeTwoStockNameTV;
        TextView mTypeTwoTypeTV;
        TextView mTypeTwoTimeTV;
        View mTypeTwoDivider;

        private TypeTwoViewHolder(View view) {
            super(view);
            mTypeTwoTitleTV = (TextView) view.findViewById(R.id.zx_type_two_item_title_tv);
            mTypeTwoStockNameTV = (TextView) view.findViewById(R.id.zx_type_two_item_source_tv);
            mTypeTwoTypeTV = (TextView) view.findViewById(R.id.zx_type_two_type_tv);
            mTypeTwoTimeTV = (TextView) view.findViewById(R.id.zx_type_two_time_tv);
            mTypeTwoDivider = view.findViewById(R.id.zi_xun_two_item_divider);

        }
    }


    public void setOnItemClickListener(ItemClickListener mTypeTwoItemClickListener) {
        this.mTypeTwoItemClickListener = mTypeTwoItemClickListener;
    }

}

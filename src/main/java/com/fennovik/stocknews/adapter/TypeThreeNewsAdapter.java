/*
 * Adapter for the third news list style, a text-only row with a title, a time and a skin-colored
 * divider. An empty list with a placeholder view set produces a single type 1 item that binds
 * nothing. Otherwise each position is a news row whose root view carries its position as a tag.
 * The adapter is the click listener of every row and hands the view and that position to the
 * registered item listener, if any.
 */
package com.fennovik.stocknews.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.multistaterecyclerhelper.StateViewHolder;
import com.fennovik.commons.lang.DateTimeUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.listener.ItemClickListener;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * Desc:   tab第三样式新闻适配器
 */
public class TypeThreeNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<Item_newsListItemData> mTypeThreeData;
    private Context mContext;
    /**
     * Placeholder shown as the only item while the list is empty. When it is null, an empty list
     * shows no rows.
     */
    private View mTypeThreeDiffView;
    private ItemClickListener mTypeThreeItemClickListener;

    public TypeThreeNewsAdapter(Context mContext) {
        this.mContext = mContext;
        mTypeThreeData = new ArrayList<>();
    }


    public void setDiffView(View diffView) {
        this.mTypeThreeDiffView = diffView;
    }

    @Override
    public int getItemViewType(int position) {
        // The result ignores the position and depends only on whether the list is empty and a
        // placeholder exists.
        return mTypeThreeData.size() == 0 && mTypeThreeDiffView != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            viewHolder = new StateViewHolder(mTypeThreeDiffView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zi_xun_type_three_item, parent, false);
            // Every row shares this adapter as its click listener and is told apart by the
            // position tag.
            view.setOnClickListener(this);
            viewHolder = new TypeThreeViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Skips the placeholder item, whose StateViewHolder would fail the cast below and has no
        // data to bind.
        if (getItemViewType(position) == 1) return;

        TypeThreeViewHolder viewHolder = (TypeThreeViewHolder) holder;
        Item_newsListItemData itemData = mTypeThreeData.get(position);
        // Reset on every bind so a recycled row never reports its old position.
        viewHolder.itemView.setTag(position);
        viewHolder.mTypeThreeTitleTV.setText(itemData.title);
        // The color is read from the skin manager by key each time a row binds.
        viewHolder.mTypeThreeTitleTV.setTextColor(SkinManager.getColor("zxItemContentColor"));
        // Both the input and output patterns use HH:mm.
        viewHolder.mTypeThreeTimeTV.setText(DateTimeUtils.getTimeInterval(itemData.time, "yyyy-MM-dd HH:mm", "yy/MM/dd HH:mm"));
        viewHolder.mTypeThreeDivider.setBackgroundColor(SkinManager.getColor("commonDivideLineColor"));

    }

    @Override
    public int getItemCount() {
        // An empty list with a placeholder counts as one item, and an empty list without one
        // counts as zero.
        return mTypeThreeData.size() == 0 && mTypeThreeDiffView != null ? 1 : mTypeThreeData.size();
    }

    /**
     * Returns the live list used for binding rather than a copy, and the setter below does not
     * notify the adapter.
     */
    public List<Item_newsListItemData> getTypeOneData() {
        return mTypeThreeData;
    }

    public void setTypeOneData(List<Item_newsListItemData> mTypeThreeData) {
        this.mTypeThreeData = mTypeThreeData;
    }

    @Override
    public void onClick(View v) {
        if (mTypeThreeItemClickListener != null) {
            // Unboxes the Integer position tag written during binding.
            mTypeThreeItemClickListener.OnItemClick(v, (int) v.getTag());
        }
    }


    private class TypeThreeViewHolder extends RecyclerView.ViewHolder {
        TextView mTypeThreeTitleTV;
        TextView mTypeThreeTimeTV;
        View mTypeThreeDivider;

        private TypeThreeViewHolder(View view) {
            super(view);
            mTypeThreeTitleTV = (TextView) view.findViewById(R.id.zx_type_three_item_title_tv);
            mTypeThreeTimeTV = (TextView) view.findViewById(R.id.zx_type_three_item_time_tv);
            mTypeThreeDivider = view.findViewById(R.id.zi_xun_three_item_divider);
        }
    }

    public void setOnItemClickListener(ItemClickListener mTypeThreeItemClickListener) {
        this.mTypeThreeItemClickListener = mTypeThreeItemClickListener;
    }


}

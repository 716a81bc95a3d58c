/*
 * Adapter for the first news list style, where each row shows an image, a title, a time and a
 * divider colored from the current skin. An empty list with a placeholder view set becomes a
 * single type 1 item that binds nothing. Otherwise each position is a news row whose root stores
 * its position as a tag. The adapter is every row's click listener and hands that view and
 * position to the registered item listener, if any.
 */
package com.fennovik.stocknews.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.multistaterecyclerhelper.StateViewHolder;
import com.fennovik.commons.lang.DateTimeUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.listener.ItemClickListener;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * Desc:   tab第一样式新闻适配器
 */
public class TypeOneNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<Item_newsListItemData> mTypeOneData;
    private Context mContext;
    /**
     * Placeholder shown as the only item when the list is empty. If it is left null, an empty list
     * shows no rows.
     */
    private View mTypeOneDiffView;
    private ItemClickListener mItemClickListener;

    public TypeOneNewsAdapter(Context mContext) {
        this.mContext = mContext;
        mTypeOneData = new ArrayList<>();
    }

    public void setDiffView(View diffView) {
        this.mTypeOneDiffView = diffView;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only while the list is empty and a placeholder exists, so the position
        // argument never changes the result.
        return mTypeOneData.size() == 0 && mTypeOneDiffView != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            viewHolder = new StateViewHolder(mTypeOneDiffView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zi_xun_type_one_item, parent, false);
            // One listener, this adapter, serves every row, and the row is told apart by the
            // position tag set during binding.
            view.setOnClickListener(this);
            viewHolder = new TypeOneViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The placeholder has no data to bind, and casting its StateViewHolder below would fail.
        if (getItemViewType(position) == 1) return;
        TypeOneViewHolder viewHolder = (TypeOneViewHolder) holder;
        Item_newsListItemData itemData = mTypeOneData.get(position);
        // Refreshed on every bind because recycled row views keep the tag of their previous
        // position.
        viewHolder.itemView.setTag(position);
        viewHolder.mTypeOneTitleTV.setText(itemData.title);
        // Colors are looked up by key from the skin manager at bind time, so a skin change reaches
        // rows as they are rebound.
        viewHolder.mTypeOneTitleTV.setTextColor(SkinManager.getColor("zxItemContentColor"));
        // Both the input and output patterns use HH:mm; the time text depends on this pattern
        // pair.
        viewHolder.mTypeOneTimeTV.setText(DateTimeUtils.getTimeInterval(itemData.time, "yyyy-MM-dd HH:mm", "yy/MM/dd HH:mm"));
        viewHolder.mTypeOneDivider.setBackgroundColor(SkinManager.getColor("commonDivideLineColor"));
        // Glide loads imgsrc1 with the adapter's context. A new load into a recycled ImageView
        // replaces the request its previous row left there.
        Glide.with(mContext).load(itemData.imgsrc1).into(viewHolder.mTypeOneIMG);

    }

    @Override
    public int getItemCount() {
        // An empty list with a placeholder counts as one item, and an empty list without one
        // counts as zero.
        return mTypeOneData.size() == 0 && mTypeOneDiffView != null ? 1 : mTypeOneData.size();
    }

    /**
     * Returns the live list used for binding rather than a copy.
     */
    public List<Item_newsListItemData> getTypeOneData() {
        return mTypeOneData;
    }

    public void setTypeOneData(List<Item_newsListItemData> mTypeOneData) {
        this.mTypeOneData = mTypeOneData;
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // Unboxes the Integer tag set in onBindViewHolder to report the row's bound position.
            mItemClickListener.OnItemClick(v, (int) v.getTag());
        }
    }

    private class TypeOneViewHolder extends RecyclerView.ViewHolder {
        ImageView mTypeOneIMG;
        TextView mTypeOneTitleTV;
        TextView mTypeOneTimeTV;
        View mTypeOneDivider;

        private TypeOneViewHolder(View view) {
            super(view);
            mTypeOneIMG = (ImageView) view.findViewById(R.id.zx_type_one_item_img);
            mTypeOneTitleTV = (TextView) view.findViewById(R.id.zx_type_one_item_title_tv);
            mTypeOneTimeTV = (TextView) view.findViewById(R.id.zx_type_one_item_time_tv);
            mTypeOneDivider = view.findViewById(R.id.zi_xun_one_item_divider);
        }
    }

    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}

/*
 * Adapter for the fourth news list style, where each row shows a title and a time between top and
 * bottom timeline lines. When the data list is empty and a placeholder view has been set, it
 * reports one item of type 1 that wraps the placeholder and binds nothing. Otherwise every
 * position is a type 0 news row. Each row's root carries its position as a tag, which the shared
 * click handler hands to the item listener.
 */
package com.fennovik.stocknews.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.expandabletextview.ExpandableTextView;
import com.multistaterecyclerhelper.StateViewHolder;
import com.fennovik.commons.lang.DateTimeUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.listener.ItemClickListener;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * Desc:   tab第四样式新闻适配器
 */
public class TypeFourNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, so replacing it through the setter does not notify the adapter.
     */
    private List<Item_newsListItemData> mTypeFourData;
    private Context mContext;
    /**
     * Placeholder shown as the single item while the list is empty. When it is null, an empty list
     * shows no rows.
     */
    private View mTypeFourDiffView;
    private ItemClickListener mItemClickListener;

    public TypeFourNewsAdapter(Context mContext) {
        this.mContext = mContext;
        mTypeFourData = new ArrayList<>();
    }

    public void setDiffView(View diffView) {
        this.mTypeFourDiffView = diffView;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the list state, never on the position, so at any moment all
        // positions share one type.
        return mTypeFourData.size() == 0 && mTypeFourDiffView != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            // No layout is inflated here; the view given to setDiffView is used as it is.
            viewHolder = new StateViewHolder(mTypeFourDiffView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zi_xun_type_four_item, parent, false);
            // The adapter itself handles every row's click and identifies the row by the tag set
            // in onBindViewHolder.
            view.setOnClickListener(this);
            viewHolder = new TypeFourViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //如果是空页面，则无需绑定数据了
        if (getItemViewType(position) == 1) return;

        // The cast is only reached for type 0 rows; a StateViewHolder would fail it, which is why
        // the placeholder case returns first.
        TypeFourViewHolder viewHolder = (TypeFourViewHolder) holder;
        Item_newsListItemData itemData = mTypeFourData.get(position);
        // Set on every bind because a recycled row view still carries the position it was last
        // bound at.
        viewHolder.itemView.setTag(position);

        viewHolder.mTypeFourTitleTV.setText(itemData.title);
        viewHolder.mTypeFourTitleTV.setContentColor(SkinManager.getColor("zxItemContentColor"));


        //判断新闻时间，若是当天的新闻，显示时分；否则显示年月日时分
        String timeStrFormat = DateTimeUtils.isToday(itemData.time, "yyyy-MM-dd HH:mm") ? "HH:mm" : "yy/MM/dd HH:mm";
        // Input times use the pattern "yyyy-MM-dd HH:mm". A time from today ending in 09:30 shows
        // as "09:30", while an older one is prefixed with its "yy/MM/dd" date.
        String timeStr = DateTimeUtils.transformDateFormat(itemData.time, "yyyy-MM-dd HH:mm", timeStrFormat);

        viewHolder.mTypeFourTimeTV.setText(timeStr);

        // Position 0 takes this branch even when it is also the last, so a one-item list hides the
        // top line and shows the bottom one.
        if (position == 0) {
            //隐藏顶部时间线，显示底部时间线
            viewHolder.mTopTimeDividerView.setVisibility(View.INVISIBLE);
            viewHolder.mBottomTimeDividerView.setVisibility(View.VISIBLE);
        } else if (position == mTypeFourData.size() - 1) {
            //显示顶部时间线，隐藏底部时间线
            viewHolder.mTopTimeDividerView.setVisibility(View.VISIBLE);
            viewHolder.mBottomTimeDividerView.setVisibility(View.INVISIBLE);
        } else {
            //显示顶部时间线，显示底部时间线
            viewHolder.mTopTimeDividerView.setVisibility(View.VISIBLE);
            viewHolder.mBottomTimeDividerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // An empty list with a placeholder counts as one item, and an empty list without one
        // counts as zero.
        return mTypeFourData.size() == 0 && mTypeFourDiffView != null ? 1 : mTypeFourData.size();
    }

    /**
     * Returns the live list used for binding rather than a copy.
     */
    public List<Item_newsListItemData> getTypeOneData() {
        return mTypeFourData;
    }

    public void setTypeOneData(List<Item_newsListItemData> mTypeFourData) {
        this.mTypeFourData = mTypeFourData;
    }


    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The tag is the Integer set in onBindViewHolder; unboxing it gives the position the
            // row was last bound at.
            mItemClickListener.OnItemClick(v, (int) v.getTag());
        }
    }


    private class TypeFourViewHolder extends RecyclerView.ViewHolder {
        View mTopTimeDividerView;
        View mBottomTimeDividerView;
        TextView mTypeFourTimeTV;
        ExpandableTextView mTypeFourTitleTV;

        private TypeFourViewHolder(View view) {
            super(view);
            mTopTimeDividerView = view.findViewById(R.id.zx_type_four_time_top_divider);
            mBottomTimeDividerView = view.findViewById(R.id.type_four_item_time_bottom_divider);
            mTypeFourTimeTV = (TextView) view.findViewById(R.id.zx_type_four_item_time_tv);
            mTypeFourTitleTV = (ExpandableTextView) view.findViewById(R.id.zx_type_four_item_title_tv);
        }
    }


    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


}

/*
 * Backs a drag-sortable RecyclerView list of news channels. Each row shows a channel's name and
 * description, a drag handle, and a subscribe button that flips the item's selected flag. Touching
 * the handle asks the injected ItemTouchHelper to start a drag. The moves and dismissals that
 * follow arrive through onItemMove and onItemDismiss, which edit the channel list in place and
 * notify the view. setItemTouchHelper has to be called before any handle is touched.
 */
package com.fennovik.stocknews.adapter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fennovik.stocknews.R;
import com.fennovik.stocknews.channel.ChannelItem;
import com.fennovik.stocknews.channel.ItemMoveDismissListener;
import com.fennovik.stocknews.channel.ItemTouchViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 管理咨讯频道Adapter
 */
public class ChannelManagerAdapter extends RecyclerView.Adapter<ChannelManagerAdapter.ChannelViewHolder> implements ItemMoveDismissListener {

    /**
     * The list is held by reference, so swaps, removals and subscribe toggles made here also
     * change the list the caller passed in.
     */
    private List<ChannelItem> mChannelData;
    private Context mContext;
    private ItemTouchHelper mTouchHelper;

    public ChannelManagerAdapter(Context mContext) {
        this.mContext = mContext;
        mChannelData = new ArrayList<>();
    }

    /**
     * Only replaces the reference. The caller has to notify the adapter afterwards for the rows to
     * redraw.
     */
    public void setChannelData(List<ChannelItem> mChannelData) {
        this.mChannelData = mChannelData;
    }

    /**
     * 设置用于item拖拽排序的ItemTouchHelper
     */
    public void setItemTouchHelper(ItemTouchHelper mTouchHelper) {
        this.mTouchHelper = mTouchHelper;
    }

    /**
     * 移动
     *
     * @param fromPosition from
     * @param toPosition   to
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The two items trade order ids before the swap, so each ends up with its new index as its
        // order id. For example, moving from 2 to 3 gives the item from 2 order id 3 and the item
        // from 3 order id 2.
        mChannelData.get(fromPosition).setOrderId(toPosition);
        mChannelData.get(toPosition).setOrderId(fromPosition);
        Collections.swap(mChannelData, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Returning true reports the move as accepted.
        return true;
    }

    /**
     * 删除
     *
     * @param position 位置
     */
    @Override
    public void onItemDismiss(int position) {
        // Later items shift up one index, and notifyItemRemoved lets the list animate just this
        // row away instead of redrawing everything.
        mChannelData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 给ItemView加载布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zixun_channel_manager_item, parent, false);

        // 将View封装入ViewHolder
        return new ChannelViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {

        ChannelItem channelItem = mChannelData.get(position);
        holder.channelNameTV.setText(channelItem.getName());
        holder.channelDescriptionTV.setText(channelItem.getFunDescription());
        // New listeners are made on every bind, so they always refer to the item now at this
        // position and to this holder, even after recycling.
        holder.dragViewLL.setOnTouchListener(new ChannelItemListener(channelItem, holder));

        // A selected value of 0 shows the closed-subscription icon, and any other value shows the
        // open one.
        holder.mZiXunSubscriptBT.setBackgroundResource(channelItem.getSelected() == 0 ? R.drawable.zx_close_subscript_icon : R.drawable.zx_open_subscript_icon);
        // INVISIBLE rather than GONE keeps the button's space, so rows that cannot be cancelled
        // stay aligned with the others.
        holder.mZiXunSubscriptBT.setVisibility(channelItem.getCanCanceled() == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.mZiXunSubscriptBT.setOnClickListener(new ChannelItemListener(channelItem, holder));

    }

    @Override
    public int getItemCount() {
        return mChannelData.size();
    }


    /**
     * Holds the views of one row. As an ItemTouchViewHolder it also stretches the row vertically
     * while it is being dragged and restores it on release.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        public TextView channelNameTV;
        public TextView channelDescriptionTV;
        public View dragViewLL;
        public Button mZiXunSubscriptBT;


        public ChannelViewHolder(View itemView) {

            super(itemView);
            channelNameTV = (TextView) itemView.findViewById(R.id.zx_channel_name_tv);
            channelDescriptionTV = (TextView) itemView.findViewById(R.id.zx_channel_description_tv);
            dragViewLL = itemView.findViewById(R.id.zx_drag_sort_ll);
            mZiXunSubscriptBT = (Button) itemView.findViewById(R.id.zx_subscript_bt);

        }


        /**
         * item被选中的回调
         */
        @Override
        public void onItemSelected() {
            // 移动时，设置缩放到原来的1.1倍
            itemView.setScaleY(1.1f);
        }

        /**
         * item被释放的回调
         */
        @Override
        public void onItemClear() {
            // 每次释放时，设置缩放到原来的大小
            itemView.setScaleY(1f);
        }

    }

    /**
     * Acts as the click listener for the subscribe button and the touch listener for the drag
     * handle, and is bound to one channel item and its holder.
     */
    private class ChannelItemListener implements View.OnClickListener, View.OnTouchListener {

        private ChannelManagerAdapter.ChannelViewHolder viewHolder;
        private ChannelItem channelItem;

        public ChannelItemListener(ChannelItem channelItem, ChannelManagerAdapter.ChannelViewHolder viewHolder) {
            this.channelItem = channelItem;
            this.viewHolder = viewHolder;
        }

        /**
         * A value of 1 becomes 0 with the closed icon, and every other value becomes 1 with the
         * open icon. The clicked view is the button itself, so the icon updates without a rebind
         * or notify.
         */
        @Override
        public void onClick(View v) {

            //如果当前是订阅状态，则点击取消订阅；若果当前是未订阅状态，则点击订阅
            if (channelItem.getSelected() == 1) {
                channelItem.setSelected(0);
                v.setBackgroundResource(R.drawable.zx_close_subscript_icon);
            } else {
                channelItem.setSelected(1);
                v.setBackgroundResource(R.drawable.zx_open_subscript_icon);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The drag starts on the first finger-down on the handle, so the row moves without
            // waiting for a long press.
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN)
                mTouchHelper.startDrag(viewHolder);
            // Returning false leaves the event unconsumed, so the handle's other touch handling
            // still runs.
            return false;
        }


    }
}

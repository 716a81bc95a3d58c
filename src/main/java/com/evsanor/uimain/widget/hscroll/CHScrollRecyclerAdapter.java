/*
 * Base adapter for rows whose left part stays fixed while the right part scrolls sideways together
 * with a shared CHScrollManager. Every row is inflated from one shared item layout, and the view
 * holder then inflates the subclass's left and scrolling child layouts into that layout's two
 * frames. On bind, the row's CHScrollView is handed to the manager under a key built from its
 * position, and then smoothScrollToCurrent is called on it. The manager must be set through
 * setCHScrollManager before rows bind, or rows are never added to it.
 */
package com.evsanor.uimain.widget.hscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsanor.uimain.R;

/**
 * <pre>
 *
 * 带横向滚动RecyclerAdapter
 *
 * <pre/>
 */
public abstract class CHScrollRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * A value of 0 or less adds no left child to each row.
     */
    public abstract int getLayoutListLeftChildResId();

    /**
     * A value of 0 or less adds no scrolling child to each row.
     */
    public abstract int getLayoutListScrollChildResId();

    private LayoutInflater inflater;

    public CHScrollRecyclerAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }

    private CHScrollManager mCHScrollManager;

    public final void setCHScrollManager(CHScrollManager mCHScrollManager){
        this.mCHScrollManager = mCHScrollManager;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // With this default no rows are shown, so subclasses must return the real count.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.chScrollView.setHorizontalFadingEdgeEnabled(false);
            if(mCHScrollManager != null) {
                // The key is "item" plus the adapter position, so position 3 gives "item3". A
                // recycled holder bound at a new position is passed again under the new key.
                mCHScrollManager.addHViews("item" + position, itemHolder.chScrollView);
                itemHolder.chScrollView.smoothScrollToCurrent();
                Log.d("mHScrollViews", "mHScrollViews.size: " + mCHScrollManager.getCHScrollViews().size());
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.d("mHScrollViews", "mHScrollViews onCreateViewHolder position: " + viewType);
        // Inflated with a null parent, so layout_ attributes on the item layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.evsanor_uimain_hscroll_item_layout, null);
        // The subclass wraps the row in its own ItemViewHolder. Binding only handles
        // ItemViewHolder instances.
        return onCreateViewHolder(viewGroup,view,viewType);
    }

    public abstract ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, View view, int viewType);

    /**
     * Inner, not static, so the constructor can call the adapter's abstract layout getters and use
     * its inflater.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{

        public FrameLayout leftRoot;
        public CHScrollView chScrollView;
        public FrameLayout scrollRoot;//evsanor_uimain_hscroll_item_layout需要有
        public ItemViewHolder(View itemView) {
            super(itemView);

            leftRoot = (FrameLayout) itemView.findViewById(R.id.chsv_child_root);
            int layoutListLeftChildResId = getLayoutListLeftChildResId();
            if (layoutListLeftChildResId > 0) {
                View titleLeftChild = inflater.inflate(layoutListLeftChildResId, null);
                if (titleLeftChild != null)
                    leftRoot.addView(titleLeftChild);
            }
            //可左右滑动部分
            scrollRoot = (FrameLayout) itemView.findViewById(R.id.chsv_scroll_child_root);
            if (getLayoutListScrollChildResId() > 0) {
                View titleScrollChild = inflater.inflate(getLayoutListScrollChildResId(), null);
                if (titleScrollChild != null)
                    scrollRoot.addView(titleScrollChild);
            }
            // onBindViewHolder reads this to add the row to the manager.
            chScrollView = (CHScrollView) itemView.findViewById(R.id.chsv_scroll);
        }
    }

}

/*
 * Composite view made of a title row above a vertical list whose rows share the title's horizontal
 * scroll position. The constructor inflates the root layout and fills the title's fixed and
 * scrolling frames from resource ids that subclasses return. It then adds the title scroller to a
 * CHScrollManager that this view owns. The list gets a vertical linear layout manager and
 * over-scroll, and the pull-to-refresh layout and header are exposed through getters. setAadapter
 * hands the same manager to the adapter, and a scroll listener on the manager fades a right-arrow
 * hint.
 */
package com.evsanor.uimain.widget.hscroll;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evsanor.common.util.AnimationUtils2;
import com.evsanor.uimain.R;
import com.evsanor.uimain.widget.OverScrollHelper;
import com.evsanor.uimain.widget.refresh.YtPullRefreshLayout;
import com.evsanor.uimain.widget.refresh.YtRefreshHeader;

/**
 * <pre>
 *
 * 带横向滚动
 *
 * </pre>
 */
public abstract class CHScrollRecyclerView extends FrameLayout {

    /**
     * Called from the constructor, before subclass field initializers run, so implementations
     * should return a constant. A value of 0 or less adds nothing.
     */
    public abstract int getLayoutTitleLeftChildResId();

    public abstract int getLayoutTitleScrollChildResId();

    private LayoutInflater inflater;

    private RecyclerView mRecyclerView;
    private CHScrollRecyclerAdapter CHScrollRecyclerAdapter;
    private CHScrollManager mCHScrollManager;

    private YtPullRefreshLayout mYtPullRefreshLayout;
    private YtRefreshHeader mYtRefreshHeader;
    private ImageView mTitleRightArrows;
    private View titleTopDivideView;

    public CHScrollRecyclerView(Context context) {
        this(context, null);
    }

    public CHScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CHScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        mCHScrollManager = new CHScrollManager();
        mCHScrollManager.setOnScrollChangedListener(new CHScrollManager.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                // Below offset 10 the arrow fades in over 1000 ms. Further right it fades out only
                // when fully opaque: offset 50 at alpha 1 fades out, while offset 50 at alpha 0.4
                // does nothing.
                if(l < 10)
                    AnimationUtils2.startAlphaAnimator(mTitleRightArrows, 0f, 1f, 1000);
                else if(mTitleRightArrows.getAlpha() == 1f)
                    AnimationUtils2.startAlphaAnimator(mTitleRightArrows, 1f, 0f, 1000);
            }
        });

        // Attaches the root layout to this FrameLayout. Every findViewById below searches inside
        // it, so this must run first.
        inflater.inflate(R.layout.evsanor_uimain_hscroll_root_layout, this, true);

        titleTopDivideView = findViewById(R.id.evsanor_hscroll_top_divide);

        //标题固定第一部分
        FrameLayout titleLeftRoot = (FrameLayout) findViewById(R.id.chsv_child_root);
        int layoutTitleLeftChildResId = getLayoutTitleLeftChildResId();
        if (layoutTitleLeftChildResId > 0) {
            View titleLeftChild = inflater.inflate(layoutTitleLeftChildResId, null);
            if (titleLeftChild != null)
                titleLeftRoot.addView(titleLeftChild);
        }
        //标题可左右滑动部分
        CHScrollView titleScrollView = (CHScrollView) findViewById(R.id.chsv_scroll);
        // Fading edges are off here, matching what the adapter sets on each row.
        titleScrollView.setHorizontalFadingEdgeEnabled(false);
        // The title scroller joins the manager under the key "title" when the view is built,
        // before any row is bound.
        mCHScrollManager.addHView("title", titleScrollView);

        FrameLayout titleScrollRoot = (FrameLayout) findViewById(R.id.chsv_scroll_child_root);
        int layoutTitleScrollChildResId = getLayoutTitleScrollChildResId();
        if (layoutTitleScrollChildResId > 0) {
            View titleScrollChild = inflater.inflate(layoutTitleScrollChildResId, null);
            if (titleScrollChild != null)
                titleScrollRoot.addView(titleScrollChild);
        }

        //内容列表
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_hscroll_recyclerview);
        // A default LinearLayoutManager lays rows out vertically, which is what the vertical
        // over-scroll setup below assumes.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        OverScrollHelper.setUpOverScroll(mRecyclerView, OverScrollHelper.ORIENTATION_VERTICAL);
        mYtPullRefreshLayout = (YtPullRefreshLayout) findViewById(R.id.tr_tab_hscroll_refreshlayout);
        mYtRefreshHeader = (YtRefreshHeader) findViewById(R.id.refresh_header);

        mTitleRightArrows = (ImageView) findViewById(R.id.iv_right_arrows);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setTopDivideVisibility(int visibility){
        titleTopDivideView.setVisibility(visibility);
    }

    public YtPullRefreshLayout getYtPullRefreshLayout(){
        return mYtPullRefreshLayout;
    }

    public YtRefreshHeader getYtRefreshHeader(){
        return mYtRefreshHeader;
    }

    public RecyclerView getRecyclerView(){
        return mRecyclerView;
    }

    /**
     * Use this rather than setting an adapter on getRecyclerView directly. Otherwise the adapter
     * has no manager, and rows do not scroll with the title.
     */
    public final void setAadapter(CHScrollRecyclerAdapter adapter) {
        this.CHScrollRecyclerAdapter = adapter;
        adapter.setCHScrollManager(mCHScrollManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Does nothing until an adapter has been set through setAadapter.
     */
    public final void notifyDataSetChanged() {
        if(CHScrollRecyclerAdapter != null){
            CHScrollRecyclerAdapter.notifyDataSetChanged();
        }
    }

}

// Stand-in for the TableFixHeaders library fork used by the app: only the members it calls.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

/**
 * A table whose header row and first column stay in place while the body scrolls both ways.
 * Simple version: every cell is a child view (no recycling); dragging moves the body.
 */
public class TableFixHeaders extends ViewGroup {

    /** 滚动回调（fork 中的名字） */
    public interface b {
        /** scrollY and scrollX of the body while it moves. */
        void onScrollChanged(int firstRow, int scrollY, int firstColumn, int oldScrollY, int scrollX);

        /** rowsMoved is 1 when the first visible row changed during the gesture. */
        void onScrollFinished(int rowsMoved, int dx, int dy, int firstRow, int scrollX);
    }

    private BaseTableAdapter mAdapter;
    private b mListener;
    private final SparseArray<View> mCells = new SparseArray<View>();
    private int mScrollX, mScrollY;
    private float mLastX, mLastY, mDownX, mDownY;
    private int mDownFirstRow;
    private boolean mDragging;
    private final int mTouchSlop;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollChangedListener(b listener) {
        mListener = listener;
    }

    public void setAdapter(BaseTableAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mScrollX = mScrollY = 0;
        rebuild();
    }

    private int key(int row, int column) {
        return (row + 1) * 4096 + column + 1;
    }

    /** Asks the adapter for every cell again, reusing the old cell views. */
    private void rebuild() {
        // No shadow views are added along the fixed header row and column, unlike the library.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        SparseArray<View> old = mCells.clone();
        mCells.clear();
        int rows = mAdapter.getRowCount(), columns = mAdapter.getColumnCount();
        // body first, then first column, header row and corner on top
        for (int pass = 0; pass < 3; pass++) {
            for (int r = -1; r < rows; r++) {
                for (int c = -1; c < columns; c++) {
                    int fixed = (r == -1 ? 1 : 0) + (c == -1 ? 1 : 0);
                    if (fixed == pass) {
                        // Every cell is built on each rebuild and gets its own previous view as
                        // convertView, whatever its view type. The library creates only the
                        // visible cells and recycles views by getItemViewType.
                        View v = mAdapter.getView(r, c, old.get(key(r, c)), this);
                        mCells.put(key(r, c), v);
                        addView(v);
                    }
                }
            }
        }
        clampScroll();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mCells.size(); i++) {
            int k = mCells.keyAt(i);
            int r = k / 4096 - 1, c = k % 4096 - 1;
            mCells.valueAt(i).measure(MeasureSpec.makeMeasureSpec(mAdapter.getWidth(c), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mAdapter.getHeight(r), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mAdapter == null) {
            return;
        }
        clampScroll();
        int headerW = mAdapter.getWidth(-1), headerH = mAdapter.getHeight(-1);
        for (int i = 0; i < mCells.size(); i++) {
            int k = mCells.keyAt(i);
            int row = k / 4096 - 1, column = k % 4096 - 1;
            int x = column == -1 ? 0 : headerW + offset(column, true) - mScrollX;
            int y = row == -1 ? 0 : headerH + offset(row, false) - mScrollY;
            View v = mCells.valueAt(i);
            v.layout(x, y, x + mAdapter.getWidth(column), y + mAdapter.getHeight(row));
        }
    }

    /** Sum of the widths of the columns (or heights of the rows) before index. */
    private int offset(int index, boolean columns) {
        int sum = 0;
        for (int i = 0; i < index; i++) {
            sum += columns ? mAdapter.getWidth(i) : mAdapter.getHeight(i);
        }
        return sum;
    }

    private void clampScroll() {
        if (mAdapter == null) {
            return;
        }
        int maxX = mAdapter.getWidth(-1) + offset(mAdapter.getColumnCount(), true) - getWidth();
        int maxY = mAdapter.getHeight(-1) + offset(mAdapter.getRowCount(), false) - getHeight();
        mScrollX = Math.max(0, Math.min(mScrollX, maxX));
        mScrollY = Math.max(0, Math.min(mScrollY, maxY));
    }

    private int firstRow() {
        int row = 0, sum = 0;
        while (mAdapter != null && row < mAdapter.getRowCount() && sum + mAdapter.getHeight(row) <= mScrollY) {
            sum += mAdapter.getHeight(row++);
        }
        return row;
    }

    private int firstColumn() {
        int column = 0, sum = 0;
        while (mAdapter != null && column < mAdapter.getColumnCount() && sum + mAdapter.getWidth(column) <= mScrollX) {
            sum += mAdapter.getWidth(column++);
        }
        return column;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDownFirstRow = firstRow();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mDragging = Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDownFirstRow = firstRow();
                return true;
            case MotionEvent.ACTION_MOVE:
                int oldY = mScrollY;
                mScrollX += Math.round(mLastX - ev.getX());
                mScrollY += Math.round(mLastY - ev.getY());
                mLastX = ev.getX();
                mLastY = ev.getY();
                clampScroll();
                requestLayout();
                if (mListener != null) {
                    mListener.onScrollChanged(firstRow(), mScrollY, firstColumn(), oldY, mScrollX);
                }
                return true;
            // Lifting the finger stops the body at once. The library keeps scrolling with a fling
            // from the release velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mListener != null) {
                    int first = firstRow();
                    mListener.onScrollFinished(first != mDownFirstRow ? 1 : 0, Math.round(ev.getX() - mDownX),
                            Math.round(ev.getY() - mDownY), first, mScrollX);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}

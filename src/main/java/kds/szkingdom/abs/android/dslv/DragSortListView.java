/*
 * Takes over a touch gesture only when ACTION_DOWN lands on a visible drag_handle, then follows
 * the row under the finger: each change of row reports drag(from, to), release over another row
 * reports drop(from, to), and cancel just resets. mDragFrom and mDragTo carry the gesture from
 * onInterceptTouchEvent to onTouchEvent; other touches get normal ListView handling.
 */
package kds.szkingdom.abs.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import custom.szkingdom2014.android.phone.R;

/**
 * 可拖动排序的列表：按住行里的 drag_handle 拖到别的行上松开，回调 drop(from, to)。
 * 行右侧的删除区 click_remove 宽 getRightViewWidth()，hiddenRightForMoment() 收起所有行的删除区。
 */
public class DragSortListView extends ListView {

	public interface DragSortListener {
		void drag(int from, int to);

		void drop(int from, int to);

		void remove(int which);
	}

	private DragSortListener mListener;
	private final int mRightViewWidth;
	/**
	 * INVALID_POSITION means no drag is active, and onTouchEvent then defers to ListView.
	 */
	private int mDragFrom = INVALID_POSITION;
	private int mDragTo = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 80 dp in pixels; e.g. density 2.0 gives 160 px.
		mRightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
	}

	public void setDragSortListener(DragSortListener listener) {
		mListener = listener;
	}

	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	public void hiddenRightForMoment() {
		for (int i = 0; i < getChildCount(); i++) {
			View remove = getChildAt(i).findViewById(R.id.click_remove);
			View handle = getChildAt(i).findViewById(R.id.drag_handle);
			if (remove != null) {
				remove.setVisibility(View.GONE);
			}
			if (handle != null) {
				handle.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean onDragHandle(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return false;
		}
		// Child indexes start at the first visible row; e.g. position 12 with row 10 at the top is
		// child 2.
		View row = getChildAt(position - getFirstVisiblePosition());
		View handle = row == null ? null : row.findViewById(R.id.drag_handle);
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return false;
		}
		int left = handle.getLeft(), top = handle.getTop();
		// Handle bounds are relative to its parent, so ancestor offsets up to the row are added to
		// get row-relative coordinates.
		for (View v = (View) handle.getParent(); v != row && v != null; v = (View) v.getParent()) {
			left += v.getLeft();
			top += v.getTop();
		}
		int rx = x - row.getLeft(), ry = y - row.getTop();
		return rx >= left && rx < left + handle.getWidth() && ry >= top && ry < top + handle.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && onDragHandle((int) ev.getX(), (int) ev.getY())) {
			mDragFrom = mDragTo = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Returning true takes the gesture from the rows, so the rest of it arrives in
			// onTouchEvent.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Moving off the list keeps the last valid target.
			if (position != INVALID_POSITION && position != mDragTo) {
				mDragTo = position;
				if (mListener != null) {
					mListener.drag(mDragFrom, mDragTo);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Releasing on the starting row reports nothing.
			if (mListener != null && mDragTo != mDragFrom) {
				mListener.drop(mDragFrom, mDragTo);
			}
			mDragFrom = mDragTo = INVALID_POSITION;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragFrom = mDragTo = INVALID_POSITION;
			break;
		default:
			break;
		}
		return true;
	}
}

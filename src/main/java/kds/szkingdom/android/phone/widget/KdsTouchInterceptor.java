/*
 * A ListView in which a long press copies the pressed row into a bitmap and starts a drag.
 * onTouchEvent then reports each new row under the finger to the drag listener and reports
 * drop(from, to) on release. dispatchDraw paints the copied row translucently so it follows the
 * finger. Both touch hooks update mTouchY, which startDrag uses to keep the grab offset. The list
 * does not reorder its own items, so the listeners have to move the data.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 可拖动排序的列表：长按一行拿起，拖到目标行松手，回调 drop(from, to)；拖动中经过新行时回调 drag(from, to)。
 */
public class KdsTouchInterceptor extends ListView {

	public interface OnDragListener {
		void drag(int from, int to);
	}

	public interface OnDropListener {
		void drop(int from, int to);
	}

	private OnDragListener mDragListener;
	private OnDropListener mDropListener;
	private Bitmap mDragBitmap;
	/**
	 * INVALID_POSITION in mDragFrom means no drag is in progress, and onTouchEvent then behaves as
	 * a plain ListView.
	 */
	private int mDragFrom = INVALID_POSITION;
	private int mDragPos = INVALID_POSITION;
	private int mDragOffsetY;
	private int mTouchY;
	private final Paint mDragPaint = new Paint();

	public KdsTouchInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Alpha 180 of 255 draws the dragged row partly transparent.
		mDragPaint.setAlpha(180);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				startDrag(view, position);
				return true;
			}
		});
	}

	public void setDragListener(OnDragListener l) {
		mDragListener = l;
	}

	public void setDropListener(OnDropListener l) {
		mDropListener = l;
	}

	private void startDrag(View item, int position) {
		item.setDrawingCacheEnabled(true);
		Bitmap cache = item.getDrawingCache();
		// The drawing cache is copied because it is released when caching is turned off on the
		// next line.
		mDragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
		item.setDrawingCacheEnabled(false);
		mDragFrom = mDragPos = position;
		// Example: a finger at y = 250 on a row whose top is 200 gives an offset of 50, so the
		// dragged row is drawn with its top 50 pixels above the finger.
		mDragOffsetY = mTouchY - item.getTop();
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mTouchY = (int) ev.getY();
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mTouchY = (int) ev.getY();
		if (mDragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int pos = pointToPosition((int) ev.getX(), mTouchY);
			// Moves over gaps or outside the rows are ignored, so the last valid row remains the
			// drop target.
			if (pos != INVALID_POSITION && pos != mDragPos) {
				mDragPos = pos;
				if (mDragListener != null) {
					mDragListener.drag(mDragFrom, pos);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int from = mDragFrom;
			int to = mDragPos;
			// Drag state is cleared before the drop callback runs, so the list is out of drag mode
			// while the listener handles the drop.
			mDragFrom = mDragPos = INVALID_POSITION;
			mDragBitmap = null;
			invalidate();
			// A cancel ends the drag without reporting a drop.
			if (ev.getAction() == MotionEvent.ACTION_UP && mDropListener != null) {
				mDropListener.drop(from, to);
			}
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			// The dragged row is drawn at x = 0 and follows only the finger's y.
			canvas.drawBitmap(mDragBitmap, 0, mTouchY - mDragOffsetY, mDragPaint);
		}
	}
}

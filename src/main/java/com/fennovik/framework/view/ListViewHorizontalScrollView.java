/*
 * Horizontal scroll view that reports every change of its scroll offset to registered listeners
 * and stops scrolling sideways once a touch drifts far enough vertically. The position of each
 * ACTION_DOWN is stored in fields so that later ACTION_MOVE events in the same gesture can be
 * compared with it. onScrollChanged passes the offsets through the nested observer before the
 * superclass handles them.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class ListViewHorizontalScrollView extends HorizontalScrollView{

	ScrollViewObserver mScrollViewObserver = new ScrollViewObserver();
	public static class ScrollViewObserver{
		List<OnScrollChangedListener> mList = new ArrayList<OnScrollChangedListener>();
		public void AddOnScrollChangedListener(OnScrollChangedListener listener){
			mList.add(listener);
		}
		public void RemoveOnScrollChangedListener(OnScrollChangedListener listener){
			mList.remove(listener);
		}
		/**
		 * Listeners are called in the order they were added, and null entries are skipped. Add
		 * does no duplicate check, so a listener added twice is called twice per scroll.
		 */
		public void NotifyOnScrollChanged(int l, int t, int oldl, int oldt){
			if(null == mList || 0 == mList.size()){
				return;
			}
			for(int i = 0; i < mList.size(); i++){
				if(null == mList.get(i)){
					continue;
				}
				mList.get(i).onScrollChanged(l, t, oldl, oldt);
			}
		}
	}

	/**
	 * x1 and y1 hold the last ACTION_DOWN position, and x2 and y2 hold the latest ACTION_MOVE
	 * position; the threshold test compares only y1 and y2.
	 */
	float x1;
	float x2;
	float y1;
	float y2;
	
	public ListViewHorizontalScrollView(Context context) {
		super(context);
	}
	
	public ListViewHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ListViewHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {  
        boolean result = true;  
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
            x1 = ev.getX();  
            y1 = ev.getY();  
        }  
          
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {  
            x2 = ev.getX();  
            y2 = ev.getY();  
            // 纵向移动超过30时消费事件, 不再横向滚动
            if (y1-y2>30 || y2-y1>30) {  
                // Returning true without calling super consumes the move, so the view does not
                // scroll. For example, down at y=100 and a move at y=131 differ by 31, which
                // exceeds 30.
                return result;  
            }  
        }  
        result = super.onTouchEvent(ev);  
        return result;  
          
    }  
	
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
    	if(null != mScrollViewObserver){
    		// Listeners see the new offsets before the superclass handles the change.
    		mScrollViewObserver.NotifyOnScrollChanged(l, t, oldl, oldt);
    	}
    	super.onScrollChanged(l, t, oldl, oldt);
    }
    
	public void AddOnScrollChangedListener(OnScrollChangedListener listener){
		this.mScrollViewObserver.AddOnScrollChangedListener(listener);
	}
	
	public void RemoveOnScrollChangedListener(OnScrollChangedListener listener){
		this.mScrollViewObserver.RemoveOnScrollChangedListener(listener);
	}
    
	public  interface OnScrollChangedListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}
	
}

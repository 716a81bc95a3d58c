/*
 * A RelativeLayout that inflates one layout with a left and a right KdsHorizontalScrollView around
 * a center container, and keeps the two scroll offsets mirrored so that scrolling one side moves
 * the other the opposite way. A touch on either scroller reads its scrollX and derives the other
 * side's offset as maxWidth minus that offset minus the visible width, clamped at zero. The
 * measure, layout and touch code all read and write leftOffX, rightOffX and isUserScrolled. Until
 * a touch or a scroll call sets isUserScrolled, each measure and layout pass pushes the left side
 * to its far end; after that, layout restores the stored offsets. End statuses go to their
 * listener after every touch and measure, while offsets go to theirs only on touch.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennovik.commons.log.AppLogger;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.commons.android.skin.svg.SVGManager;

public class TwowayHorizontalScroolView extends RelativeLayout implements View.OnTouchListener {
		private KdsHorizontalScrollView leftHorizontalScrollView;
		
		private RelativeLayout leftRoot;
		private RelativeLayout centerRoot;
		private RelativeLayout rightRoot;
		
		public enum ScrollEndStatus {LEFT, CENTER, RIGHT};
		
		private boolean isSupportIndicator = false;
		/**
		 * Measured width of the left scroller, that is, its visible width; the right side's
		 * offsets are computed with this same width.
		 */
		private int horizontalWidth;
		/**
		 * Measured width of the left content container, used as the full scrollable content width
		 * for both sides.
		 */
		private int maxWidth;
		private int leftOffX = 0;
		private int rightOffX = 0;
		/**
		 * Set to true by onTouch, leftScroolTo and rightScroolTo, and nothing shown sets it back
		 * to false.
		 */
		private boolean isUserScrolled = false;
		
		private KdsHorizontalScrollView rightHorizontalScrollView;
		
		private OnScrollEndStatusListener onScrollEndStatusListener;// 滚动端点状态监听器
		private OnScrollOffsetListener onScrollOffsetListener;// 滚动偏移量监听器
		
		public void setOnScrollEndStatusListener(OnScrollEndStatusListener onScrollEndStatusListener) {
			this.onScrollEndStatusListener = onScrollEndStatusListener;
		}
		
		public void setOnScrollOffsetListener(OnScrollOffsetListener onScrollOffsetListener) {
			this.onScrollOffsetListener = onScrollOffsetListener;
		}
		
		private SVGView leftview_left_arrows;
		private SVGView leftview_right_arrows;
		private SVGView rightview_left_arrows;
		private SVGView rightview_right_arrows;
		
		public TwowayHorizontalScroolView(Context context) {
			this(context, null);
		}
		
		/**
		 * Shows, or removes from layout with GONE, the four arrow views found in the two-argument
		 * constructor.
		 */
		public void setIsSupportIndicator(boolean isSupport) {
			this.isSupportIndicator = false;
			if(isSupport){
				leftview_left_arrows.setVisibility(View.VISIBLE);
				leftview_right_arrows.setVisibility(View.VISIBLE);
				
				rightview_left_arrows.setVisibility(View.VISIBLE);
				rightview_right_arrows.setVisibility(View.VISIBLE);
			}else {
				leftview_left_arrows.setVisibility(View.GONE);
				leftview_right_arrows.setVisibility(View.GONE);
				
				rightview_left_arrows.setVisibility(View.GONE);
				rightview_right_arrows.setVisibility(View.GONE);
			}
		}
		
		@SuppressLint("NewApi")
		@TargetApi(3)
		public TwowayHorizontalScroolView(Context context, AttributeSet attrs) { 
			super(context, attrs);
			
			// Attaching to this view makes the layout's children its own, so the findViewById
			// calls below find them.
			LayoutInflater.from(context).inflate(R.layout.kds_widget_twoway_horizontal_scrool_view, this,true); 
			
			leftHorizontalScrollView = (KdsHorizontalScrollView)findViewById(R.id.left_horizontalscrollview);
			// onTouch returns false, so the scroll view still handles every event itself after
			// this listener has mirrored the offset.
			leftHorizontalScrollView.setOnTouchListener(this);
			leftRoot = (RelativeLayout)findViewById(R.id.left_root);
			
			leftview_left_arrows = (SVGView)findViewById(R.id.leftview_left_arrows);
			leftview_left_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_left_arrows"), null);
			leftview_right_arrows = (SVGView)findViewById(R.id.leftview_right_arrows);
			leftview_right_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_right_arrows"), null);
			
			centerRoot = (RelativeLayout)findViewById(R.id.center_root);
			rightHorizontalScrollView = (KdsHorizontalScrollView)findViewById(R.id.right_horizontalscrollview);
			rightHorizontalScrollView.setOnTouchListener(this);
			rightRoot = (RelativeLayout)findViewById(R.id.right_root);
			
			rightview_left_arrows = (SVGView)findViewById(R.id.rightview_left_arrows);
			rightview_left_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_left_arrows"), null);
			rightview_right_arrows = (SVGView)findViewById(R.id.rightview_right_arrows);
			rightview_right_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_right_arrows"), null);
			// The arrows start hidden until a caller enables them.
			setIsSupportIndicator(false);
		}


		public TwowayHorizontalScroolView(Context context, AttributeSet attrs, int defStyle) { 
			super(context, attrs, defStyle);
		}

		/**
		 * 滚动端点状态监听器
		 * 回调左右两部分当前所处的端点状态
		 */
		public interface OnScrollEndStatusListener {
			/**
			 * 为了使用时，较方便处理端点状态，因此，使用两个参数的模式
			 * 使用时，就不必要判断 leftStatus 和 rightStatus哪个是你期望的状态了
			 * 
			 */
			public void onScrollEndStatus(ScrollEndStatus leftStatus, ScrollEndStatus rightStatus);
		}
		/**
		 * 滚动偏移量监听器
		 * 回调左右两部分滚动条的偏移量
		 */
		public interface OnScrollOffsetListener {
			public void onScrollOffset(int offsetLeftX, int offsetRightX);
		}
		
		@SuppressLint("NewApi")
      @Override
		@TargetApi(3)
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			maxWidth = leftRoot.getMeasuredWidth();
			// Scrolls the left side to its far end at every measure pass until the user has scrolled.
			if(!isUserScrolled) {
				leftHorizontalScrollView.smoothScrollTo(maxWidth, 0);
			}
			
			horizontalWidth = leftHorizontalScrollView.getMeasuredWidth();
			
			if(!isUserScrolled) {
				// The left side's furthest scroll position, for example 800 content minus 300
				// visible gives 500.
				leftOffX = maxWidth - horizontalWidth;
			}
			onScrollEndStatus(leftOffX);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			// The scroll to the far end asked in onMeasure is clamped to the width the left side had
			// before this layout (none on the first one); asked again now that it is laid out, so the
			// header and every row start at the same columns. Once the user has scrolled, both
			// sides are kept at the offsets last set by touch.
			if(isUserScrolled) {
				leftScroolTo(leftOffX, 0);
				rightScroolTo(rightOffX, 0);
			} else {
				leftHorizontalScrollView.smoothScrollTo(maxWidth, 0);
			}
		}

		@SuppressLint("NewApi")
      @Override
		public boolean onTouch(View view, MotionEvent event) {
			// Any touch event, even a bare down, stops measure and layout from forcing the left
			// side to its end.
			isUserScrolled = true;
			if(view.getId() == R.id.left_horizontalscrollview) {
				leftOffX = leftHorizontalScrollView.getScrollX();
				// Mirrors the left offset, for example with maxWidth 800 and horizontalWidth 300,
				// a left scrollX of 200 gives a right offset of 300, and 500 gives 0.
				rightOffX = maxWidth - leftOffX - horizontalWidth;
				if(rightOffX < 0) {
					rightOffX = 0;
				}
				rightScroolTo(rightOffX,0);
			} else if(view.getId() == R.id.right_horizontalscrollview) {
				rightOffX = rightHorizontalScrollView.getScrollX();
				// The same mirroring in reverse, so a right scrollX of 300 puts the left side at
				// 200.
				leftOffX = maxWidth - rightOffX - horizontalWidth;
				if(leftOffX < 0) {
					leftOffX = 0;
				}
				leftScroolTo(leftOffX,0);
			}
			
			AppLogger.d("tag","leftOffX: " + leftOffX + ",rightOffX:" + rightOffX
					+ ",horizontalWidth:" + horizontalWidth + ",maxWidth:" + maxWidth);
			// End status is judged from the left offset only, since the right one is its mirror.
			onScrollEndStatus(leftOffX);
			
			if(onScrollOffsetListener != null) {
				onScrollOffsetListener.onScrollOffset(leftOffX, rightOffX);
			}
	    	return false;
		}

		/**
		 * 处理一下滚动端点状态，作出回调
		 */
		public void onScrollEndStatus(int leftOffX){
			// Statuses are mirror images, with 800 and 300 a left offset of 0 gives LEFT and
			// RIGHT, 500 or more gives RIGHT and LEFT, and 200 gives CENTER for both. When the
			// content is no wider than the view, an offset of 0 takes the first branch.
			ScrollEndStatus leftStatus = ScrollEndStatus.CENTER;
			ScrollEndStatus rightStatus = ScrollEndStatus.CENTER;
			if(leftOffX <= 0) {
				leftStatus = ScrollEndStatus.LEFT;
				rightStatus = ScrollEndStatus.RIGHT;  
			}else if(leftOffX >=  maxWidth - horizontalWidth) {
				leftStatus = ScrollEndStatus.RIGHT;
				rightStatus = ScrollEndStatus.LEFT;  
			}
			AppLogger.d("tag","leftStatus:" + leftStatus + ", rightStatus:" + rightStatus);
			if(onScrollEndStatusListener != null) {
				onScrollEndStatusListener.onScrollEndStatus(leftStatus, rightStatus);
			}
		}
		
		@SuppressLint("NewApi")
		public void leftScroolTo(int x, int y) {
			// The y argument is ignored; only horizontal scrolling applies. The offset is kept so
			// a later layout restores it.
			isUserScrolled = true;
			leftOffX = x;
			leftHorizontalScrollView.smoothScrollTo(x, 0);
	    }
		
		@SuppressLint("NewApi")
		public void rightScroolTo(int x, int y) {
			// Like leftScroolTo, this keeps the offset so that onLayout puts it back, and it
			// ignores y.
			isUserScrolled = true;
			rightOffX = x;
			rightHorizontalScrollView.smoothScrollTo(x, 0);
	    }
		
		/**
		 *  获取左部view的偏移值
		 */
		public int getLeftOffX(){
			// Returns the last requested offset, which can differ from the scroller's current
			// scrollX while a smooth scroll is still running.
			return leftOffX;
		}
		
		/**
		 *  获取右部View的偏移值
		 */
		public int getRightOffX(){
			return rightOffX;
		}
		
		public void setLeftView(View view){
			// Adds to the container without removing earlier children, so repeated calls stack
			// views.
			leftRoot.addView(view);
		}
		
		public void setCenterView(View view){
			centerRoot.addView(view);
		}
		
		public void setRightView(View view){
			rightRoot.addView(view);
		}
	}

/*
 * Draws a category header row: a title with an optional triangle indicator on its left, an
 * underline with a small raised notch, optional top and bottom divider lines, and a three-dot
 * button near the right edge. The setters only store flags, sizes and colors, and onDraw reads
 * them on each pass. Each pass also recomputes the title position and the two tap rectangles.
 * onTouchEvent hit-tests those rectangles and calls the listener's onClickLeft or onClickMore, so
 * touches resolve against the last drawn layout. Measurement sizes the view to the title text plus
 * padding, with extra height below it for the notch.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.commons.android.skin.SkinManager;

public class CategoryView extends TextView {

	private int titleSize = Res
			.getDimen(R.dimen.category_view_title_size);
	private final int paddingLineToTop = Res
			.getDimen(R.dimen.category_view_line_padding_Top);
	private final int sanjiaoHeight = Res
			.getDimen(R.dimen.category_view_sanjiao_height);
	/**
	 * Gap in pixels between the view's right edge and the dot button. It also lengthens the
	 * divider lines drawn in onDraw.
	 */
	private final int paddingRight = 35;
	/**
	 * Only used as extra height in measureHeight.
	 */
	private final int startY = 10;
	private Rect leftIndicatorRect;
	/** 箭头左、右点的点击区域 */
	private Rect leftClickRect = new Rect();
	private int backgroundColor;
	private String titleStr = "国内指数";
	private Path path = new Path();
	private Path path1 = new Path();
	private Paint titlePaint;
	private Paint linePaint;
	private Paint rightBtnPaint;

	private boolean rightBtnHide = false;
	private boolean isImage = false;
    /** 左侧指示标志 */
	private boolean leftIndicatorHide = true;
	private final int RIGHT = 0;
	private final int BOTTOM = 1;
    /** 指示标志方向 */
	private int mIndicatorDirection = RIGHT;
	/** 左侧排列起始位置 */
	private int leftIndicatorLeft = 35;

	/** 左侧指示标志宽度 */
	private int leftIndicatorWidth = Res
			.getDimen(R.dimen.hq_category_left_Indicator_Width);
	/**
	 * Half the width, so the triangle is twice as long as it is deep. setSizeForLeftIndicator
	 * keeps this ratio.
	 */
	private int leftIndicatorHeight = leftIndicatorWidth / 2;
	/** 右侧圆按钮的宽、高 */
	private int rightBtnWidth = Res
			.getDimen(R.dimen.category_view_right_btn_size);
	/**
	 * Overwritten with half the view height at the start of each draw, before it is read.
	 */
	private int rightBtnHeight = rightBtnWidth;

	private final int circleCount = 3;
	/**
	 * rightBtnWidth / circleCount is integer division before widening to float. For example, a 32
	 * px button gives 10-pixel dot slots, not 10.67.
	 */
	private float circleAreaW = rightBtnWidth / circleCount;
	/** 圆点半径 */
	private float circleR = circleAreaW / 6.3f;

	/**
	 * Set once in the constructor. width1 is half the width of a fixed sample string at the
	 * paint's default text size, and sanjiaoX, 5 px past it, is where the underline notch begins.
	 */
	private float width1, sanjiaoX;
	/** 点击右侧圆按钮的Rect，绘制后设置 */
	private Rect clickRectBtnDst = new Rect();
	private int clickRectBtnColor = Res
			.getColor(R.color.abs__white_color);

	private MyOnClick.OnClickCategoryListener mOnClickCategoryListener = null;
	
	private boolean isDrawTopDivider=false;
	private boolean isDrawBottomDivider=false;
	private int topDividerSize=1;
	private int bottomDividerSize=1;
	private boolean isDrawBottomLine = true;
	
	/** 设置点击Moer的监听 */
	public void setOnClickMoreListener(
			MyOnClick.OnClickCategoryListener onClickCategoryListener) {
		mOnClickCategoryListener = onClickCategoryListener;
	}
	
	public void setVisibilityForBottomLine(boolean isDrawBottomLine){
		this.isDrawBottomLine = isDrawBottomLine;
		// Redraws so the underline change shows at once.
		invalidate();
	}
	
	/**
	 * setDivider头尾分割线
	 * @param isDrawTopDivider 头部分割线
	 * @param isDrawBottomDivider 尾部分割线
	 */
	public void setVisibilityForDivier(boolean isDrawTopDivider,boolean isDrawBottomDivider){
		this.isDrawTopDivider = isDrawTopDivider;
		this.isDrawBottomDivider = isDrawBottomDivider;
		invalidate();
	}
	
	/**
	 * 设置上下两条分割线粗细大小
	 */
	public void setDividerSize(int topDividerWidth,int bottomDividerWidth){
		this.topDividerSize = topDividerWidth;
		// No invalidate here, so the new sizes appear at the next redraw.
		this.bottomDividerSize = bottomDividerWidth;
	}

	private int titlePaintColor = SkinManager
			.getColor("HqAllBiaoTouTextColor");

	private int linePaintColor = SkinManager.getColor("ArrowLineColor");

	/**
	 * Copies the stored colors into the paints. It runs at the start of each draw, so
	 * setPaintColor takes effect then.
	 */
	private void changePaintColor() {
		titlePaint.setColor(titlePaintColor);
		linePaint.setColor(linePaintColor);
	}

	/**
	 * 设置的颜色
	 * 
	 * @param titlePaintColor
	 *            文字颜色
	 */
	public void setPaintColor(int titlePaintColor, int linePaintColor) {
		this.titlePaintColor = titlePaintColor;
		this.linePaintColor = linePaintColor;
	}

	/**
	 * 设置文字的大小
	 */
	public void setTitlePaintTextSize(int size) {
		// Applied to the paint in onDraw and measureWidth; no relayout is requested.
		this.titleSize = size;
	}

	@Override
	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Rereads the text on each pass so setText changes are drawn.
		titleStr = getText().toString();

		int H = getHeight(); // 每个小分类高度
		int W = getWidth();
		// The dot button's tap area is half the view height, centered vertically.
		rightBtnHeight = H / 2;

		// Half the title width, used below to center the title on the notch.
		float tw = titlePaint.measureText(titleStr) / 2;

		// Top of a titleSize-tall band centered in the view. The indicator is centered within this
		// band.
		float top = (H - titleSize) * 0.5f;

		changePaintColor();
		titlePaint.setTextSize(titleSize);

		canvas.save();
		
		canvas.drawColor(SkinManager.getColor("textViewColor"));
		if(isDrawTopDivider){
	        Paint mPaint = new Paint();
	        mPaint.setColor(SkinManager.getColor("linePaintColor"));
	        // Drawn from the origin to the far point at y = topDividerSize.
	        canvas.drawLine(0, 0, W+paddingRight+rightBtnWidth, topDividerSize, mPaint); 
		}
		if(isDrawBottomDivider){
	        Paint mPaint = new Paint();
	        mPaint.setColor(SkinManager.getColor("linePaintColor"));
	        canvas.drawLine(0, H-bottomDividerSize, W+paddingRight+rightBtnWidth, H, mPaint); 
		}
		if (!leftIndicatorHide) {
			// 左侧指示标识
			path1.reset();
			if (mIndicatorDirection == RIGHT) {
				// A right-pointing triangle. With leftIndicatorLeft 35, width 20 and height 10,
				// the rect spans x 40 to 50 and is 20 tall, so the tip sits at x 50 mid-height.
				leftIndicatorRect = new Rect(leftIndicatorLeft + (leftIndicatorWidth - leftIndicatorHeight) / 2, (int) (top + (titleSize - leftIndicatorWidth) * 0.5f), leftIndicatorLeft + leftIndicatorHeight + 5, (int) (top + (titleSize + leftIndicatorWidth) * 0.5f));

				path1.moveTo(leftIndicatorRect.left, leftIndicatorRect.top);
				path1.lineTo(leftIndicatorRect.right, leftIndicatorRect.top
						+ leftIndicatorRect.height() / 2);
				path1.lineTo(leftIndicatorRect.left, leftIndicatorRect.bottom);
			} else if (mIndicatorDirection == BOTTOM) {
				// A down-pointing triangle, 20 wide and 10 tall with the example sizes. Its tip is
				// at the bottom center.
				leftIndicatorRect = new Rect(leftIndicatorLeft, (int) (top + (titleSize - leftIndicatorHeight) * 0.5f), leftIndicatorLeft + leftIndicatorWidth, (int) (top + (titleSize + leftIndicatorHeight) * 0.5f));

				path1.moveTo(leftIndicatorRect.left, leftIndicatorRect.top);
				path1.lineTo(leftIndicatorRect.left + leftIndicatorRect.width()
						/ 2, leftIndicatorRect.bottom);
				path1.lineTo(leftIndicatorRect.right, leftIndicatorRect.top);
			}

			linePaint.setStrokeWidth(Res
					.getDimen(R.dimen.category_view_line_paint_stroke_width_size));

			canvas.drawPath(path1, linePaint);
		} else {// 没有指示标识
			// An empty rect makes right equal 0, so the title and tap-area math below needs no
			// separate case.
			leftIndicatorRect = new Rect(0, 0, 0, 0);
		}

		// 绘制标题名称
		float tempDrawTW;
		// Uses the smaller of tw and width1. For example, with width1 30 (sanjiaoX 35) and tw 20,
		// x = 35 - 20 + 15 + right = 30 + right. Any title at least as wide as the sample string
		// starts at 20 + right.
		if (tw >= width1) {
			tempDrawTW = sanjiaoX - width1 + 15 + leftIndicatorRect.right;
		} else {
			tempDrawTW = sanjiaoX - tw + 15 + leftIndicatorRect.right;
		}

		// The baseline sits 0.35 of the text size below the middle, roughly centering the glyphs.
		// The tap area set next runs from the left edge to 500 px past the title's end, over the
		// full height.
		canvas.drawText(titleStr, tempDrawTW, H / 2 + titleSize * 0.35f, titlePaint);

		// 设置可以点击的区域
		leftClickRect.set(0, 0, (int) (leftIndicatorRect.right + sanjiaoX
				+ titlePaint.measureText(titleStr) + 500), H);
		// 底部横线
		if(isDrawBottomLine){
			path.reset();
			// The underline runs at H - 2. Between sanjiaoX and sanjiaoX + 14 it rises
			// sanjiaoHeight to a peak at sanjiaoX + 7, so sanjiaoX 35 gives a notch from 35 to 49.
			path.moveTo(0, H - 2);// 起始点
			path.lineTo(sanjiaoX, H - 2);// 开始画横线
			path.lineTo(sanjiaoX + 7, H - 2 - sanjiaoHeight);// 开始画三角形
			path.lineTo(sanjiaoX + 14, H - 2);// 结束画三角形
			path.lineTo(W, H - 2);// 结束画横线
			linePaint.setStrokeWidth(Res.getDimen(R.dimen.category_view_line_paint_stroke_width_size));
			canvas.drawPath(path, linePaint);
		}
		
		
		if (!rightBtnHide) {
			// 绘制右侧三个小点表示更多
			rightBtnPaint
					.setColor(SkinManager.getColor("HqAllBiaoTouTextColor"));
			// For example, W 400 and rightBtnWidth 30 give left = 400 - 30 - 35 = 335. The tap
			// rect then spans x 335 to 365.
			int left = W - rightBtnWidth - paddingRight;
			clickRectBtnDst = new Rect(left, (H - rightBtnHeight) / 2,
					left + rightBtnWidth, (rightBtnHeight + H) / 2);
			

			float cY = H / 2;
			for (int i = 0; i < circleCount; i++) {
				// Each dot is centered in its slot, so 10-pixel slots from 335 put centers at 340,
				// 350 and 360.
				float cX = left + (i+0.5f) * circleAreaW;
				canvas.drawCircle(cX, cY, circleR, rightBtnPaint);
			}
		}
		canvas.restore();
	}

	public void setVisibilityForRightBtn(int visible) {
		// Any value other than VISIBLE, such as INVISIBLE or GONE, hides the dots. The change
		// shows at the next redraw.
		rightBtnHide = (visible == View.VISIBLE) ? false : true;
	}

	public void setSizeForLeftIndicator(int size) {
		leftIndicatorWidth = size;
		// Integer halving, so an odd size of 21 gives a height of 10.
		leftIndicatorHeight = size/2;
	}

	public void setVisibilityForLeftIndicator(int visible) {
		leftIndicatorHide = (visible == View.VISIBLE) ? false : true;
	}
	public void setIndicatorDirectionRight() {
		mIndicatorDirection = RIGHT;
	}
	public void setIndicatorDirectionBottom() {
		mIndicatorDirection = BOTTOM;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// super runs first so TextView's measurement is done, then the result is replaced with
		// this view's own size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}
	
	public CategoryView(Context context) {
		this(context, null);
	}

	private int measureWidth(int measureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// EXACTLY uses the given size. Otherwise the text width plus padding is used, capped under
		// AT_MOST; for example, text 150 + padding 20 under AT_MOST 200 gives 170.
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// 测量 View 的宽度
			titleStr = getText().toString();
			titlePaint.setTextSize(titleSize);
			result = (int) titlePaint.measureText(titleStr) + getPaddingLeft()
					+ getPaddingRight(); // 加上它的 padding
			Log.d("tag", "measureWidth result =" + result);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}
	private int measureHeight(int measureSpec) {
		int result = 0;
		
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// ascent is negative, so -baseline + descent is the text's line height. The int cast
		// truncates the ascent toward zero first.
		float baseline = (int)titlePaint.ascent();
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = (int) (-baseline + titlePaint.descent()) + getPaddingTop() + getPaddingBottom();
			// Adds room below the text for the notch, the fixed 10 px offset and the line padding.
			// For example, text 30 + 6 + 10 + 4 gives 50 px before the AT_MOST cap.
			result += sanjiaoHeight + startY + this.paddingLineToTop;
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		Log.d("tag", "measureHeight result =" + result);
		return result;
	}
	
	
	public CategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The paints are built here, after the field initializers have run, so the Res-based sizes
		// are already set. The paints have no text size yet.
		titlePaint = new Paint();
		titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setAntiAlias(true);
		titlePaint.setFilterBitmap(true);

		linePaint = new Paint();
		linePaint.setStrokeWidth(3);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true);
		linePaint.setFilterBitmap(true);

		rightBtnPaint = new Paint();
		rightBtnPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		rightBtnPaint.setAntiAlias(true);
		rightBtnPaint.setFilterBitmap(true);

		width1 = titlePaint.measureText("涨跌幅") / 2;
		sanjiaoX = 5 + width1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		boolean isClickRightCircle = false;
		// clickRectBtnDst stays empty until the dot button is first drawn, so earlier taps never
		// hit it.
		isClickRightCircle = clickRectBtnDst.contains((int) x, (int) y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isClickRightCircle) {
				clickRectBtnColor = 0xFFFF0000;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		// UP and CANCEL share the color reset and redraw. Callbacks fire only on UP, and the two
		// hit tests are independent of each other.
		case MotionEvent.ACTION_CANCEL:

			if (event.getAction() == MotionEvent.ACTION_UP
					&& leftClickRect.contains((int) x, (int) y)) {
				Log.d("tag", "点击了收放窗体按钮！");
				if (mOnClickCategoryListener != null) {
					mOnClickCategoryListener.onClickLeft(this);
				}
			}
			if (event.getAction() == MotionEvent.ACTION_UP && isClickRightCircle) {
				Log.d("tag", "点击了关闭窗体按钮！");
				if (mOnClickCategoryListener != null) {
					mOnClickCategoryListener.onClickMore(this);
				}
			}
			clickRectBtnColor = Res
					.getColor(R.color.abs__white_gray_color);

			invalidate();
			break;
		}
		// Returning true claims the whole gesture, so this view keeps receiving the later events
		// after DOWN, including UP.
		return true;
	}

}

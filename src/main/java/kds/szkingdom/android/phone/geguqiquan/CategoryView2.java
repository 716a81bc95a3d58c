/*
 * Paints a category header row on a TextView: a skin background colour, optional top and bottom
 * divider lines, an optional chevron at the left, the view's text as a title, optional centre and
 * right value strings, and an optional chevron at the right edge. Each onDraw pass rebuilds
 * leftClickRect and clickRectBtnDst, and onTouchEvent reads them on ACTION_UP to call onClickLeft
 * or onClickMore on the one stored listener. Touch hit-testing therefore only works after at least
 * one draw. onMeasure sizes the view from the title's text metrics unless the spec is exact.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.commons.android.skin.SkinManager;

public class CategoryView2 extends TextView {
	/**
	 * Pixel text size, used as the paint size and as the height of the box that the chevrons and
	 * text are centred in.
	 */
	private final int titleSize = Res.getDimen(R.dimen.category_view_title_size);
	private MyOnClick.OnClickCategoryListener mOnClickCategoryListener;

	private Rect leftClickRect;
	/**
	 * Replaced by getText() on every draw; measureWidth reads this field, so a measure before the
	 * first draw uses this default string.
	 */
	private String titleStr = "国内指数";
	private Paint titlePaint;
	private Paint rightBtnPaint;
	private boolean isDrawBottomLine;
	private boolean isDrawDivider;
	private Paint linePaint;
	private Path path = new Path();

	/**
	 * Shared by both chevrons; it is reset before each one is built.
	 */
	private Path path1 = new Path();

	private int backgroundColor;

	/** 三角箭头留白-（用来绘制） */
	private final int paddingLineToTop = Res.getDimen(R.dimen.category_view_line_padding_Top)+ Res.getDimen(R.dimen.category_view_sanjiao_height);

	/** 三角箭头右边距 */
	private final int paddingRight = 0;


	/** 三角箭头顶点的x坐标 */
	private float sanjiaoX;
	/** 三角箭头需要和上方有个10px的空白来显示文字 */
	private final int startY=10;

	private String rightTextStr = null;
	private String centerTextStr = null;
	/**
	 * Half the width of a fixed reference string in the title paint; it limits how far a short
	 * title is shifted right.
	 */
	private float width1;

	/** 左侧箭头的框架 */
	private Rect leftIndicatorRect;
	/** 是否隐藏左侧箭头 */
	private boolean leftIndicatorHide /* default */= true;
	/** 左侧箭头的左边距 */
	private int leftIndicatorLeft /* default */= 35;
	/** 左侧箭头的宽度 */
	private int leftIndicatorWidth = Res.getDimen(R.dimen.category_view_left_indicator_width_size);
	/** 左侧箭头的高度 */
	private int leftIndicatorHeight = leftIndicatorWidth / 2;


	/** 右侧按钮的宽度 */
	private int rightBtnWidth = Res.getDimen(R.dimen.category_view_right_btn_size);
	/** 右侧按钮的高度 */
	private int rightBtnHeight = rightBtnWidth;

	private final int circleCount = 3;
	private float circleAreaW /* default */= rightBtnWidth / circleCount; // 每个圆（以及贴着下一个圆的一段空白）所占的宽度
	private float circleR /* default */= circleAreaW / 4.3F; // 圆半径

	private Rect rightIndicatorRect;

	/** 右侧按钮的点击区域 */
	private Rect clickRectBtnDst /* default */= new Rect();
	private int clickRectBtnColor /*
								 * default
								 */= Res.getColor(R.color.abs__white_color);

	/** 是否隐藏右侧按钮 */
	private boolean rightBtnHide /* default */= false;

	public CategoryView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		titlePaint = new Paint();
		titlePaint.setTextSize(titleSize);
		titlePaint.setColor(SkinManager.getColor("textPaintColor"));
		titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setAntiAlias(true);
		titlePaint.setFilterBitmap(true);

		linePaint = new Paint();// 空心画笔
		linePaint.setColor(SkinManager.getColor("ArrowLineColor"));
		linePaint.setStrokeWidth(3);// 画笔粗细
		linePaint.setStyle(Paint.Style.STROKE);// 空心矩形
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true);
		linePaint.setFilterBitmap(true);

		rightBtnPaint = new Paint();
		rightBtnPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		rightBtnPaint.setAntiAlias(true);
		rightBtnPaint.setFilterBitmap(true);

		// sanjiaoX ends up 5 px past that half width; the title layout in onDraw is based on it.
		width1 = titlePaint.measureText("涨跌幅")/2f;
		//起始点 的X
		sanjiaoX = width1 + 5;
		
		leftClickRect = new Rect();
	}

	/**
	 * 设置 更多的 监听
	 * 
	 * @param onClickCategoryListener
	 *        ：点击事件
	 */
	public void setOnClickMoreListener(MyOnClick.OnClickCategoryListener onClickCategoryListener) {
		// Both listener setters write the same field, so the last call wins, and that single
		// listener receives both onClickLeft and onClickMore.
		this.mOnClickCategoryListener = onClickCategoryListener;
	}

	/**
	 * 设置 刷新的 监听
	 * 
	 * @param onClickCategoryListener
	 *        ：刷新监听
	 */
	public void setOnClickDataListener(MyOnClick.OnClickCategoryListener onClickCategoryListener) {
		this.mOnClickCategoryListener = onClickCategoryListener;
	}

	public CategoryView2(Context context) {
		this(context, null);
	}

	/**
	 * 设置 底部的划线
	 * 
	 * @param isBottomLine
	 *        ：true 显示 /false 不显示
	 */
	public void setVisibilityForBottomLine(boolean isBottomLine) {
		this.isDrawBottomLine = isBottomLine;
		invalidate(); // 不加这句话是没有办法进行重绘的。
	}

	/**
	 * 设置 分割线
	 * 
	 * @param isDivide
	 *        ：true 显示 /false 不显示
	 */
	public void setVisibilityForDivier(boolean isDivide) {
		this.isDrawDivider = isDivide;
		invalidate(); // 不加这句话是没有办法进行重绘的。
	}

	@Override
	public void setBackgroundColor(int color) {
		// super is not called, so the View's own background does not change; the colour is only
		// kept in this field.
		this.backgroundColor = color;
	}
	
	//设置中间显示的文字
	public void setTextForCenter(String text){
		centerTextStr = text;
	}

	public void setTextForRight(String text){
		rightTextStr = text;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		titleStr = getText().toString();
		int width = getWidth();
		int height = getHeight();
		rightBtnHeight = height / 2;// 右侧按钮的高度
		// This is half the title width, not the full width.
		float textWidth = titlePaint.measureText(titleStr)/2f;
		// Top offset that centres a titleSize-tall box vertically, e.g. height 60 and titleSize 30
		// give 15.
		float upDown = (height-titleSize)*0.5f;

		canvas.save();

		// Fills the whole canvas over what super.onDraw painted, so the TextView's own text is
		// covered and the title is drawn again by hand below.
		canvas.drawColor(SkinManager.getColor("textViewColor"));

		// 在CategoryView内部 自己 绘制 分割线
		if (isDrawDivider) {
			Paint divideyPaint = new Paint();
			divideyPaint.setColor(SkinManager.getColor("linePaintColor"));
			canvas.drawLine(0, 0, width, 1, divideyPaint); // 绘制
															// 顶部的分割线
			canvas.drawLine(0, height - 1, width, height, divideyPaint); // 绘制
																	// 底部的分割线
		}

		if (!leftIndicatorHide) {
			path1.reset();
			// RIGHT draws a ">" in a box about a quarter of the indicator width from
			// leftIndicatorLeft; e.g. width 20 gives x 40..50 and height 20. BOTTOM draws a "v"
			// that is the full width wide and half of it tall.
			if (mIndicatorDirection == RIGHT) {
				leftIndicatorRect = new Rect(
						leftIndicatorLeft + (leftIndicatorWidth - leftIndicatorHeight) / 2,
						(int) ((titleSize-leftIndicatorWidth) * 0.5f + upDown), 
						leftIndicatorLeft + leftIndicatorHeight + 5,
						(int) ((titleSize+leftIndicatorWidth) * 0.5f + upDown));

				// 画路径
				path1.moveTo(leftIndicatorRect.left, leftIndicatorRect.top);
				path1.lineTo(leftIndicatorRect.right, leftIndicatorRect.top + leftIndicatorRect.height() / 2);
				path1.lineTo(leftIndicatorRect.left, leftIndicatorRect.bottom);
			} else if (mIndicatorDirection == BOTTOM) {// 向下箭头
				leftIndicatorRect = new Rect(
						leftIndicatorLeft,
						(int) ((titleSize-leftIndicatorHeight) * 0.5f + upDown), 
						leftIndicatorLeft + leftIndicatorWidth,
						(int) ((titleSize+leftIndicatorHeight) * 0.5f + upDown));
				// 画路径
				path1.moveTo(leftIndicatorRect.left, leftIndicatorRect.top);
				path1.lineTo(leftIndicatorRect.left + leftIndicatorRect.width() / 2, leftIndicatorRect.bottom);
				path1.lineTo(leftIndicatorRect.right, leftIndicatorRect.top);
			}

			// 画笔属性
			linePaint.setStrokeWidth(Res.getDimen(R.dimen.category_view_line_paint_stroke_width_size));
			canvas.drawPath(path1, linePaint);
		}else
			leftIndicatorRect = new Rect(0,0,0,0);
		
		float x = 0;
		// Long titles start at a fixed 20 px after the chevron (sanjiaoX minus width1 is 5, plus
		// 15). Shorter titles are shifted so their centre lands at width1 + 20 past the chevron,
		// the same centre as the reference string.
		if(textWidth >= width1)
			x = sanjiaoX - width1 + 15 + leftIndicatorRect.right;
		else
			x = sanjiaoX - textWidth + 15 + leftIndicatorRect.right;
		
		titlePaint.setColor(SkinManager.getColor("textPaintColor"));
		// A baseline at half the height plus 0.35 of the text size roughly centres the glyphs
		// vertically.
		canvas.drawText(titleStr, x, height/2 + titleSize * 0.35f, titlePaint); // 绘制 文字内容
																
		// The left tap area runs from 0 to the chevron's right edge plus sanjiaoX plus half the
		// title width, over the full height.
		leftClickRect.set(0, 0, (int)(leftIndicatorRect.right+sanjiaoX+titlePaint.measureText(titleStr)/2f), height);

		//画中间显示的文
		if(!StringUtils.isEmpty(centerTextStr)){
			// With the paint's default left alignment, this is where the centre text starts, not
			// its midpoint.
			int centerX = width/2-5;
			// The colour is taken from the sign of rightTextStr, not centerTextStr; an empty right
			// text draws red.
			if(!StringUtils.isEmpty(rightTextStr) && rightTextStr.subSequence(0, 1).equals("-"))
				titlePaint.setColor(0xff009900);//green
			else
				titlePaint.setColor(0xffff3434);//red
			canvas.drawText(centerTextStr, centerX, height/2 + titleSize * 0.35f, titlePaint); // 绘制 文字内容																				
		}
		
		//画右侧显示的文
		if(!StringUtils.isEmpty(rightTextStr)){
			// The right text starts at three quarters of the width.
			int rightX = width*3/4;
			if(rightTextStr.subSequence(0, 1).equals("-"))
				titlePaint.setColor(0xff009900);//green
			else
				titlePaint.setColor(0xffff3434);//red
			canvas.drawText(rightTextStr, rightX, height/2 + titleSize * 0.35f, titlePaint); // 绘制 文字内容																				
		}
		// 右侧 按钮
		if (!rightBtnHide) {
			rightBtnPaint.setColor(SkinManager.getColor("ArrowLineColor"));
			// The button's hit area is the whole view, so an ACTION_UP inside leftClickRect fires
			// both callbacks. This rect is not cleared when the button is hidden and keeps the
			// value from the last draw that showed it.
			clickRectBtnDst = new Rect(0, 0, width, height);

			path1.reset();

			// The chevron sits in the last rightBtnWidth pixels. It takes its direction from the
			// same field as the left chevron and its sizes from the left indicator's width and
			// height.
			int leftBtn = width - rightBtnWidth; // 按钮的左边

			if (mIndicatorDirection == RIGHT) {//向右
				rightIndicatorRect = new Rect(
						(leftIndicatorWidth - leftIndicatorHeight) / 2 + leftBtn,
						(int) ((titleSize-leftIndicatorWidth) * 0.5f + upDown), 
						leftBtn + leftIndicatorHeight + 5,
						(int) ((titleSize+leftIndicatorWidth) * 0.5f + upDown));

				// 画路径
				path1.moveTo(rightIndicatorRect.left, rightIndicatorRect.top);
				path1.lineTo(rightIndicatorRect.right, rightIndicatorRect.top + rightIndicatorRect.height() / 2);
				path1.lineTo(rightIndicatorRect.left, rightIndicatorRect.bottom);
			} else if (mIndicatorDirection == BOTTOM) {// 向下
				rightIndicatorRect = new Rect(leftBtn,
						(int) ((titleSize-leftIndicatorHeight) * 0.5f + upDown), 
						leftIndicatorWidth + leftBtn,
						(int) ((titleSize+leftIndicatorHeight) * 0.5f + upDown));
				// 画路径
				path1.moveTo(rightIndicatorRect.left, rightIndicatorRect.top);
				path1.lineTo(rightIndicatorRect.left + rightIndicatorRect.width() / 2, rightIndicatorRect.bottom);
				path1.lineTo(rightIndicatorRect.right, rightIndicatorRect.top);
			}

			// 画笔属性
			linePaint.setStrokeWidth(Res.getDimen(R.dimen.category_view_line_paint_stroke_width_size));
			canvas.drawPath(path1, linePaint);
		} else {
			rightIndicatorRect = new Rect(0, 0, 0, 0);
		}
		
		// Matches the save() at the start, so the canvas state is restored for the rest of the
		// draw chain.
		canvas.restore();
	}

	/**
	 * 设置右侧按钮是否隐藏
	 * 
	 * @param visibility
	 *        {@link View#VISIBLE}/ {@link View#GONE}
	 */
	public void setVisibilityForRightBtn(int visibility) {
		// Any value other than VISIBLE hides the button, INVISIBLE included. There is no
		// invalidate, so the change shows on the next draw.
		rightBtnHide = (visibility == VISIBLE ? false : true);
	}

	/**
	 * 设置左侧箭头是否隐藏
	 * 
	 * @param visibility
	 *        {@link View#VISIBLE}/ {@link View#GONE}
	 */
	public void setVisibilityForLeftIndicator(int visibility) {
		// Same rule as the right button: anything but VISIBLE hides it, and it is only redrawn
		// later.
		leftIndicatorHide = (visibility == VISIBLE ? false : true);
	}

	/**
	 * The direction field defaults to 0, so a new view draws right-pointing chevrons.
	 */
	public static final int RIGHT = 0;
	public static final int BOTTOM = 1;

	/**
	 * 左侧箭头朝向：
	 * <ul>
	 * <li>{@link #RIGHT}：向右</li>
	 * <li>{@link #BOTTOM}：向下</li>
	 * </ul>
	 */
	private int mIndicatorDirection;

	/**
	 * 设置左侧箭头的方向
	 */
	public void setIndicatorDirectionRight() {
		// These direction setters do not invalidate; the new direction shows on the next draw.
		this.mIndicatorDirection = RIGHT;
	}

	public void setIndicatorDirectionBottom() {
		this.mIndicatorDirection = BOTTOM;
	}

	/**
	 * @return 返回用{@link #RIGHT}/{@link #BOTTOM}表示方向的int值 <br/>
	 *         mIndicatorDirection==0,表示指向右,上;
	 *         mIndicatorDirection==1,表示指向下;
	 */
	public int getIndicatorDirection() {
		return mIndicatorDirection;
	}

	/**
	 * 设置 收放的事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every event is consumed (true is returned), so the view gets the whole gesture. DOWN
		// only recolours, and UP hit-tests against rects from the last draw.
		float x = event.getX(); // 相对于自己定义区域的x值
		float y = event.getY();// 相对于自己定义区域的y值

		boolean btnTouch = clickRectBtnDst.contains((int) x, (int) y); // 如果按钮区域触发

		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// ACTION_CANCEL only resets the state; the listeners fire on ACTION_UP alone.
				if(event.getAction() == MotionEvent.ACTION_UP && leftClickRect.contains((int)x, (int)y)){
					AppLogger.d("tag", "点击了收放窗体按钮！");
					if (mOnClickCategoryListener != null) { // 如果监听事件存在
						// 调用点击事件
						mOnClickCategoryListener.onClickLeft(this);
					}
				}
				
				// This is a separate check from the left one, so one release can call both
				// listener methods.
				if (event.getAction() == MotionEvent.ACTION_UP && btnTouch) {
					AppLogger.d("tag", "点击了关闭窗体按钮！");
					if (mOnClickCategoryListener != null) { // 如果监听事件存在
						// 调用点击事件
						mOnClickCategoryListener.onClickMore(this);
					}

				}
				// Runs for both UP and CANCEL, resetting the press colour and requesting a redraw.
				clickRectBtnColor = Res.getColor(R.color.abs__white_gray_color); // 设置右边区域的背景颜色
				invalidate();
				break;
			case MotionEvent.ACTION_DOWN:
				// 点击区域
				if (btnTouch) {
					clickRectBtnColor = Color.RED; // 设置右边区域的背景颜色
					invalidate();
				}

				break;
		}

		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the size the TextView just measured with the values computed below.
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}
	
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 500;
		if (specMode == MeasureSpec.EXACTLY) {// 表示设置了精确的值
			result = specSize;
		} else {
			// For AT_MOST and UNSPECIFIED, the width is the title width plus horizontal padding.
			// AT_MOST then caps it at the spec size.
			result = (int) titlePaint.measureText(titleStr)+ getPaddingLeft() + getPaddingRight();
			AppLogger.d("tag", "measureWidth result ="+result);
			if (specMode == MeasureSpec.AT_MOST){// 表示设置了最大的值
				result = Math.min(result, specSize);
			}
		}
		return result;
	}
	
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 500;
		// ascent is negative, so minus ascent plus descent below gives the full text height.
		float textHeight = (int) titlePaint.ascent();
		
		if (specMode == MeasureSpec.EXACTLY) {// 表示设置了精确的值
			result = specSize;
		} else {
			// Adds vertical padding, the line and triangle space, and the fixed 10 px gap to that
			// text height.
			result = (int)((0 - textHeight) + titlePaint.descent()) 
					+ getPaddingTop() + getPaddingBottom() + paddingLineToTop+ startY;
			if (specMode == MeasureSpec.AT_MOST){// 表示设置了最大的值
				result = Math.min(result, specSize);
			}
		}
		AppLogger.d("tag", "measureHeight result ="+result);
		return result;
	}

}

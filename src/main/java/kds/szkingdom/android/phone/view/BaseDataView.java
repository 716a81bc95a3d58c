/*
 * Draws a centered three-row card on the skin's content background. The rows are a bold title, a
 * bold center value, and a bottom line made of a name, a change value and a change percent, each
 * in its own color. Callers set the five texts through setData and the five colors through
 * setColor, and each call redraws. Until then the view shows built-in sample texts in the skin's
 * hypaintColor. Measuring takes an exact size as given; otherwise the height is derived from the
 * text sizes and paddings.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennovik.common.android.base.Res;
import kds.szkingdom.commons.android.skin.SkinManager;

import custom.szkingdom2014.android.phone.R;

public class BaseDataView extends View implements  View.OnClickListener{
	
	private final int titleSize=Res.getDimen(R.dimen.hot_business_title_size);
	private final int centerTextSize=Res.getDimen(R.dimen.hot_business_zdf_size);
	private final int stockNameSize=Res.getDimen(R.dimen.hot_business_stock_name_size);
	private final int sanjiaoLenSize=Res.getDimen(R.dimen.base_data_view_sanjiao_size);
	private final int padding=Res.getDimen(R.dimen.base_data_view_padding_size);
	private final int padding1=padding*2;
	private final int paddingTopBottom=Res.getDimen(R.dimen.base_data_view_padding_top_down_size);
	private final int paddingTop=Res.getDimen(R.dimen.base_data_view_padding_top_size);
	private String titleStr="上证指数";
	private String centerTtitleStr="2234.56";
	private String stockNameStr="示例科技";
	private String zdStr="+33.89";
	private String zdfStr="+3.89%";
	/**
	 * Resolved once when the view is built, so text colors stay fixed until setColor replaces
	 * them.
	 */
	private final int defaultColor=SkinManager.getColor("hypaintColor");
	private int titleColor=defaultColor;
	private int centerTtitleColor=defaultColor;
	private int stockNameColor=defaultColor;
	private int zdColor=defaultColor;
	private int zdfColor=defaultColor;
	private int sanjiaoType=1;
	private Paint titlePaint=new Paint();
	private Paint linePaint;
	
	public BaseDataView(Context context) {
		this(context,null);
	}

	public BaseDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		titlePaint.setColor(0xFF3E3E3E);
		titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setAntiAlias(true);   //抗锯齿
		titlePaint.setFilterBitmap(true);//图像过滤
		
		
		linePaint=new Paint();
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true);   //抗锯齿
		linePaint.setFilterBitmap(true);//图像过滤
		linePaint.setStrokeWidth(0.5f);
		
	}
	
	public void setData(String title,String centerTtitle,String stockName,String zd,String zdf){
		// Nulls become empty strings so measureText and drawText in onDraw always get a string; an
		// empty text measures 0 wide.
		this.titleStr=nullToEmpty(title);
		this.centerTtitleStr=nullToEmpty(centerTtitle);
		this.stockNameStr=nullToEmpty(stockName);
		this.zdStr=nullToEmpty(zd);
		this.zdfStr=nullToEmpty(zdf);
		invalidate();
	}
	public void setColor(int titleColor,int centerTtitleColor,int stockNameColor,int zdColor,int zdfColor){
		this.titleColor=titleColor;
		this.centerTtitleColor=centerTtitleColor;
		this.stockNameColor=stockNameColor;
		this.zdColor=zdColor;
		this.zdfColor=zdfColor;
		invalidate();
	}
	
	/**
	 * null转Empty
	 * @param str 待转化的字符串
	 * @return 返回
	 */
	private String nullToEmpty(String str){
		return str==null?"":str;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The background color is looked up again on every draw, unlike the text colors.
		canvas.drawColor(SkinManager.getColor("contentBackgroundColor"));
		// h is the block height used for vertical centering. With height 200, titleSize 30,
		// padding 10, centerTextSize 40, stockNameSize 20 and paddingTop 0, h is 100 and h1 is 50.
		// The title baseline is then 80, the center baseline 136 (50+30+40+16) and the bottom
		// baseline 172 (50+100+22).
		int h=titleSize+padding+centerTextSize+stockNameSize;
		//标题
		titlePaint.setTextSize(titleSize);
		titlePaint.setColor(titleColor);
		titlePaint.setFakeBoldText(true);// 加粗
		// Centers horizontally as (view width − text width)/2; text wider than the view gets a
		// negative x and starts left of it.
		float w=(getWidth()-titlePaint.measureText(titleStr))/2;
		float h1=(getHeight()-h)/2-paddingTop;
		canvas.drawText(titleStr, w, h1+titleSize, titlePaint);
		linePaint.setColor(0xFFDDDDDD);

		
		titlePaint.setTextSize(centerTextSize);
		titlePaint.setColor(centerTtitleColor);
		linePaint.setColor(centerTtitleColor);
		titlePaint.setFakeBoldText(true);// 加粗
		float w1=(getWidth()-titlePaint.measureText(centerTtitleStr))/2;
		canvas.drawText(centerTtitleStr,w1, h1+titleSize+centerTextSize+16, titlePaint);
		
		titlePaint.setTextSize(stockNameSize);
		titlePaint.setColor(stockNameColor);
		titlePaint.setFakeBoldText(false);
		// Centers the combined width of the name, "  " plus the change value and "  " plus the change percent as one line.
		float w2=(getWidth()-titlePaint.measureText(stockNameStr)-titlePaint.measureText("  "+zdStr)-titlePaint.measureText("  "+zdfStr))/2;
		canvas.drawText(stockNameStr,w2, h1+h+22, titlePaint);
		
		titlePaint.setTextSize(stockNameSize);
		titlePaint.setColor(zdColor);
		titlePaint.setFakeBoldText(false);
		// Moves right by the width of the name, draws the change value in zdColor, then the
		// change percent in zdfColor.
		w2+=titlePaint.measureText(stockNameStr);
		canvas.drawText("  "+zdStr,w2, h1+h+22, titlePaint);
		w2+=titlePaint.measureText("  "+zdStr);
		titlePaint.setColor(zdfColor);
		canvas.drawText("  "+zdfStr,w2, h1+h+22, titlePaint);
	
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	/**
	 * EXACTLY returns the given size; in AT_MOST and UNSPECIFIED modes the result stays 0, because
	 * min(0, size) is 0.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			if (specMode == MeasureSpec.AT_MOST) {
				result=Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int ascent = (int) titlePaint.ascent();
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Adds up to titleSize + centerTextSize + 3×padding + 2×paddingTopBottom, since
			// padding1 is twice padding. For example, 30, 40, padding 10 and paddingTopBottom 8
			// give 116, and AT_MOST caps that at the parent's size.
			result = paddingTopBottom + titleSize+padding1+centerTextSize+padding+paddingTopBottom;
			if (specMode == MeasureSpec.AT_MOST) {
				result=Math.min(result, specSize);
			}
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The coordinates are read, but no case acts on them; every event goes on to View's own
		// handling, which still performs clicks.
		float x=event.getX();
		float y=event.getY();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);
	}

	@Override
	public void onClick(View v) {
	}
	
	
}

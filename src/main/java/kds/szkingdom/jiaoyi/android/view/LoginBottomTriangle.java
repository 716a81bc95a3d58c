/*
 * Custom view that paints a small gray right-angled triangle and loads four styled attributes into
 * fields exposed by plain getters and setters. Each constructor funnels into init, which reads the
 * attributes and builds the shared Paint before any drawing. onDraw then uses only that Paint and
 * fixed pixel coordinates, so neither the attribute fields nor the view's size change what is
 * drawn.
 */
package kds.szkingdom.jiaoyi.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.fennovik.modejy.android.phone.R;

public class LoginBottomTriangle extends View {
	
	/**
	 * Filled from the LoginBottomTriangle styleable in init; the color and dimension initializers
	 * are the fallbacks when an attribute is absent.
	 */
	private String mExampleString; 
    private int mExampleColor = Color.RED; 
    private float mExampleDimension = 0; 
    private Drawable mExampleDrawable;
 
    private Paint paint;
 
    private float mTextWidth;
    private float mTextHeight;

	public LoginBottomTriangle(Context context) {
		super(context);
		init(null, 0);
	}
	
	public LoginBottomTriangle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public LoginBottomTriangle(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	/**
	 * Runs from every constructor, so paint is set before onDraw can use it.
	 */
	private void init(AttributeSet attrs, int defStyle) {
        // 加载属性
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.LoginBottomTriangle, defStyle, 0);

        // getString yields null when the attribute is not set, so mExampleString may be null.
        mExampleString = a.getString(R.styleable.LoginBottomTriangle_exampleString); 
        mExampleColor = a.getColor(R.styleable.LoginBottomTriangle_exampleColor, mExampleColor); 

        mExampleDimension = a.getDimension(R.styleable.LoginBottomTriangle_exampleDimension, mExampleDimension); 
        // Checked first so a missing drawable leaves the field null rather than calling
        // setCallback on null; the callback lets the drawable ask this view to redraw.
        if (a.hasValue(R.styleable.LoginBottomTriangle_exampleDrawable)) {
            mExampleDrawable = a.getDrawable(R.styleable
                    .LoginBottomTriangle_exampleDrawable); 
            mExampleDrawable.setCallback(this);
        }

        // Returns the TypedArray to the shared pool, so it must follow the last read from it.
        a.recycle();
 
        // 画笔
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);// 消除锯齿
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Points in pixels go (0,20) to (20,20) to (20,0); with Paint's default fill style the
        // open path is filled as if closed, giving a 20 by 20 triangle whose right angle sits at
        // (20,20).
        Path path = new Path();
        path.moveTo(0, 20);// 此点为多边形的起点
        path.lineTo(20, 20);
        path.lineTo(20, 0);
        canvas.drawPath(path, paint);
	}
 
	/**
	 * 示例字符串
	 * 
	 * @return exampleString
	 */
	public String getExampleString() {
		return mExampleString;
	}

	/**
	 * 设置示例字符串
	 * 
	 * @param exampleString
	 */
	public void setExampleString(String exampleString) {
		mExampleString = exampleString;
	}

	/**
	 * Gets the example color attribute value.
	 * 
	 * @return The example color attribute value.
	 */
	public int getExampleColor() {
		return mExampleColor;
	}

	/**
	 * 设置示例颜色
	 * @param exampleColor
	 */
	public void setExampleColor(int exampleColor) {
		mExampleColor = exampleColor;
	}

	/**
	 * 属性
	 * @return exampleDimension
	 */
	public float getExampleDimension() {
		return mExampleDimension;
	}

	/**
	 * 属性
	 * @param exampleDimension
	 */
	public void setExampleDimension(float exampleDimension) {
		mExampleDimension = exampleDimension;
	}

	/**
	 * 获取Drawable
	 * @return mExampleDrawable
	 */
	public Drawable getExampleDrawable() {
		return mExampleDrawable;
	}

	/**
	 * 设置Drawable
	 * @param exampleDrawable
	 */
	public void setExampleDrawable(Drawable exampleDrawable) {
		mExampleDrawable = exampleDrawable;
	}

}

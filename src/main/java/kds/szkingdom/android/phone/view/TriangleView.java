/*
 * Draws a solid triangle 20 px wide and 17.3 px tall at the view's top-left, pointing up when
 * isRed is true and down otherwise, in the colour given to setColor.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("DrawAllocation")
public class TriangleView extends View {
	
	private  boolean isRed;
	public TriangleView(Context context) {
		super(context);	
	}
	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	public TriangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Does not invalidate, so the new colour and direction appear only on the next draw.
	 */
	public void setColor(boolean isRed,int color){		
		this.color=color;
		this.isRed=isRed;
	}
	
	private int color=0;
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// The sizes are fixed pixels, not scaled to the view; a height of 17.3 against a base of
		// 20 makes the triangle close to equilateral.
		if(!isRed){
			Path path=new Path();
			path.moveTo(0,0);	
			path.lineTo(10, 17.3f);
			path.lineTo(20, 0);
			path.close();
			Paint paint=new Paint();
			paint.setAntiAlias(true);
			paint.setColor(color);	
			canvas.drawPath(path, paint);
		}else{
			Path path=new Path();
			path.moveTo(0,17.3f);	
			path.lineTo(10, 0);
			path.lineTo(20, 17.3f);
			path.close();
			Paint paint=new Paint();
			paint.setColor(color);
			paint.setAntiAlias(true);
			canvas.drawPath(path, paint);
		}
		
		super.onDraw(canvas);
	}
}

/*
 * Draws a pulsing "breathing" dot at a position set by updateXY: a fixed inner dot plus an outer
 * halo whose radius cycles through four sizes. A Handler posts itself every 400 ms, steps count,
 * and invalidates the view, and onDraw uses count to choose the halo radius. Detaching stops the
 * loop and remembers whether it was running; attaching restarts it only in that case.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

import kds.szkingdom.commons.android.skin.SkinManager;

public class ShanDongView extends View {
	
	//呼吸点的动画
    private int count=0;
    /**
     * count indexes this array; the handler wraps it back to 0 on reaching the length, so every
     * draw sees an index from 0 to 3.
     */
    private float[] breathingWidths = new float[]{//外部圆半径   
    		AutoUtils.getPercentWidthSize(8),    		
    		AutoUtils.getPercentWidthSize(9),
    		AutoUtils.getPercentWidthSize(10),
    		AutoUtils.getPercentWidthSize(11)
    };
    
    
    private int centerX;
    private int centerY;
    
    /**
     * Only this constructor starts the pulse loop; the AttributeSet constructor does not.
     */
    public ShanDongView(Context context) {
        super(context);
       
        handBreath.removeMessages(0);
        handBreath.sendEmptyMessageDelayed(0, 400);

    }
    private boolean breathPending = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (breathPending) {
            breathPending = false;
            handBreath.removeMessages(0);
            handBreath.sendEmptyMessageDelayed(0, 400);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Records whether a tick was queued, so onAttachedToWindow resumes the loop only if it was
        // running.
        breathPending = handBreath.hasMessages(0);
        handBreath.removeMessages(0);
        super.onDetachedFromWindow();
    }

    public ShanDongView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    
    private Handler handBreath = new Handler() {
     	
         @Override
         public void handleMessage(Message msg) {
             super.handleMessage(msg);
             if (msg.what == 0) {
                 count++;
                 
                 invalidate();
                 if (count  == breathingWidths.length) {
                	 count = 0;
                 }
                 
                 sendEmptyMessageDelayed(0, 400);
                
             }
         }
     };
     
     
     @Override
 	protected void onDraw(Canvas canvas) {
 		super.onDraw(canvas);
 	
        canvas.drawColor(android.graphics.Color.TRANSPARENT);    
        //吸点 内部圆点
        drawBreathingDot(canvas, AutoUtils.getPercentWidthSize(5),
        		SkinManager.getColor("HqFsbreathingPointColor_inner", 0xFF00AAFF));
        //外部圆点
        drawBreathingDot(canvas, breathingWidths[count], SkinManager.getColor("HqbreathingPointColor_outer", 0x3F00AAFF));
     }
     
     private float fenshiBreathingX = 0;
     private float fenshiBreathingY = 0;
     /**
      *  @title 画呼吸点    
      * @param canvas
      */
     private void drawBreathingDot(Canvas canvas, float width, int color) {
         // Nothing is drawn while the x position is smaller than the radius. Before the first
         // updateXY call x is 0, so the view stays blank.
         if (fenshiBreathingX >= width) {
         	Paint dashPaint = new Paint();
         	dashPaint.setAntiAlias(true); //抗锯齿
         	dashPaint.setFilterBitmap(true);//对位图进行滤波处理
         	dashPaint.setColor(color);
         	dashPaint.setStyle(Paint.Style.FILL);
         	canvas.drawCircle(fenshiBreathingX, fenshiBreathingY, width, dashPaint);
         }
     }
     
     public void updateXY( float x,float y){
    	 fenshiBreathingX = x;
    	 fenshiBreathingY = y;
    	 invalidate();
     }
     
}

/*
 * Holds one text label's string, baseline start point, optional alignment and color, and draws it
 * with a Paint the caller supplies. setComonValue moves an existing label, so one instance can be
 * reused across redraws.
 */
package kds.szkingdom.android.phone.view.label;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

public class CrossText {
	public float startX;
	public float startY;
	public String value;
	private Align align = null;
	/**
	 * White means the label has no color of its own, and onDraw then leaves the paint's color as
	 * it is.
	 */
	private int color = Color.WHITE;
	
	public CrossText() {
		
	}
	
	public CrossText(String value, float startX, float startY) {
		this.value = value;
		this.startX = startX;
		this.startY = startY;
	} 
	
	public CrossText(String value, float startX, float startY, int color) {
		this.value = value;
		this.startX = startX;
		this.startY = startY;
		this.color = color;
	} 
	
	public CrossText(String value, float startX, float startY, int color, Align align) {
		this.value = value;
		this.startX = startX;
		this.startY = startY;
		this.align = align;
		this.color = color;
	} 
	
	public CrossText(String value, float startX, float startY, Align align) {
		this.value = value;
		this.startX = startX;
		this.startY = startY;
		this.align = align;
	} 
	
	public void setComonValue(String value, float startX, float startY) {
		this.value = value;
		this.startX = startX;
		this.startY = startY;
	}
	
	public void setComonValue(String value, float startX, float startY, Align align) {
		this.value = value;
		this.startX = startX;
		this.startY = startY;
		this.align = align;
	}
	
	/**
	 * Alignment and color are written into the shared paint and never restored, so they carry over
	 * to later draws that use the same paint.
	 */
	public void onDraw(Canvas canvas, Paint paint) {
		if(align != null) {
			paint.setTextAlign(align);
		}
		if(color != Color.WHITE) {
			paint.setColor(color);
		}
		canvas.drawText(value, startX, startY, paint);
	}
	
}

/*
 * Holds the key, label, percentage and colour of one slice of a turntable (pie) chart, and turns
 * the percentage into a slice angle. Constructors and setters only store values; getSliceAngle is
 * the only method that computes anything, reading the stored percentage each time it is called.
 */
package kds.fennovik.android.phone.util;

import android.util.Log;
import kds.szkingdom.android.phone.util.MathHelper;

/**
 * 转盘图涉及的相关信息
 *
 */
public class RoundData {
    /** 标识Key. */
    private String mPieKey = "";
    /** 标识Label. */
    private String mPieLabel = "";
    /** 标识百分比数值. */
    private double mPieValue = 0;
    /** 切块颜色. */
    private int mPieColor = 0; 
    
    public RoundData(){
    }
    /**
     * Leaves the key at its initial empty string.
     */
    public RoundData(String label, double value, int color){
    	setLabel(label);
    	setPercentage(value);
    	setSliceColor(color);
    }
    public RoundData(String key,String label, double value, int color){
    	setKey(key);
    	setLabel(label);
    	setPercentage(value);
    	setSliceColor(color);
    }
	/**
	 * 设置切换块的key
	 * @param key
	 */
	public void setKey(String key) {
		this.mPieKey = key;
	}
	public String  getKey() {
		return mPieKey;
	}
	/**
	 * 设置切换块的显示内容lable
	 * @param label
	 */
	public void setLabel(String label) {
		this.mPieLabel = label;
	}
	/**
	 * 改变切块占比
	 * @param value
	 */
	public void setPercentage(double value) {
		this.mPieValue = value;
	}
	
	/**
	 * 转盘图每块设置颜色
	 * @param color
	 */
	public void setSliceColor(int color) {
		this.mPieColor = color;
	}

	
	/**
	 * 得到Pie切块的Label
	 * 
	 * @return Pie切块的Label
	 */
	public String getLabel() {
		return mPieLabel;
	}
	/**
	 * 得到Pie切块的百分比
	 * 
	 * @return Pie切块的百分比
	 */
	public double getPercentage() {
		return mPieValue;
	}
	/**
	 * 得到Pie切块的颜色 
	 * 
	 * @return Pie切块的颜色
	 */
	public int getSliceColor() {
		return mPieColor;
	}
    /**
     * 得到每个扇形块的角度
     * 
     * @return 每个扇形块的角度,出错时为-1
     */
    public float getSliceAngle() {
    	float mAngle = 0f;
        try {
        	try {
        		// The double percentage is narrowed to float before it is checked and scaled.
        		final float value = (float) getPercentage();
        		// Accepted range is 0 up to but not including 101, so 100.5 still passes; a value
        		// outside it logs an error and yields an angle of 0, not -1.
        		if(value >= 101 || value < 0){
        			Log.e("PieData", "输入的百分比不合规范.须在0~100之间.");
        			mAngle = 0;
        		}else{
        			// The percentage goes through MathHelper's div by 100, mul by 360 and round
        			// with 2; if those divide, multiply and round to two places, 25 becomes 0.25
        			// of 360, that is 90.
        			mAngle = MathHelper.getInstance().round(MathHelper.getInstance().mul(360F, MathHelper.getInstance().div(value, 100F)), 2);
        		}
        	} catch (Exception e) {
        		// -1 is returned only when an Exception escapes the computation, which keeps it
        		// apart from the 0 given for an out-of-range value.
        		mAngle = -1;
        		return mAngle;
        	}
		} catch (Throwable e) {
			throw e;
		}
        
        return mAngle;
    }
}

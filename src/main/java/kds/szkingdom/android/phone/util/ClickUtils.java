/*
 * Rejects a click that comes under 500 ms after the last accepted one, using a single static
 * timestamp shared across the process.
 */
package kds.szkingdom.android.phone.util;

public class ClickUtils {
	private static long lastClickTime;  
	
	/** 
	 * 判断点击现象,该方法判断短期内重复点击的问题 
	 * @return true:短期内重复点击 ,不需要任何操作
	 *         false:短期内不是重复点击
	 */
	public static boolean isFastDoubleClick(){
		long time=System.currentTimeMillis();
		long timeD=time-lastClickTime;
		// A rejected click does not move the timestamp, so the window counts from the last
		// accepted click.
		if(0<timeD&&timeD<500){
			return true;
		}else{
			lastClickTime=time;
			return false;
		}   
	}
}

/*
 * Plain holder of one grid cell's position and size, in pixels.
 */
package com.evsanor.widgetkit.widget;

public class ShortcutLayoutParams {

	// 坐标
	public int x;
	public int y;
	// 长宽
	public int width;
	public int height;
	// 所占单位,即网格数量
	public int cell;
}

/*
 * Mutable holder pairing an int image value with a title for one business grid cell.
 */
package kds.szkingdom.wo.android.util;

/**
 * 业务办理格子的一项：图标与标题
 */
public class BusinessItem {
	private int image;
	private String title;

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

/*
 * Plain holder for one news channel. ChannelManager fills its fields from the channel table and
 * writes them back, and the accessors only return or set those public fields.
 */
package com.fennovik.stocknews.channel;

/**
 * 资讯频道(栏目)
 */
public class ChannelItem {
	public int id;
	/** 栏目类型，请求新闻时用 */
	public String funType;
	/** 栏目名称 */
	public String funName;
	/** 栏目描述 */
	public String funDescription;
	/** 可取消订阅：0 否 1 是 */
	public int canCanceled;
	/** 排列顺序 */
	public int orderId;
	/** 已选(订阅)：0 否 1 是 */
	public int selected;

	public String getFunType() {
		return funType;
	}

	public String getFunName() {
		return funName;
	}

	/**
	 * Returns funName, the same value as getFunName.
	 */
	public String getName() {
		return funName;
	}

	public String getFunDescription() {
		return funDescription;
	}

	public int getCanCanceled() {
		return canCanceled;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}

package com.evsanor.widgetkit;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Lets a RecyclerView adapter delegate view creation and binding to a pluggable implementation.
 */
public interface ViewHolderAdapter{
	/**
	 * 设置视图数据
	 * @param data data
	 */
	void setDatas(Object data);
	/**
	 * 创建视图
	 * @param parent parent
	 * @param viewType viewType
	 * @return RecyclerView.ViewHolder
	 */
	RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
	/** 
	 * 绑定视图数据
	 * @param holder holder
	 * @param position position
	 */
	void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
	
}

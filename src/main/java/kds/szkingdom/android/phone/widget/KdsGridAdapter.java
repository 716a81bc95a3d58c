/*
 * Abstract BaseAdapter whose change notifications also tell an attached KdsGritLayout to rebuild
 * its cells before the usual observers are told. KdsGritLayout.setAdapter creates that link.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 添加数据监听的Adapter
 * 
 */
public abstract class KdsGridAdapter extends BaseAdapter {

	protected Context mContext;
	private KdsGritLayout kdsGritLayout;

	public KdsGridAdapter(Context context) {
		mContext = context;
	}
	
	public void setGritLayout(KdsGritLayout kdsGritLayout){
		this.kdsGritLayout = kdsGritLayout;
	}

	@Override
	public abstract int getCount();

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	
	@Override
	public void notifyDataSetChanged() {
		// With no grid attached, only the standard BaseAdapter observers receive the notification.
		if(kdsGritLayout!=null){
			kdsGritLayout.onDataChanged();
		}
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		if(kdsGritLayout!=null){
			kdsGritLayout.onDataChanged();
		}
		super.notifyDataSetInvalidated();
	}
}

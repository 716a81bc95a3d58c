/*
 * Fills a grid of market sector tiles from a String table and a parallel colour table set through
 * setData. getView reuses or creates a BaseDataView per cell, gives it five values and five
 * colours, and stores the position as the view tag. The adapter itself is every cell's click
 * listener and reads that tag back to build the sector bundle.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.lang.NumberUtils2;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew;
import kds.szkingdom.android.phone.util.BundleCustomKeyValue;
import kds.szkingdom.android.phone.view.BaseDataView;
import kds.szkingdom.android.phone.widget.KdsGridAdapter;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 行情板块gridview的adapter
 */
public class HQGridAdapter extends KdsGridAdapter implements OnClickListener {

	private Context mContext;
	private String[][] hqData;
	private int[][] colors;

	/**
	 * 构造函数
	 */
	public HQGridAdapter(Context context)
	{
		super(context);
		mContext = context;
		// The shared stock cache is emptied each time an adapter is created.
		StockCacheInfo.clearCacheList();
	}

	@Override
	public int getCount() {
		return hqData == null ? 0 : hqData.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 设置数据
	 * 
	 * @param datas
	 * @param colors
	 */
	public void setData(String[][] datas, int[][] colors) {
		hqData = datas;
		this.colors = colors;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseDataView view = null;		
		if (convertView == null) {
			view = new BaseDataView(mContext);
		} else {
			view = (BaseDataView) convertView;
		}
		// Columns 1 and 6 get a percent sign appended and column 5 has all whitespace removed; the
		// matching colours come from columns 1, 7 and 6.
		String fdc_rise = hqData[position][1];
		String other_rise = hqData[position][6];
		view.setData(hqData[position][0], fdc_rise + "%", hqData[position][5].replaceAll("\\s*", ""),hqData[position][7], other_rise + "%"); 
		view.setColor(SkinManager.getColor("HqOtherTextColor"), colors[position][1], SkinManager
				.getColor("HqOtherTextColor"), colors[position][7], colors[position][6]);
		view.setTag(Integer.valueOf(position));
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The tag set in getView gives the row; columns 2, 3 and 4 supply the sector code, market
		// and type.
		int index = (Integer) v.getTag();
		Bundle bundle = new Bundle();
		
		bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1);
		bundle.putString("HQ_STOCKNAME", hqData[index][0]);
		bundle.putString("HQ_BK_CODE", hqData[index][2]);
		bundle.putInt("HQ_BK_MARKET", NumberUtils2.toInt(hqData[index][3]));
		bundle.putInt("HQ_BK_TYPE", NumberUtils2.toInt(hqData[index][4]));
		// Navigation happens only when the hq_title_is_speed resource is true, and mContext must
		// then be an ISubTabView for the cast to succeed.
		if (Res.getBoolean(R.bool.hq_title_is_speed)) {
			KActivityMgr.switchWindow((ISubTabView)mContext, HqShiChangActivityNew.class, bundle, -1, false);
		} 
	}
}

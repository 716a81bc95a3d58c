/*
 * ArrayAdapter for a grid of business entries, each row showing a BusinessItem's title and image.
 * A risk-day label appears only on the item at position 5, and only when riskDay is non-null. Rows
 * are inflated from the layout resource given to the constructor and reuse a GridViewHolder kept
 * in the row tag.
 */
package kds.szkingdom.wo.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovik.modeWO.android.phone.R;

import java.util.ArrayList;

import kds.szkingdom.wo.android.util.BusinessItem;

public class GridViewAdapter extends ArrayAdapter<BusinessItem> {
	private Context mContext;
	private int layoutResourceId;
	private ArrayList<BusinessItem> mGridData = new ArrayList<BusinessItem>();
	private String riskDay;

	public GridViewAdapter(Context mContext, int layoutResourceId,
			ArrayList<BusinessItem> mGridData, String riskDay) {
		super(mContext, layoutResourceId, mGridData);
		this.mContext = mContext;
		this.layoutResourceId = layoutResourceId;
		this.mGridData = mGridData;
		this.riskDay = riskDay;
	}

	/**
	 * Updates grid data and refresh grid items.
	 * 
	 * @param mGridData
	 */
	public void setGridData(ArrayList<BusinessItem> mGridData) {
		// Only this adapter's field is replaced; getCount, getItem and getView all read this field.
		this.mGridData = mGridData;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		GridViewHolder holder = null;

		if (row == null) {
			// The cast means mContext must be an Activity, not just any Context.
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new GridViewHolder();
			holder.textView = (TextView) row
					.findViewById(R.id.txt_personal_center_business);
			holder.imageView = (ImageView) row
					.findViewById(R.id.imgView_personal_center_business);
			holder.riskView = (TextView) row
					.findViewById(R.id.txt_personal_business_risk);
			row.setTag(holder);
		} else {
			holder = (GridViewHolder) row.getTag();
		}

		BusinessItem item = mGridData.get(position);
		holder.textView.setText(item.getTitle());
		holder.imageView.setImageResource(item.getImage());
		// The label is hidden first because a recycled row may have shown it for position 5.
		holder.riskView.setVisibility(View.INVISIBLE);
		if(position == 5 && riskDay != null){
			holder.riskView.setVisibility(View.VISIBLE);
			holder.riskView.setText(riskDay);
			// Example: a riskDay of "12" (length 2) gets the _out background and "1234" (length 4)
			// gets the _in one; the cutoff is strictly more than three characters.
			if(riskDay.length() > 3){
				holder.riskView.setBackgroundResource(R.drawable.personal_business_risk_day_in);
			}else{
				holder.riskView.setBackgroundResource(R.drawable.personal_business_risk_day_out);
			}
		}
		return row;
	}

	private class GridViewHolder {
		ImageView imageView;
		TextView textView;
		TextView riskView;
	}

	@Override
	public int getCount() {
		return mGridData.size();
	}

	@Override
	public BusinessItem getItem(int arg0) {
		return mGridData.get(arg0);

	}
}

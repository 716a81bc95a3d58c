/*
 * Lists government bond quotes in a single-section list with a hidden header. setData supplies a
 * String table, getItemView recycles rows through a GuoZhaiViewHolder kept in the view tag,
 * bindData fills the text cells and shows the disclaimer under the last row only, and
 * bindClickListeners makes the text cells open the stock detail screen for that row.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.commons.lang.NumberUtils2;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;

public class GuoZhaiAdapter extends SectionedBaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Columns: 0 name, 1 code, 2 yield, 3 interest per ten thousand, 4 interest per thousand, 5
	 * market id, 6 stock type, 7 the name sent to the detail screen.
	 */
	private String[][] data;

	public GuoZhaiAdapter(Context context) {
		super();
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(String[][] data) {
		this.data = data;
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return 1;
	}

	@Override
	public int getCountForSection(int section) {
		return this.data == null ? 0 : this.data.length;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		GuoZhaiViewHolder holder = null;
		if (convertView == null) {
			holder = new GuoZhaiViewHolder();
			// Inflating against parent without attaching lets the row keep the layout parameters
			// declared on its XML root.
			convertView = inflater.inflate(R.layout.guozhai_list_item, parent,
					false);
			holder.gzLL = convertView.findViewById(R.id.gz_item_ll);
			holder.gzTypeTV = (TextView) convertView
					.findViewById(R.id.guozhai_time_tv);
			holder.gzCodeTv = (TextView) convertView
					.findViewById(R.id.guozhai_code_tv);
			holder.gzNianHuaTV = (TextView) convertView
					.findViewById(R.id.guozhai_syl_tv);
			holder.gzWanYuanTV = (TextView) convertView
					.findViewById(R.id.guozhai_wyrsy_tv);
			holder.gzQianYuanTV = (TextView) convertView
					.findViewById(R.id.guozhai_qyrsy_tv);
			holder.gzMianZeTV = (TextView) convertView
					.findViewById(R.id.hqguozhai_disclaimer_tv);
			convertView.setTag(holder);
		} else {
			holder = (GuoZhaiViewHolder) convertView.getTag();
		}
		// Both steps run for new and recycled rows alike, so text and click target always match
		// the current position.
		bindData(holder, position);
		bindClickListeners(holder, position);
		return convertView;
	}

	private void bindData(GuoZhaiViewHolder holder, int position) {
		// A position past the end leaves the row's previous contents in place.
		if (data != null && position < data.length) {
			// 债券简称
			holder.gzTypeTV
					.setText(data[position][0]
							.trim());
			// 债券代码
			holder.gzCodeTv
					.setText(data[position][1]);
			// 收益率
			holder.gzNianHuaTV
					.setText(data[position][2]);
			// 每万元利息
			holder.gzWanYuanTV
					.setText(data[position][3]);
			// 每千元利息
			holder.gzQianYuanTV
					.setText(data[position][4]);
			// With 12 rows only position 11 shows the disclaimer; the else branch hides it again
			// when that row view is reused for another position.
			if (position == data.length - 1) {
				holder.gzMianZeTV.setVisibility(View.VISIBLE);
			} else {
				holder.gzMianZeTV.setVisibility(View.GONE);
			}
		}
	}

	private void bindClickListeners(GuoZhaiViewHolder holder, int position) {
		// One listener instance is shared by the five text cells of the row.
		GuoZhaiClickListener clickListener = new GuoZhaiClickListener(position);
		holder.gzTypeTV.setOnClickListener(clickListener);
		holder.gzCodeTv.setOnClickListener(clickListener);
		holder.gzNianHuaTV.setOnClickListener(clickListener);
		holder.gzWanYuanTV.setOnClickListener(clickListener);
		holder.gzQianYuanTV.setOnClickListener(clickListener);
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent, Bundle selectedState) {
		View view = new View(mContext);
		view.setVisibility(View.GONE);
		return view;
	}

	@Override
	public boolean isHideFloatView() {
		return true;
	}

	@Override
	public void currentHeaderFloatView(View floatView) {

	}

	private class GuoZhaiViewHolder {
		// 国债整个ItemView
		View gzLL;
		// 国债名称
		TextView gzTypeTV;
		// 国债编码
		TextView gzCodeTv;
		// 国债收益率
		TextView gzNianHuaTV;
		// 国债每万元利息
		TextView gzWanYuanTV;
		// 国债每千元利息
		TextView gzQianYuanTV;
		// 国债免责声明
		TextView gzMianZeTV;
	}

	private class GuoZhaiClickListener implements OnClickListener {
		int mPosition = 0;

		private GuoZhaiClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			openStockDetail(mPosition);
		}

		private void openStockDetail(int position) {
			Bundle bundle = new Bundle();
			bundle.putInt("HQ_POSITION", position);
			// The detail name comes from column 7, not the displayed name in column 0, and the
			// market id is parsed from column 5 and cast to a short.
			bundle.putString("HQ_STOCKNAME", data[position][7]);
			bundle.putString("HQ_STOCKCODE", data[position][1]);
			bundle.putShort("HQ_MARKETID",
					(short) NumberUtils2.toInt(data[position][5]));
			bundle.putString("HQ_STOCKTYPE", data[position][6]);
			Intent mIntent = new Intent(mContext,
					HQStockDataInfoFragmentActivity.class);
			mIntent.putExtras(bundle);
			mContext.startActivity(mIntent);
		}
	}

}

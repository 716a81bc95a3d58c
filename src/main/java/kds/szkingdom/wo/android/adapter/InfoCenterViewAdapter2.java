/*
 * Flattens grouped footprint data into one row list, where a String is a date header and a
 * FootprintItem is a stock row. The row's class decides the view type, the layout and the binding.
 * Quotes arrive separately through setData and are matched by each item's index, so the list can
 * show before any quotes arrive.
 */
package kds.szkingdom.wo.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.modeWO.android.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kds.szkingdom.wo.android.util.FootprintItem;

/**
 * 我的足迹列表：按日期分组(组名一行，其后为当天浏览的股票)，行情到达后显示现价与涨跌幅
 */
public class InfoCenterViewAdapter2 extends RecyclerView.Adapter<InfoCenterViewAdapter2.Holder> {
	private static final int TYPE_DATE = 0;
	private static final int TYPE_ITEM = 1;

	private final Context mContext;
	/** 每行：String 为日期组名，FootprintItem 为一条足迹 */
	private final List<Object> rows = new ArrayList<Object>();
	/** 行情表(列见 UserStockViewControl)，行号与足迹的 index 对应 */
	private String[][] hqData;

	public InfoCenterViewAdapter2(Context context, List<Map<String, ArrayList<FootprintItem>>> infoList) {
		this.mContext = context;
		if (infoList != null) {
			// For example, [{"Mon":[A,B]},{"Tue":[C]}] gives the rows "Mon", A, B, "Tue", C.
			// Within one map, group order follows that map's iteration order.
			for (Map<String, ArrayList<FootprintItem>> group : infoList) {
				for (Map.Entry<String, ArrayList<FootprintItem>> e : group.entrySet()) {
					rows.add(e.getKey());
					rows.addAll(e.getValue());
				}
			}
		}
	}

	public void setData(String[][] hqData) {
		this.hqData = hqData;
		// Every row is rebound, since any item's quote may have changed.
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position) instanceof String ? TYPE_DATE : TYPE_ITEM;
	}

	@Override
	public int getItemCount() {
		return rows.size();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		int layout = viewType == TYPE_DATE ? R.layout.personal_center_footprint_date : R.layout.personal_center_footprint_item;
		return new Holder(LayoutInflater.from(mContext).inflate(layout, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		Object row = rows.get(position);
		if (row instanceof String) {
			// Date rows set only the title.
			holder.title.setText((String) row);
			return;
		}
		FootprintItem item = (FootprintItem) row;
		holder.title.setText(item.getName());
		holder.time.setText(item.getTime());
		// No quotes yet, or an index beyond hqData, shows "--"; with 3 quote rows, index 5 falls
		// back. Column 2 holds the price and column 3 the change.
		String[] hq = hqData != null && item.getIndex() < hqData.length ? hqData[item.getIndex()] : null;
		holder.price.setText(hq != null && hq[2] != null ? hq[2] : "--");
		holder.change.setText(hq != null && hq[3] != null ? hq[3] : "--");
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView title, time, price, change;

		Holder(View v) {
			super(v);
			title = (TextView) v.findViewById(R.id.txt_footprint_title);
			time = (TextView) v.findViewById(R.id.txt_footprint_time);
			price = (TextView) v.findViewById(R.id.txt_footprint_price);
			change = (TextView) v.findViewById(R.id.txt_footprint_change);
		}
	}
}

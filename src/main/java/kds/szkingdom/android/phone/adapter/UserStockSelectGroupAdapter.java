/*
 * Lists stock groups in a single-choice list in which a check icon marks the chosen row. setData
 * stores the list and marks the items whose selectFlag is set. getView draws each row; for a
 * marked row it records that row's icon and position. A row click toggles the selection, and
 * getSelectedGroupName reads the resulting position.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserStockSelectGroupAdapter extends BaseAdapter {
	class ItemClickListener implements View.OnClickListener {

		public ItemClickListener(int position) {
			this.position = position;
		}

		int position;

		@Override
		public void onClick(View v) {
			// The tag is the ViewHolder, because getView attaches this listener to the row's
			// convertView.
			ViewHolder holder = (ViewHolder) v.getTag();
			if (holder.selectedIcon.getVisibility() == View.VISIBLE) {
				selectedMap.remove(position);
				holder.selectedIcon.setVisibility(View.GONE);
				// After a deselect, getSelectedGroupName returns null until another row is picked.
				onItemClickPosition = -1;
			} else {
				// Only one group can be selected: the previous icon is hidden and the map cleared
				// before this row is stored, also when the selected row was never drawn.
				if (oldSelectedView != null) {
					oldSelectedView.setVisibility(View.GONE);
				}
				selectedMap.clear();
				holder.selectedIcon.setVisibility(View.VISIBLE);
				oldSelectedView = holder.selectedIcon;
				onItemClickPosition = position;
				selectedMap.put(position, true);
			}
		}

	}

	private List<GroupItem>		groupSelectList;	// 自选股分组列表
	/**
	 * Keyed by list position; the presence of a key means that row is selected, and the stored
	 * value is always true.
	 */
	private Map<Integer, Boolean> selectedMap;
	public LayoutInflater		inflater;
	/**
	 * The icon of the last selected or drawn selected row, hidden when a different row is chosen.
	 */
	private View				oldSelectedView;
	private int					onItemClickPosition	= -1;	// 选中某组时记住此值

	public UserStockSelectGroupAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		selectedMap = new HashMap<Integer, Boolean>();
	}

	@Override
	public int getCount() {
		return groupSelectList == null ? 0 : groupSelectList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setData(List<GroupItem> groupSelectList) {
		this.groupSelectList = groupSelectList;
		// Items with selectFlag get a key at their index here, but onItemClickPosition is set only
		// once getView draws that row.
		for (int i = 0; i < this.groupSelectList.size(); i++) {
			if (this.groupSelectList.get(i).selectFlag == true) {
				this.selectedMap.put(i, true);
			}
		}
	}

	/**
	 * 供外部调用：获取选择的分组名称
	 */
	public String getSelectedGroupName() {
		// Returns null while no row is selected.
		if (onItemClickPosition != -1)
			return groupSelectList.get(onItemClickPosition).groupName;
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder类用来复用item视图
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.kds_userstock_group_adp,
					null);
			holder.groupNameView = (TextView) convertView
					.findViewById(R.id.group_name);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.selected_icon);
			holder.selectedIcon.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.groupNameView.setText(groupSelectList.get(position).groupName);
		// A new listener is attached on every bind, so a recycled view reports its current
		// position.
		convertView.setOnClickListener(new ItemClickListener(position));// 使用convertView而不使用现有holder.selectedIcon

		// Each time a selected row is drawn, it records its icon and position again, so a recycled
		// view stays in step.
		if (selectedMap.get(position) != null) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
			oldSelectedView = holder.selectedIcon;
			onItemClickPosition = position;
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView	groupNameView;
		ImageView	selectedIcon;
	}

	public static class GroupItem {
		public String	groupName;
		public boolean	selectFlag;
	}
}

/*
 * Feeds a horizontally scrolling quote table. The base ScrollListView adapter asks for a header,
 * row holders and row views, and this class builds them from parallel arrays of titles, cell
 * strings and colours. Each row is split into a fixed part, with column 0 (name) stacked above
 * column 1 (code), and a movable part with columns 2 to showDataLen-1. The header puts titles[0]
 * in the fixed part and every later title in the movable part. The two row create methods fill a
 * holder's TextView array, and bindRowData, reached through setListViewData, rewrites those views
 * for a given position.
 */
package kds.szkingdom.android.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.android.phone.widget.ScrollListView;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * list base adapter
 */
public class HQMyfootprintSLVAdapter extends ScrollListView.ScrollListViewAdapter {
	private LayoutInflater layoutInflater;

	private Context context;

	// 表头各列是否可点击的标记，0表示不可点击
	private int[] titlesClickIdxs;

	// 显示的数据列数
	private int showDataLen;

	private String[] titles;

	// 行情数据
	private String[][] datas;

	private int beginRowNo;

	// 字体颜色值
	private int[][] colors;

	private Activity mActivity;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AbsListView.OnScrollListener onScrollListener;
	private View.OnCreateContextMenuListener onCreateContextMenuListener;
	private View.OnClickListener onClickListener;

	private boolean isSortable;
	private boolean flag ;
	private int mCorner = 5;

	/**
	 * Indexes textViews by data column, so textViews[0] and [1] live in the fixed view and the
	 * rest live in the movable view.
	 */
	protected class ItemHolder extends ScrollListView.ViewHolder {
		TextView[] textViews;
		TextView tv_hgt_tag;
	}

	/**
	 * showDataLen is assigned after setDatas, which does not read it. showDataLen must be at least
	 * 2 because the fixed view writes textViews[1], and every datas and colors row needs at least
	 * showDataLen entries.
	 */
	public HQMyfootprintSLVAdapter(Activity activity, String[] titles, int[] titlesClickIdxs, String[][] datas, int[][] colors, int showDataLen, boolean isSortable, AdapterView.OnItemClickListener onItemClickListener, AbsListView.OnScrollListener onScrollListener, View.OnCreateContextMenuListener onCreateContextMenuListener, View.OnClickListener onClickListener,boolean flag) {
		super();

		mActivity = activity;
		super.setActivity(activity);
		this.context = activity;
		this.onItemClickListener = onItemClickListener;
		this.onScrollListener = onScrollListener;
		this.onCreateContextMenuListener = onCreateContextMenuListener;
		this.onClickListener = onClickListener;

		layoutInflater = LayoutInflater.from(this.context);

		setTitles(titles);

		this.titlesClickIdxs = titlesClickIdxs;
		// 更新数据
		setDatas(datas, colors, 1);
		this.showDataLen = showDataLen;

		this.isSortable = isSortable;
		this.flag = flag;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	public String[] getTitles() {
		return titles;
	}

	/**
	 * Replaces the arrays by reference, so datas and colors must stay row-aligned, since row p
	 * reads colors[p].
	 */
	public void setDatas(String[][] datas, int[][] colors, int beginRowNo) {
		// 一般从第一行开始更新
		this.beginRowNo = beginRowNo;

		this.datas = datas;

		this.colors = colors;

		super.setActivity(mActivity);
	}
	

	@Override
	public int getCount() {
		// A null data array shows an empty list rather than failing.
		return (this.datas == null ? 0 : datas.length);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void setListViewData(int position, ScrollListView.ViewHolder holder) {
		bindRowData(position, (ItemHolder) holder);
	}

	/**
	 * 绑定对应位置的行情数据
	 */
	protected void bindRowData(int position, ItemHolder holder) {
		// Rewrites each of the showDataLen cells at this position from datas[position][i]. Column
		// 0 has full-width spaces stripped and is trimmed, matching how createFixRowView shows
		// names.
		for (int i = 0; i < showDataLen; i++) {
			if (i == 0) {
				String datStr = datas[position][i].toString().replaceAll("　", "").trim();
				holder.textViews[i].setText(datStr);
				holder.textViews[i].setTextColor(SkinManager.getColor("hypaintColor"));
			} else {
				holder.textViews[i].setText(datas[position][i]);
				holder.textViews[i].setTextColor(SkinManager.getColor("hypaintColor"));
			}
			if (i >= 2) {
				holder.textViews[i].setTextColor(colors[position][i]);
				holder.textViews[i].setTextColor(SkinManager.getColor("hypaintColor"));
			} 
		}
	}

	@SuppressWarnings("unused")
	@Override
	protected ViewGroup createListItemLayout() {
		return (ViewGroup) layoutInflater.inflate(R.layout.hq_slv_item_ll, null);
	}

	@SuppressWarnings("unused")
	@Override
	protected View createListItemFixView(int position, ScrollListView.ViewHolder holder) {
		return createFixRowView(position, (ItemHolder) holder);
	}

	@SuppressWarnings("unused")
	@Override
	protected View createListItemMoveView(int position, ScrollListView.ViewHolder holder) {
		return createMoveRowView(position, (ItemHolder) holder);
	}

	protected View createFixRowView(int position, ItemHolder holder) {
		LinearLayout parent = new LinearLayout(context);

		// Inflating against a throwaway LinearLayout with attachToRoot false lets the XML layout
		// params resolve without attaching the row to anything.
		LinearLayout inflate_ll = (LinearLayout) layoutInflater.inflate(R.layout.hq_slv_item_ll_2rows, parent, false);
		
		LinearLayout ll = (LinearLayout) inflate_ll.findViewById(R.id.slv_item_ll);
		ll.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		// 名称--股票名
		TextView tv = (TextView) inflate_ll.findViewById(R.id.tv_list_item_row1);
		String datastr = datas[position][0].toString();
		datastr = datastr.replaceAll("　", "");//&#12288
		datastr = datastr.trim();
		tv.setText(datastr);
		tv.setTextColor(SkinManager.getColor("hypaintColor"));

		// Keeping the looked-up views in the holder is what lets bindRowData later update this row
		// without searching the layout again.
		holder.textViews[0] = tv;

		// 代码
		tv = (TextView) inflate_ll.findViewById(R.id.tv_list_item_row2);
		tv.setText(datas[position][1]);
		tv.setTextColor(SkinManager.getColor("hypaintColor"));

		holder.textViews[1] = tv;
	
		holder.tv_hgt_tag = (TextView) inflate_ll.findViewById(R.id.tv_list_item_row2_hgt);
		
		return inflate_ll;
	}

	protected View createMoveRowView(int position, ItemHolder holder) {
		// linearLayout中 addView TextView
		LinearLayout parent = (LinearLayout) layoutInflater.inflate(R.layout.hq_slv_item_ll_1rows, null);

		// For example, with showDataLen 6, four cells are added for columns 2 to 5, each coloured
		// from colors[position][i].
		for (int i = 2; i < showDataLen; i++) {
			// 0和1列已加载至fix
			TextView tv = (TextView) layoutInflater.inflate(R.layout.hq_slv_item_tv, parent, false);
			parent.addView(tv);
			tv.setText(datas[position][i]);
			tv.setTextColor(colors[position][i]);
			holder.textViews[i] = tv;
		}
		return parent;
	}

	/**
	 * ListView标题ViewGroup
	 */
	@Override
	protected ViewGroup createHeaderLayout() {

		return (ViewGroup) layoutInflater.inflate(R.layout.hq_slv_head_ll, null);
	}

	/**
	 * 创建固定标题视图（第一列，不随着list水平滚动的视图）
	 */
	@SuppressWarnings("unused")
	@Override
	protected View createHeaderFixView() {
		// createHeaderLayout builds a fresh container here only so inflation gets parent layout
		// params; that container is not attached.
		LinearLayout listView_col1_layout = (LinearLayout) layoutInflater.inflate(R.layout.hq_slv_head_ll_fix, createHeaderLayout(), false);
		listView_col1_layout.setBackgroundColor(SkinManager.getColor("ShiChangTopBgColor"));

		RelativeLayout rl = (RelativeLayout) layoutInflater.inflate(R.layout.hq_slv_head_tv_column1, listView_col1_layout, false);

		TextView tv = (TextView) rl.findViewById(R.id.tv_hq_slv_head_column1);
		tv.setText(titles[0]);
		tv.setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
		
		listView_col1_layout.addView(rl);
		
		return listView_col1_layout;
	}

	/**创建标题横向可滚动列视图
	 * 
	 */
	@Override
	protected View createHeaderMoveView() {
		// 增加列视图
		LinearLayout h_column = (LinearLayout) layoutInflater.inflate(R.layout.hq_slv_head_ll, null);

		// Starts at 1 because titles[0] sits in the fixed header. titlesClickIdxs is indexed by
		// the same i, so unless it is null it must be at least titles.length long.
		for (int i = 1; i < titles.length; i++) {
			LinearLayout titLayoutView = (LinearLayout) layoutInflater.inflate(R.layout.hq_slv_head_tv_normal, h_column, false);
			titLayoutView.setBackgroundColor(SkinManager.getColor("ShiChangTopBgColor"));

			h_column.addView(titLayoutView);

			TextView column = (TextView) titLayoutView.findViewById(R.id.tv_hq_list_head);
			column.setText(titles[i]);
			column.setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
			// The column index becomes the view id, which is what the shared onClickListener
			// receives to tell header cells apart.
			titLayoutView.setId(i);
			titLayoutView.setFocusable(true);
			titLayoutView.setOnClickListener(onClickListener);
			// 不可排序则不显示角标
			hideSortIconIfUnsortable(titLayoutView);
			// 无点击事件的表头隐藏排序图标
			hideSortIconIfNoClick(titLayoutView, i);

			// svg_right_arrows is only assigned when titles has at least three entries, and
			// setRightArrowVisible relies on this having run.
			if (i == 2) {
				// show the right arrows icon on the third column title
				svg_right_arrows = (SVGView) titLayoutView.findViewById(R.id.simg_right_arrows);
				svg_right_arrows.setSVGRenderer(d.getSVGParserRenderer(mActivity, R.raw.kds_hq_svg_right_arrows), null);//上下箭头
				svg_right_arrows.setVisibility(View.VISIBLE);
			}

		}

		return h_column;
	}

	private SVGView svg_right_arrows;

	@SuppressWarnings("unused")
	@Override
	protected ListView createListView() {
		LinearLayout parent = new LinearLayout(context);
		ListView slv_listview = (ListView) layoutInflater.inflate(R.layout.hq_slv_listview, parent, false);
		// Each listener is attached only when supplied, so null arguments leave the ListView
		// defaults in place.
		if (onItemClickListener != null) {
			slv_listview.setOnItemClickListener(onItemClickListener);
		}

		if (onScrollListener != null) {
			slv_listview.setOnScrollListener(onScrollListener);
		}
		if (onCreateContextMenuListener != null) {
			slv_listview.setOnCreateContextMenuListener(onCreateContextMenuListener);
		}
		return slv_listview;
	}

	protected ItemHolder createRowHolder(int position) {
		ItemHolder holder = new ItemHolder();
		// Sized to showDataLen so that indexes 0 to showDataLen-1 match data columns across the
		// fixed and movable views.
		holder.textViews = new TextView[showDataLen];
		return holder;
	}

	@SuppressWarnings("unused")
	@Override
	protected ScrollListView.ViewHolder getViewHolder(int position) {
		return createRowHolder(position);
	}

	@Override
	protected void setRightArrowVisible(boolean visible) {
		// GONE rather than INVISIBLE means the hidden arrow takes no space. This requires
		// createHeaderMoveView to have created the view first.
		if (visible)
			svg_right_arrows.setVisibility(View.VISIBLE);
		else
			svg_right_arrows.setVisibility(View.GONE);
	}

	/**
	 * 隐藏排序箭头
	 */
	private void hideSortIconIfUnsortable(View titLayoutView) {
		// When sorting is off, every movable header hides its sort icon whatever titlesClickIdxs
		// says.
		if (!this.isSortable) {
			SVGView simg_sort_type = (SVGView) titLayoutView.findViewById(R.id.simg_sort_type);
			simg_sort_type.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏无点击表头点击箭头
	 */
	private void hideSortIconIfNoClick(View titLayoutView, int columnId) {
		// A null click table hides the icon on every column. Otherwise a 0 entry hides it for that
		// column; for example, {0,1,0} keeps the icon only on header 1, and only if sorting is
		// enabled.
		if (null == this.titlesClickIdxs || this.titlesClickIdxs[columnId] == 0) {
			SVGView simg_sort_type = (SVGView) titLayoutView.findViewById(R.id.simg_sort_type);
			simg_sort_type.setVisibility(View.GONE);
		}
	}

}

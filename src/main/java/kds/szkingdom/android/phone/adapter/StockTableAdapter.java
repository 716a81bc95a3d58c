/*
 * Feeds a fixed-header table of stock quotes in which row -1 is the header, column -1 is the
 * frozen left column, and other cells show text. getView picks one of three layouts through
 * getItemViewType and reuses holders stored in the view tag. It maps body cell (row, column) to
 * table[row][column + 2], header cell to titles[column + 1], and the left column to table columns
 * 0 and 1. Each bound cell except the corner gets a click listener. A header tap advances pxType,
 * marks that header for the sort icon and reports to OnPxChangedListener, while a body tap opens a
 * detail screen chosen by isZXpage. The arrays passed to the setters are read directly on every
 * bind.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.viewcontrol.UserStockViewControl;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.szkingdom.android.phone.geguqiquan.KdsGgqqDetailsActivity;
import kds.szkingdom.commons.android.skin.SkinManager;

public class StockTableAdapter<T> extends BaseTableAdapter {
	private final Context context;
	private LayoutInflater inflater;
	private T[] titles;
	private T[][] table;
	/**
	 * Text colors laid out like table; when null, body cells keep the color from their layout.
	 */
	private int[][] colors;
	private String[] SurplusDays;// 剩余天数
	private String[] ExpireDate;
	/**
	 * Corner radius used for all eight radii of the badge shapes.
	 */
	private int mCorner = 2;
	/**
	 * Row and column of the last header tapped; only the header at this position runs
	 * updateSortIcon. Both start at -1, the corner cell's position.
	 */
	private int checkRow = -1;
	private int checkColumn = -1;

	/**
	 * Sort field id and direction handed to OnPxChangedListener; pxType takes 0, 1 or -1 (see
	 * updateSortIcon), and initPxData seeds both.
	 */
	private int pxField = 0;
	private int pxType = -1;

	private OnPxChangedListener mOnPxChangedListener;
	private String codeMark;
	private int index;

	/**
	 * Chooses the body-tap target: 0 openStockDetail, 1 openStockDetailZx, 2 openGgqqDetail, and
	 * any other value does nothing. It also decides whether the column-1 badge is drawn (only when
	 * 0).
	 */
	public int isZXpage;

	public StockTableAdapter(Context context, T[] titles) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		setTitles(titles);
	}

	public StockTableAdapter(Context context) {
		this(context, null);
	}

	public void setTitles(T[] titles) {
		this.titles = titles;
	}

	public void setDatas(T[][] table) {
		this.table = table;
	}

	public void setDataColors(int[][] colors) {
		this.colors = colors;
	}

	@Override
	public int getRowCount() {
		// Without titles the first table row is not counted, e.g. a 21-row table gives 21 rows
		// with titles and 20 without.
		return table == null ? 0 : (titles != null && titles.length > 0 ? table.length : table.length - 1);
	}

	@Override
	public int getColumnCount() {
		// Minus one because the first title belongs to the frozen column; e.g. 8 titles give 7
		// scrolling columns, 0 to 6, whose text comes from table columns 2 to 8.
		return titles != null && titles.length > 0 ? titles.length - 1 : table[0].length - 1;
	}

	/**
	 * 0 表头
	 * 
	 * 1 左侧列
	 * 
	 * 2 内容
	 */
	@Override
	public int getItemViewType(int row, int column) {
		// Row is tested first, so the corner cell (-1, -1) counts as a header.
		return row == -1 ? 0 : (column == -1 ? 1 : 2);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(final int row, final int column, View convertView, ViewGroup parent) {
		TextHolder textHolder = null;
		ItemHolder itemHolder = null;
		int type = getItemViewType(row, column);

		// The casts in the reuse branch below rely on convertView having been built for the same
		// type.
		if (convertView == null) {
			if (type == 0) {
				textHolder = new TextHolder();
				convertView = inflater.inflate(R.layout.hq_tfh_head_tv_normal, parent, false);
				textHolder.tv_textView = (TextView) convertView.findViewById(R.id.tv_hq_list_head);
				textHolder.pxSVGView = (SVGView) convertView.findViewById(R.id.simg_sort_type);
				convertView.setBackgroundColor(SkinManager.getColor("ShiChangTopBgColor"));

				convertView.setTag(textHolder);

			} else if (type == 1) {
				itemHolder = new ItemHolder();
				convertView = inflater.inflate(R.layout.hq_slv_item_ll_2rows, parent, false);
				itemHolder.tv_sub_R = (TextView) convertView.findViewById(R.id.tv_list_item_row2_hgt);
				itemHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_list_item_row1);
				itemHolder.tv_sub = (TextView) convertView.findViewById(R.id.tv_list_item_row2);
				convertView.setTag(itemHolder);
			} else {
				textHolder = new TextHolder();
				convertView = inflater.inflate(R.layout.hq_fth_move_content_tv, parent, false);
				textHolder.tv_textView = (TextView) convertView.findViewById(R.id.tv_fth_move_content);
				convertView.setTag(textHolder);

			}
		} else {

			if (type == 0) {
				textHolder = (TextHolder) convertView.getTag();
				// The background is set again on reuse, so a changed skin color reaches recycled
				// header views too.
				convertView.setBackgroundColor(SkinManager.getColor("ShiChangTopBgColor"));
			} else if (type == 1) {
				itemHolder = (ItemHolder) convertView.getTag();
			} else {
				textHolder = (TextHolder) convertView.getTag();
			}
		}

		if (type == 0) {
			// 表头
			textHolder.tv_textView.setText(titles[column + 1].toString());
			textHolder.tv_textView.setTextColor(SkinManager.getColor("ShiChangTopTextColor"));

			// Other headers hide the icon because a recycled header view may still have it
			// visible.
			if (checkRow == row && checkColumn == column) {
				updateSortIcon(textHolder.pxSVGView);
			} else {
				textHolder.pxSVGView.setVisibility(View.GONE);
			}

		} else if (type == 1) {
			// 左侧
			itemHolder.tv_title.setText(table[row][0].toString().replaceAll("　", "").trim());
			// Column 1 is cast to String, so table must hold Strings here.
			itemHolder.tv_sub.setText((String) table[row][1]);
			itemHolder.tv_title.setTextColor(SkinManager.getColor("hypaintColor"));
			itemHolder.tv_sub.setTextColor(SkinManager.getColor("hypaintColor"));

			// 实例化一个ShapeDrawable的参数是一个Shape对象
			// 需要创建的就是这个shape
			ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[] { mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner },
					null, null));
			// Table column 18 picks the badge beside the subtitle: "HK" and "HGT" share the
			// HqHKMarkColor skin color, "R" uses HqRZRQMarkColor, and any other or empty value
			// hides it.
			codeMark = (String) table[row][18];
			if (StringUtils.isEmpty(codeMark)) {
				itemHolder.tv_sub_R.setVisibility(View.GONE);
			} else {
				if (codeMark.equals("HK")) {
					itemHolder.tv_sub_R.setVisibility(View.VISIBLE);
					itemHolder.tv_sub_R.setText("HK");
					shapeDrawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
					itemHolder.tv_sub_R.setBackgroundDrawable(shapeDrawable);
				} else if (codeMark.equals("HGT")) {
					itemHolder.tv_sub_R.setVisibility(View.VISIBLE);
					itemHolder.tv_sub_R.setText("HGT");
					shapeDrawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
					itemHolder.tv_sub_R.setBackgroundDrawable(shapeDrawable);
				} else if (codeMark.equals("R")) {
					itemHolder.tv_sub_R.setVisibility(View.VISIBLE);
					itemHolder.tv_sub_R.setText("R");
					shapeDrawable.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
					itemHolder.tv_sub_R.setBackgroundDrawable(shapeDrawable);
				} else {
					itemHolder.tv_sub_R.setVisibility(View.GONE);
				}
			}
		} else {
			// Text and color are set before the column-1 branch, which may override both.
			textHolder.tv_textView.setText(table[row][column + 2].toString());
			if (colors != null)
				textHolder.tv_textView.setTextColor(colors[row][column + 2]);
			// Cleared first because a recycled view may still carry the column-1 badge.
			textHolder.tv_textView.setBackgroundDrawable(null);
			// Scrolling column 1, i.e. table column 3, is drawn as a centered badge.
			if (column == 1) {
				ShapeDrawable drawableWithRoundRectShape = new ShapeDrawable(new RoundRectShape(new float[] { mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner },
						null, null));
				String suspensionFlag = (table[row][17] != null ? table[row][17].toString() : "");
				textHolder.tv_textView.setGravity(Gravity.CENTER);
				textHolder.tv_textView.setPadding(0, 0, 0, 0);
				// Table column 17 equal to "1" replaces the value with the kds_hq_zx_suspend
				// string on a gray badge with white text.
				if (suspensionFlag.equals("1")) {
					drawableWithRoundRectShape.getPaint().setColor(Res.getColor(R.color.hq_zx_background_gray));
					textHolder.tv_textView.setBackgroundDrawable(drawableWithRoundRectShape);
					textHolder.tv_textView.setText(Res.getString(R.string.kds_hq_zx_suspend));
					textHolder.tv_textView.setTextColor(Res.getColor(R.color.bg_white));
				} else {
					// Otherwise the badge is filled with the row's color from colors, and it is
					// shown with white text only when isZXpage is 0.
					if (colors != null) {
						drawableWithRoundRectShape.getPaint().setColor(colors[row][column + 2]);
					}
					if (table[row][column + 2] != null && !table[row][column + 2].toString().equals("") && !table[row][column + 2].toString().contains("-") && !table[row][column + 2].toString().equals("0.00") && !table[row][column + 2].toString().equals("0.00%")) {
						textHolder.tv_textView.setText(table[row][column + 2].toString());
					}

					if (isZXpage == 0) {
						textHolder.tv_textView.setBackgroundDrawable(drawableWithRoundRectShape);
						textHolder.tv_textView.setTextColor(Res.getColor(R.color.bg_white));
					}
				}
			}
		}
		// Listeners are replaced on every bind so a recycled view reports its current row and
		// column rather than those it was first built for.
		if (!(row == -1 && column == -1)) {
			convertView.setOnClickListener(new CellClickListener(row, column));
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					// Every long press goes to this listener whatever the cell, and returning true
					// consumes the event.
					StockTableAdapter.this.kdsOnLongClickListener.longClick();

					return true;
				}

			});

		}
		return convertView;
	}

	/**
	 * 跳转至行情详情页
	 */
	private void openStockDetail(int row) {
		// The row index goes along as HQ_POSITION, and StockType is read from table column 18
		// before the row check below.
		Bundle bundle = new Bundle();
		bundle.putInt("HQ_POSITION", row);
		bundle.putString("StockType", table[row][18].toString());
		// A row is accepted up to table.length - 1. The whole table is cast to String[][], so
		// T must be String on this path.
		if (!((table.length - 1) < row || table[row] == null)) {
			StockCacheInfo.clearCacheList();
			// The whole table is cached with columns 0, 1, 15 and 16 selected, replacing any
			// earlier cached list.
			StockCacheInfo.saveListToCache((String[][]) table, new int[] { 0, 1, 15, 16 });
			Intent startHQStockDataInfoActivity = new Intent(context, HQStockDataInfoFragmentActivity.class);
			startHQStockDataInfoActivity.putExtras(bundle);
			context.startActivity(startHQStockDataInfoActivity);
		}
	}

	/**
	 * Same flow as openStockDetail, but the cached columns are 0, 1, 16 and 17.
	 */
	private void openStockDetailZx(int row) {
		Bundle bundle = new Bundle();
		bundle.putInt("HQ_POSITION", row);
		bundle.putString("StockType", table[row][18].toString());
		// A row is accepted up to table.length - 1, as in openStockDetail.
		if (!((table.length - 1) < row || table[row] == null)) {
			StockCacheInfo.clearCacheList();
			StockCacheInfo.saveListToCache((String[][]) table, new int[] { 0, 1, 16, 17 });
			Intent startHQStockDataInfoActivity = new Intent(context, HQStockDataInfoFragmentActivity.class);
			startHQStockDataInfoActivity.putExtras(bundle);
			context.startActivity(startHQStockDataInfoActivity);
		}
	}

	/**
	 * Passes the row's columns 0 to 3, column 13 parsed as marketID, and both expiry arrays;
	 * setExpireDate must have been called first, since its length is sent as index.
	 */
	private void openGgqqDetail(int row) {
		Bundle bundle = new Bundle();
		bundle.putInt("HQ_POSITION", row);
		bundle.putString("STOCKCODE", table[row][1].toString());
		bundle.putString("STOCKNAME", table[row][0].toString());
		bundle.putString("STOCKPRICE", table[row][2].toString());
		bundle.putString("STOCKZDF", table[row][3].toString());
		bundle.putInt("marketID", NumberUtils2.toInt(table[row][13].toString()));
		index = ExpireDate.length;
		bundle.putInt("index", index);
		bundle.putStringArray("ExpireDate", ExpireDate);
		bundle.putStringArray("SurplusDays", SurplusDays);
		if (!((table.length - 1) < row || table[row] == null)) {
			Intent startHQStockDataInfoActivity = new Intent(context, KdsGgqqDetailsActivity.class);
			startHQStockDataInfoActivity.putExtras(bundle);
			context.startActivity(startHQStockDataInfoActivity);
		}
	}

	class CellClickListener implements View.OnClickListener {
		int row;
		int column;

		public CellClickListener(int row, int column) {
			super();
			this.row = row;
			this.column = column;
		}

		@Override
		public void onClick(View v) {
			// Types 1 and 2 (left column and body) both open a detail screen; type 0 is a header.
			int type = getItemViewType(row, column);
			if (type != 0) {// 跳转至行情详情页，并传递点击事件之前所有列表数据，方便在行情详情页左右滑动
				if (isZXpage == 0) {
					openStockDetail(row);
				} else if (isZXpage == 1) {
					openStockDetailZx(row);
				} else if (isZXpage == 2) {
					openGgqqDetail(row);
				}
			} else {
				if (row == -1 && column == -1)
					return;
				// The field list is offset by one like titles, e.g. header column 0 uses entry 1.
				pxField = UserStockViewControl.getPXTitleFields()[column + 1];
				if (column != -1) {
					// pxType advances on every header tap, even when a different column is tapped,
					// so a new column starts from the next step after the previous direction.
					togglePxOrder();
					checkRow = row;
					checkColumn = column;
					// Redraws the headers so only the tapped one shows the updated icon.
					StockTableAdapter.this.notifyDataSetChanged();

					if (mOnPxChangedListener != null) {
						mOnPxChangedListener.onPxChanged(pxField, pxType);
					}
				}
			}
		}
	}

	private class TextHolder {
		TextView tv_textView;
		SVGView pxSVGView;
	}

	private class ItemHolder {
		TextView tv_title;
		TextView tv_sub;
		TextView tv_sub_R;
	}

	public interface OnPxChangedListener {
		public void onPxChanged(int pxField, int pxType);

	}

	public void setOnPxChangedListener(OnPxChangedListener onPxChangedListener) {
		this.mOnPxChangedListener = onPxChangedListener;
	}

	private OnItemLongClickListener kdsOnLongClickListener;

	public void setKdsOnLongClickListener(OnItemLongClickListener longClick) {
		kdsOnLongClickListener = longClick;
	}

	public interface OnItemLongClickListener {
		public void longClick();
	}

	/**
	 * Changes only state; it neither redraws nor calls OnPxChangedListener, and the icon still
	 * shows only on the header at checkRow and checkColumn.
	 */
	public void initPxData(int pxField, int pxType) {
		this.pxField = pxField;
		this.pxType = pxType;

	}

	// 排序状态轮换：0 -> -1 -> 1 -> 0
	private void togglePxOrder() {
		if (pxType == 0)
			pxType = -1;
		else if (pxType == 1)
			pxType = 0;
		else
			pxType = 1;
	}

	/**
	 * 0 shows kds_sort_type_bottom, 1 shows kds_sort_type_top, and -1 hides the icon.
	 */
	private void updateSortIcon(SVGView svgView) {
		if (svgView != null) {
			if (pxType == 0) {
				svgView.setSVGRenderer(d.getSVGParserRenderer(context, R.raw.kds_sort_type_bottom), null);
				svgView.setVisibility(View.VISIBLE);
			} else if (pxType == 1) {
				svgView.setSVGRenderer(d.getSVGParserRenderer(context, R.raw.kds_sort_type_top), null);
				svgView.setVisibility(View.VISIBLE);
			} else {
				svgView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public int getHeight(int row) {
		// The header row uses list_title_minheight and every body row list_item_minheight.
		if (row == -1) {
			return context.getResources().getDimensionPixelSize(R.dimen.list_title_minheight);
		} else {
			return context.getResources().getDimensionPixelSize(R.dimen.list_item_minheight);
		}
	}

	@Override
	public int getWidth(int column) {
		// Every column, the frozen one included, gets the same width.
		return context.getResources().getDimensionPixelSize(R.dimen.hq_list_item_width_column1);
	}

	public void setSurplusDays(String[] SurplusDays) {
		this.SurplusDays = SurplusDays;
	}

	public void setExpireDate(String[] ExpireDate) {
		this.ExpireDate = ExpireDate;
	}

	/**
	 * Read at bind and click time, so a change applies to views bound or tapped afterwards.
	 */
	public void setIsZXpage(int isZXpage) {
		this.isZXpage = isZXpage;
	}

}

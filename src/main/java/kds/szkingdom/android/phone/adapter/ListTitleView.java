/*
 * Builds the header row of a quote list: a fixed first column plus one clickable cell, with a
 * sort-arrow image, for each remaining title. Callers set the titles (and optionally a scroll
 * manager and per-column field ids) and the flags, then call getView. onChangedLanguage and
 * onChangedSkin rely on the views that getView creates. A click on a header cell looks up the sort
 * field for that column, advances the sort type held in the outer object (shared by every column),
 * redraws all arrows and reports the field and type to the PxChangedListener.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.CHScrollView;
import com.fennovik.android.phone.viewcontrol.UserStockViewControl;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.skin.SkinManager;

public class ListTitleView {
	private com.inqbarna.tablefixheaders.CHScrollManager chScrollManager;
	private String[]					titles;
	private int							titleIds[];
	private int							sectionSortType	= -1;
	private TextView					tv_firstColumnView;
	private TextView[]					tv_textViews;
	private Context						context;
	View								rootView		= null;
	private PxChangedListener			mOnPxChangedListener;

	private int							pxField			= 0;				// 排序字段
	private int							pxType			= 1;				// 排序类型，点击表头时按 1→0→-1→1 循环
	private int							width, height;														// 屏幕大小
	private LinearLayout				tagRoot;
	public int							dataType;
	public boolean						isZXPager;
	public boolean						isMyFooter;

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setZXPager(boolean isZXPager) {
		this.isZXPager = isZXPager;
		// Starting at -1 makes the first click give 1, since cycleSortType turns -1 into 1;
		// otherwise the start value 1 makes the first click give 0.
		this.pxType = isZXPager ? -1 : 1;
	}

	public void setMyFooter(boolean isMyFooter) {
		this.isMyFooter = isMyFooter;
	}

	public ListTitleView(Context context) {
		this.context = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The screen width is read once here, and getView sizes the header cells as fractions of
		// it.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 设置扇区排序类型
	 * 
	 * @param sectionSortType
	 */
	public void setSectionSortType(int sectionSortType) {
		this.sectionSortType = sectionSortType;
	}

	/** 设置标题(titles) */
	public void setTitles(String[] titles) {
		this.titles = titles;
	}
	
	/**
	 * When titleIds is non-empty, entry k is the sort field for header column k; isZXPager and
	 * isMyFooter still take precedence over it in the click handler.
	 */
	public void setTitles(com.inqbarna.tablefixheaders.CHScrollManager chScrollManager,String[] titles ,int[] titleIds) {
		this.chScrollManager = chScrollManager;
		this.titles = titles;
		this.titleIds = titleIds;
	}

	public View getView() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.kds_listtitleitem_moveable, null);
		// Without a scroll manager the header's horizontal scroll view is not registered anywhere.
		if (null != chScrollManager){
			CHScrollView scrollView = (CHScrollView) rootView
					.findViewById(R.id.chsv_item_scroll);
			chScrollManager.addHView(scrollView);
		}
		// 固定(第一)列
		tv_firstColumnView = (TextView) rootView.findViewById(R.id.tv_list_title_0);
		// 设置列标题root
		tagRoot = (LinearLayout) rootView.findViewById(R.id.root);

		// With a width of 1080, the first column is 270 wide, ordinary cells are 260 wide and the
		// cell for title 3 is 285 wide.
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(width / 4 -10,ViewGroup.LayoutParams.MATCH_PARENT);

		ViewGroup.LayoutParams	param3		= new ViewGroup.LayoutParams(width / 4 + 15,ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutInflater	lnInflater	= LayoutInflater.from(context);
		// titles[0] goes to the fixed column, so title i is held at index i - 1; titles must be
		// set before this call.
		tv_textViews = new TextView[titles.length - 1];
		SVGView[] svg_sort = new SVGView[titles.length - 1];

		tv_firstColumnView.setWidth(width / 4); // 设置第一栏的宽度
		for (int i = 1; i < titles.length; i++) { // 从第2(1)开始设置
			View itemView = lnInflater.inflate(R.layout.kds_listtitleitem_head_tv_normal, null);
			tv_textViews[i - 1] = (TextView) itemView.findViewById(R.id.tv_hq_list_head);
			svg_sort[i - 1] = (SVGView) itemView.findViewById(R.id.simg_sort_type);
			if (i == 3) {
				itemView.setLayoutParams(param3);
			} else {
				itemView.setLayoutParams(param);
			}

			svg_sort[i - 1].setVisibility(View.VISIBLE);
			svg_sort[i - 1].setSVGRenderer(
							d.getSVGParserRenderer(context, R.raw.kds_sort_type_normal),null);

			// Every listener gets the same svg_sort array, so a click on one column can reset the
			// arrows of all the others.
			itemView.setOnClickListener(new HeaderClickListener(0, i, svg_sort));
			tagRoot.addView(itemView);
		}
		// These two calls need the views created above, so getView must run before either is used
		// on its own.
		onChangedLanguage();
		onChangedSkin();
		return rootView;
	}

	/**
	 * 语言修改后调用此函数
	 */
	public void onChangedLanguage() {
		tv_firstColumnView.setText(titles[0]);
		for (int i = 0; i < tv_textViews.length; i++) {
			tv_textViews[i].setText(titles[i + 1]);
		}
	}

	/**
	 * 皮肤改变后调用此函数
	 */
	public void onChangedSkin() {
		if (rootView != null) {
			rootView.setBackgroundColor(SkinManager
					.getColor("ShiChangTopBgColor"));
		}
		if (tv_firstColumnView != null) {
			tv_firstColumnView.setTextColor(SkinManager.getColor("hqGgtEd"));
		}
		tv_firstColumnView.setBackgroundColor(SkinManager.getColor("ShiChangTopBgColor"));

		for (int i = 0; i < tv_textViews.length; i++) {
			tv_textViews[i].setTextColor(SkinManager.getColor("hqGgtEd"));
			tv_textViews[i].setBackgroundColor(SkinManager.getColor("ShiChangTopBgColor"));
		}
		if (tagRoot != null) {
			tagRoot.setBackgroundColor(SkinManager.getColor("ShiChangTopBgColor"));
		}
	}
	
	class HeaderClickListener implements View.OnClickListener {
		public HeaderClickListener(int row, int column, SVGView[] svg_sorts) {
			this.row = row;
			this.column = column;
			this.svg_sorts = svg_sorts;
		}

		int			row, column;
		SVGView[]	svg_sorts;

		@Override
		public void onClick(View v) {
			// The sort field comes from the user-stock table if either flag is set, then from
			// titleIds, then from the HQViewControl table.
			if(isZXPager||isMyFooter){
				pxField = UserStockViewControl.getPXTitleFields()[column];
			}else{ 
				if (titleIds != null && titleIds.length > 0) {
					pxField = titleIds[column];
				}else{
					// The section sort type selects the field table.
					pxField = HQViewControl.getHQTitlesIndex(dataType, sectionSortType)[column];
				}			
			}
			// pxType belongs to the outer object, so switching columns continues the cycle: click
			// column 2 (1→0), then column 3, and the result is -1, not a fresh 0.
			cycleSortType();
			for (int i = 0; i < svg_sorts.length; i++) {
				// Arrow index column - 1 is the clicked cell, because column 1 is stored at index
				// 0; every other arrow is reset to the neutral icon.
				if (i == column - 1) {
					applySortIcon(svg_sorts[i]);
				} else {
					svg_sorts[i].setSVGRenderer(
									d.getSVGParserRenderer(context, R.raw.kds_sort_type_normal),null);
					svg_sorts[i].setVisibility(View.VISIBLE);
				}
			}
			if (mOnPxChangedListener != null) {
				// The listener is told only after all the icons are updated.
				mOnPxChangedListener.onPxChanged(pxField, pxType);
			}
		}

		public void setSectionType() {
		}

		private void cycleSortType(){
			if (pxType == 0) {
				pxType = -1;
			} else {
				if (pxType == 1) {
					pxType = 0;
				} else {
					pxType = 1;
				}
			}
		}

		private void applySortIcon(SVGView img_sort_type) {
			if (img_sort_type != null) {
				// Type 0 shows the bottom arrow, 1 the top arrow, and any other value the neutral
				// icon.
				if (pxType == 0) {
					img_sort_type.setSVGRenderer(d.getSVGParserRenderer(context, R.raw.kds_sort_type_bottom),null);
					img_sort_type.setVisibility(View.VISIBLE);
				} else if (pxType == 1){
					img_sort_type.setSVGRenderer(d.getSVGParserRenderer(context, R.raw.kds_sort_type_top),null);
					img_sort_type.setVisibility(View.VISIBLE);
				} else {
					img_sort_type.setSVGRenderer(d.getSVGParserRenderer(context, R.raw.kds_sort_type_normal),null);
					img_sort_type.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	public void setOnPxChangedListener(
			PxChangedListener onPxChangedListener) {
		this.mOnPxChangedListener = onPxChangedListener;
	}

	/**
	 * Receives the sort field and the new sort type (1, 0 or -1) after each header click.
	 */
	public interface PxChangedListener {
		public void onPxChanged(int pxField, int pxType);
	}
	
}

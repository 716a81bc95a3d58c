/*
 * Base activity for scrolling quote lists in a ScrollListView, holding paging state, the sort
 * column and the sort direction for subclasses. A header click uses the view id as an index into
 * pxFields, toggles or resets the direction, swaps the sort icons and calls refresh(). Scroll
 * callbacks record the first visible row, and when scrolling stops they may move beginIndex so a
 * new page window is loaded. updateSortIcon also resets the paging indexes and sets
 * forceScrollFirst, which scrollToFirstIfNeeded uses once and then clears.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.widget.ScrollListView;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.HQStockSLVAdapter;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * ListView相关页面的基类
 * 
 *
 */
public class HqListBaseActivity extends BaseSherlockFragmentActivity implements View.OnClickListener,
        View.OnCreateContextMenuListener,
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
	/**
	 * When true, the next scrollToFirstIfNeeded jumps the list to the first row; updateSortIcon,
	 * onClick and reSet set it.
	 */
	protected boolean forceScrollFirst = false;
	/**
	 * 页大小
	 */
	protected int pageCount = 100;
	/**
	 * 总条数
	 */
	protected int totalCount = 0;
	/**
	 * 上一次开始索引
	 */
	protected int lastBeginIndex = 0;
	/**
	 * 单前开始索引
	 */
	protected int beginIndex = 0;
	/**
	 * 上一次的第一行
	 */
	protected int oldFirstItemPos = 0;
	protected boolean isFirstItem = true;// 是否第一行
	protected boolean isLastItem = false;// 是否最后一行
	protected String[][] hqData = new String[0][this.dataLen];// 行情数据
	public boolean isrefresh = true;
	
	/**
	 * Sort field codes indexed by header position; onClick reads it with the clicked view's id.
	 */
	int[] pxFields = HQViewControl.getHQTitlesIndex(0, 8);

	/**
	 * 列表控件
	 */
	protected ScrollListView slv_hq;
	
	public static final int ABOVE_PRELOAD = 10;
	
	protected int dataLen = 19;// 行情数据个数
	protected int showDataLen = 19;//行情数据展现个数
	protected int[][] colors = new int[0][showDataLen];
	protected int pxField = 8;
	protected int currentHeaderClickIndex ;//每次点击的id
	protected int oldHeaderClickIndex ;//上一次点击的id
	protected HQStockSLVAdapter hqSLVAdapter;
	
	/**
	 * onClick flips it between 0 and 1 on repeat clicks of the same header and sets it to 1 when
	 * the header changes.
	 */
	protected int mTitleCurrentClickIndexStatus = 1; //点击后的状态，默认升序，0降序,1升序
	
	private int mOldFirstVisibleItem;
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	protected boolean isSortable = true;
	
	/**
	 * 查找当前排序字段在pxFields中的位置，找不到返回-1
	 */
	protected int findPxFieldIndex(int field){
		// Returns the position in pxFields whose value equals the current pxField, or -1 when
		// there is none or pxFields is null.
		if(pxFields != null){
			for (int i = 0; i < pxFields.length; i++) {
				if(pxFields[i] == pxField){
					return i;
				}
			}
			return -1;
		}
		return -1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_hq_scroll_list_layout);
		root = (RelativeLayout)findViewById(R.id.root);
		slv_hq = (ScrollListView) findViewById(R.id.slv_hq);
	}
	
	private RelativeLayout root;
	
	/**
	 * 设置排序图标状态
	 */
	protected void updateSortIcon(View view,final int headerIndex, int sortStatus){
		// Returns early with no titles, or when no header view is passed and none is found for
		// headerIndex.
		if(hqSLVAdapter.getTitles() == null){
			return;
		}
		if(view == null){
			view = findViewById(headerIndex);
		}
		if(view == null){
			return;
		}
		SVGView iv_sort = (SVGView)view.findViewById(R.id.simg_sort_type);
        RelativeLayout head_root = (RelativeLayout) view.findViewById(R.id.rl_hq_list_head);
		// Any icon change resets the page window to the top and asks for a scroll to the first
		// row.
		lastBeginIndex=0;
		beginIndex = 0;
		forceScrollFirst = true;
		// 0 shows the bottom-arrow SVG, 1 the top-arrow SVG, and any other value such as -1 hides
		// the icon.
		if (sortStatus == 0) {
            iv_sort.setSVGRenderer(com.trevorpage.tpsvg.d.getSVGParserRenderer(this, R.raw.kds_sort_type_bottom), null);
			iv_sort.setVisibility(View.VISIBLE);
		} else if(sortStatus == 1){
            iv_sort.setSVGRenderer(com.trevorpage.tpsvg.d.getSVGParserRenderer(this,
                    R.raw.kds_sort_type_top), null);
			iv_sort.setVisibility(View.VISIBLE);
		}else{
			iv_sort.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		root.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		slv_hq.setDividerColor(SkinManager.getColor("linePaintColor"));
	}
	
	@Override
	public void onClick(View v) {

		currentHeaderClickIndex = v.getId();
		// The header views' ids serve as indexes into pxFields.
		pxField = pxFields[currentHeaderClickIndex];
		// A second click on the same header only reverses the direction.
		if(currentHeaderClickIndex == oldHeaderClickIndex){
			if(mTitleCurrentClickIndexStatus == 0){
				mTitleCurrentClickIndexStatus = 1;
			}else{
				mTitleCurrentClickIndexStatus = 0;
			}
			updateSortIcon(v, currentHeaderClickIndex, mTitleCurrentClickIndexStatus);
		}else{
			// A new header starts at 1; the old header's icon is hidden with -1.
			mTitleCurrentClickIndexStatus = 1;
			updateSortIcon(v, currentHeaderClickIndex,  mTitleCurrentClickIndexStatus);
			pxField = pxFields[currentHeaderClickIndex];
			updateSortIcon(findViewById(oldHeaderClickIndex), oldHeaderClickIndex, -1);
		}
		// A sort field of 0 does not trigger refresh.
		if (pxField != 0) {
			refresh();
			forceScrollFirst = true;
		}
		// Recorded after the icon updates so the next click can tell a repeat from a change.
		oldHeaderClickIndex = currentHeaderClickIndex;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			isrefresh = true;
			refresh();
			// Loads a new window once the list moves more than 10 rows up, or far enough down:
			// with pageCount 100 and 15 rows visible, moving from row 0 to row 80 passes 100 - 15
			// - 10 = 75.
			if ((mOldFirstVisibleItem - mFirstVisibleItem > ABOVE_PRELOAD)  | (mFirstVisibleItem - mOldFirstVisibleItem > pageCount - mVisibleItemCount - ABOVE_PRELOAD)) {
				// Starts the window 10 rows above the first visible row, clamped at 0: row 80
				// gives beginIndex 70, row 5 gives 0.
				beginIndex = mFirstVisibleItem > ABOVE_PRELOAD ? mFirstVisibleItem - ABOVE_PRELOAD : 0;
				refresh();
				mOldFirstVisibleItem = mFirstVisibleItem;
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// During flings and touch scrolls isrefresh is false; it becomes true again when
			// scrolling stops.
			isrefresh = false;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isrefresh = false;
			break;
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only stored here; onScrollStateChanged compares them when scrolling becomes idle.
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
	}
	
	protected void scrollToFirstIfNeeded() {
		if (this.forceScrollFirst) {
			slv_hq.setFirstSelection();
		}
		// The flag is cleared whether or not it caused a scroll, so each request to scroll applies
		// once.
		this.forceScrollFirst = false;
	}
	
	public void reSet() {
		slv_hq.reSet();
		scrollToFirstIfNeeded();
		beginIndex = 0;
		forceScrollFirst = true;
		// Restores the default: sort field 8, direction 1, page start 0.
		pxField = 8;
		mTitleCurrentClickIndexStatus = 1;
		// Looks up the header position for field 8, which can be -1 when pxFields lacks it.
		currentHeaderClickIndex = findPxFieldIndex(pxField);
		// Hides the old header's icon only when the default header differs, then draws the default
		// header's icon.
		if(currentHeaderClickIndex != oldHeaderClickIndex){
			updateSortIcon(null, oldHeaderClickIndex, -1);
			oldHeaderClickIndex = currentHeaderClickIndex;
		}
		updateSortIcon(null, currentHeaderClickIndex,  mTitleCurrentClickIndexStatus);
	}

}

/*
 * Shows a two-dimensional table of stock quote strings as a horizontally scrollable list whose
 * rows have a fixed left part and a moving right part. The fixed part shows column 0 (name) and
 * column 1 (code) with a market badge chosen by column 18. The moving part shows columns 2 to
 * showDataLen - 1, coloured from the parallel colors table. The header is split the same way:
 * titles[0] is fixed, and each later title becomes a clickable cell. fillFixItemView and
 * fillMoveItemView build the row views and store every TextView in holder.tvs; bindListItemData
 * later rewrites those same TextViews for another position.
 */
package kds.szkingdom.android.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.android.phone.netresp.HQEnumValue;
import com.fennovik.android.phone.widget.ScrollListView;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 标准型ListView 的适配器
 * 
 */
public class HQStockSLVAdapter extends ScrollListView.ScrollListViewAdapter {

	private String[]		   titles;
	/**
	 * One array per row; each row must reach index 18, because fillFixItemView reads columns 16
	 * and 18, and column 17 when flag is set.
	 */
	private String[][]		   datas;
	/**
	 * Same shape as datas; only entries from column 2 up to showDataLen - 1 are read, as text
	 * colours and as badge colours.
	 */
	private int[][]			   colors;
	/**
	 * Number of data columns per row and length of holder.tvs; it must be at least 2, because the
	 * fixed part always fills tvs[0] and tvs[1].
	 */
	private int				   showDataLen;
	/**
	 * When false, every moving header cell hides its sort icon, whatever titlesClickIdxs holds.
	 */
	private boolean			   isSortable;												// 是否可排序
	private AdapterView.OnItemClickListener onItemClickListener;
	private AbsListView.OnScrollListener onScrollListener;
	private View.OnCreateContextMenuListener onCreateContextMenuListener;
	private View.OnClickListener onClickListener;
	private int				   beginRowNo;
	private LayoutInflater	   layoutInflater;
	private Context			   context;
	/**
	 * A null array or a zero entry hides that column's sort icon; only indexes from 1 up are read,
	 * because the fixed header has no icon.
	 */
	private int[]			   titlesClickIdxs;	// 每列列头索引, 用于处理列头排序
	/**
	 * Hidden by getCount as soon as a non-empty datas is present.
	 */
	private LoadingLayout		mLoadingLayout;
	
	/**
	 * Scratch value, overwritten from column 18 each time a row is built or bound; it carries
	 * nothing from one row to the next.
	 */
	private String  codeMark;
	
	/**
	 * Overwritten from column 16 whenever fillFixItemView builds a row, so a value from
	 * setMarketId lasts only until the next row is built.
	 */
	private short marketId;
	//是否显示停牌
	private boolean flag;
	
	
	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            上下文
	 * @param titles
	 *            列标题数据
	 * @param datas
	 *            报价响应数据
	 */
	public HQStockSLVAdapter(
			Activity activity, 
			String[] titles, 
			String[][] datas,
			int[][] colors,
			int showDataLen,
			boolean isSortable,
			AdapterView.OnItemClickListener onItemClickListener){
		this(activity, titles, datas, colors, showDataLen, 
				isSortable, onItemClickListener, null, null);
		this.beginRowNo = 1;
	}

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            上下文
	 * @param titles
	 *            列标题数据
	 * @param datas
	 *            报价响应数据
	 * @param onScrollListener
	 *            列表滚动事件的监听
	 */
	public HQStockSLVAdapter(
			Activity activity, 
			String[] titles, 
			String[][] datas,
			int[][] colors,
			int showDataLen,
			boolean isSortable,
			AdapterView.OnItemClickListener onItemClickListener,
			AbsListView.OnScrollListener onScrollListener){
		this(activity, titles, datas, colors, showDataLen, 
				isSortable, onItemClickListener, onScrollListener, null);
	}

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            上下文
	 * @param titles
	 *            列标题数据
	 * @param datas
	 *            报价响应数据
	 */
	public HQStockSLVAdapter(
			Activity activity, 
			String[] titles, 
			int[] titlesClickIdxs,
			String[][] datas,
			int[][] colors,
			int showDataLen,
			boolean isSortable,
			AdapterView.OnItemClickListener onItemClickListener, 
			View.OnCreateContextMenuListener onCreateContextMenuListener ){
		// The titlesClickIdxs argument is stored after delegation, so sort icons follow the
		// given indexes.
		this(activity, titles, datas, colors, showDataLen, 
				isSortable, onItemClickListener, null, 
				onCreateContextMenuListener);
		this.titlesClickIdxs = titlesClickIdxs;
	}


	/** 
	 * 构造方法
	 * 
	 * @param activity
	 *            上下文
	 * @param titles
	 *            列标题数据
	 * @param titlesClickIdxs
	 *            列标题点击索引数据
	 * @param datas
	 *            报价响应数据
	 */
	public HQStockSLVAdapter(
			Activity activity,
			String[] titles,
			int[] titlesClickIdxs,
			String[][] datas,
			int[][] colors,
			int showDataLen,
			boolean isSortable, 
			AdapterView.OnItemClickListener onItemClickListener, 
			AbsListView.OnScrollListener onScrollListener, 
			View.OnCreateContextMenuListener onCreateContextMenuListener, 
			View.OnClickListener onClickListener ){
		// mActivity must be assigned before setDatas below, because setDatas passes it to
		// super.setActivity; in the reverse order the base class would receive null.
		mActivity = activity;
		this.setActivity(activity);
		context = activity;
		this.onItemClickListener = onItemClickListener;
		this.onScrollListener = onScrollListener;
		this.onCreateContextMenuListener = onCreateContextMenuListener;
		this.onClickListener = onClickListener;
		this.layoutInflater = LayoutInflater.from(context);
		setTitles(titles);
		this.titlesClickIdxs = titlesClickIdxs;
		// beginRowNo is set to 1 through this call, so this constructor has no separate assignment
		// for it.
		this.setDatas(datas, colors, 1);
		this.showDataLen = showDataLen;
		this.isSortable = isSortable;
	}
	
	/** 
	 * 构造方法
	 * 
	 * @param activity
	 *            上下文
	 * @param titles
	 *            列标题数据
	 * @param titlesClickIdxs
	 *            列标题点击索引数据
	 * @param datas
	 *            报价响应数据
	 */
	public HQStockSLVAdapter(
			Activity activity,
			String[] titles,
			int[] titlesClickIdxs,
			String[][] datas,
			int[][] colors,
			int showDataLen,
			boolean isSortable, 
			AdapterView.OnItemClickListener onItemClickListener, 
			AbsListView.OnScrollListener onScrollListener, 
			View.OnCreateContextMenuListener onCreateContextMenuListener, 
			View.OnClickListener onClickListener, boolean flag){
		mActivity = activity;
		this.setActivity(activity);
		context = activity;
		this.onItemClickListener = onItemClickListener;
		this.onScrollListener = onScrollListener;
		this.onCreateContextMenuListener = onCreateContextMenuListener;
		this.onClickListener = onClickListener;
		this.layoutInflater = LayoutInflater.from(context);
		setTitles(titles);
		this.titlesClickIdxs = titlesClickIdxs;
		this.setDatas(datas, colors, 1);
		this.showDataLen = showDataLen;
		this.isSortable = isSortable;
		
		this.flag = flag;
	}

	
	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            父Activity
	 * @param titles
	 *            列标题数据
	 * @param datas
	 *            报价响应数据
	 * @param colors
	 *            颜色
	 * @param onItemClickListener
	 *            列表条目的点击监听
	 * @param onScrollListener
	 *            列表滚动事件的监听
	 * @param onCreateContextMenuListener
	 *            创建上下文菜单监听
	 */
	public HQStockSLVAdapter(
			Activity activity, 
			String[] titles, 
			String[][] datas,
			int[][] colors,
			int showDataLen,
			boolean isSortable, 
			AdapterView.OnItemClickListener onItemClickListener, 
			AbsListView.OnScrollListener onScrollListener, 
			View.OnCreateContextMenuListener onCreateContextMenuListener) {
		this.beginRowNo = 1;
		mActivity = activity;
		this.setActivity(activity);
		context = activity;
		this.onItemClickListener = onItemClickListener;
		this.onScrollListener = onScrollListener;
		this.onCreateContextMenuListener = onCreateContextMenuListener;
		this.layoutInflater = LayoutInflater.from(context);
		setTitles(titles);
		this.setDatas(datas, colors, 1);
		this.showDataLen = showDataLen;
		this.isSortable = isSortable;
	}
	
	/**
	 * 点击监听，针对列表头
	 */
	public void setOnclickListener(View.OnClickListener onClickListener) {
		// Header cells copy this listener only when createHeaderMoveView runs, so a listener set
		// after the header is built does not reach cells that already exist.
		this.onClickListener = onClickListener;
	}
	
	/**
	 * 设置标题数据源
	 * 
	 * @param titles
	 *            标题数据源
	 */
	public void setTitles(String[] titles) {
		this.titles = titles;
	}
	
	/**
	 * 设置加载条
	 * @param pb
	 */
	public void setProgressBar(LoadingLayout pb) {
		this.mLoadingLayout = pb;
	}
	
	/**
	 * 设置记录数据源
	 * 
	 * @param datas
	 *            记录数据源
	 * @param colors
	 *            颜色
	 * @param beginRowNo
	 *            开始行号
	 */
	public void setDatas(String[][] datas, int[][] colors, int beginRowNo) {
		// The arrays are kept by reference, so later changes the caller makes to them show up the
		// next time a row is built or bound.
		this.beginRowNo = beginRowNo;
		this.datas = datas;
		this.colors = colors;
		
		// The activity is passed to the base class again on every data change, not only in the
		// constructor.
		super.setActivity(mActivity);
	}


    public void setMarketId(short marketId) {
        this.marketId = marketId;
    }

    @Override
	public int getCount() {
		//加载第一屏数据时清空载入页
		if(mLoadingLayout!=null && datas != null && datas.length>0){
			mLoadingLayout.setVisibility(View.GONE);
		}
		
		return datas == null ? 0 : datas.length;
	}

	/**
	 * No row object is exposed, so click handlers must look a row up in their own copy of the data
	 * by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}


	/**
	 * Every row reports id 0, so item ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Returns the per-column sort index array as given to the constructor, which may be null.
	 */
	public int[] getPXColumns(){
		return titlesClickIdxs;
		
	}
	
	public String[] getTitles(){
		return titles;
	}

	@Override
	protected void setRightArrowVisible(boolean visiable) {
		if(visiable){
			// svg_right_arrows is assigned only in createHeaderMoveView when there are at least
			// three titles; before that this call would dereference null.
			svg_right_arrows.setVisibility(View.VISIBLE);
		}else{
			svg_right_arrows.setVisibility(View.GONE);
		}
		
	}

	protected View fillFixItemView(int position,ItemViewHolder holder){
		LinearLayout custom_view_left = new LinearLayout(context);
		// The throwaway parent supplies layout parameters only; with attachToRoot false, the
		// inflated view stays unattached and is returned on its own.
		LinearLayout l_ll = (LinearLayout) layoutInflater.inflate(R.layout.hq_slv_item_ll_2rows, custom_view_left,false);
		LinearLayout ll = (LinearLayout)l_ll.findViewById(R.id.slv_item_ll);
		TextView name = (TextView)l_ll.findViewById(R.id.tv_list_item_row1);
		TextView code = (TextView)l_ll.findViewById(R.id.tv_list_item_row2);
		TextView hgt_tag = (TextView)l_ll.findViewById(R.id.tv_list_item_row2_hgt);
		name.setTextColor(SkinManager.getColor("hypaintColor"));
		code.setTextColor(SkinManager.getColor("hypaintColor"));
		// Removes ideographic full-width spaces and trims the result, so padded names line up.
		// Column 0 must be non-null, or toString throws.
		name.setText(datas[position][0].toString().replaceAll("　", "").trim());
		code.setText(datas[position][1]);
		holder.tvs[0]=name;
		holder.tvs[1]=code;
		holder.tvs[0].setTextColor(SkinManager.getColor("hypaintColor"));
		holder.tvs[1].setTextColor(SkinManager.getColor("hypaintColor"));
		// Eight radii give the x and y radius for each of the four corners, all equal to mCorner
		// (2), which makes a small rounded badge.
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[] { mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner }, null, null));
		marketId=(short) NumberUtils2.toInt(datas[position][16]);
		codeMark = datas[position][18];
		// Example: codeMark "HGT" shows the badge with text "HGT" in HqHKMarkColor; "R" uses
		// HqRZRQMarkColor; an empty value or any other mark hides the badge.
		if(!StringUtils.isEmpty(codeMark)){
			if(codeMark.equals("HK")){
				hgt_tag.setVisibility(View.VISIBLE);
				hgt_tag.setText("HK");
				drawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
				hgt_tag.setBackgroundDrawable(drawable);
			}else if(codeMark.equals("HGT")){
				//沪港通标签
				hgt_tag.setVisibility(View.VISIBLE);
				hgt_tag.setText("HGT");
				drawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
				hgt_tag.setBackgroundDrawable(drawable);
			}else if(codeMark.equals("R")){
				hgt_tag.setVisibility(View.VISIBLE);
				hgt_tag.setText("R");
				drawable.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
				hgt_tag.setBackgroundDrawable(drawable);
			}else {
				hgt_tag.setVisibility(View.GONE);
			}
		}else {
			hgt_tag.setVisibility(View.GONE);
		}
		// Kept in the holder so that bindListItemData can update the badge when the row is reused.
		holder.tv_hgt_tag = hgt_tag;
		return l_ll;
	}
	
	protected View fillMoveItemView(int position,ItemViewHolder holder){
		LinearLayout custom_view_left = (LinearLayout) layoutInflater.inflate(R.layout.hq_slv_item_ll_1rows, null);
		
		// Example: with showDataLen 8, six cells are added for columns 2 to 7, stored at
		// holder.tvs[2] to holder.tvs[7].
		for(int j=2;j<showDataLen;j++){
			TextView t = (TextView)layoutInflater.inflate(R.layout.hq_slv_item_tv, custom_view_left,false);
			custom_view_left.addView(t);
			t.setText(datas[position][j]);
			t.setTextColor(colors[position][j]);
			// With flag set, column 3 is drawn as a centred, unpadded badge instead of plain
			// coloured text.
			if(flag && j == 3){
				ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[] { mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner }, null, null));
				// Column 17 must be non-null whenever flag is set, or toString throws here.
				String stopString = datas[position][17].toString();
				t.setGravity(Gravity.CENTER);
				t.setPadding(0, 0, 0, 0);
				// A value of exactly "1" marks the stock as suspended: the badge turns gray and
				// the cell shows the suspension string in white.
				if(stopString.equals("1")){//停牌
					drawable.getPaint().setColor(Res.getColor(R.color.hq_zx_background_gray));
					t.setBackgroundDrawable(drawable);
					t.setText(Res.getString(R.string.kds_hq_zx_suspend));
					t.setTextColor(Res.getColor(R.color.bg_white));
				}else{
					// For a stock that is trading, the badge takes the row's colour for column 3
					// and the text turns white, so the value stays readable on the fill.
					drawable.getPaint().setColor(colors[position][j]);
					if(datas[position][j] == null || datas[position][j].equals("") || datas[position][j].contains("-") || datas[position][j].equals("0.00") || datas[position][j].equals("0.00%")){
					}else{
						t.setText(datas[position][j]);
					}
					t.setBackgroundDrawable(drawable);
					t.setTextColor(Res.getColor(R.color.bg_white));
				}
			}
			holder.tvs[j]=t;
		}
		return custom_view_left;
		
	}
	
	@Override
	protected ListView createListView() {
		LinearLayout custom_view_root = new LinearLayout(context);
		ListView listView = (ListView) layoutInflater.inflate(R.layout.hq_slv_listview,custom_view_root,false);
		// Each listener is attached only when one was supplied; a null listener leaves the
		// ListView's default in place.
		if (onItemClickListener != null)
			listView.setOnItemClickListener(onItemClickListener);
		if (onScrollListener != null)
			listView.setOnScrollListener(onScrollListener);
		if (onCreateContextMenuListener != null)
			listView.setOnCreateContextMenuListener(onCreateContextMenuListener);
		return listView;
	}

	@Override
	protected View createHeaderFixView() {
		// createHeaderLayout makes a new root on each call; here it only supplies layout
		// parameters, because attachToRoot is false.
		LinearLayout head_ll_fix = (LinearLayout) layoutInflater.inflate(R.layout.hq_slv_head_ll_fix, createHeaderLayout(),false);
		RelativeLayout ll = (RelativeLayout) layoutInflater.inflate(R.layout.hq_slv_head_tv_column1, head_ll_fix,false);
		head_ll_fix.setBackgroundColor(SkinManager.getColor("ShiChangTopBgColor"));
		// 0xFFFFFF has an alpha of 0, so this background is fully transparent and the skin colour
		// of head_ll_fix shows through.
		ll.setBackgroundColor(0xFFFFFF);
		TextView rl = (TextView)ll.findViewById(R.id.tv_hq_slv_head_column1);
		rl.setText(titles[0]);
		rl.setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
		head_ll_fix.addView(ll);
		return head_ll_fix;
	}

	@Override
	protected View createHeaderMoveView() {
		LinearLayout l_ll = (LinearLayout)layoutInflater.inflate(R.layout.hq_slv_head_ll, null);
		
		// Starts at 1 because titles[0] belongs to the fixed header; with fewer than two titles,
		// no moving cells are made.
		for(int i=1;i<titles.length;i++){
			LinearLayout ll = (LinearLayout) layoutInflater.inflate(R.layout.hq_slv_head_tv_normal, l_ll,false);
			l_ll.addView(ll);
			TextView rl = (TextView)ll.findViewById(R.id.tv_hq_list_head);
			ll.setBackgroundColor(SkinManager.getColor("ShiChangTopBgColor"));
			rl.setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
			rl.setText(titles[i]);
			// The cell id equals its title index, so the shared click listener can tell from
			// v.getId() which column was tapped.
			ll.setId(i);
			ll.setFocusable(true);
			ll.setOnClickListener(onClickListener);
			hideSortIconIfUnsorted(ll);
			hideSortIconAtColumn(ll,i);
			// Only the cell for title index 2 gets the right-arrow image, and this is the only
			// place where svg_right_arrows is assigned.
			if(i == 2){
				svg_right_arrows = (SVGView) ll.findViewById(R.id.simg_right_arrows);
				svg_right_arrows.setSVGRenderer(d.getSVGParserRenderer(mActivity,R.raw.kds_hq_svg_right_arrows),null);
				svg_right_arrows.setVisibility(View.VISIBLE);
			}
		}
		return l_ll;
	}

	public void updateTitle() {
		// Replaces the header text only; cells that already exist keep their old titles until the
		// header views are created again.
		titles = Res.getStringArray(R.array.hq_zx_titles);
	}

	/**
	 * 不可排序时隐藏表头的排序图标
	 * 
	 * @param ll
	 *            图标所属区域
	 */
	private void hideSortIconIfUnsorted(View ll) {
		if (isSortable == false) {
			SVGView svg_type = (SVGView) ll.findViewById(R.id.simg_sort_type);
			svg_type.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏表头某列的排序图标
	 * 
	 * @param ll
	 *            图标所属区域
	 * @param idx
	 *            列索引
	 */
	private void hideSortIconAtColumn(View ll, int idx) {
		try {
			// An index past the end of titlesClickIdxs throws and is caught, so that column keeps
			// its sort icon visible.
			if (titlesClickIdxs == null || titlesClickIdxs[idx] == 0) {
				SVGView svg_type = (SVGView) ll.findViewById(R.id.simg_sort_type);
				svg_type.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void setListViewData(int position, ScrollListView.ViewHolder holder) {
		// The holder is always one made by newViewHolder, so the cast to ItemViewHolder holds.
		bindListItemData(position,(ItemViewHolder)holder);
	}

	private SVGView svg_right_arrows;
	
    /**
     * tvs is indexed by data column: slots 0 and 1 come from the fixed part and the rest from the
     * moving part; tv_hgt_tag is the badge of the fixed part.
     */
    protected static class ItemViewHolder extends ScrollListView.ViewHolder {
    	TextView[] titletvs;
    	TextView tv_hgt_tag;
    	TextView[] tvs;
    }

    // 内部使用，初始化视图中的组件
    protected ItemViewHolder newViewHolder(int position) {
    	ItemViewHolder holder = new ItemViewHolder();
    	// The slots start empty and are filled by fillFixItemView and fillMoveItemView before
    	// bindListItemData can read them.
    	holder.tvs = new TextView[showDataLen];
    	return holder;
    }
	
    // 填充列表项数据
    protected void bindListItemData(int position, ItemViewHolder holder){
    	// Rewrites every cell of a reused row for a new position, following the same rules as the
    	// fill methods, so no badge or colour from the previous row is left behind.
    	for(int j=0;j<showDataLen;j++){
    		
    		if(j==0){
    			holder.tvs[j].setText(datas[position][j].toString().replaceAll("　", "").trim());
    			holder.tvs[j].setTextColor(SkinManager.getColor("hypaintColor"));
    		}else {
    				holder.tvs[j].setText(datas[position][j]);
    				if(j==1){
    					holder.tvs[j].setTextColor(SkinManager.getColor("hypaintColor"));
    					// The badge is recomputed on every bind, because a recycled row may have
    					// shown a different mark before.
    					codeMark = datas[position][18];
    					if(!StringUtils.isEmpty(codeMark)){
    						if(codeMark.equals("HK")){
    							holder.tv_hgt_tag.setVisibility(View.VISIBLE);
    							holder.tv_hgt_tag.setText("HK");
    							ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[] { mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner }, null, null));
								drawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
    							holder.tv_hgt_tag.setBackgroundDrawable(drawable);
    						}else if(codeMark.equals("HGT")){
    							//沪港通标签
    							holder.tv_hgt_tag.setVisibility(View.VISIBLE);
    							holder.tv_hgt_tag.setText("HGT");
    							ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[] { mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner }, null, null));
								drawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
    							holder.tv_hgt_tag.setBackgroundDrawable(drawable);
    						}else if(codeMark.equals("R")){
    							holder.tv_hgt_tag.setVisibility(View.VISIBLE);
    							holder.tv_hgt_tag.setText("R");
    							ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[] { mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner }, null, null));
								drawable.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
    							holder.tv_hgt_tag.setBackgroundDrawable(drawable);
    						}else {
    							holder.tv_hgt_tag.setVisibility(View.GONE);
    						}
    					}else {
    						holder.tv_hgt_tag.setVisibility(View.GONE);
    					}
    				}
    		}
    		// Text colour for columns 2 and up comes from colors; it is set before the column 3
    		// badge, which may change it to white.
    		if(j>=2){
    			holder.tvs[j].setTextColor(colors[position][j]);
    			if(flag && j == 3){
    				ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[] { mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner }, null, null));
    				String stopString = datas[position][17].toString();
    				// A suspended row replaces the value with the suspension string. If the row is
    				// reused for a trading stock, the text set a few lines above restores the real
    				// value.
    				if(stopString.equals("1")){//停牌
    					drawable.getPaint().setColor(Res.getColor(R.color.hq_zx_background_gray));
    					holder.tvs[j].setBackgroundDrawable(drawable);
    					holder.tvs[j].setText(Res.getString(R.string.kds_hq_zx_suspend));
    					holder.tvs[j].setTextColor(Res.getColor(R.color.bg_white));
    				}else{
    					drawable.getPaint().setColor(colors[position][j]);
    					if(datas[position][j] == null || datas[position][j].equals("") || datas[position][j].contains("-") || datas[position][j].equals("0.00") || datas[position][j].equals("0.00%")){
    					}else{
    						holder.tvs[j].setText(datas[position][j]);
    					}
    					holder.tvs[j].setBackgroundDrawable(drawable);
    					holder.tvs[j].setTextColor(Res.getColor(R.color.bg_white));
    				}
    			}
    		}
    	}
    }

	@Override
	protected ViewGroup createHeaderLayout() {
		// Inflated without a parent, so the layout's own root parameters are not applied until a
		// container adds it.
		return (ViewGroup)layoutInflater.inflate(R.layout.hq_slv_head_ll, null);
	}


	@Override
	protected ViewGroup createListItemLayout() {
		return (ViewGroup)layoutInflater.inflate(R.layout.hq_slv_item_ll, null);
	}


	@Override
	protected View createListItemFixView(int position, ScrollListView.ViewHolder holder) {
		// The fixed and moving parts are created separately and both record their TextViews in the
		// same holder.
		return fillFixItemView(position, (ItemViewHolder)holder);
	}


	@Override
	protected View createListItemMoveView(int position, ScrollListView.ViewHolder holder) {
		return fillMoveItemView(position, (ItemViewHolder)holder);
	}


	@Override
	protected ScrollListView.ViewHolder getViewHolder(int position) {
		// Each call returns a new holder whose tvs slots are still empty.
		return newViewHolder(position);
	}
	
	private Activity mActivity;
	/**
	 * Corner radius for every badge drawable made in this adapter.
	 */
	private int mCorner = 2;
	 // 规定列排列顺序
	public static HQEnumValue[] ATTRIBUTE_TAB = {
		HQEnumValue.STOCK_NAME,//股票名称
		HQEnumValue.STOCK_CODE,//股票代码
		HQEnumValue.STOCK_PSZMARK_S,
		HQEnumValue.STOCK_XIANJIA,//现价
		HQEnumValue.STOCK_ZDF,//涨跌幅
		HQEnumValue.STOCK_ZD,//涨跌
		HQEnumValue.STOCK_ZSJ,//昨收盘
		HQEnumValue.STOCK_ZL,
		HQEnumValue.STOCK_CJJE,//成交金额
		HQEnumValue.STOCK_JKJ,//今开盘
		HQEnumValue.STOCK_ZGJ,//最高
		HQEnumValue.STOCK_ZDJ,//最低价
		HQEnumValue.STOCK_SYL,//市盈率
		HQEnumValue.STOCK_HSL//换手率
	};
	
}

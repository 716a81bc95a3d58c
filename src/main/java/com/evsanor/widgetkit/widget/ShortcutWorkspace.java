/*
 * Lays out a fixed grid of shortcut items, two rows of four, inside a custom ViewGroup. The
 * constructor inflates every item view up front, and initData then fills one slot with a title, an
 * asset icon and click handlers. onMeasure computes each child's rectangle into wlpArr, and
 * onLayout places children by reading those rectangles by child index, so a measure pass must come
 * before layout. Taps and long presses on an icon are passed, with the slot index, to whichever
 * listeners are set.
 */
package com.evsanor.widgetkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.widgetkit.R;
import com.evsanor.widgetkit.model.ShortcutItem;

import java.util.ArrayList;
import java.util.List;

public class ShortcutWorkspace extends ViewGroup {

	private Context mContext;
	private LayoutInflater layoutInflater;
	
	/**
	 * Per-child rectangles, indexed like the children and rebuilt on every measure pass.
	 */
	protected ShortcutLayoutParams[] wlpArr;
	/**
	 * Row count; the available height is split evenly among the rows.
	 */
	protected final int hCount;
	/**
	 * Column count; the available width is split evenly among the columns.
	 */
	protected final int lCount;
	private View[] itemView;
	private TextView[] itemTextView; 
	private ImageView[] itemImageView;
	/**
	 * Title views filled so far, in the order initData was called; setTextColor walks this list.
	 */
	private List<TextView> itemTextViews;
	
	// 单击响应
	private OnItemClickListener mOnItemClickListener = null;
	
	// 长按响应
	private OnItemLongClickListener mOnItemLongClickListener = null;
	
	public ShortcutWorkspace(Context context) {
		this(context,null);
	}
	
	public ShortcutWorkspace(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		
		layoutInflater = LayoutInflater.from(mContext);
    	// Two rows by four columns gives eight slots, and every array below is sized to that
    	// product.
    	int infos[] = { 2 , 4 };
    	hCount = infos[0] ;
    	lCount = infos[1] ;
    	
    	wlpArr = new ShortcutLayoutParams[hCount * lCount];
    	
    	itemView = new View[hCount * lCount];
    	itemTextView = new TextView[hCount * lCount];
    	itemImageView = new ImageView[hCount * lCount];
    	itemTextViews = new ArrayList<TextView>();
    	
    	for(int k=0; k<hCount*lCount; k++){
	    	// Inflated with no parent, so every slot exists and is already a child before any data
	    	// arrives.
	    	itemView[k] = layoutInflater.inflate(R.layout.yt_widgetkit_shortcut_item, null);
	    	this.addView(itemView[k]);
    	}
	}
	
	/**
	 * Only changes titles already set through initData; slots filled later keep the color from
	 * their layout.
	 */
	public void setTextColor(int textColor){
		for (int i = 0; i < itemTextViews.size(); i++) {
			itemTextViews.get(i).setTextColor(textColor);
		}
	}
	
	/**
	 * k must be a slot index from 0 to hCount*lCount-1. Glide loads the icon from the app's assets
	 * folder, and the handlers capture k so listeners learn which slot was hit.
	 */
	public void initData(int k, ShortcutItem item){
		itemTextView[k] = (TextView) itemView[k].findViewById(R.id.tv_itemTitle);
		itemTextView[k].setTag(item);
		itemTextView[k].setVisibility(android.view.View.VISIBLE);
		itemTextView[k].setText(item.title);
		itemTextViews.add(itemTextView[k]);
		
		itemImageView[k] =(ImageView) itemView[k].findViewById(R.id.iv_itemImage);
		Glide.with(mContext).load("file:///android_asset/panelConfigFolder/" + item.icon_url).into(itemImageView[k]);

		// Clicks are taken on the icon only, not on the title or the rest of the slot.
		itemImageView[k].setClickable(true);
		itemImageView[k].setOnClickListener(new ItemClickHandler(k));
		itemImageView[k].setOnLongClickListener(new ItemLongClickHandler(k));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for(int i=0;i<childCount;i++){
			final View child = getChildAt(i);
			// Relies on onMeasure having filled wlpArr for the same child index.
			final ShortcutLayoutParams lp = wlpArr[i];
			child.layout(lp.x, lp.y, lp.x+lp.width, lp.y+lp.height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 设定ViewGroup尺寸
		int wmod = MeasureSpec.getMode(widthMeasureSpec);
		int wsize= MeasureSpec.getSize(widthMeasureSpec);
		int hmod = MeasureSpec.getMode(heightMeasureSpec);
		int hsize= MeasureSpec.getSize(heightMeasureSpec);
		if(wmod==MeasureSpec.UNSPECIFIED || hmod==MeasureSpec.UNSPECIFIED){
			throw new RuntimeException("Dockbar cannot have UNSPECIFIED dimensions");
		}
		
		// 设定子View尺寸
		int width = wsize / lCount;
		// Example: a 720 by 400 pixel workspace gives cells of 180 by 200.
		int height = hsize / hCount;
		int childCount = getChildCount();
		// The vertical centering offset is computed once from the first child and reused for every
		// row.
		int hoffset = -1;
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			
			// AT_MOST lets an item be smaller than its cell but never larger.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			
			// 设定子View布局参数
			ShortcutLayoutParams lp = new ShortcutLayoutParams();
			if(-1 == hoffset){
				// With a 200-pixel cell and a 150-pixel child, hoffset is 25.
				hoffset = (height - child.getMeasuredHeight())/2;
			}
			// Row-major order: child 5 is column 1, row 1, so in the example above it sits at x
			// 180, y 225.
			int c = i%lCount ;
			int r = i/lCount ;
			// The width fills the whole cell, while the height keeps the child's measured height.
			lp.width = width;
			lp.height = child.getMeasuredHeight();
			lp.x = c * lp.width;
			lp.y = r * height + hoffset;
			wlpArr[i] = lp;
		}
		
		this.setMeasuredDimension(wsize, hsize);
	}
	
	public static interface OnItemClickListener {  
		/**
		 * position is the slot index, and the view passed is the tapped icon, not this workspace.
		 */
		public void onItemClick(View parent, int position); 
	}  

	public static interface OnItemLongClickListener {  
		public void onItemLongClick(View parent, int position);
	}  

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {  
		mOnItemClickListener = onItemClickListener;
	}  

	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {  
		mOnItemLongClickListener = onItemLongClickListener;
	}
	
	class ItemClickHandler implements android.view.View.OnClickListener {

		private int itemIndex;
		public ItemClickHandler(int index) {
			this.itemIndex = index;
		}
		@Override
		public void onClick(View view) {
			if (null != mOnItemClickListener) {
				mOnItemClickListener.onItemClick(view, this.itemIndex);
			}
		}
	}
	
	class ItemLongClickHandler implements android.view.View.OnLongClickListener {

		private int itemIndex;
		public ItemLongClickHandler(int index) {
			this.itemIndex = index;
		}

		@Override
		public boolean onLongClick(View view) {
			if (null != mOnItemLongClickListener) {
				mOnItemLongClickListener.onItemLongClick(view, this.itemIndex);
			}
			
			// Returning true consumes the long press, so no click also fires when the finger
			// lifts.
			return true;
		}
	}
}

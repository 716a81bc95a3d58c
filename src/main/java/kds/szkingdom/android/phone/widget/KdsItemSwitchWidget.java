/*
 * Turns the TextView children of a LinearLayout into a single-choice bar. onFinishInflate tags
 * each child with its position and attaches a shared click listener that routes taps into
 * setItemSelected. That method restyles the previous and the new item, records the new index and
 * reports it to OnSwitchStockListener. Colors start at built-in defaults; initColor or the single
 * setters can replace them.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可选中子项的切换控件
 */
public class KdsItemSwitchWidget extends LinearLayout {
	private OnSwitchStockListener mOnSwitchStockListener;

	private int oldItem = 0;

	private View selectedCacheView;
	private int[] disableIndexs;
	
	public interface OnSwitchStockListener {
		void onClickSwitchStock(int index, View oldParentView,
				View newParentView, boolean changeData, boolean changeStock);
	}

	/**
	 * The tag is the Integer set in onFinishInflate; a child without it would throw on unboxing.
	 * Taps always pass changeData true.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v instanceof TextView) {
				setItemSelected((TextView) v,
						((Integer) v.getTag()).intValue(), true);
			}
		}
	};

	/**
	 * preSelectedIndex is the child currently drawn as selected, or -1 for none. selectedIndex is
	 * the last accepted selection and is not reset when setItemSelected(int) clears the highlight.
	 */
	private int preSelectedIndex = -1;

	private int selectedIndex = -1;
	
	
	private int selectedColor;
	private int selectedBgColor;
	private int unSelectedColor;
	private int unSelectedBgColor;
	
	public KdsItemSwitchWidget(Context context) {
		this(context, null);
	}
	
	public KdsItemSwitchWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Opaque ARGB defaults, used until initColor or the color setters replace them.
		selectedColor = 0xFF00AAFF;
		selectedBgColor = 0xFFF6F6F6;
		unSelectedColor = 0xFF939393;
		unSelectedBgColor = 0xFFF6F6F6;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Only children present when inflation finishes get an index tag and the click listener;
		// views added later get neither.
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			getChildAt(i).setTag(i);
			getChildAt(i).setOnClickListener(clickListener);
		}
	}
	
	/**
	 * 控制零部颜色
	 * @param color  颜色
	 */
	public void setItemBackgroundColor(int color){
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			getChildAt(i).setBackgroundColor(color);
		}
	}
	
	/**
	 * 设置子主件字体颜色
	 * @param color
	 */
	public void setItemTextColor(int color) {
		int size = getChildCount();
		for (int i = size - 1; i >= 0; i--) {
			View tView = getChildAt(i);
			if (tView instanceof TextView) {
				((TextView) tView).setTextColor(color);
			}
		}
	}
	
	/**
	 * 设置选择禁点击子主件下标
	 * @param indexs 不需要被点击的下标
	 */
	public void setSelectedDisableIndex(int[] indexs){
		disableIndexs=indexs;
	}
	
	/**
	 * 同步个选中的item, 改变颜色
	 * 
	 * @param index
	 */
	public void setItemSelected(TextView textview, int index, boolean changeData) {
		// A disabled index is skipped only while a listener is set: the listener hears of the tap,
		// and selectedIndex and all styling stay unchanged. Without a listener, a disabled index
		// is selected like any other.
		for (int i = 0; disableIndexs != null && i < disableIndexs.length; i++) {
			if (disableIndexs[i] == index && mOnSwitchStockListener != null) {
				mOnSwitchStockListener.onClickSwitchStock(index,selectedCacheView, textview, changeData, false);
				return;
			}
		}
		
		selectedIndex = index;
		// Example: with child 0 highlighted and index 2 chosen, child 0 returns to the unselected
		// color, normal typeface and unselected background, child 2 turns bold in the selected
		// colors, and preSelectedIndex becomes 2. The casts assume every child is a TextView.
		if (preSelectedIndex >= 0 && preSelectedIndex < getChildCount()) {
			((TextView) getChildAt(preSelectedIndex)).setTextColor(unSelectedColor);
			((TextView) getChildAt(preSelectedIndex)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			getChildAt(preSelectedIndex).setBackgroundColor(unSelectedBgColor);
		}
		if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
			textview.setTextColor(selectedColor);
			textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			textview.setBackgroundColor(selectedBgColor);
		}
		preSelectedIndex = selectedIndex;
		
		if (mOnSwitchStockListener != null) {
			mOnSwitchStockListener.onClickSwitchStock(index, selectedCacheView, textview,changeData, false);
		}
	}

	/**
	 * 同步个选中的item, 改变颜色
	 * 
	 * @param index
	 */
	public void setItemSelected(int index) {
		// Out-of-range input such as -1 clears the highlight and resets preSelectedIndex but
		// leaves selectedIndex unchanged and calls no listener. An in-range child that is not a
		// TextView is ignored.
		if (index >= 0 && index < getChildCount()) {
			View tView = getChildAt(index);
			if (tView instanceof TextView) {
				setItemSelected((TextView) tView, index, false);
			}
		} else {
			if (preSelectedIndex >= 0 && preSelectedIndex < getChildCount()) {
				((TextView) getChildAt(preSelectedIndex)).setTextColor(unSelectedColor);
				((TextView) getChildAt(preSelectedIndex)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				getChildAt(preSelectedIndex).setBackgroundColor(unSelectedBgColor);
			}
			preSelectedIndex = -1;
		}
	}

	/**
	 * 选择指定item
	 * 
	 * @param selected
	 */
	public void setItemSelcted(boolean selected) {
		int index = getOldItem();
		getChildAt(index).setSelected(selected);
	}

	/**
	 * 由外部调用获取上一个item
	 * 
	 * @return
	 */
	public int getOldItem() {
		return oldItem;
	}

	public void setOnSwitchStockListener(OnSwitchStockListener listener) {
		this.mOnSwitchStockListener = listener;
	}

	/**
	 * 获取选择index
	 * 
	 * @return
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Resets every child to the unselected colors without touching typeface or preSelectedIndex. A
	 * highlighted item therefore loses its colors but stays bold until the next selection.
	 */
	public void initColor(int selectedColor,int unSelectedColor,int selectedBgColor,int unSelectedBgColor){
		this.selectedColor = selectedColor;
		this.unSelectedColor = unSelectedColor;
		this.selectedBgColor = selectedBgColor;
		this.unSelectedBgColor = unSelectedBgColor;
		for(int i=0;i<getChildCount();i++){
			((TextView) getChildAt(i)).setTextColor(unSelectedColor);
			getChildAt(i).setBackgroundColor(unSelectedBgColor);
		}
	}
	
	/**
	 * This setter and the three after it only store a color; items on screen change at the next
	 * selection.
	 */
	public void setSelectedColor(int selectedColor){
		this.selectedColor = selectedColor;
	}
	
	public void setSelectedBgColor(int selectedBgColor){
		this.selectedBgColor = selectedBgColor;
	}
	
	public void setUnSelectedColor(int unSelectedColor){
		this.unSelectedColor = unSelectedColor;
	}
	
	public void setUnSelectedBgColor(int unSelectedBgColor){
		this.unSelectedBgColor = unSelectedBgColor;
	}
	
	
}

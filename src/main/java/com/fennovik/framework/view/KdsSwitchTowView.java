/*
 * Two-segment tab switch that inflates a layout, keeps left and right text items, and marks one as
 * selected by swapping background and text colors between them. A tap on either item, or a call to
 * setSelectedItem, updates the selected flags, repaints both segments with rounded-corner
 * drawables and records the index. That index is then passed to the registered listener. init
 * replaces the skin-derived color pairs with caller-supplied ones, so later selections use those.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basephone.widget.R;
import kds.szkingdom.commons.android.skin.SkinManager;

public class KdsSwitchTowView extends LinearLayout implements View.OnClickListener{

	
	private LinearLayout mParentView;
	private LinearLayout ll_tab;
	private TextView mLeftItemView;
	private TextView mRightItemView;
	private int currentSelectedItem;

	/**
	 * Index 0 holds the selected color and index 1 the unselected one; the selection methods
	 * depend on that order.
	 */
	private int[] mColorArray = {SkinManager.getColor("HQActionbarSelectedColor"),SkinManager.getColor("HQActionbarUnSelectedColor")};
	private int[] mTextColorArray = {SkinManager.getColor("HQActionbarTabTextSelectedColor"),SkinManager.getColor("HQActionbarTabTextColor")};
	/** 切角大小 px */
	private int mCorner = 8;

	public KdsSwitchTowView(Context context) {
		this(context,null);
	}

	/**
	 * The findViewById casts depend on the inflated layout holding these ids with these view
	 * types.
	 */
	public KdsSwitchTowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.kds_switch_tow_layout, this, true);

		mParentView = (LinearLayout) findViewById(R.id.ll_tab_parent);
		ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
		mLeftItemView = (TextView) findViewById(R.id.left_text);
		mRightItemView = (TextView) findViewById(R.id.right_text);
		mLeftItemView.setOnClickListener(this);
		mRightItemView.setOnClickListener(this);
	}

	/**
	 * Only index 0 selects the left item; any other index colors the segments as if the right were
	 * selected, though the right is flagged selected only for 1. Example: index 1 gives left
	 * mColorArray[1] and right mColorArray[0].
	 */
	public void setSelectedItem(int index, boolean isNeedCallback) {
		currentSelectedItem = index;
		mLeftItemView.setSelected(currentSelectedItem == 0);
		mRightItemView.setSelected(currentSelectedItem == 1);
		setLeftColor(mColorArray[currentSelectedItem == 0 ? 0 : 1]);
		setRightColor(mColorArray[currentSelectedItem == 0 ? 1 : 0]);
		setLeftTextColor(mTextColorArray[currentSelectedItem == 0 ? 0 : 1]);
		setRightTextColor(mTextColorArray[currentSelectedItem == 0 ? 1 : 0]);
		// Passing false lets code restore a selection without triggering the listener.
		if(mOnItemSwitchListener != null && isNeedCallback){
			mOnItemSwitchListener.onClickItem(currentSelectedItem);
		}
	}

	public void setLeftText(CharSequence text) {
		mLeftItemView.setText(text);
	}

	public void setLeftTextColor(int leftColor){
		mLeftItemView.setTextColor(leftColor);
	}

	public void setRightTextColor(int leftColor){
		mRightItemView.setTextColor(leftColor);
	}

	public void setLeftColor(int bgColor) {
		// RoundRectShape reads the eight values as x,y radius pairs clockwise from top-left, so
		// only the outer left corners are rounded.
		float[] outerR = new float[] { mCorner, mCorner, 0, 0, 0, 0, mCorner, mCorner };// 左上角和左下角为mCorner的半径
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(bgColor);
		mLeftItemView.setBackgroundDrawable(drawable);
	}

	public void setRightText(CharSequence text) {
		mRightItemView.setText(text);
	}

	public void setRightColor(int bgColor) {
		// Only the top-right and bottom-right pairs get mCorner, mirroring the left segment so the
		// two join flat in the middle.
		float[] outerR = new float[] { 0, 0, mCorner, mCorner, mCorner, mCorner, 0, 0 };// 右上角和右下角为mCorner的半径
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(bgColor);
		mRightItemView.setBackgroundDrawable(drawable);
	}

	/**
	 * Paints the outer container with all four corners rounded.
	 */
	public void setSolidColor(int bgColor) {
		float[] outerR = new float[] { mCorner, mCorner, mCorner, mCorner,
				mCorner, mCorner, mCorner, mCorner };
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(bgColor);
		mParentView.setBackgroundDrawable(drawable);
	}


	/**
	 * Same drawable as setSolidColor, but applied to the inner tab row.
	 */
	public void setSharpColor(int bgColor) {
		float[] outerR = new float[] { mCorner, mCorner, mCorner, mCorner,
				mCorner, mCorner, mCorner, mCorner };//四个角为mCorner的半径
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(bgColor);
		ll_tab.setBackgroundDrawable(drawable);
	}

	@Override
	public void onClick(View v) {
		currentSelectedItem =0;
		// Left and right branches apply the same color swap as setSelectedItem for indexes 0 and
		// 1.
		if(v.getId() == R.id.left_text){
			mLeftItemView.setSelected(true);
			setLeftColor(mColorArray[0]);
			setRightColor(mColorArray[1]);
			setLeftTextColor(mTextColorArray[0]);
			setRightTextColor(mTextColorArray[1]);
			mRightItemView.setSelected(false);
			currentSelectedItem = 0;
		}else if(v.getId() == R.id.right_text){
			mLeftItemView.setSelected(false);
			mRightItemView.setSelected(true);
			setLeftTextColor(mTextColorArray[1]);
			setRightTextColor(mTextColorArray[0]);
			setLeftColor(mColorArray[1]);
			setRightColor(mColorArray[0]);
			currentSelectedItem = 1;
		}
		// Unlike setSelectedItem, a tap always notifies the listener when one is set.
		if(mOnItemSwitchListener != null){
			mOnItemSwitchListener.onClickItem(currentSelectedItem);
		}
	}

	
	/**
	 * The color arrays are later indexed at 0 and 1, so they need two entries each. Text entries
	 * past the second are ignored. Text colors and selected flags are left unchanged until the
	 * next selection.
	 */
	public void init(OnItemSwitchListener listener,String[] text, int[] bgColorList,int[] textColorList, int solidColor,
			int sharpColor) {
		this.mOnItemSwitchListener = listener;
		this.mColorArray = bgColorList;
		this.mTextColorArray = textColorList;
		setSolidColor(solidColor);
		setSharpColor(sharpColor);
		for (int i = 0; i < text.length; i++) {
			if (i == 0) {
				setLeftText(text[0]);
				setLeftColor(bgColorList[0]);
			} else if (i == 1) {
				setRightText(text[1]);
				setRightColor(bgColorList[1]);
			} 
		}
	}
	
	/**
	 * Package-private and null until init or setItemSwitchListener sets it; both null checks skip
	 * the callback then.
	 */
	OnItemSwitchListener mOnItemSwitchListener = null;
	
	public interface OnItemSwitchListener{
		void onClickItem(int pos);
	}
	public void setItemSwitchListener(OnItemSwitchListener mOnItemSwitchListener){
		this.mOnItemSwitchListener = mOnItemSwitchListener;
	}

}

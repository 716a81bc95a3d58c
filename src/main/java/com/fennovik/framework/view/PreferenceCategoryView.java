/*
 * Group header view that inflates a title layout into itself and shows a title taken from the
 * titleText attribute. The setters can replace the text and colour later. Both setters depend on
 * the title view that the two-argument constructor finds.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.basephone.widget.R;

/**
 * 组头组件
 */
public class PreferenceCategoryView extends FrameLayout{
	private Context mContext;
	private TextView mTitleView;
	
	public PreferenceCategoryView(Context context) {
		this(context, null);
	}
	
	public PreferenceCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        // The two-argument constructor reads titleText and inflates the layout (the one-argument
        // constructor delegates here); the three-argument constructor leaves mTitleView null, so
        // setTitleText and setTitleColor would throw.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SherlockPreferrence, 0, 0);
        // getText returns null when the attribute is missing from the XML, and the null check
        // before setText turns that into an empty title.
        CharSequence titleText = ta.getText(R.styleable.SherlockPreferrence_titleText);
        // The attribute value is read before recycle, because the TypedArray must not be used
        // after it is recycled.
        ta.recycle();
        
        mContext = context;
        // Passing attachToRoot true places the inflated views under this FrameLayout, which is why
        // findViewById on this view can locate R.id.title.
        LayoutInflater.from(context).inflate(R.layout.abs__preference_title_layout, this, true);
        mTitleView = (TextView) this.findViewById(R.id.title);
        mTitleView.setText((null == titleText ? "" : titleText));
	}
	
	public PreferenceCategoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTitleText(String titleText){
		mTitleView.setText(titleText);
	}
	
	public void setTitleColor(int color) {
		mTitleView.setTextColor(color);
	}
}

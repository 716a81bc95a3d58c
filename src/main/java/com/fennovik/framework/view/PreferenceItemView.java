/*
 * Settings row view. The two-argument constructor reads the title, summary and left-icon
 * visibility attributes, inflates the item layout into itself and caches its child views. Public
 * setters then change the texts, colours, sizes, SVG icons, the unread-count badge and the two
 * dividers. A null title or summary hides the matching view, and a non-null one shows it again. By
 * default the title divider is shown and the bottom divider is hidden, and setBottomDivider and
 * setNormalDivider switch between these two arrangements. The three-argument constructor inflates
 * nothing, so every cached view stays null.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.basephone.widget.R;
import com.trevorpage.tpsvg.SVGView;

public class PreferenceItemView extends RelativeLayout{
	
	private View mDividerTitleView;
	private View mDividerBottomView;
	
	private SVGView mLeftIconView;
	private TextView mTitleView;           // 组件主标题
	private TextView mSummaryView;
	private TextView mRightTextView;
	/**
	 * Stays null until setRightSVGDrawable looks it up.
	 */
	private SVGView mRightIconView;
	
	private TextView tv_unread_info_counts;// 未读信息条数

	public PreferenceItemView(Context context) {
		this(context, null);
	}
	
	public PreferenceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SherlockPreferrence, 0, 0);
        CharSequence titleText = ta.getText(R.styleable.SherlockPreferrence_titleText);
        CharSequence summaryText = ta.getText(R.styleable.SherlockPreferrence_summaryText);
        // The visibility is read as plain text rather than as an enum, and the string is mapped to
        // a View constant further down.
        CharSequence leftIconVisible = ta.getText(R.styleable.SherlockPreferrence_iconLeftVisible);
        ta.recycle();
        
        LayoutInflater.from(context).inflate(R.layout.abs__preference_item_layout, this, true);
        mLeftIconView = (SVGView) this.findViewById(R.id.left_icon);
        mTitleView = (TextView) this.findViewById(R.id.title);
        tv_unread_info_counts = (TextView) this.findViewById(R.id.tv_unread_info_counts);
        mSummaryView = (TextView) this.findViewById(R.id.summary);
        mRightTextView = (TextView)this.findViewById(R.id.right_textView);
        
        mDividerBottomView = this.findViewById(R.id.divider_bottom);
        mDividerTitleView = this.findViewById(R.id.divider_title);

        mDividerBottomView.setVisibility(View.GONE);
        mDividerTitleView.setVisibility(View.VISIBLE);

        if(null == titleText){
        	mTitleView.setVisibility(View.GONE);
        }else{
        	mTitleView.setText(titleText);
        }
        if(null == summaryText){
        	mSummaryView.setVisibility(View.GONE);
        }else{
        	mSummaryView.setText(summaryText);        	
        }
        if(null != leftIconVisible){
        	String v = leftIconVisible.toString();
        	// "gone" maps to GONE and "visible" maps to VISIBLE. Any other string, for example
        	// "invisible", maps to INVISIBLE. When the attribute is absent, the visibility from
        	// the layout is kept.
        	mLeftIconView.setVisibility(v.equals("gone") ? View.GONE : ( v.equals("visible") ? View.VISIBLE : View.INVISIBLE));
        }
        
        requestDisallowInterceptTouchEvent(true);
	}
	
	public PreferenceItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置右侧SVG渲染器, 将隐藏右边的文本框
	 * @param renderer
	 */
	public void setRightSVGDrawable(com.trevorpage.tpsvg.b renderer){
		// The right icon is looked up on the first call. The right text is hidden so that only the
		// icon shows. A later setRightText does not make the text visible again.
		mRightIconView = (SVGView) this.findViewById(R.id.right_arrow_svg);
		mRightTextView.setVisibility(View.GONE);
		mRightIconView.setVisibility(View.VISIBLE);
		mRightIconView.setSVGRenderer(renderer, null);
	}
	
	/**
	 * 设置左侧SVG渲染器
	 * @param renderer
	 */
	public void setLeftIconImageDrawable(com.trevorpage.tpsvg.b renderer){
		mLeftIconView.setSVGRenderer(renderer, null);
	}
	
	public void setVisibilityLeftIcon(int visibility){
		mLeftIconView.setVisibility(visibility);
	}
	
	public void setLeftParams(int width,int height){
		// The cast requires the left icon's parent in the layout to be a LinearLayout, or it
		// throws ClassCastException. Width and height are in pixels.
		LinearLayout.LayoutParams  lp = (LinearLayout.LayoutParams) mLeftIconView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		mLeftIconView.setLayoutParams(lp);
	}
	
	/**
	 * Unlike the constructor, this setter makes a hidden title visible again when the text is
	 * non-null.
	 */
	public void setTitleText(CharSequence titleText){
		if(null == titleText){
			mTitleView.setVisibility(View.GONE);
		}else{
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.setText(titleText);        	
		}
	}
	
	/**
	 * @param unReatCounts 未读信息条数
	 */
	public void setUnreadCounts(int unReatCounts){
		// Zero or a negative count hides the badge, and a count of 5 shows the text "5".
		if(unReatCounts<=0){
            tv_unread_info_counts.setVisibility(View.GONE);
        }else{
            tv_unread_info_counts.setVisibility(View.VISIBLE);
            // Appending "" passes a String to setText; an int argument would be treated as a
            // string resource id.
            tv_unread_info_counts.setText(unReatCounts+"");
        }
	}
	
	public void setTitleTextSize(int textSize){
		// TextView.setTextSize(float) reads the value as scaled sp units.
		mTitleView.setTextSize(textSize);
	}
	
	public void setTitleTextColor(int textColor){
		mTitleView.setTextColor(textColor);
	}
	
	public void setSummaryText(CharSequence summaryText){
		if(null == summaryText){
			mSummaryView.setVisibility(View.GONE);
		}else{
			mSummaryView.setVisibility(View.VISIBLE);
			mSummaryView.setText(summaryText);
		}
	}

	public void setRightText(CharSequence rightText){
		mRightTextView.setText(rightText);
	}
	
	public void setRightTextColor(int rightColor){
		mRightTextView.setTextColor(rightColor);
	}
	
	public void setRightTextSize(int rightTextSize){
		mRightTextView.setTextSize(rightTextSize);
	}
	
	public void setVisibilityDividerBottom(int visiblity) {
		// Expects View.VISIBLE, View.INVISIBLE or View.GONE.
		mDividerBottomView.setVisibility(visiblity);
	}
	
	public void setColorDividerBottom(int color) {
		mDividerBottomView.setBackgroundColor(color);
	}
	
	public void setVisibilityDividerTitle(int visiblity) {
		mDividerTitleView.setVisibility(visiblity);
	}
	
	/**
	 * 标记组件底部显示分割线, 隐藏标题分割线.
	 */
	public void setBottomDivider(){
        // Looking up the ids again returns the same child views that the constructor cached.
        mDividerBottomView = this.findViewById(R.id.divider_bottom);
        mDividerTitleView = this.findViewById(R.id.divider_title);

        mDividerBottomView.setVisibility(View.VISIBLE);
        mDividerTitleView.setVisibility(View.GONE);
	}
	
	/**
	 * 标记组件成正常显示的Item
	 */
	public void setNormalDivider(){
        // Restores the divider arrangement that the constructor sets up.
        mDividerBottomView = this.findViewById(R.id.divider_bottom);
        mDividerTitleView = this.findViewById(R.id.divider_title);

        mDividerBottomView.setVisibility(View.GONE);
        mDividerTitleView.setVisibility(View.VISIBLE);
	}
}

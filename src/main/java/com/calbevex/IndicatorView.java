/*
 * Builds the indicator strip: it inflates a layout holding an IndicatorViewPager, sizes that pager
 * to one tab's width and height, and hands it the scale range and an IndicatorAdapter. Sizes and
 * scales come from the IndicatorViewPagerStyle attributes, read once in the constructor before
 * initView uses them. Callers then pass the content ViewPager and the tab configs to
 * setUpWithViewPager, which links the two pagers and fills the adapter; updateIndicatorView later
 * swaps in a new list. Touches on the surrounding layout are forwarded to the inner pager, so
 * swipes and taps over the whole strip reach it, not only those over the pager's own one-tab area.
 */
package com.calbevex;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.basephone.widget.R;
import com.calbevex.config.CalbeVexConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 类<code>IndicatorView</code>实现了要显示的标签集合三部分；
 * 使用方法也有三步。<br>
 * 第一步：在xml文件中定义一个<code>IndicatorView</code>
 * 第二步：更新<code>IndicatorView</code>
 * 第三步：绑定要滚动的<code>ViewPager</code>
 */
public class IndicatorView extends LinearLayout {

    /** 默认中心点横向缩放大小 */
    private static final float MAX_SCALE_X_DEFAULT = 1.0f;
    /** 默认中心点纵向缩放大小 */
    private static final float MAX_SCALE_Y_DEFAULT = 1.0f;
    /** 默认两边横向缩放大小 */
    private static final float MIN_SCALE_X_DEFAULT = 1.0f;
    /** 默认两边纵向缩放大小 */
    private static final float MIN_SCALE_Y_DEFAULT = 1.0f;
    /** 默认 Tab 宽度 */
    private static final int TAB_WIDTH_DEFAULT = 150;
    /** 默认 Tab 高度 */
    private static final int TAB_HEIGHT_DEFAULT = 100;

    /** 要显示数据 */
    private List<CalbeVexConfig> mData;
    /** 标签 indicator ViewPager */
    private IndicatorViewPager mViewPager;
    /** 标签内容适配器 */
    private IndicatorAdapter mIndicatorAdapter;
    /** 两边Indicator横向缩放倍数 */
    private float mMinScaleX;
    /** 中心点Indicator横向缩放倍数 */
    private float mMaxScaleX;
    /** 两边Indicator纵向缩放倍数 */
    private float mMinScaleY;
    /** 中心点Indicator纵向缩放倍数 */
    private float mMaxScaleY;

    /** 单个标签的宽度 */
    private int mTabWidth;
    /** 单个标签的高度 */
    private int mTabHeight;

    public IndicatorView(Context context) {
        // Chains to the three-argument constructor with no attributes, so every value falls back
        // to its default.
        this(context, null);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 读取属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorViewPagerStyle);
        // All four scale defaults are 1.0, so tabs are not scaled unless the layout sets these
        // attributes.
        mMinScaleX = a.getFloat(R.styleable.IndicatorViewPagerStyle_IndicatorMinScaleX, MIN_SCALE_X_DEFAULT);
        mMaxScaleX = a.getFloat(R.styleable.IndicatorViewPagerStyle_IndicatorMaxScaleX, MAX_SCALE_X_DEFAULT);
        mMinScaleY = a.getFloat(R.styleable.IndicatorViewPagerStyle_IndicatorMinScaleY, MIN_SCALE_Y_DEFAULT);
        mMaxScaleY = a.getFloat(R.styleable.IndicatorViewPagerStyle_IndicatorMaxScaleY, MAX_SCALE_Y_DEFAULT);

        // getDimensionPixelSize returns the default unchanged when the attribute is absent, so 150
        // by 100 are raw pixels, not dp.
        mTabWidth = a.getDimensionPixelSize(R.styleable.IndicatorViewPagerStyle_IndicatorTabWidth, TAB_WIDTH_DEFAULT);
        mTabHeight = a.getDimensionPixelSize(R.styleable.IndicatorViewPagerStyle_IndicatorTabHeight, TAB_HEIGHT_DEFAULT);
        // Recycled only after every attribute above has been read.
        a.recycle();
        // Must run after the reads above, since initView applies mTabWidth, mTabHeight and the
        // four scale values.
        initView(context);
    }

    /**
     * Looks up the pager and the surrounding layout by id, so indicator_layout must contain both
     * center_indicator_vp and center_indicator_ll.
     */
    private void initView(Context context) {
        // 设置布局 indicator_layout.xml
        LayoutInflater.from(context).inflate(R.layout.indicator_layout, this, true);

        // 标签 indicator ViewPager
        mViewPager = (IndicatorViewPager)findViewById(R.id.center_indicator_vp);
        // 设置两边预加载（缓存）的个数
        mViewPager.setOffscreenPageLimit(5);

        // The pager is made exactly one tab wide and high, so each page is one tab; the other tabs
        // come from the offscreen pages kept on either side.
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        layoutParams.width = mTabWidth;
        layoutParams.height = mTabHeight;
        mViewPager.setLayoutParams(layoutParams);
        // 设置缩放大小
        mViewPager.setScaleXY(mMinScaleX, mMaxScaleX, mMinScaleY, mMaxScaleY);

        // 适配器
        mIndicatorAdapter = new IndicatorAdapter(context);
        // 设置适配器
        mViewPager.setAdapter(mIndicatorAdapter);

        // 初始化集合
        mData = new ArrayList<CalbeVexConfig>();

        // 添加触摸事件（分发给 indicator ViewPager）
        findViewById(R.id.center_indicator_ll).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The inner pager's result is returned, so the strip consumes the event whenever
                // the pager handles it.
                return mViewPager.dispatchTouchEvent(event);
            }
        });
    }

    // 关联ViewPager
    public void setUpWithViewPager(ViewPager viewPager, List<CalbeVexConfig> indicatorConfigs) {
        // Links first so the page listeners exist, then fills the adapter and tells the pager its
        // page count changed.
        mViewPager.setUpWithViewPager(viewPager);
        mData = indicatorConfigs;
        mIndicatorAdapter.setData(mData);
        mIndicatorAdapter.notifyDataSetChanged();
    }

    // 设置当前标签
    public void setCurrentItem(int position) {
        // Moves the indicator pager; its own onPageSelected then moves the content pager to the
        // same index.
        mViewPager.setCurrentItem(position);
    }

    // 动态更新标签内容
    public void updateIndicatorView(List<CalbeVexConfig> indicatorConfigs) {
        // Setting the adapter again makes the pager drop its current pages and build new ones from
        // the new list.
        mData = indicatorConfigs;
        mIndicatorAdapter.setData(mData);
        mViewPager.setAdapter(mIndicatorAdapter);
    }

    public float getMinScaleX() {
        return mMinScaleX;
    }

    public void setMinScaleX(float minScaleX) {
        this.mMinScaleX = minScaleX;
    }

    public float getMaxScaleX() {
        return mMaxScaleX;
    }

    public void setMaxScaleX(float maxScaleX) {
        this.mMaxScaleX = maxScaleX;
    }

    public float getMinScaleY() {
        return mMinScaleY;
    }

    public void setMinScaleY(float minScaleY) {
        this.mMinScaleY = minScaleY;
    }

    public float getMaxScaleY() {
        return mMaxScaleY;
    }

    public void setMaxScaleY(float maxScaleY) {
        this.mMaxScaleY = maxScaleY;
    }

    public int getTabWidth() {
        return mTabWidth;
    }

    /**
     * Each size setter re-applies the pager's layout size right away.
     */
    public void setTabWidth(int mTabWidth) {
        this.mTabWidth = mTabWidth;
        updateLayoutSize();
    }

    public int getTabHeight() {
        return mTabHeight;
    }

    public void setTabHeight(int mTabHeight) {
        this.mTabHeight = mTabHeight;
        updateLayoutSize();
    }

    public void setTabSize(int width, int height) {
        this.mTabWidth = width;
        this.mTabHeight = height;
        updateLayoutSize();
    }

    private void updateLayoutSize() {
        // setLayoutParams makes the pager measure and lay out again with the new tab size.
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        layoutParams.width = mTabWidth;
        layoutParams.height = mTabHeight;
        mViewPager.setLayoutParams(layoutParams);
    }
}

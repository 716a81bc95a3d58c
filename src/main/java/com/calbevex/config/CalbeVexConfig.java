/*
 * Holds an indicator's title string and background value as a plain mutable bean; both stay null
 * after the empty constructor and are read or replaced only through the getters and setters.
 */
package com.calbevex.config;

/**
 * 描述：自定义指示器配置
 */
public class CalbeVexConfig
{
    //指示器标题
    private String mIndicatorTitle;
    //指示器背景
    private Integer mIndicatorBg;

    public CalbeVexConfig()
    {
    }

    /**
     * Stores both arguments as given, so a null for either is kept.
     */
    public CalbeVexConfig(String indicatorTitle, Integer indicatorBg)
    {
        this.mIndicatorTitle = indicatorTitle;
        this.mIndicatorBg = indicatorBg;
    }

    public String getIndicatorTitle()
    {
        return mIndicatorTitle;
    }

    public void setIndicatorTitle(String indicatorTitle)
    {
        this.mIndicatorTitle = indicatorTitle;
    }

    /**
     * Returns the boxed value, which is null until set, so unboxing it to int would throw.
     */
    public Integer getIndicatorBg()
    {
        return mIndicatorBg;
    }

    public void setIndicatorBg(Integer indicatorBg)
    {
        this.mIndicatorBg = indicatorBg;
    }
}

package com.garraren.ui.viewpager;

public class PagerSlidingTabStrip extends android.widget.HorizontalScrollView { public PagerSlidingTabStrip(android.content.Context c){super(c);} }

package com.garraren.ui.viewpager;

public class PagerSlidingTabAdjust extends android.widget.HorizontalScrollView { public PagerSlidingTabAdjust(android.content.Context c){super(c);} }

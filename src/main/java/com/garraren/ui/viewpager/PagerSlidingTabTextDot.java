package com.garraren.ui.viewpager;

public class PagerSlidingTabTextDot extends android.widget.HorizontalScrollView { public PagerSlidingTabTextDot(android.content.Context c){super(c);} }

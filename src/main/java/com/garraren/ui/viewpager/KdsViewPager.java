package com.garraren.ui.viewpager;

public class KdsViewPager extends android.support.v4.view.ViewPager { public KdsViewPager(android.content.Context c){super(c);} }

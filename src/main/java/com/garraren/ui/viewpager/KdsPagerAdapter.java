package com.garraren.ui.viewpager;

public abstract class KdsPagerAdapter extends android.support.v4.view.PagerAdapter {}

package com.garraren.widget;

public class UICenterProgressLayout extends android.widget.FrameLayout { public UICenterProgressLayout(android.content.Context c){super(c);} }

package com.garraren.ui;

public class KDS_BaseActivity extends android.support.v4.app.FragmentActivity {}

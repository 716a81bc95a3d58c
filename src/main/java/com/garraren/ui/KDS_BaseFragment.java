package com.garraren.ui;

public class KDS_BaseFragment extends android.support.v4.app.Fragment {}

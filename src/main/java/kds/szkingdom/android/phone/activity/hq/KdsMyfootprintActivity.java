/*
 * Hosts the footprint list by pushing a new KdsMyFootPrintSherlockFragmentNew onto the fragment
 * stack once the base activity is created.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 我的足迹
 */
public class KdsMyfootprintActivity extends BaseSherlockFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switchFragmentForStack(new KdsMyFootPrintSherlockFragmentNew());//自选股列表界面

    }
}

package com.evsanor.uimain.base;

import android.support.v4.app.FragmentActivity;

/**
 * 模块页面的基类：页面内容由 Router.loadV4Fragment 放入的 Fragment 给出
 */
public class BaseFragmentActivity extends FragmentActivity {
}

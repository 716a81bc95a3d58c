package com.evsanor.uimain.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 页面跳转：Router.with(activity).bundingdata(bundle).go(目标页)；或把 Fragment 放作页面内容
 */
public class Router {

    private final Activity activity;
    private Bundle bundle;

    private Router(Activity activity) {
        this.activity = activity;
    }

    public static Router with(Activity activity) {
        return new Router(activity);
    }

    /** 跳转时带的参数 */
    public Router bundingdata(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public void go(Class<? extends Activity> target) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /** 把 fragment 放作当前页面(须为 FragmentActivity)的全部内容 */
    public void loadV4Fragment(Fragment fragment) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commit();
    }
}

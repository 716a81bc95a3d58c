/*
 * Keeps a static reference to the running Application; getInstance returns null until onCreate has
 * run.
 */
package com.fennovik.android.phone;

import android.app.Application;

public class KdsApplication extends Application{

    private static KdsApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
    }

    public static KdsApplication getInstance() {
        return instance;
    }
}

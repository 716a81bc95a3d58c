/*
 * Looks up resource ids by type and name through getIdentifier on the application context; init
 * must run before any lookup, since the static context is null until then.
 */
package com.torvora.app.sjkh.common;

import android.content.Context;

/**
 * 按类型和名称查资源 id(开户模块不直接引用 R)。
 */
public class ResourceHelper {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void initResources(Context ctx) {
        init(ctx);
    }

    /** 没有该资源时为 0 */
    public static int getResourceId(String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(String type, String name) {
        return getResourceId(type, name);
    }
}

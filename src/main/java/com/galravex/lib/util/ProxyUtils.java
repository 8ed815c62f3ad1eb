/*
 * Finds resource ids by name at run time. Each public method fixes the resource type and passes
 * the name to getId, which searches under the context's own package name.
 */
package com.galravex.lib.util;

import android.content.Context;

/**
 * 按名称查找资源 id（在运行中应用的包名下）
 */
public class ProxyUtils {

    public static int getLayout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getControl(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getString(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getColor(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getDrawable(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStyle(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getAnim(Context context, String name) {
        return getId(context, name, "anim");
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has this name and type, so a result of 0 means
        // not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

/*
 * A WebView whose constructors all pass the given Context through getFixedContext before calling
 * the WebView constructor. On API 21 and 22 that helper swaps in a context created from a fresh
 * default Configuration. On every other version the caller's context is used unchanged.
 */
package com.galravex.login.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebview extends WebView {


    public MyWebview(Context context) {
        super(getFixedContext(context));
    }

    public MyWebview(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public MyWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    public MyWebview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public static Context getFixedContext(Context context) {
        // LOLLIPOP is inclusive and M is exclusive, so this branch matches API levels 21 and 22
        // and nothing else.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }



}

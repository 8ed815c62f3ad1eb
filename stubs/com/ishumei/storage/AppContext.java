/*
 * Stand-in for the Shumei SDK's context holder com.ishumei.storage.AppContext, which no registry serves; the vendored
 * CounterStore and RequestLimiter read their SharedPreferences through it. SmAntiFraud.create sets it.
 */
package com.ishumei.storage;

import android.content.Context;

public final class AppContext {
    public static Context context;

    private AppContext() {
    }
}

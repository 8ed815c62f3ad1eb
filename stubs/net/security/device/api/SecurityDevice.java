/*
 * Stand-in for the Aliyun device-security (anti-plug-in) SDK entry point net.security.device.api.SecurityDevice,
 * which no registry serves. Only the members SDKSecurityManager calls: getInstance, asc, init, getVersion and
 * getSession. A session (code 10000 + a device token made for this init) exists only after asc and init with a key.
 */
package net.security.device.api;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public final class SecurityDevice {
    private static final String TAG = "SecurityDevice";
    private static final String VERSION = "stand-in-1.0";

    private static final SecurityDevice INSTANCE = new SecurityDevice();

    private Context mContext;
    private String mAppKey;
    private String mToken;

    /** Told when init has finished; code is SecuritySession.CODE_SUCCESS or an error code. */
    public interface InitListener {
        void onInitFinish(int code);
    }

    private SecurityDevice() {
    }

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    /** Attaches the SDK to the calling context. */
    public synchronized void asc(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        Log.d(TAG, "asc " + (mContext == null ? "null" : mContext.getPackageName()));
    }

    public synchronized void init(Context context, String appKey, InitListener listener) {
        if (mContext == null && context != null) mContext = context.getApplicationContext();
        int code;
        if (mContext == null || appKey == null || appKey.isEmpty()) {
            mAppKey = null;
            mToken = null;
            code = SecuritySession.CODE_PARAM_ERROR;
        } else {
            mAppKey = appKey;
            mToken = UUID.randomUUID().toString().replace("-", "");
            code = SecuritySession.CODE_SUCCESS;
        }
        Log.d(TAG, "init appKey=" + appKey + " code=" + code);
        if (listener != null) listener.onInitFinish(code);
    }

    public String getVersion() {
        return VERSION;
    }

    /** The device session for the key given to init; code CODE_NOT_INIT (and no token) before a successful init. */
    public synchronized SecuritySession getSession() {
        if (mAppKey == null || mToken == null) {
            return new SecuritySession(SecuritySession.CODE_NOT_INIT, null);
        }
        return new SecuritySession(SecuritySession.CODE_SUCCESS, mAppKey + "." + mToken);
    }
}

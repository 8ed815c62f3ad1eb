/*
 * Stand-in for the NetEase YiDun one-click login SDK (com.netease.nis.quicklogin.QuickLogin), which no
 * registry serves. Only the members the SDK calls.
 *
 * What it does: prefetchMobileNumber asks the device for its own number (TelephonyManager.getLine1Number).
 * If the device reports one, it is kept and the listener gets the masked number; otherwise (no number,
 * no permission, no business id) the listener gets the error. onePass stands for the user's "log in with
 * this number" on the authorisation page and hands the token listener the token pair for the kept number:
 *
 *   accessToken = the phone number as the device reported it
 *   yidunToken  = lower-case hex SHA-256 of (businessId + ":" + accessToken)
 *
 * so the business server (which handed out businessId through /api/user/initYidun) can check the pair
 * and knows the number. Callbacks arrive on the main thread, as the vendor's do.
 */
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class QuickLogin {
    private static final String TAG = "QuickLogin";

    private final Context mContext;
    private final String mBusinessId;
    private boolean mDebugMode;
    private UnifyUiConfig mUiConfig;
    private String mMobileNumber;
    private String mProcessId;
    private boolean mAuthPageShowing;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private QuickLogin(Context context, String businessId) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mBusinessId = businessId;
    }

    public static QuickLogin getInstance(Context context, String businessId) {
        return new QuickLogin(context, businessId);
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
        log("setDebugMode " + debugMode);
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        mUiConfig = config;
        log("setUnifyUiConfig " + config);
    }

    /** Fetches the device's own number; reports it masked, or the reason it could not. */
    public void prefetchMobileNumber(final QuickLoginPreMobileListener listener) {
        final String processId = UUID.randomUUID().toString();
        mProcessId = processId;
        mMobileNumber = null;
        String error = null;
        String number = null;
        if (TextUtils.isEmpty(mBusinessId)) {
            error = "businessId为空";
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                number = tm == null ? null : tm.getLine1Number();
            } catch (SecurityException e) {
                error = "无读取手机号权限: " + e.getMessage();
            }
            if (error == null && TextUtils.isEmpty(number == null ? null : number.trim())) {
                error = "未获取到本机号码";
            }
        }
        if (error != null) {
            log("prefetchMobileNumber error: " + error);
            final String msg = error;
            mMainHandler.post(() -> listener.onGetMobileNumberError(processId, msg));
            return;
        }
        mMobileNumber = number.trim();
        final String masked = mask(mMobileNumber);
        log("prefetchMobileNumber success: " + masked);
        mMainHandler.post(() -> listener.onGetMobileNumberSuccess(processId, masked));
    }

    /** The user confirms the prefetched number on the authorisation page: hands over the token pair. */
    public void onePass(final QuickLoginTokenListener listener) {
        final String number = mMobileNumber;
        if (TextUtils.isEmpty(number)) {
            log("onePass error: no prefetched number");
            mMainHandler.post(() -> listener.onGetTokenError(mProcessId, "请先预取号"));
            return;
        }
        mAuthPageShowing = true;
        final String token = tokenFor(mBusinessId, number);
        log("onePass token for " + mask(number) + ": " + token);
        mMainHandler.post(() -> listener.onGetTokenSuccess(token, number));
    }

    /** Closes the authorisation page. */
    public void quitActivity() {
        log("quitActivity (auth page showing: " + mAuthPageShowing + ")");
        mAuthPageShowing = false;
    }

    /** yidunToken = hex(SHA-256(businessId + ":" + accessToken)). */
    static String tokenFor(String businessId, String accessToken) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((businessId + ":" + accessToken).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String mask(String number) {
        if (number.length() < 7) return number;
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    private void log(String msg) {
        if (mDebugMode) Log.d(TAG, msg);
        else Log.i(TAG, msg);
    }
}

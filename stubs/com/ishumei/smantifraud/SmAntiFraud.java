/*
 * Stand-in for the Shumei anti-fraud SDK entry point com.ishumei.smantifraud.SmAntiFraud, which no registry serves.
 * Only the members SDKSecurityManager calls: SmOption (organization, app id, public key, fields not to collect),
 * create and getDeviceId. create keeps the options, hands the context to the SDK's storage (AppContext) and derives
 * this device's id from the organization, the app and the device's ANDROID_ID; before create the id is "".
 */
package com.ishumei.smantifraud;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.ishumei.storage.AppContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

public final class SmAntiFraud {
    private static final String TAG = "SmAntiFraud";

    private static SmOption sOption;
    private static String sDeviceId = "";

    private SmAntiFraud() {
    }

    public static final class SmOption {
        private String organization;
        private String appId;
        private String publicKey;
        private Set<String> notCollect = new HashSet<>();

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect == null ? new HashSet<String>() : new HashSet<>(notCollect);
        }
    }

    public static synchronized void create(Context context, SmOption option) {
        if (context == null || option == null) {
            Log.e(TAG, "create: context or option is null");
            return;
        }
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        AppContext.context = app;
        sOption = option;
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        sDeviceId = sha256(option.organization + "|" + option.appId + "|" + app.getPackageName() + "|" + androidId);
        Log.d(TAG, "create organization=" + option.organization + " appId=" + option.appId
                + " publicKey=" + (option.publicKey == null ? 0 : option.publicKey.length()) + " chars"
                + " notCollect=" + option.notCollect + " deviceId=" + sDeviceId);
    }

    public static synchronized String getDeviceId() {
        return sDeviceId;
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in for the NetEase YiDun one-click login SDK's pre-fetch listener
 * (com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener), which no registry serves.
 * Only the members that the SDK's code overrides: QuickLogin.prefetchMobileNumber reports through it.
 */
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginPreMobileListener {

    /** The device's number was fetched; mobileNumber is the masked number shown on the authorisation page. */
    public abstract void onGetMobileNumberSuccess(String processId, String mobileNumber);

    /** No number could be fetched (no SIM number reported, no permission, no key ...). */
    public abstract void onGetMobileNumberError(String processId, String msg);
}

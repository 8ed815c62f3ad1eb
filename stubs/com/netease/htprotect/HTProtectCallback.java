/*
 * Stand-in for the callback type of the NetEase YiDun game-shield SDK (HTProtect), which no registry serves.
 * HTProtect.init reports its outcome through it: msgType 200 = initialised, anything else = the error code, msg = its text.
 */
package com.netease.htprotect;

public interface HTProtectCallback {
    void onReceive(int msgType, String msg);
}

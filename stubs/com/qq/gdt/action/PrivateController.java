/*
 * Stand-in for Tencent GDT's user-action SDK privacy switch (com.qq.gdt.action.PrivateController), which no
 * registry serves. The app subclasses it to say whether the device's phone state / IMEI may be used;
 * GDTAction (stand-in) reads it when it logs an action.
 */
package com.qq.gdt.action;

public class PrivateController {

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getDevImei() {
        return "";
    }
}

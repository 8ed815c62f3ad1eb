/*
 * Reports whether a package is present on the device. The first step asks for application info,
 * and success returns true at once. Only when that lookup fails does it fall back to package info.
 * It then returns false if that also fails or lists no activity.
 */
package com.galravex.pay.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

class ApkUtils {
    companion object {
        //检查应用是否安装
        fun checkIsInstall(context: Context, packageName: String?): Boolean {
            val packageManager = context.packageManager
            try {
                context.packageManager.getApplicationInfo(
                    packageName!!, PackageManager
                        .GET_UNINSTALLED_PACKAGES
                );
            } catch (e: PackageManager.NameNotFoundException) {
                val packageInfo: PackageInfo?
                try {
                    // GET_ACTIVITIES makes the activities array filled in for the check below.
                    packageInfo = packageManager.getPackageInfo(packageName!!, PackageManager.GET_ACTIVITIES)
                } catch (e: PackageManager.NameNotFoundException) {
                    return false;
                }
                if (packageInfo == null) {
                    return false;
                }
                // 没有任何 Activity 视为未安装
                if (packageInfo.activities.isNullOrEmpty()) {
                    return false;
                }
            }
            return true;
        }
    }
}

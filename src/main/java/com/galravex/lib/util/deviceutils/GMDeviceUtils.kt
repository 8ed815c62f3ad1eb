/*
 * Reads device identifiers, and gives an empty string instead of null whenever a value is missing.
 */
package com.galravex.lib.util.deviceutils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.telephony.TelephonyManager
import com.galravex.lib.network.net.HttpConstant

/**
 * 设备标识
 */
object GMDeviceUtils {

    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * IMEI：仅在 sdk_info.txt 配置 read_IMEI 为 1 且已授予读取手机状态权限时读取，否则为空
     */
    @Suppress("DEPRECATION")
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getImei(context: Context): String {
        // Both conditions are needed: HttpConstant.SDK_READ_IMEI must equal exactly "1", and
        // READ_PHONE_STATE must be granted. Any other switch value skips the read.
        if (HttpConstant.SDK_READ_IMEI != "1" ||
            context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
        ) {
            return ""
        }
        // A SecurityException from the telephony service still yields an empty string and is not
        // passed on.
        return try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }
}

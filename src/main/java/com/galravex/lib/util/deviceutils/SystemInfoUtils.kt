/*
 * Supplies a device id that persists, and reads an OAID. getDeviceId reuses the id read through
 * GMSDCardUtils and creates and saves a random UUID when none is found. OAIDInit does all its work
 * in its constructor and stores the result and a support flag in OAIDConstants.
 */
package com.galravex.lib.util.deviceutils

import android.content.Context
import android.provider.Settings
import com.galravex.lib.util.oaid.OAIDConstants
import java.util.UUID

/**
 * 设备编号与 OAID
 */
object SystemInfoUtils {

    /**
     * 设备编号：首次生成 UUID 保存到本地文件，之后读取同一个
     */
    fun getDeviceId(context: Context): String {
        val localId = GMSDCardUtils.getDeviceIdFromLocal(context)
        // A null or empty stored id counts as none, and a new one is created.
        if (!localId.isNullOrEmpty()) {
            return localId
        }
        val deviceId = UUID.randomUUID().toString()
        // Saved before returning, so later calls can read back the same id.
        GMSDCardUtils.saveDeviceIdToLocal(deviceId, context)
        return deviceId
    }

    /**
     * 读取 OAID（华为系统设置 pps_oaid、小米 IdProvider），结果存到 OAIDConstants
     */
    class OAIDInit(context: Context) {
        init {
            // The system setting pps_oaid is tried first. The reflective class is loaded only when
            // that is null, and any exception on either path leaves the OAID null.
            val oaid = try {
                Settings.Global.getString(context.contentResolver, "pps_oaid")
                    ?: Class.forName("com.android.id.impl.IdProviderImpl").let { clazz ->
                        clazz.getMethod("getOAID", Context::class.java).invoke(clazz.newInstance(), context) as String?
                    }
            } catch (e: Exception) {
                null
            }
            // Null and empty both count as unsupported; a null OAID is stored as empty.
            OAIDConstants.isSupportOaid = !oaid.isNullOrEmpty()
            OAIDConstants.OAID = oaid ?: ""
        }
    }
}

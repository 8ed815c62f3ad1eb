/*
 * Wraps one private SharedPreferences file, gm_sdk_sp, in a lazily created singleton for the whole
 * process that stores string values.
 */
package com.galravex.lib.util.deviceutils

import android.content.Context
import android.content.SharedPreferences

/**
 * SDK 的 SharedPreferences 存储
 */
class GMSPUtils private constructor(context: Context) {
    private val mSp: SharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val SP_NAME = "gm_sdk_sp"

        @Volatile
        private var mInstance: GMSPUtils? = null

        @JvmStatic
        fun getInstance(context: Context): GMSPUtils {
            // The volatile field lets later calls skip the lock. The second null check inside the
            // lock stops two threads from both building an instance.
            return mInstance ?: synchronized(this) {
                // Only the application context is kept, so the context passed in, such as an
                // Activity, is not held.
                mInstance ?: GMSPUtils(context.applicationContext).also { mInstance = it }
            }
        }
    }

    fun put(key: String, value: String) {
        mSp.edit().putString(key, value).apply()
    }

    /**
     * A missing key reads as empty.
     */
    fun getString(key: String): String = mSp.getString(key, "") ?: ""
}

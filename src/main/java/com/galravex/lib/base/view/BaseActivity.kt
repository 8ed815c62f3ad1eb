/*
 * Keeps a static list of the SDK screens built on this base: onCreate adds a screen, onDestroy
 * removes it, and clearAllActivity finishes them all.
 */
package com.galravex.lib.base.view

import android.app.Activity
import android.os.Bundle
import android.view.View

/**
 * SDK 界面基类，记录打开的 SDK 界面，以便一次全部关闭
 */
open class BaseActivity : Activity() {

    companion object {
        private val mActivityList = mutableListOf<Activity>()

        /**
         * 关闭所有 SDK 界面
         */
        @JvmStatic
        fun clearAllActivity() {
            // Loops over a copy so the list may change while finishing; clearing right after makes
            // the later onDestroy removals find nothing.
            for (activity in mActivityList.toList()) {
                activity.finish()
            }
            mActivityList.clear()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityList.add(this)
    }

    /**
     * 与 SDK 的 android.jar 一样按平台类型返回（android-all 中标注为 @Nullable）
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id) as T

    override fun onDestroy() {
        mActivityList.remove(this)
        super.onDestroy()
    }
}

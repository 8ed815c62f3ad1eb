/*
 * Routing service that opens the third-party module to callers. Pre-init always goes to
 * TripartiteSdkManager, while full init runs only when type is 1 and otherwise just logs an error.
 */
package com.galravex.tripartite

import android.content.Context
import android.util.Log

import com.alibaba.android.arouter.facade.annotation.Route
import com.galravex.lib.authentication.TripartiteModuleInterface
import com.galravex.lib.constant.ARouterConstant
import com.galravex.lib.constant.SDKConstant

@Route(path = ARouterConstant.TRIPARTITE_SERVICE)
class TripartiteModuleService : TripartiteModuleInterface {
    /**
     * This method is empty; module setup happens only in the two tripartite methods below.
     */
    override fun init(context: Context?) {

    }

    /**
     * 三方模块 预初始化
     */
    override fun tripartitePreLInit(context: Context) {
        TripartiteSdkManager.preInit(context)
    }

    /**
     * 三方模块 初始化，type 为 1 时才有权限
     */
    override fun tripartiteModuleInit(context: Context, type: Int) {
        // The order matters: tripartiteSdkInit must set mType before init runs, because init
        // returns early unless mType is 1.
        if (type == 1) {
            TripartiteSdkManager.tripartiteSdkInit(type)
            TripartiteSdkManager.init(context, true)
            Log.i(SDKConstant.SDK_TAG, "三方模块初始化成功")
        } else {
            Log.e(SDKConstant.SDK_TAG, "三方模块没有权限，请联系运营获取权限")
        }
    }
}

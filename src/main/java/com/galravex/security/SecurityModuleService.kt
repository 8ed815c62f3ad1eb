/*
 * Exposes security features as an ARouter service at the security path. securityModuleInit starts
 * SDKSecurityManager, and getSMDeviceId returns the device ID that the manager reports.
 */
package com.galravex.security

import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import com.galravex.lib.authentication.SecurityModuleInterface
import com.galravex.lib.constant.ARouterConstant
import com.galravex.lib.constant.SDKConstant

@Route(path = ARouterConstant.SECURITY_SERVICE)
class SecurityModuleService : SecurityModuleInterface {


    override fun securityModuleInit(context: Context) {
        Log.e(SDKConstant.SDK_TAG, "安全模块服务初始化--------")
        SDKSecurityManager.initSecurity(context)
        Log.e(SDKConstant.SDK_TAG, "安全模块服务初始化完成")
    }

    override fun getSMDeviceId(): String {
        return SDKSecurityManager.getSMDeviceID()
    }


    /**
     * Sets nothing up; SDKSecurityManager is initialized only through securityModuleInit.
     */
    override fun init(context: Context) {
        Log.e("", "")
    }

}

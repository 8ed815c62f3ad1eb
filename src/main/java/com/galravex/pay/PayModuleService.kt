/*
 * Registered with ARouter under ARouterConstant.PAY_SERVICE as a PayModuleInterface. payModuleInit
 * enables GMPayManager only for type 1; any other type just logs and leaves payment disabled.
 */
package com.galravex.pay

import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import com.galravex.lib.authentication.PayModuleInterface
import com.galravex.lib.constant.ARouterConstant
import com.galravex.lib.constant.SDKConstant

/**
 * PayModuleService
 *
 * 支付模块初始化
 */
@Route(path = ARouterConstant.PAY_SERVICE)
class PayModuleService : PayModuleInterface {
    override fun payModuleInit(context: Context, type: Int) {
        if (type == 1) {
            GMPayManager.onPayInit(type)
        } else {
            Log.e(SDKConstant.SDK_TAG, "支付模块没有权限，请联系运营获取权限")
        }

    }

    /**
     * Does nothing, so setup depends on payModuleInit alone.
     */
    override fun init(context: Context) {

    }


}

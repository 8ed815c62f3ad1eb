/*
 * Looks up each module service by its ARouter path, anew on every call. The as? cast turns both a
 * missing route and an object of another type into null, so each caller has to handle null.
 */
package com.galravex.lib.authentication

import com.alibaba.android.arouter.launcher.ARouter
import com.galravex.lib.constant.ARouterConstant

/**
 * 通过 ARouter 按路径获取各业务模块的服务，模块未打包时返回 null
 */
object SDKServiceUtil {

    @JvmStatic
    fun getLoginService(): LoginModuleInterface? =
        ARouter.getInstance().build(ARouterConstant.LOGIN_SERVICE).navigation() as? LoginModuleInterface

    @JvmStatic
    fun getPayService(): PayModuleInterface? =
        ARouter.getInstance().build(ARouterConstant.PAY_SERVICE).navigation() as? PayModuleInterface

    @JvmStatic
    fun getSecurityService(): SecurityModuleInterface? =
        ARouter.getInstance().build(ARouterConstant.SECURITY_SERVICE).navigation() as? SecurityModuleInterface

    @JvmStatic
    fun getTripartiteService(): TripartiteModuleInterface? =
        ARouter.getInstance().build(ARouterConstant.TRIPARTITE_SERVICE).navigation() as? TripartiteModuleInterface
}

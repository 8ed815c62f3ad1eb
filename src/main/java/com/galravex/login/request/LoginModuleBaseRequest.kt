/*
 * Base for this module's requests: it fixes the base URL to HttpConstant.baseURL, while subclasses
 * supply the path and reply type.
 */
package com.galravex.login.request

import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean

abstract class LoginModuleBaseRequest : BaseHttpRequest<ResponseBean<*>>() {

    override fun setBaseUrl(): String = HttpConstant.baseURL
}

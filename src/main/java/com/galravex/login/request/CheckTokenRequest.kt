/*
 * Request for checkToken, whose reply is parsed as ResponseBean carrying LoginBean, the same shape
 * LoginRequest parses.
 */
package com.galravex.login.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.LoginBean

class CheckTokenRequest : LoginModuleBaseRequest() {

    override fun setTypeReference(): TypeReference<*> = object : TypeReference<ResponseBean<LoginBean>>() {}

    override fun setUrl(): String = "/api/user/checkToken"
}

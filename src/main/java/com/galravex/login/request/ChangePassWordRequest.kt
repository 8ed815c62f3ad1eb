/*
 * Request for the forgetPasswordV3 endpoint, whose reply is parsed as a ResponseBean holding a
 * ChangePhoneBean payload.
 */
package com.galravex.login.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.ChangePhoneBean

class ChangePassWordRequest : LoginModuleBaseRequest() {
    override fun setTypeReference(): TypeReference<*> = object : TypeReference<ResponseBean<ChangePhoneBean>>() {}

    override fun setUrl(): String = "/api/user/forgetPasswordV3"
}

/*
 * Login-module request for /api/user/reg, with the reply typed for Jackson as a nullable
 * ResponseBean wrapping a nullable LoginBean.
 */
package com.galravex.login.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.LoginBean

class RegisterRequest : LoginModuleBaseRequest() {
    override fun setTypeReference(): TypeReference<*> {
        return object : TypeReference<ResponseBean<LoginBean?>?>() {}
    }

    override fun setUrl(): String {
        return "/api/user/reg"
    }
}

/*
 * Login-module request for /api/user/yk_register. The Jackson type reference describes the reply
 * as a ResponseBean wrapping a TouristLoginBean.
 */
package com.galravex.login.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.TouristLoginBean

class TouristLoginRequest : LoginModuleBaseRequest() {

    override fun setTypeReference(): TypeReference<*> {
        return object : TypeReference<ResponseBean<TouristLoginBean>>() {}
    }

    override fun setUrl(): String {
        return "/api/user/yk_register"
    }
}

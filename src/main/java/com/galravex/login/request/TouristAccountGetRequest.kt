/*
 * Login-module request for /api/user/guestReg, whose reply is typed for Jackson as a ResponseBean
 * carrying a non-nullable TouristAccountBean payload.
 */
package com.galravex.login.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.TouristAccountBean

class TouristAccountGetRequest : LoginModuleBaseRequest() {

    override fun setTypeReference(): TypeReference<*> {
        return object : TypeReference<ResponseBean<TouristAccountBean>>() {}
    }

    override fun setUrl(): String {
        return "/api/user/guestReg"
    }
}

/*
 * Login-module request for /api/data/findAntiText, whose reply is described to Jackson as a
 * nullable ResponseBean carrying a nullable RealNameDescBean.
 */
package com.galravex.login.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.RealNameDescBean

class RealNameFindTextRequest : LoginModuleBaseRequest() {
    override fun setTypeReference(): TypeReference<*> {
        return object : TypeReference<ResponseBean<RealNameDescBean?>?>() {}
    }

    override fun setUrl(): String {
        return "/api/data/findAntiText"
    }
}

/*
 * Login-module request for /api/user/verifyCodeV2, the counterpart of VerificationRequest's V3
 * path, with an open-payload ResponseBean reply.
 */
package com.galravex.login.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.bean.ResponseBean

class VerificationTwoRequest : LoginModuleBaseRequest() {

    override fun setTypeReference(): TypeReference<*> {
        return object : TypeReference<ResponseBean<*>>() {}
    }

    override fun setUrl(): String {
        return "/api/user/verifyCodeV2"
    }
}

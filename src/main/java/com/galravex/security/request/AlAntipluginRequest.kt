/*
 * Describes the Ali security-check request: its base URL, its path, and the Jackson type reference
 * that BaseHttpRequest uses to parse the reply.
 */
package com.galravex.security.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean

/**
 * 阿里安全校验
 */
class AlAntipluginRequest : BaseHttpRequest<ResponseBean<*>>() {

    override fun setTypeReference(): TypeReference<*>? {
        // The data type is a wildcard, so the payload is not mapped to any specific bean.
        return object : TypeReference<ResponseBean<*>?>() {}
    }

    override fun setBaseUrl(): String {
        return HttpConstant.Ali_SECURITY
    }

    override fun setUrl(): String? {
        return "/api/user/checkSecurity"
    }


}

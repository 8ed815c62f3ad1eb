/*
 * Describes the YiDun security-check request, with the wildcard response type used by the Ali
 * check.
 */
package com.galravex.security.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean

/**
 * 易盾安全校验
 */
class YiDunCheckSecurityRequest : BaseHttpRequest<ResponseBean<*>>() {

    override fun setTypeReference(): TypeReference<*>? {
        return object : TypeReference<ResponseBean<*>?>() {}
    }

    override fun setBaseUrl(): String {
        // Uses the same base URL as AlAntipluginRequest, so only the path separates the two
        // checks.
        return HttpConstant.Ali_SECURITY
    }

    override fun setUrl(): String? {
        return "/api/user/yidunCheckSecurity"
    }

}

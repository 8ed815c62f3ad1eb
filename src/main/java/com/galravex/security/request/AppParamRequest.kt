/*
 * Describes the request that fetches app configuration from the main base URL, with the reply
 * parsed as a ResponseBean holding an AlBean.
 */
package com.galravex.security.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.security.bean.AlBean

/**
 * 获取app配置
 */
class AppParamRequest : BaseHttpRequest<ResponseBean<AlBean>>() {

    override fun setTypeReference(): TypeReference<ResponseBean<AlBean>> {
        // The anonymous subclass keeps the full generic type at runtime, so Jackson can build the
        // nested AlBean.
        return object : TypeReference<ResponseBean<AlBean>>() {}
    }

    override fun setBaseUrl(): String {
        return HttpConstant.baseURL
    }

    override fun setUrl(): String? {
        return "/api/user/appParam"
    }
}

/*
 * Describes the activation report request for BaseHttpRequest: the path
 * "/api/user/activateJlReport" on HttpConstant.baseURL, and a type token for decoding the
 * ResponseBean reply.
 */
package com.galravex.statistics.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.statistics.bean.SdkAppraisalBean

/**
 * 描述: 激活上报
 */
class SDKActivationRequest : BaseHttpRequest<ResponseBean<SdkAppraisalBean>>() {
    /**
     * The wildcard token is cast to the declared generic type, which needs this suppression;
     * erasure lets the cast pass at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setTypeReference(): TypeReference<ResponseBean<SdkAppraisalBean>>? {
        // 响应数据按未指定类型解析
        return object : TypeReference<ResponseBean<*>>() {} as TypeReference<ResponseBean<SdkAppraisalBean>>
    }

    override fun setBaseUrl(): String {
        return HttpConstant.baseURL
    }

    override fun setUrl(): String? {
        return "/api/user/activateJlReport"
    }
}

/*
 * Describes the request that fetches the SDK rule for BaseHttpRequest. Unlike the activation
 * request, its type token names SdkAppraisalBean, so the reply data is typed as that class.
 */
package com.galravex.statistics.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.statistics.bean.SdkAppraisalBean

/**
 * 描述: 获取SDK规则
 */
class SDKAppraisalRequest : BaseHttpRequest<ResponseBean<SdkAppraisalBean>>() {
    override fun setTypeReference(): TypeReference<ResponseBean<SdkAppraisalBean>>? {
        return object : TypeReference<ResponseBean<SdkAppraisalBean>>() {}
    }

    /**
     * Uses the same host as StsTokenRequest, HttpConstant.appraisalUrl.
     */
    override fun setBaseUrl(): String {
        return HttpConstant.appraisalUrl
    }

    override fun setUrl(): String? {
        return "/api/v1/app/sdkRule"
    }
}

/*
 * Describes the request for a StsToken from HttpConstant.appraisalUrl, the same host as
 * SDKAppraisalRequest. Its type token names StsTokenBean, so the reply data is typed as that
 * class.
 */
package com.galravex.statistics.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.statistics.bean.StsTokenBean

/**
 * 描述: 获取StsToken
 */
class StsTokenRequest :  BaseHttpRequest<ResponseBean<StsTokenBean>>() {

    override fun setTypeReference(): TypeReference<ResponseBean<StsTokenBean>> {
        return object :  TypeReference<ResponseBean<StsTokenBean>>(){}
    }

    override fun setBaseUrl(): String {
        return HttpConstant.appraisalUrl
    }

    override fun setUrl(): String {
        return "/api/v1/app/stsToken"
    }
}

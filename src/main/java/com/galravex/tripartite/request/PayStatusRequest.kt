/*
 * Defines the pay-result request, which targets HttpConstant.baseURL_pay plus /api/pay/payResult
 * and has BaseHttpRequest parse the reply into ResponseBean<PayResponseBean>.
 */
package com.galravex.tripartite.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.tripartite.bean.PayResponseBean

class PayStatusRequest : BaseHttpRequest<ResponseBean<PayResponseBean>>() {
    override fun setTypeReference(): TypeReference<*> {
        // The anonymous subclass keeps the nested generic argument available at runtime for
        // Jackson.
        return object : TypeReference<ResponseBean<PayResponseBean>>() {}
    }

    override fun setBaseUrl(): String {
        return HttpConstant.baseURL_pay
    }

    override fun setUrl(): String {
        return "/api/pay/payResult"
    }
}

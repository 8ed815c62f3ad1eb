/*
 * Sets up the order-creation call: it targets the pay base URL plus /api/pay/orderCreate and
 * parses replies into ResponseBean<PayResponseBean>.
 */
package com.galravex.pay.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.pay.bean.PayResponseBean

class PayRequest : BaseHttpRequest<ResponseBean<PayResponseBean>>() {
    override fun setTypeReference(): TypeReference<*> {
        // The anonymous subclass keeps the full generic type at runtime, so Jackson can build the
        // nested PayResponseBean.
        return object : TypeReference<ResponseBean<PayResponseBean>>() {}
    }

    override fun setBaseUrl(): String {
        return HttpConstant.baseURL_pay
    }

    override fun setUrl(): String {
        return "/api/pay/orderCreate"
    }
}

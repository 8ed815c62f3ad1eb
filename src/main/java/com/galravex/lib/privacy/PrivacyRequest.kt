/*
 * Configures a BaseHttpRequest that fetches the privacy and agreement settings from
 * /api/user/protocol on HttpConstant.baseURL, parsing the reply as a ResponseBean wrapping a
 * PrivacyBean.
 */
package com.galravex.lib.privacy

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean

/**
 * @description: 获取隐私协议相关
 **/
class PrivacyRequest : BaseHttpRequest<ResponseBean<PrivacyBean>>() {
    override fun setTypeReference(): TypeReference<*> {
        // The anonymous subclass keeps the generic type for Jackson.
        return object : TypeReference<ResponseBean<PrivacyBean>>() {}
    }

    override fun setBaseUrl(): String {
        return HttpConstant.baseURL
    }

    override fun setUrl(): String {
        return "/api/user/protocol"
    }
}

/*
 * Configures a BaseHttpRequest for the channel check, sending to boxPackageCheck on
 * HttpConstant.baseURL and parsing the reply as a ResponseBean carrying a Boolean.
 */
package com.galravex.lib.game

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean

/**
 * @description: 渠道校验接口
 **/
class CheckGameChanelRequest : BaseHttpRequest<ResponseBean<Boolean>>() {
    override fun setTypeReference(): TypeReference<*> {
        // The anonymous subclass keeps the full generic type for Jackson.
        return object : TypeReference<ResponseBean<Boolean>>() {}
    }

    override fun setBaseUrl(): String {
        return HttpConstant.baseURL
    }

    override fun setUrl(): String {
        return "/api/user/boxPackageCheck"
    }

}

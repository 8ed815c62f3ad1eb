/*
 * Describes the request that sends report events to HttpConstant.statisticsUrl, with a wildcard
 * type token so that any reply payload is accepted.
 */
package com.galravex.statistics.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean

/**
 * 描述: 发送上报网络请求
 */
class StatisticsEventRequest :  BaseHttpRequest<ResponseBean<*>>() {

    /**
     * The store segment comes from SDKConstant.ALIYUN_LOGSTORE, so changing that constant changes
     * the target path.
     */
    override fun setUrl(): String {
       return "/logstores/"+SDKConstant.ALIYUN_LOGSTORE+"/shards/lb"
    }

    override fun setTypeReference(): TypeReference<ResponseBean<*>>? {
        return object : TypeReference<ResponseBean<*>>() {}
    }

    override fun setBaseUrl(): String {
        return HttpConstant.statisticsUrl
    }

}

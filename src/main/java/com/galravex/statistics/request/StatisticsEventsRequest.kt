/*
 * Describes the event report request to "/v1/events" on HttpConstant.statisticsUrl. It uses the
 * same host as StatisticsEventRequest but a different path, and its wildcard type token leaves the
 * reply payload untyped.
 */
package com.galravex.statistics.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean

/**
 * 描述: 事件上报
 */
class StatisticsEventsRequest : BaseHttpRequest<ResponseBean<*>>() {
    override fun setTypeReference(): TypeReference<ResponseBean<*>>? {
        return object : TypeReference<ResponseBean<*>>() {}
    }

    override fun setBaseUrl(): String {
        return HttpConstant.statisticsUrl
    }

    override fun setUrl(): String? {
        return "/v1/events"
    }
}

/*
 * Request for the boxLogin endpoint, parsing the reply as ResponseBean with BoxTokenBean data;
 * left open for subclassing.
 */
package com.galravex.login.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.BoxTokenBean

open class BoxTokenRequest : LoginModuleBaseRequest() {
    override fun setTypeReference(): TypeReference<*> = object : TypeReference<ResponseBean<BoxTokenBean>>() {}

    override fun setUrl(): String = "/api/user/boxLogin"
}

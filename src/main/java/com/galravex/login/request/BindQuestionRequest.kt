/*
 * Request to bindPhoneByMb; unlike the other paths here it lacks the api segment, and the reply
 * payload type is unspecified.
 */
package com.galravex.login.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.bean.ResponseBean

class BindQuestionRequest : LoginModuleBaseRequest(){
    override fun setTypeReference(): TypeReference<*> =
        object : TypeReference<ResponseBean<*>>() {}

    override fun setUrl(): String = "/user/bindPhoneByMb"

}

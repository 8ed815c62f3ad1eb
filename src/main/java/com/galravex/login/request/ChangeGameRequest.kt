/*
 * Request for the user_play endpoint; its response is typed only as ResponseBean with an
 * unspecified payload.
 */
package com.galravex.login.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.bean.ResponseBean

class ChangeGameRequest : LoginModuleBaseRequest() {
    override fun setTypeReference(): TypeReference<*> =
        object : TypeReference<ResponseBean<*>>() {}

    override fun setUrl(): String = "/api/user/user_play"

}

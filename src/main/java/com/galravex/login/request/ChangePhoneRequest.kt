/*
 * Request for the editBindingPhone endpoint; the reply is typed as ResponseBean with an
 * unspecified payload type.
 */
package com.galravex.login.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.bean.ResponseBean

class ChangePhoneRequest : LoginModuleBaseRequest() {
    override fun setTypeReference(): TypeReference<*> =
        object : TypeReference<ResponseBean<*>>() {}

    override fun setUrl(): String = "/api/user/editBindingPhone"

}

/*
 * Request for initYidun, parsing the reply as ResponseBean with InitYiDunBean; the override
 * narrows the declared return type to that exact TypeReference.
 */
package com.galravex.login.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.InitYiDunBean

class InitYiDunRequest : LoginModuleBaseRequest() {
    override fun setTypeReference(): TypeReference<ResponseBean<InitYiDunBean>> =
            object : TypeReference<ResponseBean<InitYiDunBean>>() {}

    override fun setUrl(): String = "/api/user/initYidun"
}

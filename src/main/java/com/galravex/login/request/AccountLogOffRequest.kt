/*
 * Request for the userCancel endpoint, whose reply is parsed as ResponseBean carrying
 * AccountLogOffBean; open, so subclasses may reuse it.
 */
package com.galravex.login.request

import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.AccountLogOffBean

open class AccountLogOffRequest : LoginModuleBaseRequest() {
    override fun setTypeReference(): TypeReference<*> = object : TypeReference<ResponseBean<AccountLogOffBean>>() {}

    override fun setUrl(): String = "/api/user/userCancel"
}

/*
 * Holds the account-cancellation time that Jackson reads from cancel_time.
 */
package com.galravex.login.bean

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 注销账号bean
 * */
class AccountLogOffBean {

    @JsonProperty("cancel_time")
    var logOffDate: String? = ""
}

/*
 * Receives a phone-change outcome: ChangePhoneBean on success, code and key on failure.
 */
package com.galravex.login.callback

import com.galravex.login.bean.ChangePhoneBean

interface IChangeCallback {

    fun changeSuccess(data: ChangePhoneBean)

    fun changeError(code: Int, key: String)
}

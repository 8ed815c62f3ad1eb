/*
 * Logs the result of a request whose response body type is left open. Success logs the server
 * message with the configured game and promote IDs, and failure logs the message alone.
 */
package com.galravex.login

import android.util.Log
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean

class UpdateGameIdCallback : BaseHttpRequest.Callback<ResponseBean<*>>()
{
    override fun onRequestSuccess(data : ResponseBean<*>?) {
        // A null response logs nothing, here and on failure.
        data?.let { Log.d("LoginModelGame", "${data.msg}gameID:${HttpConstant.SDK_GAME_ID}promote_id:${HttpConstant.SDK_PROMOTE_ID}") }
    }

    override fun onRequestDefeat(data : ResponseBean<*>?) {
        data?.let { Log.d("LoginModelGame", "请求失败！${data.msg}") }
    }
}

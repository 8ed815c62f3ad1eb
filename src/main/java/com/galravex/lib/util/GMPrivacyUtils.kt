/*
 * Fetches the privacy settings with PrivacyRequest and copies each non-empty field of the reply
 * into the matching HttpConstant value. A failed request only logs.
 */
package com.galravex.lib.util

import android.util.Log
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.privacy.PrivacyBean
import com.galravex.lib.privacy.PrivacyRequest

object GMPrivacyUtils {

    /**
     * 请求获取隐私协议相关信息
     */
    fun getPrivacyInfo() {
        Log.v(SDKConstant.SDK_TAG, "隐私协议请求--------")
        val request = PrivacyRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<PrivacyBean>>() {
            override fun onRequestSuccess(data: ResponseBean<PrivacyBean>) {
                Log.v(SDKConstant.SDK_TAG, "隐私协议请求成功")
                // An empty string leaves the existing HttpConstant value in place, while any other
                // value, including null, replaces it.
                if (data.data.protocol != ""){
                    HttpConstant.protocol = data.data.protocol
                }
                if (data.data.share_list != ""){
                    HttpConstant.SDK_SHARE_LIST = data.data.share_list
                }
                if (data.data.register_agree != ""){
                    HttpConstant.SDK_RESIGN_PRIVACY = data.data.register_agree
                }
                if (data.data.children_privacy != ""){
                    HttpConstant.SDK_CHILDREN_PRIVACY = data.data.children_privacy
                }
                if (data.data.privacy_agree != ""){
                    HttpConstant.SDK_USER_PRIVACY = data.data.privacy_agree
                }
            }

            // Nothing is changed on failure, so earlier HttpConstant values stay in use.
            override fun onRequestDefeat(data: ResponseBean<*>?) {
                Log.v(SDKConstant.SDK_TAG, "隐私协议请求失败")
            }
        })
        // Sends the request as a POST, and results arrive through the callback above.
        request.sendPostRequest()
    }
}

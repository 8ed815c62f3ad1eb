/*
 * Fetches the current user's box login credentials and writes them, encrypted, to local storage.
 * onHandleBoxToken is the entry point and builds a new request on every call. Its success callback
 * passes the returned bean to saveBoxToken. saveBoxToken puts the certificate, its time and the
 * account into a JSON object, encrypts that text with the key from BoxTokenUtils and hands the
 * result to GMSDCardUtils. The class keeps no fields and has no view.
 */
package com.galravex.login.presenter

import android.text.TextUtils
import android.util.Log
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.BoxTokenUtils
import com.galravex.lib.util.EncryptUtils
import com.galravex.lib.util.deviceutils.GMSDCardUtils
import com.galravex.login.bean.BoxTokenBean
import com.galravex.login.request.BoxTokenRequest
import org.json.JSONObject

/**
 * 获取盒子登录信息 Token presenter
 *
 * 执行顺序：
 *  0、请求获取用户token信息
 *  1、生成盒子Token key 密钥
 *  2、转化 盒子Token json字符串
 *  3、生成 盒子Token 密文信息
 */
class BoxTokenPresenter {

    /**
     * 保存盒子Token信息
     */
    private fun saveBoxToken(accountStr:String, boxTokenBean: BoxTokenBean?) {
        if (boxTokenBean == null) {
            return
        }
        try {
            //生成盒子Token key 密钥
            val boxKey = BoxTokenUtils.getBoxTokenKey()

            // If the key is empty or shorter than 8 characters, the whole save is skipped without
            // any error, and nothing is written.
            if (!TextUtils.isEmpty(boxKey) && boxKey.length >= 8) {
                //开始生成json 字符串
                val boxTokenJson = JSONObject()
                boxTokenJson.put("certificate", boxTokenBean.certificate)
                boxTokenJson.put("certificateTime", boxTokenBean.certificateTime)
                // headImg and nickName are written as blank strings, so the stored JSON has these
                // keys but takes no values for them from the bean.
                boxTokenJson.put("headImg", "")
                boxTokenJson.put("nickName", "")
                boxTokenJson.put("account", accountStr)

                //开始生成 盒子Token 密文信息
                val boxTokenSecretText = EncryptUtils.encrypt(boxKey, boxTokenJson.toString())
                if (!TextUtils.isEmpty(boxTokenSecretText)) {
                    //储存到对应文件中
                    GMSDCardUtils.saveLoginInfoToLocal(boxTokenSecretText)
                }
            }
        } catch (e: Exception) {
            // An exception from key generation, JSON building, encryption or the file write is
            // only printed, so the caller is not told that the save failed.
            e.printStackTrace()
        }
    }

    fun onHandleBoxToken(accountStr:String) {
        //开始获取用户Token信息
        val boxTokenRequest = BoxTokenRequest()
        boxTokenRequest.setCallback(object : BaseHttpRequest.Callback<ResponseBean<BoxTokenBean>>() {
            override fun onRequestSuccess(data: ResponseBean<BoxTokenBean>?) {
                Log.e(SDKConstant.SDK_TAG, "获取盒子登录token success")
                data?.data?.let { boxTokenBean ->
                    saveBoxToken(accountStr, boxTokenBean)
                }
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {
                Log.e(SDKConstant.SDK_TAG, "获取盒子登录token error")
            }
        })
        boxTokenRequest.sendPostRequest()
    }

}

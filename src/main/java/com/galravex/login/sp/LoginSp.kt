/*
 * Keeps the logged-in session in a private SharedPreferences file: uid, token, username, phone, an
 * age status integer and a chat service string. The token key doubles as the request header name,
 * so saveLoginInfo and setToken also hand the token to HttpRequestManager. clearLogin both empties
 * the file and clears the request token. Reads fall back to an empty string or 0 when a key is
 * absent.
 */
package com.galravex.login.sp

import android.content.Context
import android.content.SharedPreferences
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.network.common.HttpRequestManager
import com.galravex.login.widget.floatview.FloatPopup

object LoginSp {

    private const val SP_LOGIN = "xqhy_sp_login"
    const val TOKEN = "X-Token"
    private const val UID = "xqhy_uid"
    private const val USERNAME = "username"
    private const val PHONE = "xqhy_phone"
    private const val AGE = "xqhy_age_status"

    private const val CHAT_SERVICE="chat_service"

    private const val OUTTIME = "xqhy_end_time"

    private fun getSP(): SharedPreferences {
        return SDKContextHolder.getContext().getSharedPreferences(SP_LOGIN, Context.MODE_PRIVATE)
    }

    private fun getEditor(): SharedPreferences.Editor {
        return getSP().edit()
    }


    /**
     * 保存用户登录信息
     */
    @JvmOverloads
    fun saveLoginInfo(
        uid: String?,
        token: String?,
        username: String? = getUserName(),
        phone: String? = getphone(),
        ageStatis: Int? = 0,
        openchatservice :Int?=0,
        chat_service :String?
    ) {
        // Omitted username and phone default to the values already stored, so they survive a save
        // that leaves them out. A null ageStatis is written as 0.
        val editor = getEditor()
        editor.putString(UID, uid)
        editor.putString(TOKEN, token)
        editor.putString(USERNAME, username)
        editor.putString(PHONE, phone)
        editor.putInt(AGE, ageStatis ?: 0)
        editor.putString(CHAT_SERVICE,chat_service)
        editor.commit()
        HttpRequestManager.addHeaders(mutableMapOf((TOKEN to token)))
        // Only an openchatservice equal to 1 passes true. A value of 0, null or any other value
        // passes false, and this flag is not written to preferences.
        FloatPopup.getInstance().setServiceShow(openchatservice==1)
    }


    /**
     * 清空登录信息
     */
    fun clearLogin() {
        val editor = getEditor()
        // Removes every key in this file, including age status and chat service, not only the
        // session fields.
        editor.clear()
        editor.commit()
        HttpRequestManager.clearToken()
    }


    fun setAgeStatus(ageStatis: Int) {
        val editor = getEditor()
        editor.putInt(AGE, ageStatis)
        editor.commit()
    }

    fun getAgeStatus(): Int {
        return getSP().getInt(AGE, 0)
    }

    fun setPhone(phone: String) {
        val editor = getEditor()
        editor.putString(PHONE, phone)
        editor.commit()
    }

    fun setUid(uid: String) {
        val editor = getEditor()
        editor.putString(UID, uid)
        editor.commit()
    }

    fun setUserName(username: String) {
        val editor = getEditor()
        editor.putString(USERNAME, username)
        editor.commit()
    }

    /**
     * Unlike the other single-field setters, this one also updates the request header, and it does
     * so before the commit.
     */
    fun setToken(token: String) {
        val editor = getEditor()
        editor.putString(TOKEN, token)
        HttpRequestManager.addHeaders(mutableMapOf((TOKEN to token)))
        editor.commit()
    }


    fun getToken(): String {
        return getSP().getString(TOKEN, "")!!
    }

    fun getUid(): String {
        return getSP().getString(UID, "")!!
    }

    fun getphone(): String {
        return getSP().getString(PHONE, "")!!
    }

    fun getUserName(): String {
        return getSP().getString(USERNAME, "")!!
    }
    fun getChatService(): String {
        return getSP().getString(CHAT_SERVICE, "")!!
    }

    @get:JvmName("uid") @set:JvmName("uid") var uid: String get() = getUid(); set(value) = setUid(value)
    @get:JvmName("userName") @set:JvmName("userName") var userName: String get() = getUserName(); set(value) = setUserName(value)
    @get:JvmName("token") @set:JvmName("token") var token: String get() = getToken(); set(value) = setToken(value)
    @get:JvmName("phone") @set:JvmName("phone") var phone: String get() = getphone(); set(value) = setPhone(value)
    @get:JvmName("chatService") val chatService: String get() = getChatService()


}

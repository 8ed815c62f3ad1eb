/*
 * Stores a single account and password pair in a private SharedPreferences file reached through
 * SDKContextHolder. Each save overwrites both values. Reads return an empty string when a key is
 * absent.
 */
package com.galravex.login.sp

import android.content.Context
import android.content.SharedPreferences
import com.galravex.lib.SDKContextHolder

object AccountSp {
    private const val SP_ACCOUNT = "sp_account"

    private const val ACCOUNT = "account"

    private const val PASSWORD = "password"

    private fun getSP(): SharedPreferences {
        return SDKContextHolder.getContext().getSharedPreferences(SP_ACCOUNT, Context.MODE_PRIVATE)
    }

    private fun getEditor(): SharedPreferences.Editor {
        return getSP().edit()
    }


    /**
     * 保存用户账号
     */
    fun saveAccountInfo(account: String?, password: String?) {
        val editor = getEditor()
        editor.putString(ACCOUNT, account)
        editor.putString(PASSWORD, password)
        // commit writes synchronously, so both values are persisted by the time saveAccountInfo
        // returns.
        editor.commit()

    }

    fun getAccount(): String {
        return getSP().getString(ACCOUNT, "")!!
    }

    fun getPassword(): String {
        return getSP().getString(PASSWORD, "")!!
    }

    @get:JvmName("account") val account: String get() = getAccount()
    @get:JvmName("password") val password: String get() = getPassword()
}

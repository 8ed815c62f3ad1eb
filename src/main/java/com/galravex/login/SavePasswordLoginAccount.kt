/*
 * Stores an account and its password in the local password-login table, one row per account
 * string. If a row with the same account exists, its password and timestamp are overwritten;
 * otherwise a new row is inserted. Each database call fetches the DAO from DBManager using the SDK
 * context.
 */
package com.galravex.login

import android.text.TextUtils
import com.galravex.lib.SDKContextHolder
import com.galravex.login.db.DBManager
import com.galravex.login.db.entity.PasswordLoginAccountEntity

object SavePasswordLoginAccount
{
    fun saveAccount(account: String, password: String) {
        // An empty account is ignored and nothing is written.
        if (TextUtils.isEmpty(account)) return
        val list = DBManager.getInstance(SDKContextHolder.getContext()).passwordLoginAccountDao().findAll()
        var isSaved = false
        // This first pass only decides whether the account exists. Matching is exact string
        // equality, so "Abc" and "abc" become separate rows.
        for (i in list.indices) {
            if (list[i].account.equals(account)) {
                isSaved = true
                break
            }
        }
        if (isSaved) {
            // Only the first matching row is updated, and its time is set to now.
            for (i in list.indices) {
                if (list[i].account.equals(account)) {
                    list[i].password = password
                    list[i].time = System.currentTimeMillis()
                    DBManager.getInstance(SDKContextHolder.getContext()).passwordLoginAccountDao()
                        .updateAccount(list[i])
                    break
                }
            }
        } else {
            //插入
            val accountEntity = PasswordLoginAccountEntity()
            accountEntity.account = account
            accountEntity.password = password
            accountEntity.time = System.currentTimeMillis()
            DBManager.getInstance(SDKContextHolder.getContext()).passwordLoginAccountDao().insert(accountEntity)
        }
    }
}

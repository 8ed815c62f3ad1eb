/*
 * Storage for remembered password-login accounts: read all, insert or update several, delete by
 * account returning an Int.
 */
package com.galravex.login.db.dao

import com.galravex.login.db.entity.PasswordLoginAccountEntity

/**
 * 密码登录账号数据库操作
 * */
interface PasswordLoginAccountDao {

    fun findAll(): List<PasswordLoginAccountEntity>

    fun insert(vararg user: PasswordLoginAccountEntity)

    fun updateAccount(vararg user: PasswordLoginAccountEntity)

    fun deleteOne(account: String): Int
}

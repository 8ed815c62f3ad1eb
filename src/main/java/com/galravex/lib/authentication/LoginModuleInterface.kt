package com.galravex.lib.authentication

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 登录业务向外提供的接口
 */
interface LoginModuleInterface : IProvider {
    /**
     * 初始化
     *
     * @param context
     * @param use_login 是否使用登录
     */
    fun loginModuleInit(context: Context, use_login: Int)

    /**
     * 对外暴露获取userId的方法
     */
    fun getUserId(): String

    /**
     * 对外暴露获取userUserName的方法
     */
    fun getUserUserName(): String

    /**
     * fun 退出登录
     */
    fun logout()

    /**
     * fun onResume
     */
    fun onResume(activity: Activity) {
    }

    /**
     * fun onPause
     */
    fun onPause() {

    }
}

/*
 * Routes the answer to the account-cancellation prompt. Only the OK button acts, retrying with 1
 * through yiDunLogin or login, chosen by isYiDunLogin.
 */
package com.galravex.login.view

import com.galravex.login.widget.dialog.BaseDialogHolder

/**
 * @description DialogHolderCallback 提示用户注销弹窗  !(是否继续登陆 true:是 false:否)
 */
class LogOffDialogCallback(val isYiDunLogin : Boolean,private val activity: PasswordLoginActivity) : BaseDialogHolder.DialogHolderCallback{
    override fun onHandleCallback(isOkBtn: Boolean) {
        if (isOkBtn){//!是否继续登陆
            if (isYiDunLogin){
                activity.yiDunLogin(1)
            }else{
                activity.login(1)
            }
        }
    }
}

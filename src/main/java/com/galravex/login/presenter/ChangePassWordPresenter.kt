/*
 * Sends a password-change request for a username and reports the outcome. initAfterView installs
 * the model callback, so it must run before gotoChange. On success the view is told first, and
 * then any uid in the returned ChangePhoneBean overwrites LoginSp.uid. On failure the server msg
 * is shown as a toast, and the code plus the data as a string go to
 * SDKLoginManager.callbackChangeError.
 */
package com.galravex.login.presenter

import android.util.Log
import com.galravex.lib.base.presenter.BaseMvpPresenter
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.login.SDKLoginManager
import com.galravex.login.bean.ChangePhoneBean
import com.galravex.login.interfaces.IChangePassWordContract
import com.galravex.login.model.ChangePassWordModel
import com.galravex.login.sp.LoginSp

/**
 * 修改密码
 */
class ChangePassWordPresenter : BaseMvpPresenter<IChangePassWordContract.IView>(), IChangePassWordContract.IPresenter {
    private var mChangePassWordModel: ChangePassWordModel = ChangePassWordModel()
    override fun initAfterView() {
        mChangePassWordModel.setCallback(object : ChangePassWordModel.ICallback {
            override fun changeSuccess(data: ResponseBean<ChangePhoneBean>) {

                view.changeSuccess()
                Log.e("ChangePassWordPresenter",""+data.data.uid)
                data.data.uid?.let { LoginSp.uid = it }
            }

            override fun changeDefeat(data: ResponseBean<*>) {
                (data.data ?: "").let {
                    Log.d("TAG",it.toString())
                    val strcode=it.toString()
                    Log.d("StringExtra",strcode)
                    GMToastUtils.show(data.msg)
                    SDKLoginManager.callbackChangeError(data.code,strcode)
                }
            }
        })


    }



    override fun gotoChange(username: String) {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["username"] = username
        mChangePassWordModel.sendChangeRequest(paramsMap)
    }
}

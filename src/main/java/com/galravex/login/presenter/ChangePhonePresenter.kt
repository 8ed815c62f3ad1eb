/*
 * Replaces the account's phone number. gotoChange posts the old phone, the new phone and the
 * verification code through ChangePhoneModel, whose callback is installed in initAfterView. On
 * success it tells the view, closes both change-phone screens through their static instance
 * references, and copies the phone stored under "phone" in the "changephone" preferences into
 * LoginSp. On failure it only shows the server msg as a toast.
 */
package com.galravex.login.presenter

import android.content.Context
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.base.presenter.BaseMvpPresenter
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.login.interfaces.IChangePhoneContract
import com.galravex.login.model.ChangePhoneModel
import com.galravex.login.sp.LoginSp
import com.galravex.login.view.ChangePhoneActivity
import com.galravex.login.view.ChangephoneVerifitionActivity

/**
 * 更换手机号
 */
class ChangePhonePresenter : BaseMvpPresenter<IChangePhoneContract.IView>(), IChangePhoneContract.IPresenter {
    private var mChangePhone: ChangePhoneModel = ChangePhoneModel()
    override fun initAfterView() {
        mChangePhone.setCallback(object : ChangePhoneModel.ICallback {
            override fun changeSuccess() {
                view.changeSuccess()
                val changephone = SDKContextHolder.getContext().getSharedPreferences("changephone", Context.MODE_PRIVATE)
                // The new number comes from the preferences file, not from the gotoChange
                // arguments, so the flow must store it there before the request succeeds.
                val getphone = changephone.getString("phone", "")
                ChangephoneVerifitionActivity.instance?.finish()
                ChangePhoneActivity.instance?.finish()
                LoginSp.phone = getphone!!
            }

            override fun changeDefeat(data: ResponseBean<*>) {
                GMToastUtils.show(data.msg)
            }
        })


    }



    override fun gotoChange(old_phone: String, new_phone: String, code: String) {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["old_phone"] = old_phone
        paramsMap["new_phone"] = new_phone
        paramsMap["code"] = code
        mChangePhone.sendChangeRequest(paramsMap)
    }
}

/*
 * Keeps a process-wide payment switch and the caller's result callback, and opens PayActivity for
 * a PayBean. getPayGame refuses unless onPayInit set the switch to 1, then checks the required
 * fields and starts PayActivity. PayActivity reports order and payment outcomes back through the
 * four forwarding methods, which reach whichever callback was stored last.
 */
package com.galravex.pay

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.galravex.lib.constant.SDKConstant
import com.galravex.pay.bean.PayBean
import com.galravex.pay.callback.IPaySuccessCallback

/**
 * 支付接口初始化
 */
object GMPayManager {
    //0默认关闭状态 1有权限打开支付
    private var mType = 0
    /**
     * Only one callback is kept and each permitted getPayGame call replaces it. While it is null,
     * every forwarding method does nothing.
     */
    private var mPlaceOrderCallback: IPaySuccessCallback? = null

    /**
     * Any value is stored, but only 1 lets getPayGame proceed.
     */
    fun onPayInit(type: Int) {
        mType = type
        Log.i(SDKConstant.SDK_TAG, "支付模块初始化成功")
    }


    /**
     * 开始支付
     */
    @JvmStatic
    fun getPayGame(context: Context, payBean: PayBean, callback: IPaySuccessCallback) {
        if (mType != 1) {
            Log.e(SDKConstant.SDK_TAG, "支付模块没有权限,请联系运营获取权限")
            Toast.makeText(context, "暂无支付权限", Toast.LENGTH_SHORT).show()
            return
        }
        // Stored before the field check, so a call rejected for empty fields still replaces the
        // earlier callback.
        mPlaceOrderCallback = callback
        // Rejection here only logs, and the callback is never told.
        if (payBean.price.isNullOrEmpty() || payBean.role_id.isNullOrEmpty() || payBean.role_name.isNullOrEmpty()
            || payBean.server_id.isNullOrEmpty() || payBean.server_name.isNullOrEmpty()
        ) {
            Log.e("GMPayManager", "支付参数可能为空")
            return
        }
        val intent = Intent(context, PayActivity::class.java)
        // PayActivity reads this back with getSerializableExtra under the same key.
        intent.putExtra("payBean", payBean)
        context.startActivity(intent)
    }

    fun paySuccessCallback(payType: Int) {
        mPlaceOrderCallback?.payResultSuccess(payType)
    }

    fun payErrorCallback(error: String) {
        mPlaceOrderCallback?.payResultError(error)
    }

    fun payOrderSuccessCallback(order: String) {
        mPlaceOrderCallback?.orderResultSuccess(order)

    }

    fun payOrderErrorCallback(error: String) {
        mPlaceOrderCallback?.orderResultError(error)
    }
}

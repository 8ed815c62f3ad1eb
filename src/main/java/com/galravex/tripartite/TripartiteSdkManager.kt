/*
 * Forwards game events (init, register, login, orders, payments, roles, levels, custom events,
 * resume, pause and exit) to one of four tracking managers, chosen by comparing SDK_TRIPARTITE
 * with four branch constants. The shared mType field gates every dispatch except preInit.
 * tripartiteSdkInit must therefore run first with type 1, or later calls log an error or return
 * silently. tripartiteSdkInit also reads pending orders from the local payDao and checks each one
 * with the server. Orders the server confirms are reported through onPay and removed from the
 * table.
 */
package com.galravex.tripartite

import android.content.Context
import android.util.Log

import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.db.DataBaseManager
import com.galravex.lib.db.dao.PayOrderDao
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant.GAT_TRIPARTITE
import com.galravex.lib.network.net.HttpConstant.MONITOR_TRIPARTITE
import com.galravex.lib.network.net.HttpConstant.SDK_TRIPARTITE
import com.galravex.lib.network.net.HttpConstant.TIKTOK_TRIPARTITE
import com.galravex.lib.network.net.HttpConstant.UMENG_TRIPARTITE
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.tripartite.bean.PayResponseBean
import com.galravex.tripartite.gdt.GdtSdkManager
import com.galravex.tripartite.kwai.MonitorSdkManger
import com.galravex.tripartite.request.PayStatusRequest
import com.galravex.tripartite.tiktok.TiktokSdkManager
import com.galravex.tripartite.umeng.UmSdkManager

import org.json.JSONObject

/**
 * 统一三方管理类
 * 具体游戏内使用  TripartiteSdkManager.xx();即可
 */
object TripartiteSdkManager {

    /**
     * type类型
     *
     */
    private var mType = 0

    /**
     * 保存订单对象
     */
    private lateinit var payDao: PayOrderDao
    /**
     * 检测数据库中获取的订单是否支付成功
     */
    private fun checkOrderStatus(order: String, price: Int, product_id: String) {
        // Sends one request per stored order. A row is deleted only when the server's status is
        // "success" or "fail", so any other status or a failed request leaves it for the next
        // tripartiteSdkInit to check again.
        val payStatusRequest = PayStatusRequest()
        payStatusRequest.setCallback(object : BaseHttpRequest.Callback<ResponseBean<PayResponseBean>>() {
            override fun onRequestSuccess(data: ResponseBean<PayResponseBean>) {
                // On success the row is deleted first. onPay then reports the purchase with fixed
                // labels and the stored price. That report reaches a manager only if mType was set
                // to 1 by tripartiteSdkInit.
                if (data.data.status == "success") {
                    //支付成功
                    payDao.deleteOne(order)
                    onPay("充值点", "元宝", product_id, "移动支付", price)
                    Log.e("PayActivity", "订单支付成功")
                } else if (data.data.status == "fail") {
                    //支付确认失败
                    payDao.deleteOne(order)
                    // A "fail" status also removes the row, but nothing is reported to any
                    // manager.
                    Log.e("PayActivity", "订单支付失败——1------$product_id")
                }
            }

            // A failed request touches neither the table nor the managers, so the order stays
            // stored.
            override fun onRequestDefeat(info: ResponseBean<*>?) {
                Log.e("PayActivity", "订单支付失败——2")
            }
        })
        // Only the order number is sent, under the key order_no.
        val params = mutableMapOf<String, Any>("order_no" to order) //订单号
        payStatusRequest.sendPostRequest(params)
    }

    /**
     * Stores the type and replays pending orders, overwriting payDao on each call. The order
     * checks run whatever the type is, but their onPay reports pass the gate only when type is 1.
     */
    fun tripartiteSdkInit(type: Int) {
        this.mType = type

        //获取本地支付单号数据库的实例对象
        payDao = DataBaseManager.getInstance().payOrderDao()

        // When the table is empty, the loop is skipped and no requests are sent.
        val queryData = payDao.findAll()

        if (queryData.isNotEmpty()) {
            for (payOrder in queryData) {
                val price = payOrder.price
                // A row with a null price or null prodid is not checked and stays in the table.
                // Every row, checked or not, still writes one log line.
                if (price != null) {
                    val priceInt = price.toInt()
                    val prodid = payOrder.prodid
                    if (prodid != null) {
                        checkOrderStatus(payOrder.order.toString(), priceInt, prodid)
                    }
                }
                Log.e("PayActivity", "查询支付")
            }
        }
    }

    /**
     * 预初始化不一定需要
     */
    @JvmStatic
    fun preInit(context: Context) {
        // Only the UMENG_TRIPARTITE branch does work here. There is no mType check, so this can
        // run before tripartiteSdkInit.
        when (SDK_TRIPARTITE) {
            TIKTOK_TRIPARTITE -> {}
            MONITOR_TRIPARTITE -> {}
            GAT_TRIPARTITE -> {}
            UMENG_TRIPARTITE -> {
                UmSdkManager.preInit(context)
            }
        }
    }

    /**
     * 统一初始化
     */
    @JvmStatic
    fun init(context: Context, isDebug: Boolean) {
        // mType stays 0 until tripartiteSdkInit(1) runs. For example, after
        // tripartiteModuleInit(context, 2) it is still 0, so this method logs and returns.
        if (mType != 1) {
            Log.e(SDKConstant.SDK_TAG, "三方模块没有权限,请联系运营获取权限")
            return
        }
        // Exactly one branch runs. Because the when has no else, a SDK_TRIPARTITE value that
        // matches none of the four constants does nothing; the same holds in every method below.
        when (SDK_TRIPARTITE) {
            TIKTOK_TRIPARTITE -> {
                TiktokSdkManager.init(context, isDebug)
            }
            MONITOR_TRIPARTITE -> {
                MonitorSdkManger.init(context, isDebug)
            }
            GAT_TRIPARTITE -> {
                GdtSdkManager.init(context)
            }
            UMENG_TRIPARTITE -> {
                UmSdkManager.init(context, isDebug)
            }
        }
    }

    /**
     * 注册
     */
    @JvmStatic
    fun onRegister(method: String, userId: String) {
        if (mType != 1) {
            Log.e(SDKConstant.SDK_TAG, "三方模块没有权限,请联系运营获取权限")
            return
        }
        // The TIKTOK and GAT branches receive method, UMENG receives userId, and MONITOR receives
        // neither argument.
        when (SDK_TRIPARTITE) {
            TIKTOK_TRIPARTITE -> {
                TiktokSdkManager.onRegister(method)
            }
            MONITOR_TRIPARTITE -> {
                MonitorSdkManger.onRegister()
            }
            GAT_TRIPARTITE -> {
                GdtSdkManager.onRegister(method)
            }
            UMENG_TRIPARTITE -> {
                UmSdkManager.onRegister(userId)
            }
        }
    }

    /**
     * 登录
     */
    @JvmStatic
    fun onLogin(method: String, userId: String) {
        if (mType != 1) {
            Log.e(SDKConstant.SDK_TAG, "三方模块没有权限,请联系运营获取权限")
            return
        }
        when (SDK_TRIPARTITE) {
            TIKTOK_TRIPARTITE -> {
                TiktokSdkManager.onLogin(method)
            }
            // The MONITOR branch records nothing for login.
            MONITOR_TRIPARTITE -> {
            }
            GAT_TRIPARTITE -> {
                GdtSdkManager.onLogin(method)
            }
            UMENG_TRIPARTITE -> {
                UmSdkManager.onLogin(userId)
            }
        }
    }

    /**
     * 订单生成
     */
    @JvmStatic
    fun onOrderSubmit(type: String, name: String, id: String, price: Int) {
        if (mType != 1) {
            Log.e(SDKConstant.SDK_TAG, "三方模块没有权限,请联系运营获取权限")
            return
        }
        // The TIKTOK branch ignores order submission. GAT gets type, name and id plus fixed
        // literals instead of price, so the amount reaches only MONITOR (converted to Double) and
        // UMENG.
        when (SDK_TRIPARTITE) {
            TIKTOK_TRIPARTITE -> {
            }
            MONITOR_TRIPARTITE -> {
                MonitorSdkManger.onOrderSubmit(price.toDouble())
            }
            GAT_TRIPARTITE -> {
                GdtSdkManager.onCheckout(type, name, id, 1, false, "", "CNY", true)
            }
            UMENG_TRIPARTITE -> {
                UmSdkManager.onOrderSubmit(name, id, price)
            }
        }
    }

    /**
     * 支付
     *
     * @param product_type      产品类型
     * @param product_name      产品名称
     * @param product_id        产品id
     * @param payment_channel   支付类型
     * @param amount            价格
     */
    @JvmStatic
    fun onPay(
        product_type: String,
        product_name: String,
        product_id: String,
        payment_channel: String,
        amount: Int
    ) {
        if (mType != 1) {
            Log.e(SDKConstant.SDK_TAG, "三方模块没有权限,请联系运营获取权限")
            return
        }
        // The amount is passed as an Int to every branch except MONITOR, which converts it to
        // Double. TIKTOK and GAT also receive fixed literals here, including the currency code
        // "CNY".
        when (SDK_TRIPARTITE) {
            TIKTOK_TRIPARTITE -> {
                TiktokSdkManager.onPurchase(
                    product_type, product_name, product_id, 1, payment_channel, "CNY", true, amount
                )
            }
            MONITOR_TRIPARTITE -> {
                MonitorSdkManger.onPay(amount.toDouble())
            }
            GAT_TRIPARTITE -> {
                GdtSdkManager.onPurchase(
                    product_type,
                    product_name,
                    product_id,
                    1,
                    payment_channel,
                    "CNY",
                    amount,
                    true
                )
            }
            UMENG_TRIPARTITE -> {
                UmSdkManager.onPay(product_name, product_id, amount)
            }
        }
    }

    /**
     * 创建角色
     */
    @JvmStatic
    fun onCreateRole(role_id: String, role_name: String) {
        if (mType != 1) {
            Log.e(SDKConstant.SDK_TAG, "三方模块没有权限,请联系运营获取权限")
            return
        }
        // TIKTOK receives the role id, while the other three branches receive the role name.
        when (SDK_TRIPARTITE) {
            TIKTOK_TRIPARTITE -> {
                TiktokSdkManager.onCreateGameRole(role_id)
            }
            MONITOR_TRIPARTITE -> {
                MonitorSdkManger.onCreateRole(role_name)
            }
            GAT_TRIPARTITE -> {
                GdtSdkManager.onCreateRole(role_name)
            }
            UMENG_TRIPARTITE -> {
                UmSdkManager.onCreateRole(role_name)
            }
        }
    }

    /**
     * 升级
     */
    @JvmStatic
    fun onUpdateLevel(level: Int) {
        if (mType != 1) {
            Log.e(SDKConstant.SDK_TAG, "三方模块没有权限,请联系运营获取权限")
            return
        }
        // There is no UMENG branch, so level changes are never reported there.
        when (SDK_TRIPARTITE) {
            TIKTOK_TRIPARTITE -> {
                TiktokSdkManager.onUpdateLevel(level)
            }
            MONITOR_TRIPARTITE -> {
                MonitorSdkManger.onUpdateLevel(level)
            }
            GAT_TRIPARTITE -> {
                GdtSdkManager.onUpdateLevel(level)
            }
        }
    }

    /**
     * Gated like the other event methods. MONITOR receives only the event name and drops
     * paramsObj, and UMENG has no branch, so nothing is sent there.
     */
    @JvmStatic
    fun onCustomEvents(event_name: String, paramsObj: JSONObject) {
        if (mType != 1) {
            Log.e(SDKConstant.SDK_TAG, "三方模块没有权限,请联系运营获取权限")
            return
        }
        when (SDK_TRIPARTITE) {
            TIKTOK_TRIPARTITE -> {
                TiktokSdkManager.onCustomEvent(event_name, paramsObj)
            }
            MONITOR_TRIPARTITE -> {
                MonitorSdkManger.onCustomEvents(event_name)
            }
            GAT_TRIPARTITE -> {
                GdtSdkManager.onCustomEvents(event_name, paramsObj)
            }
        }
    }

    /**
     * Without permission this returns silently, unlike the event methods, which log an error. Only
     * MONITOR (given the context) and GAT react to resume.
     */
    @JvmStatic
    fun onResume(context: Context) {
        if (mType != 1) {
            return
        }
        when (SDK_TRIPARTITE) {
            TIKTOK_TRIPARTITE -> {
            }
            MONITOR_TRIPARTITE -> {
                MonitorSdkManger.onResume(context)
            }
            GAT_TRIPARTITE -> {
                GdtSdkManager.onResume()
            }
        }
    }

    /**
     * Returns silently without permission; only the MONITOR branch reacts to pause.
     */
    @JvmStatic
    fun onPause(context: Context) {
        if (mType != 1) {
            return
        }
        when (SDK_TRIPARTITE) {
            TIKTOK_TRIPARTITE -> {
            }
            MONITOR_TRIPARTITE -> {
                MonitorSdkManger.onPause(context)
            }
            GAT_TRIPARTITE -> {
            }
        }
    }

    /**
     * Returns silently without permission; only the UMENG branch does any exit handling.
     */
    @JvmStatic
    fun onExit() {
        if (mType != 1) {
            return
        }
        when (SDK_TRIPARTITE) {
            TIKTOK_TRIPARTITE -> {
            }
            MONITOR_TRIPARTITE -> {
            }
            GAT_TRIPARTITE -> {
            }
            UMENG_TRIPARTITE -> {
                UmSdkManager.exitGame()
            }
        }
    }
}

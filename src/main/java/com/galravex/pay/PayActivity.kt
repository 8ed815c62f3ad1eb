/*
 * Shows a payment sheet for the PayBean passed in the Intent and places an order when the user
 * taps a payment method. Each tap sets payType and calls onPlaceOrder, which posts the order
 * through PayRequest. On success it reports the order number to GMPayManager, hands the payment
 * string to AlipayManager or opens WechatPayWebActivity, and stores the order through PayOrderDao.
 * For PAY_WXCHAT, onResume starts polling through mHandler and checkOrderStatus. When
 * PayStatusRequest returns "success", the caller is told and the stored order is deleted.
 */
package com.galravex.pay

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.db.DataBaseManager
import com.galravex.lib.db.dao.PayOrderDao
import com.galravex.lib.db.entity.PayOrderEntity
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.ProxyUtils
import com.galravex.pay.alipay.AlipayManager
import com.galravex.pay.bean.PayBean
import com.galravex.pay.bean.PayResponseBean
import com.galravex.pay.request.PayRequest
import com.galravex.pay.request.PayStatusRequest
import com.galravex.pay.utils.ApkUtils
import com.galravex.pay.utils.PayWayConstants
import com.galravex.pay.utils.setOnFastClickListener
import com.galravex.pay.wechat.WechatPayWebActivity
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 支付弹窗界面
 * [arguments] payBean:[com.galravex.pay.bean.PayBean]
 */

class PayActivity : BaseActivity() {

    private lateinit var mTvGameInfo: TextView
    private lateinit var mTvPayMoney: TextView
    private lateinit var mTvPayMsg: TextView
    private lateinit var mIvHbPay: ImageView
    private lateinit var mIvAliPay: ImageView
    private lateinit var mIvWxchatPay: ImageView
    private lateinit var mIvback: ImageView
    private lateinit var wxPay: LinearLayout
    private lateinit var qtPay: LinearLayout

    //存储订单
    private lateinit var payDao: PayOrderDao

    /**
     * Null when the Intent has no PayBean extra. The labels then stay unset and onPlaceOrder only
     * logs.
     */
    private var mPayBean: PayBean? = null
    /**
     * Order number from the last successful order request. Empty means there is nothing to poll,
     * and it is cleared again once a status check returns "success".
     */
    private var order: String = ""
    /**
     * Counts status checks since the last onResume. A "fail" answer reschedules only while this is
     * below 3.
     */
    private var checkOrderNum = 0
    /**
     * Each payment button overwrites this before ordering. It is also sent as pay_way and passed
     * to paySuccessCallback.
     */
    private var payType: Int = PayWayConstants.PAY_ALI//支付类型：1、12支付宝 2微信

    //用于存储用户数据
    companion object {
        /**
         * Held in the companion, so it is shared by all PayActivity instances. It is assigned only
         * in onPlaceOrder.
         */
        private lateinit var params: HashMap<String, Any?>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout and the view ids are resolved by name at run time, so initView must follow
        // setContentView.
        setContentView(ProxyUtils.getLayout(this, "activity_pay"))
        initView()
        initListener()
        payDao = DataBaseManager.getInstance().payOrderDao()
    }

    private fun initView() {
        // The !! makes onCreate throw if a named id is missing from the layout.
        mTvGameInfo = findViewById(ProxyUtils.getControl(this, "tv_pay_game_info"))!!
        mTvPayMoney = findViewById(ProxyUtils.getControl(this, "tv_pay_money"))!!
        mTvPayMsg = findViewById(ProxyUtils.getControl(this, "tv_pay_msg"))!!
        mIvAliPay = findViewById(ProxyUtils.getControl(this, "iv_pay_ali"))!!
        mIvWxchatPay = findViewById(ProxyUtils.getControl(this, "iv_pay_wxchat"))!!
        mIvback = findViewById(ProxyUtils.getControl(this, "back"))!!
        qtPay = findViewById(ProxyUtils.getControl(this, "qt_pay"))!!
        wxPay = findViewById(ProxyUtils.getControl(this, "wx_pay"))!!
        mIvHbPay = findViewById(ProxyUtils.getControl(this, "iv_pay_hb"))!!
        // as? yields null when the extra is absent or of another type.
        mPayBean = intent.getSerializableExtra("payBean") as? PayBean
        mIvback.setImageDrawable(getDrawable(ProxyUtils.getDrawable(this, "xqhy_icon_close")))
        mPayBean?.let {
            mTvGameInfo.text = "【" + it.server_name + "】- " + it.role_name
            // pay_money is a format string that takes the price as its argument.
            mTvPayMoney.text = getString(ProxyUtils.getString(this, "pay_money"), it.price)
            mTvPayMsg.text = it.props_name
        }
    }

    private fun initListener() {
        mIvback.setOnFastClickListener {
            finish()
        }
        // Only swaps which container is visible and places no order.
        qtPay.setOnFastClickListener {
            qtPay.visibility = View.GONE
            wxPay.visibility = View.VISIBLE
        }
        mIvAliPay.setOnFastClickListener {
            payType = PayWayConstants.PAY_ALI
            onPlaceOrder()
        }
        mIvWxchatPay.setOnFastClickListener {
            payType = PayWayConstants.PAY_WXCHAT
            onPlaceOrder()
        }
        mIvHbPay.setOnFastClickListener {
            payType = PayWayConstants.PAY_HUABEI
            onPlaceOrder()
        }

    }

    /**
     * 下单
     */
    private fun onPlaceOrder() {
        mPayBean?.run {
            // Rebuilt on every tap, so pay_way matches the button just pressed. mutableMapOf
            // returns a LinkedHashMap, which is a HashMap, so the cast succeeds.
            Companion.params = mutableMapOf<String, Any?>(
                // 游戏id
                "game_id" to this.game_id,
                //主渠道1
                "main_server_id" to this.main_server_id,
                //渠道id
                "server_id" to server_id,
                //角色id
                "role_id" to role_id,
                //游戏名称
                "server_name" to server_name,
                //订单号
                "trade_no" to trade_no,
                //价格
                "price" to price,
                //道具名字
                "props_name" to props_name,
                //角色名称
                "role_name" to role_name,
                //cp应用id
                "payplatform2cp" to payplatform2cp,
                //用户id
                "uid" to userId,
                //产品编号
                "prodid" to prodid,
                // sdk版本
                "sdk_version" to 1,
                //场景
                "scene" to 10,
                "pay_way" to payType
            ) as HashMap<String, Any?>
            //1、12支付宝 2微信
            PayRequest().run {
                sendPostRequest(Companion.params)
                setCallback(object : BaseHttpRequest.Callback<ResponseBean<PayResponseBean>>() {
                    override fun onRequestSuccess(data: ResponseBean<PayResponseBean>) {
                        order = data.data.order_no.toString()
                        // The caller learns the order number before any payment is attempted.
                        GMPayManager.payOrderSuccessCallback(order)
                        // PAY_ALI and PAY_HUABEI share AlipayManager, and payType is passed so it
                        // can tell them apart.
                        if (payType == PayWayConstants.PAY_ALI || payType == PayWayConstants.PAY_HUABEI) {
                            val aliPayManager = AlipayManager()
                            aliPayManager.pay(
                                this@PayActivity,
                                data.data.order,
                                payType,
                                order
                            )
                        } else if (payType == PayWayConstants.PAY_WXCHAT) {
                            // If the package com.tencent.mm is absent, only a toast is shown. The
                            // order is still stored below, and order stays set, so onResume will
                            // still poll.
                            if (ApkUtils.checkIsInstall(this@PayActivity, "com.tencent.mm")) {
                                val intent = Intent(
                                    this@PayActivity,
                                    WechatPayWebActivity::class.java
                                )
                                // The web page URL and its referer both come from the order
                                // response.
                                intent.putExtra("URL", data.data.mWeb_url)
                                intent.putExtra("referer", data.data.referer)
                                startActivity(intent)
                            } else {
                                Toast.makeText(this@PayActivity, "未安装微信", Toast.LENGTH_SHORT).show()
                            }

                        }
                        //支付之后
                        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                        val orderNo = order
                        // mPayBean was non-null when the request was sent, and it is only assigned
                        // in initView.
                        val price = mPayBean!!.price
                        val prodid = mPayBean!!.prodid
                        val payOrderEntity =
                            PayOrderEntity(null, orderNo, price, prodid, time)
                        payDao = DataBaseManager.getInstance().payOrderDao()
                        // The row stays until checkOrderStatus sees "success" for this order
                        // number.
                        payDao.insert(payOrderEntity)
                        // Reads every row back only to log it.
                        val responseList = payDao.findAll()
                        for (bean in responseList) {
                            Log.e("PayActivity", "存入成功查询" + bean.order)
                        }
                    }

                    // A failure with no response body reaches no callback.
                    override fun onRequestDefeat(data: ResponseBean<*>?) {
                        data?.let {
                            GMPayManager.payOrderErrorCallback(it.msg)
                        }
                    }
                })
            }
        } ?: run {
            Log.e("GMPayManager", "payBean不能为空")
        }
    }

    /**
     * Every message, whatever its content, runs one status check for the current value of order.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            checkOrderStatus(order)
        }
    }

    override fun onResume() {
        super.onResume()
        //微信下单后回到本页才查询订单状态
        if (payType == PayWayConstants.PAY_WXCHAT && order.isNotEmpty()) {
            // The count restarts each time the activity returns to the foreground. Coming back
            // from the payment page therefore allows up to three fresh checks, the first after 500
            // ms.
            checkOrderNum = 0
            mHandler.sendEmptyMessageDelayed(0, 500)
        }
    }

    override fun onDestroy() {
        // Drops any pending checks so none start after destruction. A request already sent still
        // delivers its callback.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * 支付成功检查订单状态
     */
    private fun checkOrderStatus(orderNo: String) {
        // Incremented before sending, so the first check sees 1.
        checkOrderNum++
        val request = PayStatusRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<PayResponseBean>>() {
            override fun onRequestSuccess(data: ResponseBean<PayResponseBean>) {
                // Example: "fail" on checks 1 and 2 schedules another check 3000 ms later, and on
                // check 3 polling stops. Any status other than "success" or "fail" schedules
                // nothing.
                if (data.data.status == "success") {
                    GMPayManager.paySuccessCallback(payType)
                    // Deletes by the order number this check was started with.
                    payDao.deleteOne(orderNo)
                    mHandler.removeCallbacksAndMessages(null)
                    //已支付的订单不再查询
                    order = ""
                } else if (data.data.status == "fail") {
                    //失败三次停止
                    mHandler.removeCallbacksAndMessages(null)
                    if (checkOrderNum >= 3) {
                        mHandler.removeCallbacksAndMessages(null)
                    } else {
                        mHandler.sendEmptyMessageDelayed(0, 3000)
                    }
                    Log.e("PayActivity", "订单支付失败——1$orderNo")

                }
            }

            // Request failures go to payErrorCallback rather than the order-error path, and no
            // retry is scheduled.
            override fun onRequestDefeat(data: ResponseBean<*>?) {
                data?.msg?.let { GMPayManager.payErrorCallback(it) }
            }
        })

        // Only the order number is sent.
        request.sendPostRequest(
            mutableMapOf<String, Any>(
                "order_no" to orderNo
            )
        )
    }
}

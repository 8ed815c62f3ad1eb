/*
 * Drives the payment module end to end under Robolectric against a local test server reached
 * through Host, recording every IPaySuccessCallback call as a short string in said so tests can
 * assert the exact order of order and payment results. Each test points the SDK at the server,
 * grants the module with payModuleInit, starts a purchase with getPayGame and then builds
 * PayActivity from the intent the game activity started. Server request logs and the payOrderDao
 * table outlive a test, so checks filter by trade or order number or count only requests made
 * after a recorded size. Module state is static, which is why the first test withdraws the grant
 * with onPayInit(0).
 */
package com.galravex.pay

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.galravex.example.host.Host
import com.galravex.lib.db.DataBaseManager
import com.galravex.lib.db.entity.PayOrderEntity
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.ProxyUtils
import com.galravex.pay.bean.PayBean
import com.galravex.pay.bean.PayResponseBean
import com.galravex.pay.callback.IPaySuccessCallback
import com.galravex.pay.request.PayRequest
import com.galravex.pay.wechat.WechatPayWebActivity
import com.galravex.tripartite.TripartiteModuleService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.time.Duration

/** Jobs 22 and 23: GMPayManager.getPayGame → PayActivity → order, Alipay / WeChat H5, order records. */
@RunWith(RobolectricTestRunner::class)
class PayTest {

    /**
     * Entries in call order: "order <no>", "order error <msg>", "paid <payType>" and "error
     * <msg>"; assertions compare whole lists, so an extra or reordered callback fails them.
     */
    private val said = mutableListOf<String>()
    private val callback = object : IPaySuccessCallback {
        override fun orderResultSuccess(order: String) { said += "order $order" }
        override fun orderResultError(msg: String) { said += "order error $msg" }
        override fun payResultSuccess(payType: Int) { said += "paid $payType" }
        override fun payResultError(msg: String) { said += "error $msg" }
    }
    /**
     * A getter, so each use asks DataBaseManager for the DAO afresh instead of holding one taken
     * before the SDK was set up.
     */
    private val dao get() = DataBaseManager.getInstance().payOrderDao()

    /**
     * A purchase with every field filled; tests change only the trade number, or blank one field
     * to see the purchase refused. Price "6" and prodid "gems60" are what the labels and the
     * stored order are later compared against.
     */
    private fun bean(trade: String) = PayBean().apply {
        game_id = "2"; role_id = "r1"; role_name = "Hero"; server_id = "s1"; server_name = "Server 1"
        trade_no = trade; price = "6"; props_name = "60 gems"; prodid = "gems60"; userId = "u22"
    }

    /**
     * A plain Activity taken through setup() plays the game's screen, so
     * shadowOf(game).nextStartedActivity shows what the SDK launched from it.
     */
    private fun game(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Taps more than the fast-click guard's 500 ms apart. */
    private fun tap(activity: Activity, name: String) {
        // The sleep is in real time, not on the Robolectric clock, so each tap costs about half a
        // second of test time.
        Thread.sleep(510)
        // Views are found by name through ProxyUtils.getControl; a name with no matching id makes
        // findViewById return null and the !! throw.
        activity.findViewById<View>(ProxyUtils.getControl(activity, name))!!.performClick()
    }

    private fun text(activity: Activity, name: String) =
        activity.findViewById<TextView>(ProxyUtils.getControl(activity, name))!!.text.toString()

    @Test
    fun refusedWithoutPermissionOrField() {
        val server = Host.pointSdkAtServer()
        GMPayManager.onPayInit(0)  // static state of an earlier test: module not granted
        val game = game()
        GMPayManager.getPayGame(game, bean("t-refused"), callback)
        // The refusal is checked only through the latest toast text.
        assertEquals("暂无支付权限", ShadowToast.getTextOfLatestToast())
        PayModuleService().payModuleInit(game, 1)
        // Granted now, but a blank role_name still stops the purchase: no activity starts, and no
        // orderCreate request carries this trade number for either call.
        GMPayManager.getPayGame(game, bean("t-refused").apply { role_name = "" }, callback)
        assertNull(shadowOf(game).nextStartedActivity)
        assertTrue(server.requests("/api/pay/orderCreate").none { it.param("trade_no") == "t-refused" })
    }

    @Test
    fun alipayOrderCreatedStoredAndAnsweredUnpaid() {
        val server = Host.pointSdkAtServer()
        val game = game()
        PayModuleService().payModuleInit(game, 1)
        GMPayManager.getPayGame(game, bean("t-ali"), callback)
        val intent = shadowOf(game).nextStartedActivity
        assertEquals(PayActivity::class.java.name, intent.component!!.className)
        // PayActivity is built from the very intent getPayGame started, so its extras carry the
        // PayBean shown in the three labels.
        val pay = Robolectric.buildActivity(PayActivity::class.java, intent).setup().get()
        // The labels are built from server_name and role_name, from price with its currency text,
        // and from props_name.
        assertEquals("【Server 1】- Hero", text(pay, "tv_pay_game_info"))
        assertEquals("支付金额：6元", text(pay, "tv_pay_money"))
        assertEquals("60 gems", text(pay, "tv_pay_msg"))

        Host.advanceClock(5)
        tap(pay, "iv_pay_ali")
        // Waits for a payResultError entry; the order is still created before it.
        assertTrue(Host.awaitMain(20_000) { said.any { it.startsWith("error") } })
        val created = server.requests("/api/pay/orderCreate").last { it.param("trade_no") == "t-ali" }
        // Tapping the Alipay button sends pay_way "1", and uid comes from the bean's userId.
        assertEquals("1", created.param("pay_way"))
        assertEquals("u22", created.param("uid"))
        val orderNo = server.lastOrderNo()
        // The order callback comes first, then the payment error carrying 4000, and no success is
        // reported.
        assertEquals(listOf("order $orderNo", "error 4000"), said)
        // The created order is also written to the local table with the bean's price and prodid,
        // which is what lets a later recheck find it.
        val stored = dao.findAll().last { it.order == orderNo }
        assertEquals("6" to "gems60", stored.price to stored.prodid)
    }

    @Test
    fun wechatH5OpensPageAndStatusCheckedOnReturn() {
        val server = Host.pointSdkAtServer()
        val game = game()
        PayModuleService().payModuleInit(game, 1)
        GMPayManager.getPayGame(game, bean("t-wx"), callback)
        // The controller is kept so later pause/resume cycles can mimic coming back from the
        // WeChat app.
        val controller = Robolectric.buildActivity(PayActivity::class.java, shadowOf(game).nextStartedActivity).setup()
        val pay = controller.get()

        // no WeChat on the device: order made, but a message instead of the page
        tap(pay, "iv_pay_wxchat")
        // Without the WeChat package the order is still created and reported; only a toast follows
        // instead of the page.
        assertTrue(Host.awaitMain { said.isNotEmpty() && ShadowToast.getTextOfLatestToast() == "未安装微信" })
        assertNull(shadowOf(pay).nextStartedActivity)

        // the device has WeChat (the host's part)
        val app = RuntimeEnvironment.getApplication()
        // Installing a package named com.tencent.mm through the shadow PackageManager is enough
        // for the SDK's install check to pass.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"; applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        tap(pay, "iv_pay_wxchat")
        var page: Intent? = null
        assertTrue(Host.awaitMain { shadowOf(pay).nextStartedActivity?.also { page = it } != null })
        val orderNo = server.lastOrderNo()
        // Each of the two taps created an order, so orderResultSuccess appears twice; both entries
        // are expected to carry the server's last order number.
        assertEquals(listOf("order $orderNo", "order $orderNo"), said)
        assertEquals(WechatPayWebActivity::class.java.name, page!!.component!!.className)
        // The page URL is the server base plus /pay/h5 with the order number as query, while the
        // referer extra is the bare base URL.
        assertEquals(server.baseUrl + "/pay/h5?order_no=" + orderNo, page!!.getStringExtra("URL"))
        assertEquals(server.baseUrl, page!!.getStringExtra("referer"))
        val web = Robolectric.buildActivity(WechatPayWebActivity::class.java, page).setup().get()
        assertFalse(web.isFinishing)
        // the page is shown, loaded with the Referer; its ordinary web links load in it
        val view = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(page!!.getStringExtra("URL"), shadowOf(view).lastLoadedUrl)
        // Anything the base URL adds beyond scheme and host is dropped from the header.
        assertEquals("http://127.0.0.1", shadowOf(view).lastAdditionalHttpHeaders["Referer"])  // its scheme and host
        val client = shadowOf(view).webViewClient
        // Both overloads of shouldOverrideUrlLoading return false for an https payment link, so
        // the WebView keeps loading it itself rather than handing it elsewhere.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb"))
        assertFalse(client.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }))

        // back from WeChat: the status check answers unpaid, nothing is reported
        val checks = server.requests("/api/pay/payResult").size
        controller.pause().resume()
        // Advances the main looper's clock by 600 ms so work posted with a delay up to that length
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(Host.awaitMain { server.requests("/api/pay/payResult").size > checks })
        assertEquals(orderNo, server.requests("/api/pay/payResult").last().param("order_no"))
        // The condition never holds, so this only gives late callbacks time to arrive before
        // checking that the unpaid answer added none.
        Host.awaitMain(500) { false }
        assertEquals(2, said.size)

        // paid on the server: the next return reports it and forgets the stored order
        server.markPaid(orderNo)
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The WeChat path reports payResultSuccess with payType 2, and the paid order's stored row
        // is then deleted.
        assertTrue(Host.awaitMain { said.last() == "paid 2" })
        assertTrue(dao.findAll().none { it.order == orderNo })
        // a later return does not ask again nor report the paid order twice
        val paidChecks = server.requests("/api/pay/payResult").size
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        Host.awaitMain(500) { false }
        // The request count is unchanged, so the paid order is not checked again on this resume.
        assertEquals(paidChecks, server.requests("/api/pay/payResult").size)
        assertEquals(1, said.count { it == "paid 2" })
    }

    /**
     * Creates an order straight through PayRequest, without PayActivity, then inserts a
     * PayOrderEntity for it the way a created order is stored, returning the server's order
     * number.
     */
    private fun createOrder(server: StandInServer, trade: String): String {
        var answer: ResponseBean<PayResponseBean>? = null
        PayRequest().run {
            setCallback(object : BaseHttpRequest.Callback<ResponseBean<PayResponseBean>>() {
                override fun onRequestSuccess(data: ResponseBean<PayResponseBean>) { answer = data }
                // A failed request leaves answer null, so the wait below fails the test.
                override fun onRequestDefeat(data: ResponseBean<*>?) {}
            })
            sendPostRequest(mutableMapOf<String, Any>("uid" to "u23", "trade_no" to trade, "price" to "6",
                "props_name" to "gems", "pay_way" to 2, "game_id" to "2"))
        }
        assertTrue(Host.awaitMain { answer != null })
        // The entity is built positionally: null first, then order number, price, prodid and a
        // fixed time text.
        return answer!!.data.order_no!!.also { dao.insert(PayOrderEntity(null, it, "6", "gems60", "2024-01-01 00:00:00")) }
    }

    @Test
    fun storedOrdersRecheckedWhenTripartiteStarts() {
        val server = Host.pointSdkAtServer()
        // The nanoTime suffix keeps these trade numbers apart from rows other runs left on the
        // server and in the table.
        val stamp = System.nanoTime()
        val paid = createOrder(server, "t23-paid-$stamp")
        val failed = createOrder(server, "t23-failed-$stamp")
        val unpaid = createOrder(server, "t23-unpaid-$stamp")
        server.markPaid(paid)
        server.markFailed(failed)
        // Starting the tripartite module is what triggers the recheck of every stored order.
        TripartiteModuleService().tripartiteModuleInit(game(), 1)
        assertTrue(Host.awaitMain { dao.findAll().none { it.order == paid || it.order == failed } })
        // The unpaid order is still queried on the server.
        assertTrue(server.requests("/api/pay/payResult").any { it.param("order_no") == unpaid })
        Host.awaitMain(500) { false }
        // It stays in the table exactly once: the recheck neither deletes nor re-inserts it.
        assertEquals(1, dao.findAll().count { it.order == unpaid })
    }
}

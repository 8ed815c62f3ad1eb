package com.galravex.tripartite.gdt

import android.content.Context
import android.util.Log
import com.qq.gdt.action.ActionUtils
import com.qq.gdt.action.GDTAction
import com.qq.gdt.action.PrivateController
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.HttpConstant
import com.galravex.statistics.constant.StatisManager
import org.json.JSONObject

/**
 * 广点通回传管理类
 */
object GdtSdkManager {

  /**
   * 判断广点通需要的key是否可用，返回true表示配置正确且key不为空
   */
  private fun isKeyAvailable(): Boolean {
    // Every public method calls this check first and returns early when it fails. So nothing
    // reaches GDTAction or ActionUtils unless the channel matches and both the id and the key are
    // non-empty. The error is logged again on every rejected call.
    if (HttpConstant.GAT_TRIPARTITE != HttpConstant.SDK_TRIPARTITE) {
      Log.e(SDKConstant.SDK_TAG, "请检查配置文件tripartite_channel的值是否正确")
      return false
    }
    // isNullOrEmpty treats null and "" alike, so a blank entry in the config file disables every
    // report.
    if (HttpConstant.SDK_GDT_ID.isNullOrEmpty() || HttpConstant.SDK_GDT_KEY.isNullOrEmpty()) {
      Log.e(SDKConstant.SDK_TAG, "广点通userActionSetId或广点通appSecretKey为空,请在配置文件添加")
      return false
    }

    return true
  }

  /**
   * 初始化
   */
  @JvmStatic
  fun init(context: Context) {
    if (!isKeyAvailable()) return

    // GDTAction.init runs before the first logAction here, so START_APP is logged only after the
    // id and key are set.
    GDTAction.init(context, HttpConstant.SDK_GDT_ID, HttpConstant.SDK_GDT_KEY)
    GDTAction.logAction("START_APP")
    // LAUNCH_MODEL only controls the extra StatisManager event. The report to GDTAction above is
    // sent whether it is on or off.
    if (HttpConstant.LAUNCH_MODEL) {
      val map = mutableMapOf<String, Any>()
      map["gdt_init"] = "广点通init"
      StatisManager.setOnEvent("gdtEvent_Init", map)
    }
  }

  /**
   * 游戏激活回调
   */
  @JvmStatic
  fun onResume() {
    if (!isKeyAvailable()) return

    GDTAction.logAction("START_APP")
    if (HttpConstant.LAUNCH_MODEL) {
      val map = mutableMapOf<String, Any>()
      map["gdt_onResume"] = "广点通onResume"
      StatisManager.setOnEvent("gdtEvent_onResume", map)
    }
  }

  /**
   * 用户隐私 设置希望广点通获取什么权限
   * isType true表示获取imei或androidId,false表示都不获取
   * imei 推荐用户先判断权限开关！
   */
  @JvmStatic
  fun setPrivateController(isType: Boolean, imei: String) {
    if (!isKeyAvailable()) return

    // The controller captures isType and imei as they are at this call. To report different
    // values, call this method again with the new ones.
    GDTAction.setPrivateController(object : PrivateController() {
      override fun isCanUsePhoneState(): Boolean {
        //是否获取imei或androidId,false表示都不获取，true表需要获取imei或androidId
        return isType
      }

      //如果不想获取，则传0，
      override fun getDevImei(): String {
        return imei
      }
    })
  }

  /**
   * 注册回调
   *  method 注册的账号类型
   */
  @JvmStatic
  fun onRegister(method: String) {
    if (!isKeyAvailable()) return

    // The outcome sent for registration is always true, whatever happened. onLogin below does the
    // same.
    ActionUtils.onRegister(method, true)

    if (HttpConstant.LAUNCH_MODEL) {
      val map = mutableMapOf<String, Any>()
      map["gdt_onRegister"] = "广点通onRegister"
      StatisManager.setOnEvent("gdtEvent_onRegister", map)
    }
  }

  /**
   * 登录回调
   */
  @JvmStatic
  fun onLogin(method: String) {
    if (!isKeyAvailable()) return

    ActionUtils.onLogin(method, true)

    if (HttpConstant.LAUNCH_MODEL) {
      val map = mutableMapOf<String, Any>()
      map["gdt_onLogin"] = "广点通onLogin"
      StatisManager.setOnEvent("gdtEvent_onLogin", map)
    }
  }

  /**
   * 创角回调
   * role 用户根据实际游戏情况，对参数进行赋值，尽量使其唯一性,该对象关系到激励广告
   */
  @JvmStatic
  fun onCreateRole(role: String) {
    if (!isKeyAvailable()) return

    ActionUtils.onCreateRole(role)

    if (HttpConstant.LAUNCH_MODEL) {
      val map = mutableMapOf<String, Any>()
      map["gdt_onCreateRole"] = "广点通onCreateRole"
      StatisManager.setOnEvent("gdtEvent_onCreateRole", map)
    }
  }

  /**
   * 升级回调
   * level 等级
   */
  @JvmStatic
  fun onUpdateLevel(level: Int) {
    if (!isKeyAvailable()) return

    ActionUtils.onUpdateLevel(level)

    if (HttpConstant.LAUNCH_MODEL) {
      val map = mutableMapOf<String, Any>()
      map["gdt_onUpdateLevel"] = "广点通onUpdateLevel"
      StatisManager.setOnEvent("gdtEvent_onUpdateLevel", map)
    }
  }

  /**
   * 下单回调
   * @param type
   *        参考支持的产品类型列表：商品-》商品、 群组-》服务，游戏-》游戏产品、课程-》课程、软件-》APP产品
   * @param name
   *        商品名称或描述
   * @param id
   *        商品id或代码，不能大于70个字符
   * @param number
   *        购买数量, 如果没有数量，则可置为 1
   * @param isVirtualCurrency
   *        是否用虚拟货币购买，true-虚拟货币，false-非虚拟货币
   * 如果是虚拟货币，则 contentType 为 1066，
   * 否则，是需要依赖支付渠道才能完成的支付，例如：通过微信，支付宝，或运营商支付
   * @param virtualCurrencyType
   *        若 isVirtualCurrency 为 true 时，需要填写虚拟货币类型；
   * 若 isVirtualCurrency 为 false 时，虚拟货币类型可传空字符串
   * @param currencyType
   *        CNY, USD 等国际标准化组织规定的 3 位 ISO 货币代码,目前支持 CNY （人民币）
   * @param success
   *        true-下单成功，false-下单不成功
   */
  @JvmStatic
  fun onCheckout(
    type: String,
    name: String,
    id: String,
    number: Int,
    isVirtualCurrency: Boolean,
    virtualCurrencyType: String,
    currencyType: String,
    success: Boolean
  ) {
    if (!isKeyAvailable()) return

    ActionUtils.onCheckout(
      type, name, id,
      number, isVirtualCurrency, virtualCurrencyType, currencyType, success
    )

    if (HttpConstant.LAUNCH_MODEL) {
      val map = mutableMapOf<String, Any>()
      map["product_type"] = type
      map["product_name"] = name
      map["product_id"] = id
      map["product_num"] = number
      map["isSuccess"] = success
      // This label is fixed text. The isSuccess field above carries the real result of the
      // checkout.
      map["gdt_onCheckout"] = "广点通下单成功"
      StatisManager.setOnEvent("gdtEvent_onCheckout", map)
    }
  }

  /**
   * 支付回调
   * 注意，以下计费接口请在确保付费已经成功时再调用
   * @param type
   *        参考支持的产品类型列表：商品-》商品、 群组-》服务，游戏-》游戏产品、课程-》课程、软件-》APP产品
   * @param name
   *        商品名称或描述
   * @param id
   *        商品id或代码，标签中若有此参数，则不能大于70个字符
   * @param number
   *        购买数量,如果没有数量，则可置为 1
   * @param channel
   *        支付渠道，表示支付方式
   * @param currency
   *        CNY, USD 等国际标准化组织规定的 3 位 ISO 货币代码,目前支持 CNY （人民币）
   * @param value
   *        支付金额，上报广点通时乘以100
   * @param success
   *        true-支付成功，false-支付不成功
   */
  @JvmStatic
  fun onPurchase(
    type: String,
    name: String,
    id: String,
    number: Int,
    channel: String,
    currency: String,
    value: Int,
    success: Boolean
  ) {
    if (!isKeyAvailable()) return

    // The amount goes to the SDK times 100, so a value of 6 is sent as 600. Int arithmetic wraps
    // silently, so any value above 21474836 produces a wrong number instead of an error.
    ActionUtils.onPurchase(
      type, name,
      id, number, channel, currency, value * 100, success
    )

    if (HttpConstant.LAUNCH_MODEL) {
      val map = mutableMapOf<String, Any>()
      map["product_type"] = type
      map["product_name"] = name
      map["product_id"] = id
      map["product_num"] = number
      map["isSuccess"] = success
      // The statistics event records the amount before scaling. Here 6 stays 6, while the SDK
      // received 600.
      map["amount"] = value
      map["gdt_onPurchase"] = "广点通支付成功"
      StatisManager.setOnEvent("gdtEvent_onPurchase", map)
    }
  }

  /**
   * 账号绑定回调
   * method 绑定的账号类型
   */
  @JvmStatic
  fun onBindAccount(method: String, isSuccess: Boolean) {
    if (!isKeyAvailable()) return

    // Account binding, payment channel, cart, content view, rating, share and quest events send no
    // StatisManager event, even when LAUNCH_MODEL is on.
    ActionUtils.onBindAccount(method, isSuccess)
  }

  /**
   * 添加支付渠道回调
   * channel 支付方式渠道
   * isSuccess 是否添加成功
   */
  @JvmStatic
  fun onAddPaymentChannel(channel: String, isSuccess: Boolean) {
    if (!isKeyAvailable()) return

    ActionUtils.onAddPaymentChannel(channel, isSuccess)
  }

  /**
   * 添加商品到购物车
   * type
   * 参考支持的产品类型列表：商品-》商品、 群组-》服务，游戏-》游戏产品、课程-》课程、软件-》APP产品
   * name 商品名称或描述
   * id 商品id或代码，不能大于70个字符
   * number 购买数量, 如果没有数量，则可置为 1
   * isSuccess 是否添加成功
   */
  @JvmStatic
  fun onAddToCart(type: String, name: String, id: String, number: Int, isSuccess: Boolean) {
    if (!isKeyAvailable()) return

    ActionUtils.onAddToCart(type, name, id, number, isSuccess)
  }

  /**
   * 浏览活动/商品详情页回调
   * type 意思等同商品类型,具体查看以上
   * name 商品名称或描述
   * id 商品id或代码，不能大于70个字符
   */
  @JvmStatic
  fun onViewContent(type: String, name: String, id: String) {
    if (!isKeyAvailable()) return

    ActionUtils.onViewContent(type, name, id)
  }

  /**
   * 用户评分
   * @param value 范围为 1.0~5.0
   */
  @JvmStatic
  fun onRateApp(value: Float) {
    if (!isKeyAvailable()) return

    ActionUtils.onRateApp(value)
  }

  /**
   * 社交分享
   * channel 分享渠道
   * isSuccess 是否分享成功
   */
  @JvmStatic
  fun onShare(channel: String, isSuccess: Boolean) {
    if (!isKeyAvailable()) return

    ActionUtils.onShare(channel, isSuccess)
  }

  /**
   * 完成任务
   * id 任务id
   * type 任务类型
   * name 任务名称或描述
   * number 完成数量 如果没有数量，则可置为 1
   * desc 对任务的描述
   * isSuccess 是否完成任务
   */
  @JvmStatic
  fun onQuestFinish(id: String, type: String, name: String, number: Int, desc: String, isSuccess: Boolean) {

    if (!isKeyAvailable()) return

    ActionUtils.onQuestFinish(id, type, name, number, desc, isSuccess)
  }

  /**
   * @param actionType
   *            行为类型;注意：请不要在actionType 使用"gdt_"前缀作为命名空间
   * @param actionParam
   *            行为描述;
   */
  @JvmStatic
  fun onCustomEvents(actionType: String, actionParam: JSONObject) {
    if (!isKeyAvailable()) return

    GDTAction.logAction(actionType, actionParam)
    if (HttpConstant.LAUNCH_MODEL) {
      val map = mutableMapOf<String, Any>()
      map["gdt_onCustomEvents"] = "广点通自定义事件"
      map["gdt_actionType"] = actionType
      // The JSON is stored as a string so the statistics map holds a plain value rather than a
      // JSONObject.
      map["gdt_actionParam"] = actionParam.toString()
      StatisManager.setOnEvent("gdtEvent_onCustomEvents", map)
    }
  }
}

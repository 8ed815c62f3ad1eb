package com.galravex.tripartite.bean

/**
 * 支付服务端获取返给客户端参数模型
 */
data class PayResponseBean(
  var order: String? = "",
  var data: String? = "",
  var url: String? = "",
  var referer: String? = "",
  var mWeb_url: String? = "",
  var order_no: String? = "",
  var status: String? = ""
)

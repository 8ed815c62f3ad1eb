/*
 * Payment reply fields, all nullable strings that default to empty.
 */
package com.galravex.pay.bean

data class PayResponseBean(
    var order: String? = "",
    var data: String? = "",
    var url: String? = "",
    var referer: String? = "",
    var mWeb_url: String? = "",
    var order_no: String? = "",
    var status: String? = "",
)

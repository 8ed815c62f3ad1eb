package com.galravex.pay.callback

interface IPaySuccessCallback {
    /***
     * @param order 订单号
     */
    fun orderResultSuccess(order: String)

    /***
     * @param msg 错误信息
     */
    fun orderResultError(msg: String)

    /***
     * @param payType 支付方式 1—支付宝，2—微信
     */
    fun payResultSuccess(payType: Int)

    /***
     * @param msg 错误信息
     */
    fun payResultError(msg: String)
}

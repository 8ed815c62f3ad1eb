package com.galravex.login.callback

interface IIdentificationCallback {

    /**
     * @param ageStatus 实名认证标识；0未认证/未成年 1已认证/成年
     */
    fun identificationSuccess(ageStatus: Int)
}

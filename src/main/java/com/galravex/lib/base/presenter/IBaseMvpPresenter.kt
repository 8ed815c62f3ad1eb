package com.galravex.lib.base.presenter

import com.galravex.lib.base.view.IBaseMvpView

/**
 * MVP 中 Presenter 层的基础接口
 */
interface IBaseMvpPresenter<V : IBaseMvpView> {

    /** 绑定 View */
    fun attachView(view: V)

    /** 界面布局设置之前调用 */
    fun initBeforeView()

    /** 界面布局设置之后调用 */
    fun initAfterView()
}

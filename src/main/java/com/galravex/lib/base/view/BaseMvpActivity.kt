/*
 * Builds the presenter in onCreate, after BaseActivity has already listed the screen, then
 * attaches this screen as its view before running the hooks.
 */
package com.galravex.lib.base.view

import android.os.Bundle
import com.galravex.lib.base.presenter.IBaseMvpPresenter

/**
 * MVP 界面基类：创建 Presenter 并绑定本界面，
 * 顺序为 initBeforeView -> setView -> initAfterView -> init
 */
abstract class BaseMvpActivity<P : IBaseMvpPresenter<*>> : BaseActivity() {
    protected lateinit var mPresenter: P

    /** 创建 Presenter */
    abstract fun createPresenter(): P?

    /** 设置布局、获取控件 */
    abstract fun setView()

    /** 初始化界面逻辑 */
    abstract fun init()

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null from createPresenter throws here, and a subclass that does not implement
        // IBaseMvpView fails the cast on the next line.
        mPresenter = createPresenter()!!
        (mPresenter as IBaseMvpPresenter<IBaseMvpView>).attachView(this as IBaseMvpView)
        mPresenter.initBeforeView()
        setView()
        mPresenter.initAfterView()
        init()
    }
}

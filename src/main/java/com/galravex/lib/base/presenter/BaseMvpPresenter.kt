/*
 * Stores the view given to attachView; reading view before that throws, and both init hooks do
 * nothing unless overridden.
 */
package com.galravex.lib.base.presenter

import com.galravex.lib.base.view.IBaseMvpView

/**
 * Presenter 基类，持有绑定的 View
 */
abstract class BaseMvpPresenter<V : IBaseMvpView> : IBaseMvpPresenter<V> {
    lateinit var view: V

    override fun attachView(view: V) {
        this.view = view
    }

    override fun initBeforeView() {
    }

    override fun initAfterView() {
    }
}

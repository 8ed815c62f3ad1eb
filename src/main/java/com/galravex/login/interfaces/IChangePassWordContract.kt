/*
 * MVP pair for changing a password: the presenter receives only a username, and the view learns of
 * success.
 */
package com.galravex.login.interfaces

import com.galravex.lib.base.presenter.IBaseMvpPresenter
import com.galravex.lib.base.view.IBaseMvpView

interface IChangePassWordContract {

    interface IView : IBaseMvpView {
        fun changeSuccess()
    }

    interface IPresenter : IBaseMvpPresenter<IView> {
        fun gotoChange(username: String)
    }
}

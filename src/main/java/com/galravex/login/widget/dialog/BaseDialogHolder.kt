/*
 * Confirm-dialog wrapper. The constructor inflates the layout once, builds the Dialog through
 * DialogUtil and wires both buttons. show only swaps the message text, so one holder can be shown
 * many times. Either button dismisses first, then reports true for confirm or false for cancel to
 * the callback, if one is set.
 */
package com.galravex.login.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.widget.TextView
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.util.DialogUtil

/**
 * 通用确认弹窗：提示文字 + 取消 / 确定，结果通过 DialogHolderCallback 返回
 */
class BaseDialogHolder(private val activity: Activity) {

    private val mDialog: Dialog
    private val mTvContent: TextView
    private var mCallback: DialogHolderCallback? = null

    init {
        val view = LayoutInflater.from(activity).inflate(ProxyUtils.getLayout(activity, "dialog_base_holder"), null)
        mDialog = DialogUtil.createCustomDialog(activity, view)
        // !! makes a missing view id fail immediately in the constructor rather than on a later
        // click or show.
        mTvContent = view.findViewById<TextView>(ProxyUtils.getControl(activity, "tv_dialog_content"))!!
        val tvCancel = view.findViewById<TextView>(ProxyUtils.getControl(activity, "tv_dialog_cancel"))!!
        val tvConfirm = view.findViewById<TextView>(ProxyUtils.getControl(activity, "tv_dialog_confirm"))!!
        tvCancel.setOnClickListener {
            mDialog.dismiss()
            mCallback?.onHandleCallback(false)
        }
        tvConfirm.setOnClickListener {
            mDialog.dismiss()
            mCallback?.onHandleCallback(true)
        }
    }

    fun setDialogHolderCallback(callback: DialogHolderCallback) {
        mCallback = callback
    }

    fun show(msg: String) {
        // Returns without showing when the activity is finishing or destroyed, since a dialog
        // cannot be attached to it then.
        if (activity.isFinishing || activity.isDestroyed) return
        mTvContent.text = msg
        mDialog.show()
    }

    interface DialogHolderCallback {
        /**
         * @param isOkBtn true 点了确定，false 点了取消
         */
        fun onHandleCallback(isOkBtn: Boolean)
    }
}

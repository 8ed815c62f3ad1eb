/*
 * Resets a password by security question: the screen collects account, question, answer and new
 * password, checks each is non-empty, and posts them with QuestionChangeRequest. On success the
 * account and new password are stored through SavePasswordLoginAccount and the screen closes; on
 * failure the response message is shown as a toast. onCreate must set the layout before initView
 * binds the views, and initListener relies on those bound views.
 */
package com.galravex.login.view

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.SavePasswordLoginAccount
import com.galravex.login.request.QuestionChangeRequest
import com.galravex.login.util.setOnFastClickListener
import com.galravex.login.util.toast
import com.galravex.login.util.Utils

/**
 * 密保-修改密码 界面
 */
class QuestionChangePwdActivity : BaseActivity() {
    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvSubmit: TextView

    /** 输入的问题  */
    private lateinit var editQuestion: EditText
    /** 输入的答案  */
    private lateinit var editAnswer: EditText
    /** 输入的新密码  */
    private lateinit var editNewPwd: EditText
    /** 输入的账号  */
    private lateinit var editUsername: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resource ids for the layout, views and strings are all fetched at runtime from string
        // names through ProxyUtils.
        setContentView(ProxyUtils.getLayout(this, "activity_question_change_pwd"))

        initView()
        initListener()
    }

    private fun initView() {
        tvTitle = findViewById(ProxyUtils.getControl(this, "title"))
        ivBack = findViewById(ProxyUtils.getControl(this, "back"))
        tvSubmit = findViewById(ProxyUtils.getControl(this, "tv_submit"))

        editQuestion = findViewById(ProxyUtils.getControl(this, "edit_question"))
        editAnswer = findViewById(ProxyUtils.getControl(this, "edit_answer"))
        editNewPwd = findViewById(ProxyUtils.getControl(this, "edit_new_pwd"))
        editUsername = findViewById(ProxyUtils.getControl(this, "edit_username"))
        tvTitle.text = getString(ProxyUtils.getString(this, "question_change_password"))

        Utils.setEditTextInhibitInputSpace(editAnswer)
        Utils.setEditTextInhibitInputSpace(editNewPwd)
        Utils.setEditTextInhibitInputSpace(editQuestion)
        Utils.setEditTextInhibitInputSpace(editUsername)
    }

    private fun initListener() {
        //返回
        ivBack.setOnFastClickListener { finish() }
        //提交
        tvSubmit.setOnFastClickListener {

            // The account is checked first with an early return, and the other fields are checked
            // in nested order, so only the first empty field produces a toast. For example, with
            // the account filled and the question empty, only the please_input_question message
            // appears and nothing is sent.
            val account = editUsername.text.toString()
            // Only a zero-length string is rejected here; the text is not trimmed.
            if (account.isEmpty()) {
                toast(getString(ProxyUtils.getString(this, "please_input_account")))
                return@setOnFastClickListener
            }

            val questionStr = editQuestion.text.toString()
            if (questionStr.isEmpty()) {
                toast(getString(ProxyUtils.getString(this, "please_input_question")))
            } else {
                val answerStr = editAnswer.text.toString()
                if (answerStr.isEmpty()) {
                    toast(getString(ProxyUtils.getString(this, "please_input_answer")))
                } else {
                    val passwordStr = editNewPwd.text.toString()
                    if (passwordStr.isEmpty()) {
                        toast(getString(ProxyUtils.getString(this, "please_input_new_password")))

                    } else {
                        sendSubmit()
                    }
                }
            }
        }
    }

    private fun sendSubmit() {
        val questionChangeRequest = QuestionChangeRequest()
        // The callback is attached before sendPostRequest runs, so both outcomes are handled.
        questionChangeRequest.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>) {
                // The fields are read again when the response arrives, so whatever they hold at
                // that moment is saved, not necessarily the values that were sent.
                SavePasswordLoginAccount.saveAccount(editUsername.text.toString(), editNewPwd.text.toString())
                toast("修改成功")
                finish()
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {
                toast(data.msg)
            }
        })
        // The keys username, question, answer and newpassword are sent with the current field
        // text, untrimmed.
        val params = mutableMapOf<String, Any>(
                "username" to editUsername.text.toString(),
                "question" to editQuestion.text.toString(),
                "answer" to editAnswer.text.toString(),
                "newpassword" to editNewPwd.text.toString()
        )
        questionChangeRequest.sendPostRequest(params)
    }
}

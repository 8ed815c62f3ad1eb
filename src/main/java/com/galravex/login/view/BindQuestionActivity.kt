/*
 * Binds a security question and answer to the logged-in account, confirmed by an SMS code sent to
 * the phone already stored in LoginSp. onCreate inflates the layout. initView then fills in the
 * title and the stored phone, and initListener attaches fast-click listeners for going back,
 * sending the code and submitting. snedSubmit checks the question, answer and code in that order.
 * When all three are filled, it posts BindQuestionRequest with the stored user name and phone. The
 * screen closes on a non-null success response and shows the server message on a non-null failure.
 */
package com.galravex.login.view

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.request.BindQuestionRequest
import com.galravex.login.sp.LoginSp
import com.galravex.login.util.sendSms
import com.galravex.login.util.setOnFastClickListener
import com.galravex.login.util.toast
import android.os.Bundle

/**
 * 绑定密保问题
 */
class BindQuestionActivity : BaseActivity() {

    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvPhone: TextView
    private lateinit var editCode: EditText
    private lateinit var tvGetcode: TextView
    private lateinit var editQuestion: EditText
    private lateinit var editAnswer: EditText
    private lateinit var tvSubmit: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProxyUtils.getLayout(this,"activity_bind_requestion"))

        // initView must run before initListener, because the listeners use the lateinit views it
        // assigns.
        initView()
        initListener()
    }

    private fun initView(){
        tvTitle = findViewById(ProxyUtils.getControl(this, "title"))
        ivBack = findViewById(ProxyUtils.getControl(this, "back"))
        tvPhone = findViewById(ProxyUtils.getControl(this, "tv_phone"))
        editCode = findViewById(ProxyUtils.getControl(this, "et_code"))
        tvGetcode = findViewById(ProxyUtils.getControl(this, "tv_send_code"))
        editQuestion = findViewById(ProxyUtils.getControl(this, "edit_question"))
        editAnswer = findViewById(ProxyUtils.getControl(this, "edit_answer"))
        tvSubmit = findViewById(ProxyUtils.getControl(this, "tv_submit"))
        tvTitle.text = "绑定密保问题"

        // The phone comes from storage, not user input; it is displayed here and is also the SMS
        // target.
        tvPhone.text = LoginSp.getphone()

    }

    private fun initListener(){
        ivBack.setOnFastClickListener {
            finish()
        }

        tvGetcode.setOnFastClickListener {
            // The code goes to the stored number, read back from the TextView that initView
            // filled.
            tvGetcode.sendSms(tvPhone.text.toString())
        }

        tvSubmit.setOnFastClickListener {
            snedSubmit()
        }
    }

    private fun snedSubmit(){
        val code = editCode.text.toString()
        val question = editQuestion.text.toString()
        val answer = editAnswer.text.toString()

        //先校验
        when{
            // Order decides which toast shows when several fields are blank: question first, then
            // answer, then code.
            question.isEmpty() -> {
               this.toast(getString(ProxyUtils.getString(this,"please_input_question")))
            }

            answer.isEmpty() -> {
                this.toast(getString(ProxyUtils.getString(this,"please_input_answer")))
            }

            code.isEmpty() ->{
                this.toast(getString(ProxyUtils.getString(this,"please_phone_code")))
            }

            else ->{
                //发送请求
                val request = BindQuestionRequest()
                request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
                    override fun onRequestDefeat(data: ResponseBean<*>?) {
                        // A null failure response shows nothing.
                        data?.let {
                            this@BindQuestionActivity.toast(it.msg)
                        }
                    }

                    override fun onRequestSuccess(data: ResponseBean<*>?) {
                        // Only a non-null response closes the screen; a null one leaves it open.
                        data?.let {
                           finish()
                        }
                    }

                })

                // username and phone come from LoginSp and the rest from the form, so the question
                // is bound to the stored account.
                val params = mutableMapOf<String,Any>()
                params["username"] = LoginSp.userName
                params["question"] = question
                params["answer"] = answer
                params["phone"] = LoginSp.getphone()
                params["code"] = code

                // The callback is attached above, before the request is sent.
                request.sendPostRequest(params)
            }
        }

    }

}

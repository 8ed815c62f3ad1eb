/*
 * Identity verification screen. On create it reads an optional LoginBean extra, binds the views
 * and fetches explanatory text in the background. submit validates the name and ID number and
 * posts them with a uid. On success it stores the returned age status in LoginSp, notifies
 * SDKLoginManager and closes; on failure it shows the server message.
 */
package com.galravex.login.view

import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.SDKLoginManager
import com.galravex.login.bean.LoginBean
import com.galravex.login.bean.RealNameDescBean
import com.galravex.login.request.IdentityAuthenRequest
import com.galravex.login.request.RealNameFindTextRequest
import com.galravex.login.sp.LoginSp

/**
 * 实名认证界面：登录后未实名（ageStatus 为 0）时打开，也可由游戏调用 openIdentification 打开
 */
class RealNameActivity : BaseActivity() {

    private lateinit var mIvBack: ImageView
    private lateinit var mTvDesc: TextView          //防沉迷说明
    private lateinit var mEtName: EditText
    private lateinit var mEtIdCard: EditText
    private lateinit var mBtnSubmit: Button

    /** 登录返回的用户信息（登录后打开时才有） */
    private var mLoginBean: LoginBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProxyUtils.getLayout(this, "activity_real_name"))
        // The nullable cast gives null when the "data" extra is absent, but throws
        // ClassCastException if the extra holds another type.
        mLoginBean = intent.getSerializableExtra("data") as LoginBean?
        mIvBack = findViewById(ProxyUtils.getControl(this, "iv_back"))
        mTvDesc = findViewById(ProxyUtils.getControl(this, "tv_real_name_desc"))
        mEtName = findViewById(ProxyUtils.getControl(this, "nameEt"))
        mEtIdCard = findViewById(ProxyUtils.getControl(this, "IDCardNumEt"))
        mBtnSubmit = findViewById(ProxyUtils.getControl(this, "btn_submit"))

        mIvBack.setOnClickListener { finish() }
        mBtnSubmit.setOnClickListener { submit() }
        // The description load runs independently of submit. If it fails, the TextView keeps its
        // layout text and only a log line is written.
        loadDesc()
    }

    /**
     * 读取防沉迷说明文字
     */
    private fun loadDesc() {
        val request = RealNameFindTextRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<RealNameDescBean>>() {
            override fun onRequestSuccess(data: ResponseBean<RealNameDescBean>) {
                // A null payload or null content leaves the current text unchanged.
                data.data?.content?.let { mTvDesc.text = it }
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {
                Log.d("RealNameActivity", "防沉迷说明读取失败：${data.msg}")
            }
        })
        request.sendPostRequest()
    }

    private fun submit() {
        // Both fields are trimmed, so surrounding spaces neither block the empty test nor count
        // toward the ID length.
        val name = mEtName.text.toString().trim()
        val idCard = mEtIdCard.text.toString().trim()
        if (name.isEmpty()) {
            GMToastUtils.show(getString(ProxyUtils.getString(this, "please_input_real_name")))
            return
        }
        // Only the length is checked locally: exactly 18 characters after trimming, whatever they
        // are. A 17-character entry is toasted, and any 18 characters are sent.
        if (idCard.length != 18) {
            GMToastUtils.show(getString(ProxyUtils.getString(this, "please_input_id_card")))
            return
        }
        val request = IdentityAuthenRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            // The age status is read from "age_status" in a map-shaped payload. Non-map data, a
            // missing key or a non-number value all fall back to 0. Reading it as Number accepts
            // both integer and decimal parsing, so 1.0 becomes 1.
            override fun onRequestSuccess(data: ResponseBean<*>) {
                //实名标识：1已认证且成年，0未成年
                val ageStatus = ((data.data as? Map<*, *>)?.get("age_status") as? Number)?.toInt() ?: 0
                LoginSp.setAgeStatus(ageStatus)
                GMToastUtils.show(getString(ProxyUtils.getString(this@RealNameActivity, "real_name_success")))
                SDKLoginManager.callbackIdentificationSuccess(ageStatus)
                finish()
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {
                GMToastUtils.show(data.msg)
            }
        })
        // The uid comes from the LoginBean when the screen was opened after login, otherwise from
        // the stored LoginSp.uid.
        request.sendPostRequest(mutableMapOf<String, Any>(
            "uid" to (mLoginBean?.uid ?: LoginSp.uid),
            "name" to name,
            "idcard" to idCard
        ))
    }

}

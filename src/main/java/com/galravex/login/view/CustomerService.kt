/*
 * Lists customer-service entries stored in LoginSp.chatService as JSON array text. onCreate
 * inflates the layout, initView binds the back image and the RecyclerView, and initListener parses
 * each array element into a ServiceBean and gives the list to CustomerServiceAdapter with a
 * vertical LinearLayoutManager. initListener uses recyclerView, so initView has to run first.
 */
package com.galravex.login.view

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.network.utils.JsonUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.adapter.CustomerServiceAdapter
import com.galravex.login.bean.ServiceBean
import com.galravex.login.sp.LoginSp

import org.json.JSONArray

/**
 * 在线客服
 */
class CustomerService : BaseActivity() {
    lateinit var ivback: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var recyclerviewAdapter: CustomerServiceAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProxyUtils.getLayout(this, "customer_service"))
        initView()
        initListener()
    }

    fun initView() {
        ivback = findViewById(ProxyUtils.getControl(this, "ivback"))
        recyclerView = findViewById(ProxyUtils.getControl(this, "recyclerview"))
    }

    fun initListener() {
        ivback.setOnClickListener {
            finish()
        }
        val chatService = LoginSp.chatService
        val mData : MutableList<ServiceBean> = ArrayList()
        // The JSONArray constructor throws JSONException if the stored text is not a JSON array;
        // an empty array "[]" gives an empty list and an empty RecyclerView.
        val array = JSONArray(chatService)
        for (i in 0 until array.length()) {
            // optString turns each element into text, so an object element is passed on as its
            // JSON string and mapped to ServiceBean.
            val bean = JsonUtils.jsonToObject(array.optString(i), ServiceBean::class.java)
            mData.add(bean)
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerviewAdapter = CustomerServiceAdapter(this, mData)
        recyclerView.adapter = recyclerviewAdapter
    }
}

/*
 * Shows the entries returned by SDKLoginManager.getLogList() in a vertical RecyclerView, with a
 * back button that closes the screen. onCreate sets the layout, then calls initview to bind the
 * views and adapter. It calls initListener last because that method needs ivBack to be bound.
 */
package com.galravex.login.view

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.SDKLoginManager
import com.galravex.login.adapter.LogOutPutAdapter
import com.galravex.login.util.setOnFastClickListener

class LogOutPutActivity: BaseActivity() {
    private lateinit var rvLogLook:RecyclerView
    private lateinit var ivBack:ImageView
    private var mAdapter: LogOutPutAdapter?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProxyUtils.getLayout(this, "activity_log_out_put"))
        initview()
        initListener()
    }

    fun initview(){
        rvLogLook = findViewById(ProxyUtils.getControl(this,"rv_log_look"))
        ivBack = findViewById(ProxyUtils.getControl(this,"iv_back"))
        // The list is fetched once, when the adapter is built in initview.
        mAdapter = LogOutPutAdapter(rvLogLook.context,SDKLoginManager.getLogList())
        // reverseLayout is false, so the first list entry sits at the top.
        rvLogLook.layoutManager = LinearLayoutManager(rvLogLook.context,LinearLayoutManager.VERTICAL,false)
        rvLogLook.adapter = mAdapter
    }

    fun initListener(){
        ivBack.setOnFastClickListener{
            finish()
        }
    }
}

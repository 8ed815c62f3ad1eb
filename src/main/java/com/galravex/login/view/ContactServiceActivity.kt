/*
 * Shows the contact-service screen from a layout found by name; its only behaviour is the back
 * image, which finishes the activity.
 */
package com.galravex.login.view

import android.os.Bundle
import android.widget.ImageView

import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.util.ProxyUtils

/**
 * 联系客服界面
 */
class ContactServiceActivity : BaseActivity() {
    lateinit var back : ImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProxyUtils.getLayout(this, "contact_service"))
        back = findViewById(ProxyUtils.getControl(this, "ivback"))
        back.setOnClickListener {
            finish()
        }
    }
}

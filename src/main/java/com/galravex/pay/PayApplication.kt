/*
 * Open Application subclass whose onCreate only calls the superclass.
 */
package com.galravex.pay

import android.app.Application

open class PayApplication : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}

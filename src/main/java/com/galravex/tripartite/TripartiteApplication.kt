/*
 * Application subclass whose onCreate adds nothing beyond the framework's default startup.
 */
package com.galravex.tripartite

import android.app.Application

class TripartiteApplication : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}

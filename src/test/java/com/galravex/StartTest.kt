/*
 * Checks that pointing the SDK at the test server loads the app id, sign key and third-party
 * setting into HttpConstant, and that the login and pay services are found. It also checks that
 * one Application.onCreate adds exactly one observer to the process lifecycle.
 */
package com.galravex

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.galravex.example.host.Host
import com.galravex.lib.authentication.SDKServiceUtil
import com.galravex.lib.network.net.HttpConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun preInitReadsSdkInfoAndFindsModules() {
        Host.pointSdkAtServer()
        assertEquals("1001", HttpConstant.SDK_APPID)
        assertEquals("example-sign-key", HttpConstant.SDK_SHA1Key)
        assertEquals("umeng", HttpConstant.SDK_TRIPARTITE)
        assertNotNull(SDKServiceUtil.getLoginService())
        assertNotNull(SDKServiceUtil.getPayService())
        // one foreground/background observer a start, so each change is reported once
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Counted before onCreate, so the check holds no matter how many observers earlier setup
        // added.
        val observers = lifecycle.observerCount
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals(observers + 1, lifecycle.observerCount)
    }
}

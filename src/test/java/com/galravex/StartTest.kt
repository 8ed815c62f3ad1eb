package com.galravex

import com.galravex.example.host.Host
import com.galravex.lib.authentication.SDKServiceUtil
import com.galravex.lib.network.net.HttpConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
    }
}

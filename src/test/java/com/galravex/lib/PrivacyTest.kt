/*
 * Clears HttpConstant.protocol, runs preInit on the application and waits until the field is
 * filled. It then checks that each of five privacy-page fields equals the server's base URL with
 * the page name put into one template carrying game_id and appid.
 */
package com.galravex.lib

import com.galravex.example.host.Host
import com.galravex.lib.network.net.HttpConstant
import com.galravex.statistics.SDKConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 4: pre-init asks /api/user/protocol for the privacy-protocol URLs and puts them in HttpConstant. */
@RunWith(RobolectricTestRunner::class)
class PrivacyTest {

    @Test
    fun preInitFillsPrivacyUrlsFromServer() {
        val server = Host.pointSdkAtServer()
        // Emptied first, so the wait below passes only after preInit has written a new value.
        HttpConstant.protocol = ""
        SDKConfigure.mInstance.preInit(RuntimeEnvironment.getApplication())
        assertTrue(Host.awaitMain { HttpConstant.protocol.isNotEmpty() })
        val page = server.baseUrl + "/protocol/%s.html?game_id=2&appid=1001"
        assertEquals(page.format("game"), HttpConstant.protocol)
        assertEquals(page.format("privacy"), HttpConstant.SDK_USER_PRIVACY)
        assertEquals(page.format("register"), HttpConstant.SDK_RESIGN_PRIVACY)
        assertEquals(page.format("children"), HttpConstant.SDK_CHILDREN_PRIVACY)
        assertEquals(page.format("share_list"), HttpConstant.SDK_SHARE_LIST)
    }
}

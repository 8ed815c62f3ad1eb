package com.galravex.example

import com.galravex.example.host.Host
import com.galravex.statistics.GmSDKApplication

/**
 * The game's Application, as a game extends the SDK's: it sets the SDK's server addresses (here the stand-in
 * server's, through [Host]) before the SDK's pre-init runs. Named in robolectric.properties for the example and the tests.
 */
class ExampleGameApplication : GmSDKApplication() {

    override fun onCreate() {
        Host.pointSdkAtServer()
        super.onCreate()
    }
}

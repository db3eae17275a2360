package com.zendalia.maas.app

import com.zendalia.maas.app.base.App
import com.zendalia.maas.backend.BackendStandIn

/** The app as tests and the start command run it: the backend stand-in is up before the app starts. */
class TestApp : App() {
    override fun onCreate() {
        BackendStandIn.start(java.net.URI(getString(R.string.api_base_url)).port)
        super.onCreate()
    }
}

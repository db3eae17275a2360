package com.zendalia.maas.app.navi.sdk

import com.tencent.map.navi.beacon.BeaconHelper
import com.zendalia.maas.app.Screens
import navi.auth.NaviBootstrap
import navi.util.NaviUtil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The navigation SDK's key check, asked of the key server stand-in, which refuses every key. */
@RunWith(RobolectricTestRunner::class)
class NaviKeyCheckTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * ShadowLog captures what the SDK logs under this tag.
     */
    private fun authLog() = ShadowLog.getLogsForTag("[navisdk_auth]").map { it.msg }

    @Test
    fun theKeyCheckIsRefusedAndTheKeyCountsAsInvalid() {
        BeaconHelper.init(app) // the SDK's start (statistics before any event)
        assertTrue("no verdict yet: the key counts as valid", NaviUtil.isKeyValid(app))

        NaviBootstrap(app).startAuth()
        // Waits for the refusal to appear in the auth log rather than sleeping for a fixed time.
        Screens.waitFor { "KeyValid_error:1" in authLog() }

        // Once the refusal is in, the same call that said valid now says invalid.
        assertFalse(NaviUtil.isKeyValid(app))
    }
}

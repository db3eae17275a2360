package com.zendalia.maas.app.navi.report

import org.robolectric.RuntimeEnvironment
import com.tencent.map.navi.feedback.model.TokenResponse
import com.tencent.map.navi.feedback.request.CosTokenRequest
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The rules beneath the navigation SDK's one-key report. */
@RunWith(RobolectricTestRunner::class)
class ReportRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun file(name: String, text: String) = File(app.cacheDir, name).apply { writeText(text) }

    @Test
    fun theTokenRequestIsSignedOverItsEntriesAndAForgedOneIsRefused() {
        var token: TokenResponse? = null
        CosTokenRequest { token = it }.requestToken(file("trip.mp4", "frames"), null, app)
        Screens.waitFor { token != null }
        assertTrue(token!!.detail.token.isNotEmpty())
        assertTrue(token!!.detail.url.endsWith("/trip.mp4"))

        val forged = URL(app.getString(R.string.navsdk_feedback_url) + "lbs_feedback/cos/get_token?source=nav_sdk" +
            "&reqid=1&reqtime=1&file_name=other.mp4&method=1&length=6&origin=1&sign=0123456789abcdef0123456789abcdef")
        assertEquals(403, (forged.openConnection() as HttpURLConnection).responseCode)
    }
}

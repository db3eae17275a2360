/*
 * Exercises the feedback SDK's token request and offline report queue against the backend. The
 * token test obtains a token and upload url for a file, then sends a request with a made-up sign
 * and expects 403. The queue test makes the backend unreachable and files two reports, which fail
 * and are kept. It then uploads cached reports one call at a time and checks that they arrive in
 * the order they were made and that the store ends empty.
 */
package com.zendalia.maas.app.navi.report

import com.tencent.map.navi.feedback.FeedbackStore
import com.tencent.map.navi.feedback.model.TokenResponse
import com.tencent.map.navi.feedback.request.CosTokenRequest
import com.tencent.map.navi.feedback.screen.percentor.UploadPercentor
import com.tencent.map.navi.report.upload.callback.ReportStatusListener
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.backend.ReportApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The rules beneath the navigation SDK's one-key report. */
@RunWith(RobolectricTestRunner::class)
class ReportRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes the file into the app's cache directory and returns it.
     */
    private fun file(name: String, text: String) = File(app.cacheDir, name).apply { writeText(text) }

    @Test
    fun theTokenRequestIsSignedOverItsEntriesAndAForgedOneIsRefused() {
        var token: TokenResponse? = null
        CosTokenRequest { token = it }.requestToken(file("trip.mp4", "frames"), null, app)
        Screens.waitFor { token != null }
        assertTrue(token!!.detail.token.isNotEmpty())
        // The upload url returned ends with the requested file's name.
        assertTrue(token!!.detail.url.endsWith("/trip.mp4"))

        val forged = URL(app.getString(R.string.navsdk_feedback_url) + "lbs_feedback/cos/get_token?source=nav_sdk" +
            "&reqid=1&reqtime=1&file_name=other.mp4&method=1&length=6&origin=1&sign=0123456789abcdef0123456789abcdef")
        // The query has the same shape as a real one, but its sign is not computed from its
        // entries, so the backend refuses it.
        assertEquals(403, (forged.openConnection() as HttpURLConnection).responseCode)
    }

    @Test
    fun reportsMadeWhileTheServerIsUnreachableAreKeptAndSentLaterInOrder() {
        val before = ReportApi.feedback().size
        var sent = 0
        var failed = 0
        val listener = object : ReportStatusListener {
            override fun onFeedbackSuccess() { sent++ }
            override fun onFeedbackError() { failed++ }
        }
        ReportApi.setReachable(false)
        // Reachability is restored in finally, so a failed wait cannot leave later tests offline.
        try {
            UploadPercentor(app, listener).uploadByType(4)
            Screens.waitFor { failed == 1 }
            UploadPercentor(app, listener).uploadByType(2)
            Screens.waitFor { failed == 2 }
        } finally {
            ReportApi.setReachable(true)
        }
        // Neither report reached the backend while it was unreachable.
        assertEquals(before, ReportApi.feedback().size)

        val later = UploadPercentor(app, listener)
        // Each call sends one stored report, oldest first, so two calls are needed for two
        // reports.
        later.uploadCachedReport()
        Screens.waitFor { sent == 1 }
        later.uploadCachedReport()
        Screens.waitFor { sent == 2 }
        // Tags 4 and then 2 match the types uploaded, in that order.
        assertEquals(listOf("4", "2"), ReportApi.feedback().drop(before).map { it["tag"] })
        assertEquals("nothing is left to send", "", FeedbackStore.getFirstFeedbackKey(app))
    }
}

/*
 * Drives the one-key report flow under Robolectric. A plain host activity asks OneKeyReportManager
 * to show the report dialog, and the intent that call starts is built into the real
 * OneKeyReportActivity, whose options the tests then click. Accident and voice reports are checked
 * by counting ReportApi.feedback() first and reading only the entries added after that count. The
 * voice path needs a granted mic, a bound TnkReportService and an answered screen-capture request
 * before its recording popup shows. Tests that send a report wait for the success toast, so the
 * answer is handled before the next test starts.
 */
package com.zendalia.maas.app.navi.report

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.tencent.map.navi.feedback.screen.report.OneKeyReportActivity
import com.tencent.map.navi.feedback.screen.report.OneKeyReportManager
import com.tencent.map.navi.feedback.screen.report.TnkReportService
import com.tencent.map.screen.ScreenRecordManager
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.backend.ReportApi
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** One-key report: the report screen's choices reach the feedback server. */
@RunWith(RobolectricTestRunner::class)
class OneKeyReportTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A set-up plain Activity; it exists only so the report screen has something to be launched
     * from.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun openReportScreen(): OneKeyReportActivity {
        OneKeyReportManager.getInstance().showOneKeyReportDialog(host)
        // showOneKeyReportDialog starts an activity from host; its intent is taken off the
        // shadow's queue of started activities and built into the real screen, so each call uses
        // up one started intent.
        return Robolectric.buildActivity(OneKeyReportActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** Voice report: the user grants the mic and screen capture; the recording popup shows. */
    private fun startVoiceReport(): View {
        // With RECORD_AUDIO already granted, the voice option's next request for a result is the
        // screen capture that the following lines answer.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val service = Robolectric.buildService(TnkReportService::class.java).create().get()
        // Registers the created service's binder so that a bindService to TnkReportService
        // connects to this instance under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TnkReportService::class.java), service.onBind(Intent()))
        val screen = openReportScreen()
        screen.findViewById<View>(R.id.report_voice_layout).performClick()
        val capture = shadowOf(screen).nextStartedActivityForResult
        // The result carries a Binder under the media-projection extra key and RESULT_OK, which
        // answers the screen's capture request as granted.
        val grant = Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", Binder()) }
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtras(grant))
        // Running the posted work lets the screen finish and the recording popup show before
        // either is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        return shadowOf(app).latestPopupWindow.contentView
    }

    @Test
    fun anAccidentReportReachesTheFeedbackServer() {
        // Counting first lets drop(before) pick out only this test's entry, whatever earlier tests
        // left in the list.
        val before = ReportApi.feedback().size
        val screen = openReportScreen()
        screen.findViewById<View>(R.id.report_accident_layout).performClick()

        assertTrue(screen.isFinishing)
        Screens.waitFor { ShadowToast.getTextOfLatestToast() == "问题上报成功，感谢您的反馈" }
        // single() also fails if the click sent more than one report; the accident option must
        // send tag "4".
        assertEquals("4", ReportApi.feedback().drop(before).single()["tag"])
    }

    @Test
    fun aVoiceReportReachesTheFeedbackServerWithItsRecording() {
        val before = ReportApi.feedback().size
        val popup = startVoiceReport()
        val bar = popup.findViewById<View>(R.id.one_key_report_bar)
        // The first click on the bar starts recording and the second stops it; the one-second idle
        // lets the work posted after the stop run.
        bar.performClick()
        assertTrue(ScreenRecordManager.getInctance().isRecording)
        bar.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        Screens.waitFor { ReportApi.feedback().size == before + 1 }
        // the user is told, so the answer's handling ends within this test and not in the next one
        Screens.waitFor { ShadowToast.getTextOfLatestToast() == "问题上报成功，感谢您的反馈" }
        val feedback = ReportApi.feedback().last()
        val recording = File(ScreenRecordManager.getInctance().savePath)
        assertEquals("6", feedback["tag"])
        assertEquals(recording.name, feedback["fileName"])
        // The upload must carry the saved recording under its own file name, with bytes equal to
        // the file's contents.
        assertArrayEquals(recording.readBytes(), feedback["file"] as ByteArray)
    }

    @Test
    fun aDeniedMicAsksForNoScreenCapture() {
        val screen = openReportScreen()
        screen.findViewById<View>(R.id.report_voice_layout).performClick()
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0])
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // The latest screen asked for is still the permission dialog: no screen capture follows.
        assertEquals(asked.requestCode, shadowOf(screen).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun cancellingTheRecordingSendsNothing() {
        val before = ReportApi.feedback().size
        val popup = startVoiceReport()
        popup.findViewById<View>(R.id.one_key_report_bar).performClick()
        popup.findViewById<View>(R.id.one_key_report_cancel).performClick()
        // Advancing the looper 61 seconds lets any delayed work left by the cancelled recording
        // run before the count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))

        assertFalse(ScreenRecordManager.getInctance().isRecording)
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
        assertEquals(before, ReportApi.feedback().size)
    }
}

/*
 * Base class for the voice tests on the map screen. wakeFromTheMap sets up permissions, foreground
 * state and location, starts the map screen, taps its voice button and completes the
 * text-to-speech start-up. say pushes words into the recognizer stub and advances the main looper,
 * and answered waits for the text-to-speech shadow to have spoken a given line. wakeFromTheMap
 * must run first in each test, because it sets activity and tts, which answered and the @After
 * step rely on.
 */
package com.zendalia.maas.app.navi.voice

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import com.baidu.speech.SpeechInput
import com.tencent.navi.R
import com.tencent.navi.entity.VoiceWakeUpStatus
import com.tencent.navi.map.NavigatorMapActivity
import com.tencent.navi.voice.VoiceManger
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.navi.screens.NaviScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration

/** The voice assistant woken from the map screen's voice button, hearing what the user says. */
abstract class VoiceOnTheMap {
    protected lateinit var activity: NavigatorMapActivity
    protected lateinit var tts: ShadowTextToSpeech
    /**
     * Read through the getter, so every use sees the instance getInstance returns at that moment.
     */
    protected val voice get() = VoiceManger.getInstance()

    /** Opens the map screen in the foreground and taps its voice button. */
    protected fun wakeFromTheMap() {
        val app = App.mContext as Application
        // Grants location, audio and storage permissions before the screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Reports the app's own process as foreground to ActivityManager queries.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName; importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }))
        // Fixes the reported location before the screen starts.
        NaviScreens.fixAt(30.41, 114.43)
        activity = Robolectric.buildActivity(NavigatorMapActivity::class.java).setup().get()
        // The screen is registered as the manager's listener before the voice button is tapped.
        voice.registerListener(activity)
        activity.findViewById<View>(R.id.iv_record).performClick()
        // The tap has created a TextToSpeech; its init callback is fired by hand with SUCCESS
        // before any answer is awaited.
        tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        answered("我在,请说")
    }

    /** The user says the words once something listens; the assistant acts on them a second later. */
    protected fun say(words: String) {
        // Retries until SpeechInput.say returns true, meaning something is listening for the
        // words.
        Screens.waitFor { SpeechInput.say(words) }
        // idle runs what is queued now; idleFor then moves the clock one second so the delayed
        // handling runs.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Only the latest spoken line counts, so a match followed by another line does not satisfy the
     * wait.
     */
    protected fun answered(text: String) = Screens.waitFor { tts.spokenTextList.lastOrNull() == text }

    @After
    fun sleep() {
        // Leaves wake-up, releases the manager and finishes the screen, so the next test starts
        // from a released manager.
        voice.exitWakeUp()
        voice.release()
        activity.finish()
    }
}

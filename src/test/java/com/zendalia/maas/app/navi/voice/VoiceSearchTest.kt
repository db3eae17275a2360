/*
 * Checks where a spoken place request leads. After waking from the map, say hands the phrase to
 * the assistant and opened waits for the activity it starts; the LocationData or title in that
 * intent is compared with the place named. Some tests then advance one second and check the spoken
 * summary. The route test also builds the confirmation screen from the captured intent and reads
 * its text through Screens.describe.
 */
package com.zendalia.maas.app.navi.voice

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import com.baidu.speech.SpeechInput
import com.blankj.utilcode.util.SPUtils
import com.tencent.navi.R
import com.tencent.navi.entity.LocationData
import com.tencent.navi.map.NavigatorCollectionLocationActivity
import com.tencent.navi.map.NavigatorConfirmLocationActivity
import com.tencent.navi.map.NavigatorMapActivity
import com.tencent.navi.voice.VoiceManger
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.App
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

/** The voice assistant's grammar, run on what the recognizer hears, from the map screen's voice button. */
/** What the assistant finds for a place the user names, and the screen it opens for it. */
@RunWith(RobolectricTestRunner::class)
class VoiceSearchTest : VoiceOnTheMap() {

    /**
     * Polls nextStartedActivity, which consumes the intent it returns, until one appears, and
     * keeps that first non-null intent.
     */
    private fun opened(): android.content.Intent {
        var intent: android.content.Intent? = null
        Screens.waitFor { intent = shadowOf(activity).nextStartedActivity; intent != null }
        return intent!!
    }

    @Test
    fun goingToAPlaceSearchesItAndOpensItsScreenAskingWhetherToNavigate() {
        wakeFromTheMap()
        // A "go to" phrase opens the collection-location screen with the named place as its
        // target.
        say("去南湖公园")
        val intent = opened()
        assertEquals(NavigatorCollectionLocationActivity::class.java.name, intent.component!!.className)
        assertEquals("南湖公园", intent.getParcelableExtra<LocationData>(NavigatorCollectionLocationActivity.TARGET_LOCATION)!!.title)
        // The spoken summary comes a second after the screen opens; only its fixed start and end
        // are checked, not the middle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Screens.waitFor { tts.spokenTextList.last().startsWith("去南湖公园，全程") }
        assertTrue(tts.spokenTextList.last().endsWith(",需要导航吗？"))
    }

    @Test
    fun aPlaceWhoseNameHoldsANumeralIsSearchedNotTakenForAPick() {
        wakeFromTheMap()
        // The numeral inside this name must not be taken for a pick such as the "second one"
        // phrase, so the whole name becomes the target title.
        say("去科技三路体育馆")
        assertEquals("科技三路体育馆", opened().getParcelableExtra<LocationData>(NavigatorCollectionLocationActivity.TARGET_LOCATION)!!.title)
    }

    @Test
    fun askingWhereAPlaceIsFindsIt() {
        wakeFromTheMap()
        // A "where is" phrase searches for the name before it.
        say("科创园在哪")
        assertEquals("科创园", opened().getParcelableExtra<LocationData>(NavigatorCollectionLocationActivity.TARGET_LOCATION)!!.title)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Screens.waitFor { tts.spokenTextList.last().startsWith("已为您查找到科创园，距您") }
    }

    @Test
    fun aRouteFromOnePlaceToAnotherAsksToConfirmAStartAmongThoseFound() {
        wakeFromTheMap()
        // A from-to phrase opens the confirm-location screen titled to confirm the start, rather
        // than a place screen.
        say("从南湖到科创园")
        val intent = opened()
        assertEquals(NavigatorConfirmLocationActivity::class.java.name, intent.component!!.className)
        assertEquals("确认起点", intent.getStringExtra("key_title"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        answered("需要您确认起点地址")
        // Builds the confirmation screen from the same intent to see that both start candidates
        // are listed.
        val confirm = Robolectric.buildActivity(NavigatorConfirmLocationActivity::class.java, intent).setup().get()
        val shown = Screens.describe(confirm)
        // The described screen text is the failure message, so a failure prints what was shown.
        assertTrue(shown, shown.contains("南湖医院") && shown.contains("南湖公园"))
        confirm.finish()
    }
}

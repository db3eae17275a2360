/*
 * Drives the wake-up dialogue through the recognizer stub. After waking from the map, each phrase
 * given to say must make the assistant speak the expected line, and a reply that ends the dialogue
 * must return the manager to Voice_WakeUp_NON. The login flag in the "Navigator" preferences is
 * forced to guest for one command and then put back as it was found. The last phrase checks that
 * after a cancel only the wake word is listened for.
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
import com.tencent.navi.entity.VoiceWakeUpStatus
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
@RunWith(RobolectricTestRunner::class)
class VoiceGrammarTest : VoiceOnTheMap() {

    @Test
    fun eachCommandIsAnsweredAsTheGrammarSays() {
        wakeFromTheMap()
        // The wake button must leave the manager in the identify state before any command is
        // spoken.
        assertEquals(VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY, voice.currentWakeUpStatus)

        say("确认")
        answered("请问您需要去哪里?")
        // A pick phrase with no list to pick from gets the fallback question instead.
        say("第二个")
        answered("抱歉，小智没有听懂，您是要查路线还是导航")
        // as a guest (an earlier test may have left a user logged in)
        val navigator = SPUtils.getInstance("Navigator")
        val loggedIn = navigator.getBoolean("key_user_is_login", false)
        navigator.put("key_user_is_login", false)
        say("回家")
        answered("您暂时没有登录,请先登录")
        // Restores the value read above, so the test leaves the preference as it found it.
        navigator.put("key_user_is_login", loggedIn)
        // an answer that ends the dialogue puts the assistant back to sleep
        Screens.waitFor { voice.currentWakeUpStatus == VoiceWakeUpStatus.Voice_WakeUp_NON }

        // From sleep, either wake phrase brings the same greeting.
        say("小智小智")
        answered("我在,请说")
        say("退出导航")
        answered("您当前没有导航")
        Screens.waitFor { voice.currentWakeUpStatus == VoiceWakeUpStatus.Voice_WakeUp_NON }

        say("小智你好")
        answered("我在,请说")
        // A cancel ends the dialogue at once, with no wait needed.
        say("取消")
        assertEquals(VoiceWakeUpStatus.Voice_WakeUp_NON, voice.currentWakeUpStatus)
        // SpeechInput.say returns false when nothing is listening for the phrase.
        assertFalse("nothing listens but the wake word", SpeechInput.say("确认"))
    }

    @Test
    fun aPhraseTheGrammarDoesNotKnowIsSearchedAsAPlaceAndAnsweredWhenNoneIsFound() {
        // An unknown phrase falls through to a place search; with no hit the assistant says so and
        // goes back to sleep.
        wakeFromTheMap()
        say("今天天气怎么样")
        answered("抱歉，小智没有查询到对应地点")
        Screens.waitFor { voice.currentWakeUpStatus == VoiceWakeUpStatus.Voice_WakeUp_NON }
    }
}

/*
 * Feeds road events to the marker helper on a map and reads what the shadowed TextToSpeech was
 * asked to say. Calling setMarkers again with the same events speaks nothing more for an event
 * already spoken. An event whose type has its reminder off is skipped, and is spoken once that
 * reminder is turned on. In this data, type 1 is announced as road works and type 2 as an
 * accident.
 */
package com.zendalia.maas.app.navi

import android.speech.tts.TextToSpeech
import com.google.gson.Gson
import com.tencent.map.voice.TtsHelper
import com.tencent.navi.entity.NavigationUserRemindSetting
import com.tencent.navi.entity.RoadEventInfo
import com.tencent.navi.utils.EventInfoMarkHelper
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import com.zendalia.maas.app.base.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** Road events on the cruise map: each new one the user wants reminding of is marked and spoken once. */
@RunWith(RobolectricTestRunner::class)
class RoadEventSpeechTest {

    private fun event(id: String, type: Int, title: String) =
        Gson().fromJson("""{"id":"$id","eventType":$type,"title":"$title","eventLat":30.4282,"eventLon":114.4405}""", RoadEventInfo::class.java)

    @Test
    fun newEventsAreSpokenOnceAndOnlyWhenTheirReminderIsOn() {
        // Releasing the shared helper makes the next speech create a new TextToSpeech, which the
        // shadow then reports as the last instance.
        TtsHelper.getInstance().release()
        val map = TextureMapView(App.mContext).map
        val helper = EventInfoMarkHelper()
        val events = listOf(event("ev-1", 1, "科技一路"), event("ev-2", 2, "南湖路"))
        val remind = NavigationUserRemindSetting().apply { isAccidentRemind = false }

        helper.setMarkers(map, events, App.mContext, remind)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Speech waits until the engine reports it is ready, so firing onInit by hand lets the
        // first message through.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(listOf("请注意,科技一路道路施工"), tts.spokenTextList)

        // The same events again: ev-1 was already spoken and ev-2's reminder is still off, so
        // nothing is added.
        helper.setMarkers(map, events, App.mContext, remind)
        remind.isAccidentRemind = true
        helper.setMarkers(map, events, App.mContext, remind)
        assertEquals(listOf("请注意,科技一路道路施工", "请注意,南湖路交通事故"), tts.spokenTextList)
    }
}

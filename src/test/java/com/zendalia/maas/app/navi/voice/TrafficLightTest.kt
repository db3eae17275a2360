/*
 * Checks the traffic-light countdown panel and the red-light warning against signal phases fetched
 * from the message center's /spat source. spat blocks until the asynchronous listener has
 * delivered an entity, and light builds a single phase from JSON. countDown feeds up to three
 * phases into TrafficLightUtils, recording each value the callback reports in told and each timer
 * subscription in disposables. The countdown tests dispose those subscriptions themselves once
 * their checks are done. The panel is the activity's content view, so its text, colours and
 * visibility are what the assertions read.
 */
package com.zendalia.maas.app.navi.voice

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.tencent.navi.R
import com.tencent.navi.base.BaseException
import com.tencent.navi.base.IBaseListener
import com.tencent.navi.entity.NewRoadEntity
import com.tencent.navi.entity.RemindEnum
import com.tencent.navi.network.MessageCenterHttpSource
import com.tencent.navi.utils.TrafficLightUtils
import com.tencent.navi.view.TrafficLightTimingView
import com.zendalia.maas.app.Screens
import io.reactivex.disposables.Disposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The countdown rules of the light panel, on the message-center's signal phases (/spat). */
@RunWith(RobolectricTestRunner::class)
class TrafficLightTest {
    /**
     * setup() runs a plain AppCompatActivity through its lifecycle to the visible state, giving
     * the panel a real context and window.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * The panel is installed as the content view, so its visibility is read on an attached view.
     */
    private val view = TrafficLightTimingView(activity).also { activity.setContentView(it) }
    /**
     * Timer subscriptions added by countDown; the no-time case expects this list to stay empty.
     */
    private val disposables = mutableListOf<Disposable>()
    /**
     * Every value countDown's callback passes back, in order; the tests treat the first as the
     * time the caller is told.
     */
    private val told = mutableListOf<Long>()

    /**
     * Fetches the phases for one roadside unit at fixed coordinates; onSuccess stores the entity
     * and onError throws the BaseException it receives.
     */
    private fun spat(rsuId: String): NewRoadEntity {
        var answer: NewRoadEntity? = null
        MessageCenterHttpSource.getTrafficLight(null, 30.0, 50.0, 30.4178, 114.4238, 30.4178, 114.4238, null, rsuId,
            object : IBaseListener<NewRoadEntity> {
                override fun onSuccess(data: NewRoadEntity) { answer = data }
                override fun onError(e: BaseException) = throw e
            })
        // Polls until the listener has stored an answer, so the !! below only runs after a
        // success.
        Screens.waitFor { answer != null }
        return answer!!
    }

    /**
     * Parses a single LightsBean, used to build a phase the spat data lacks, such as one whose
     * time is 0.
     */
    private fun light(json: String) = Gson().fromJson(json, NewRoadEntity.LightsBean::class.java)

    /**
     * Passes before, straight and next as the three lights, backup in its slot, and null for the
     * two other slots, then the view and its text, icon and layout for slots one, two and three in
     * that order, the value 1 and the show flag; the callback appends to told.
     */
    private fun countDown(before: NewRoadEntity.LightsBean?, straight: NewRoadEntity.LightsBean?, next: NewRoadEntity.LightsBean?,
                          backup: NewRoadEntity.LightsBean? = null, show: Boolean = true) =
        TrafficLightUtils.getInstance().countDown(activity, before, straight, next, null, backup, null, view,
            view.lightTimingOneTv, view.lightTimingOneIv, view.llLightOne,
            view.lightTimingTwoTv, view.lightTimingTwoIv, view.llLightTwo,
            view.lightTimingThreeTv, view.lightTimingThreeIv, view.llLightThree,
            1, disposables, show) { told.add(it) }

    @Test
    fun theLightsOfTheSpatCountDownFromTheShortestAndAskAgainAtZero() {
        // rsu-002 must hold exactly three phases, one for each panel slot.
        val lights = spat("rsu-002").lights
        assertEquals(3, lights.size)
        countDown(lights[0], lights[1], lights[2])

        // With times 20, 35 and 50 the first told value must be 20, whichever slot holds it.
        val shortest = lights.minOf { it.time }
        assertEquals("the caller is told the shortest time first", shortest, told.first())
        assertEquals(View.VISIBLE, view.visibility)
        // The straight phase sits in slot two and shows its full time before any tick.
        assertEquals(lights[1].time.toString(), view.lightTimingTwoTv.text.toString())
        // the chosen (straight) light: white figures; the others in their light's colour
        assertEquals(ContextCompat.getColor(activity, R.color.navigator_color_white), view.lightTimingTwoTv.currentTextColor)
        // The other slots' text colour is looked up by the phase's light code in this map;
        // getValue throws if a code other than 3, 5 or 7 turns up.
        val colour = mapOf(3 to R.color.navigator_color_e95456, 5 to R.color.navigator_color_35B387, 7 to R.color.navigator_color_F5B443)
        assertEquals(ContextCompat.getColor(activity, colour.getValue(lights[0].light)), view.lightTimingOneTv.currentTextColor)

        // every light counts down together, one a second
        Screens.waitFor { view.lightTimingTwoTv.text.toString() == (lights[1].time - 1).toString() }
        assertEquals((lights[0].time - 1).toString(), view.lightTimingOneTv.text.toString())
        // Stops the timers so they tick no further.
        disposables.forEach { it.dispose() }
    }

    @Test
    fun aLightWithoutTimeAsksAgainInsteadOfCountingAndAHiddenPanelStaysHidden() {
        val lights = spat("rsu-001").lights
        // A straight phase with time 0 must not count down but ask again once its second is up.
        countDown(null, light("""{"light":3,"time":0}"""), lights[1])
        assertTrue("nothing is told before the second is up", told.isEmpty())
        // Advancing the main looper one second is what releases the single 0, with no subscription
        // left behind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(0L), told)
        assertTrue(disposables.isEmpty())

        told.clear()
        // With only a straight phase and show=false, the panel stays GONE, yet the caller is still
        // told that phase's time.
        countDown(null, lights[0], null, show = false)
        assertEquals(View.GONE, view.visibility)
        assertEquals(lights[0].time, told.first())
        disposables.forEach { it.dispose() }
    }

    @Test
    fun aRedWarningCountsItsSecondsDownAndThenClearsThePanel() {
        // A red-warning EventBean with an empty suggestion and speed 0.
        val warning = Gson().fromJson("""{"suggest":"","type":${RemindEnum.REMIND_RED_WARNING.type},"speed":0}""", NewRoadEntity.EventBean::class.java)
        // With these arguments the advice block shows and counts down 1s and then 0s before it
        // hides.
        view.sendRemind(warning, 1, 2, 1)
        val advice = view.findViewById<View>(R.id.cl_advice)
        val seconds = view.findViewById<android.widget.TextView>(R.id.tv_speed_content)
        assertEquals(View.VISIBLE, advice.visibility)
        assertEquals("即将红灯", view.findViewById<android.widget.TextView>(R.id.tv_speed_tips).text.toString())
        Screens.waitFor { seconds.text.toString() == "1s" }
        // The block hides after the last tick, and its text is left at 0s.
        Screens.waitFor { advice.visibility == View.GONE }
        assertEquals("0s", seconds.text.toString())
    }
}

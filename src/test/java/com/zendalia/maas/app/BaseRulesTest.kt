/*
 * Pins the small base-layer rules. These are how getRequestBodyFromMap turns a map into a JSON
 * body or a multipart form, how counters, day spans and prices are formatted, how
 * PhoneNumberTextWatcher groups digits, and how the two click listeners drop repeats. JUnit makes
 * a new instance for each test method, so each case gets its own freshly set up MainActivity as
 * the context for views and the body helper.
 */
package com.zendalia.maas.app

import android.view.View
import android.widget.EditText
import com.zendalia.maas.app.base.extensions.getCounterString
import com.zendalia.maas.app.base.listener.NoDoubleClickListener
import com.zendalia.maas.app.base.listener.OnMultiClickListener
import com.zendalia.maas.app.base.listener.PhoneNumberTextWatcher
import com.zendalia.maas.app.base.utils.StringUtil
import com.zendalia.maas.app.base.utils.TimeUtil
import com.zendalia.maas.app.module.home.MainActivity
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The rules the base layer's screens rest on. */
@RunWith(RobolectricTestRunner::class)
class BaseRulesTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8, so the assertions see
     * exactly the bytes that would be sent.
     */
    private fun RequestBody.text() = Buffer().also { writeTo(it) }.readUtf8()

    @Test
    fun requestBodiesCarryTheMapAsJsonOrFormParts() {
        // The null-valued key is expected to be left out of the JSON, and the Int stays a number,
        // which the JSONObject round trip keeps apart from the string "2".
        val json = activity.getRequestBodyFromMap(hashMapOf("page" to 2, "name" to "a", "none" to null))
        assertEquals("application/json;charset=UTF-8", json.contentType().toString())
        assertEquals(mapOf("page" to 2, "name" to "a"), org.json.JSONObject(json.text()).let { o ->
            o.keys().asSequence().associateWith { o.get(it) }
        })

        val photo = File.createTempFile("photo", ".jpg").apply { writeText("jpeg") }
        val form = activity.getRequestBodyFromMap(hashMapOf<String, Any>("userId" to "7"), listOf(photo))
        // With a file list the helper is expected to build a multipart form: each map entry
        // becomes a plain part and each file a part named files with its own file name; headers!!
        // assumes every part has headers.
        val parts = (form as MultipartBody).parts.map { it.headers!!["Content-Disposition"] }
        assertEquals(listOf("form-data; name=\"userId\"", "form-data; name=\"files\"; filename=\"${photo.name}\""), parts)
    }

    @Test
    fun timesAndPricesAreFormattedAsShown() {
        // 3,725,999 ms is 3725 s plus 999 ms, which is 1 h 2 min 5 s; the leftover milliseconds
        // are dropped, not rounded up.
        assertEquals("01:02:05", getCounterString(3_725_999))
        // The expected 3 for the 1st to the 3rd shows both end dates are counted; a null start
        // gives 0 instead of throwing.
        assertEquals(3, TimeUtil.countDayFromDate("2024-03-01", "2024-03-03"))
        assertEquals(0, TimeUtil.countDayFromDate(null, "2024-03-03"))
        // Trailing zeros after the point go, then a dangling point, while a number without a point
        // is left as it is.
        assertEquals("150.5", StringUtil.subZeroAndDot("150.50"))
        assertEquals("100", StringUtil.subZeroAndDot("100.00"))
        assertEquals("100", StringUtil.subZeroAndDot("100"))
    }

    @Test
    fun aPhoneNumberIsGroupedThreeFourFourAsItIsTyped() {
        val field = EditText(activity)
        field.addTextChangedListener(PhoneNumberTextWatcher(field))
        "13812345678".forEach { field.append(it.toString()) }
        assertEquals("138 1234 5678", field.text.toString())
        // Cutting the last four digits leaves "138 1234 " with a trailing space, which the watcher
        // is expected to remove.
        field.text.delete(field.length() - 4, field.length())
        assertEquals("the space left at the end goes too", "138 1234", field.text.toString())
    }

    @Test
    fun doubleClicksAreDropped() {
        var clicks = 0
        val once = object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) { clicks++ }
        }
        val view = View(activity)
        // The second call comes straight after the first, inside the guard interval, so it is
        // dropped.
        once.onClick(view)
        once.onClick(view)
        assertEquals(1, clicks)

        var multi = 0
        val first = object : OnMultiClickListener() { override fun onMultiClick(v: View) { multi++ } }
        val second = object : OnMultiClickListener() { override fun onMultiClick(v: View) { multi++ } }
        // Both listeners click the same view back to back; that both count shows the guard lives
        // in each listener instance, not in the view or the process.
        first.onClick(view)
        second.onClick(view)
        assertEquals("each listener keeps its own 3 s guard", 2, multi)
    }
}

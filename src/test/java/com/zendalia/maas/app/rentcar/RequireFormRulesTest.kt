/*
 * Tests two rules of SendRentCarRequireActivity's form: the values of the budget RangeSeekBar, and
 * the lease date range picked in a calendar dialog. Both tests read their results from form.map,
 * which holds the values the form sends. JUnit creates a new instance for each test, so each test
 * gets a freshly built form.
 */
package com.zendalia.maas.app.rentcar

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.widget.RangeSeekBar
import com.zendalia.maas.app.module.rentcar.activity.SendRentCarRequireActivity
import com.zendalia.maas.app.rentcar.Rows.dialog
import com.zendalia.maas.app.rentcar.Rows.row
import com.zendalia.maas.app.rentcar.Rows.tapRow
import com.zendalia.maas.app.rentcar.Rows.view
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The rules of the request form: budget range values and lease date range selection. */
@RunWith(RobolectricTestRunner::class)
class RequireFormRulesTest {
    /**
     * This field is initialised once per test instance, giving each test its own activity.
     */
    private val form = Robolectric.buildActivity(SendRentCarRequireActivity::class.java).setup().get()

    /** Drags [thumb] by dx pixels, as a finger put on it where it shows would. */
    private fun RangeSeekBar.drag(thumb: View, dx: Float) {
        // Events are dispatched to the bar, so the thumb's window position minus the bar's gives
        // the thumb's centre inside the bar.
        val bar = IntArray(2).also { getLocationInWindow(it) }
        val at = IntArray(2).also { thumb.getLocationInWindow(it) }
        val x = at[0] - bar[0] + thumb.width / 2f
        val y = at[1] - bar[1] + thumb.height / 2f
        val t = SystemClock.uptimeMillis()
        // Down, a move halfway, a move to the end, then up, all at time t. For dx 80 the finger
        // goes x, x+40, x+80, x+80.
        listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + dx / 2, MotionEvent.ACTION_MOVE to x + dx,
            MotionEvent.ACTION_UP to x + dx).forEach { (action, at) ->
            dispatchTouchEvent(MotionEvent.obtain(t, t, action, at, y, 0))
        }
    }

    @Test
    fun theBudgetShowsHundredsAndTheDraggedValuesAreSent() {
        val bar = form.findViewById<RangeSeekBar>(R.id.seekBar)
        val start = bar.findViewById<TextView>(R.id.tvStart)
        val end = bar.findViewById<TextView>(R.id.tvEnd)
        // At the start the end label shows 1400 while the sent high value is 1500.
        assertEquals("￥500" to "￥1400", start.text to end.text)
        assertEquals(500 to 1500, form.map["budgetLow"] to form.map["budgetHigh"])

        // Dragging the end thumb 80 px sets the end to 2100.
        bar.drag(bar.findViewById(R.id.circleViewEnd), 80f)
        assertEquals("￥2100", end.text)
        bar.drag(bar.findViewById(R.id.circleViewStart), 50f)
        assertEquals("￥900", start.text)
        // After the drags, the sent values match the labels.
        assertEquals(900 to 2100, form.map["budgetLow"] to form.map["budgetHigh"])

        // Reset returns both labels to their starting values.
        form.findViewById<View>(R.id.tvReset).performClick()
        assertEquals("￥500" to "￥1400", start.text to end.text)
    }

    @Test
    fun aDateRangeGrowsShrinksAndMovesItsNearerEnd() {
        form.findViewById<View>(R.id.tvDate).performClick()
        val calendar = dialog()
        // Page 1 is next month, which matches the dates checked at the end.
        calendar.view<ViewPager2>(R.id.vp).currentItem = 1
        // Takes row 1 of the pager's inner RecyclerView and, inside it, the list of days.
        val days = (calendar.view<ViewPager2>(R.id.vp).getChildAt(0) as RecyclerView).row(1).findViewById<RecyclerView>(R.id.rv)
        val count = calendar.view<TextView>(R.id.tvCount)

        days.tapRow("10")
        assertEquals("共1天", count.text)
        days.tapRow("20")
        // Days 10 to 20 inclusive make 11 days.
        assertEquals("共11天", count.text)
        // Day 16 is 4 days from the end and 6 from the start, so the end moves: 10 to 16 is 7
        // days.
        days.tapRow("16")
        assertEquals("nearer the end: the end moves", "共7天", count.text)
        // Day 12 is 2 days from the start and 4 from the end, so the start moves: 12 to 16 is 5
        // days.
        days.tapRow("12")
        assertEquals("nearer the start: the start moves", "共5天", count.text)
        // Day 5 is before the start, so the start moves: 5 to 16 is 12 days.
        days.tapRow("5")
        assertEquals("before the start: the start moves", "共12天", count.text)
        assertEquals("确认(12天)", calendar.view<TextView>(R.id.tvConfirm).text)

        calendar.view<View>(R.id.tvConfirm).performClick()
        val month = Calendar.getInstance().apply { add(Calendar.MONTH, 1) }
        // Calendar.MONTH counts from 0, hence the +1 in the year-month string.
        val ym = String.format("%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1)
        assertEquals("$ym-05" to "$ym-16", form.map["leaseDateStart"] to form.map["leaseDateEnd"])
        // The date field shows the range with dots in place of dashes.
        assertEquals("${ym.replace("-", ".")}.05-${ym.replace("-", ".")}.16", form.findViewById<TextView>(R.id.tvDate).text)
    }
}

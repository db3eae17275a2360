/*
 * Walks the transit search screens the way a user does. Text typed into SearchLineActivity's
 * destination field brings suggestions, a clicked suggestion starts SearchLineRecommendActivity
 * with plans, and a clicked plan starts LineMapActivity with pages and steps. Each started intent
 * is read from the application's shadow and rebuilt into the next activity with open, so the
 * screens are chained through the intents the app itself sends. Most assertions read all of a
 * screen's text through Screens.describe. Other tests cover the quick tabs, a blank destination,
 * the bus map's centre and the line-detail screen.
 */
package com.zendalia.maas.app.searchcar

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.module.me.activity.LineDetailActivity
import com.zendalia.maas.app.module.searchbus.SearchBusMainActivity
import com.zendalia.maas.app.module.searchcar.activity.LineMapActivity
import com.zendalia.maas.app.module.searchcar.activity.SearchLineActivity
import com.zendalia.maas.app.module.searchcar.activity.SearchLineRecommendActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Transit search as a user meets it: destination suggestions, plans, a plan on the map. */
@RunWith(RobolectricTestRunner::class)
class TransitSearchTest {

    /**
     * ARouter is set up once per sandbox and starts context-less navigation from the first test's
     * application; point it at this test's one.
     */
    @Before
    fun arouterOnThisApplication() {
        // The field is static, so it is set on a null receiver; nextStarted reads the started
        // intents from this application's shadow.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    }

    /**
     * nextStartedActivity takes the intent off the shadow's queue, so each call returns the next
     * intent started.
     */
    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Reads 0 while no adapter is set, so waits can poll before the list is ready instead of
     * throwing.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    /**
     * findViewHolderForAdapterPosition returns null for rows not yet bound, so the click waits
     * until the row exists.
     */
    private fun RecyclerView.click(position: Int) {
        Screens.waitFor { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Copying the intent keeps its extras and action and only sets this application and the given
     * screen class as its target.
     */
    private fun <T : Activity> open(screen: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(screen, Intent(intent).setClass(RuntimeEnvironment.getApplication(), screen)).setup().get()

    @Test
    fun aTypedDestinationIsSuggestedPlannedAndShownOnTheMap() {
        val search = Robolectric.buildActivity(SearchLineActivity::class.java).setup().get()
        val suggestions = search.findViewById<RecyclerView>(R.id.rvLine)
        search.findViewById<EditText>(R.id.etTo).setText("南湖")
        // Two waits: first until the adapter has items, then until the first row is bound, since
        // describe reads only views that exist.
        Screens.waitFor { suggestions.count() > 0 }
        Screens.waitFor { suggestions.findViewHolderForAdapterPosition(0) != null }
        val shown = Screens.describe(search)
        assertTrue(shown, shown.contains("南湖公园") && shown.contains("南湖医院"))
        // The suggestions must exclude places in another city.
        assertFalse("places of another city stay out", shown.contains("长沙"))

        suggestions.click(0)
        val toPlans = nextStarted()
        // The suggestion passes its text under "to", which the plans screen reads.
        assertTrue(toPlans.getStringExtra("to")!!.contains("南湖"))

        val plans = open(SearchLineRecommendActivity::class.java, toPlans)
        val list = plans.findViewById<RecyclerView>(R.id.rvLine)
        // The plans screen fills its destination field from the intent; here it must read 南湖医院.
        assertEquals("南湖医院", plans.findViewById<EditText>(R.id.etTo).text.toString())
        Screens.waitFor { list.count() > 0 && list.findViewHolderForAdapterPosition(0) != null }
        val planTexts = Screens.describe(plans)
        assertTrue(planTexts, planTexts.contains("分钟") && planTexts.contains("路"))

        list.click(0)
        val toMap = nextStarted()
        val map = open(LineMapActivity::class.java, toMap)
        val pages = map.findViewById<ViewPager2>(R.id.vp)
        // The map screen has one page per plan in the list it came from.
        assertEquals(list.count(), pages.adapter!!.itemCount)
        val steps = map.findViewById<RecyclerView>(R.id.rvDetail)
        Screens.waitFor { steps.count() > 0 && steps.findViewHolderForAdapterPosition(0) != null }
        val stepTexts = Screens.describe(map)
        assertTrue(stepTexts, stepTexts.contains("我的位置") && stepTexts.contains("公交站") && stepTexts.contains("方向"))
    }

    @Test
    fun theQuickTabsShowTheirNamesAndIcons() {
        val search = Robolectric.buildActivity(SearchLineActivity::class.java).setup().get()
        val tabs = search.findViewById<RecyclerView>(R.id.rvTab)
        Screens.waitFor { tabs.findViewHolderForAdapterPosition(2) != null }
        val current = tabs.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("当前", current.findViewById<TextView>(R.id.tv).text.toString())
        // Drawables are compared by constantState, because getDrawable returns new Drawable
        // objects that share one constant state.
        assertTrue(current.findViewById<ImageView>(R.id.iv).drawable.constantState ===
            search.getDrawable(R.drawable.ic_location_gray)!!.constantState)
    }

    @Test
    fun aBlankDestinationClearsTheSuggestionsAndNoDestinationPlansNothing() {
        val search = Robolectric.buildActivity(SearchLineActivity::class.java).setup().get()
        val suggestions = search.findViewById<RecyclerView>(R.id.rvLine)
        val to = search.findViewById<EditText>(R.id.etTo)
        to.setText("公园")
        Screens.waitFor { suggestions.count() > 0 }
        // Text of spaces only counts as blank and must empty the suggestions.
        to.setText("  ")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, suggestions.count())

        // Opened without an intent, the plans screen has no destination and loads no plans.
        val plans = Robolectric.buildActivity(SearchLineRecommendActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", plans.findViewById<EditText>(R.id.etTo).text.toString())
        assertEquals(0, plans.findViewById<RecyclerView>(R.id.rvLine).count())
    }

    @Test
    fun theBusMapCentresBetweenItsPointsAndTheLineDetailOpens() {
        val bus = Robolectric.buildActivity(SearchBusMainActivity::class.java).setup().get()
        val centre = bus.findViewById<TextureMapView>(R.id.mapView).map.cameraPosition.target
        // The bus map's camera must start centred on these coordinates, within 1e-6 degrees.
        assertEquals(30.417152, centre.latitude, 1e-6)
        assertEquals(114.431306, centre.longitude, 1e-6)

        // Opened without an intent, the line-detail screen still shows its title.
        val detail = Robolectric.buildActivity(LineDetailActivity::class.java).setup().get()
        assertTrue(Screens.describe(detail).contains("线路详情"))
    }
}

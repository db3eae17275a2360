/*
 * Drives the location-picking screen under Robolectric. open builds an intent that carries a
 * search keyword, and pick waits for the suggestion list to fill, clicks the row with a given
 * title and reads the LocationData the screen set as its result. The first test checks the
 * returned place and the query recorded by PlaceSuggestionApi. The second picks three times, then
 * reopens the screen with an empty keyword and counts the history rows. NaviScreens.standInWuhan()
 * runs before each test and NaviScreens.closeAll() after it.
 */
package com.zendalia.maas.app.navi.screens

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.navi.R
import com.tencent.navi.config.ConstantConfig
import com.tencent.navi.entity.LocationData
import com.tencent.navi.manager.NavigationUserManager
import com.tencent.navi.map.NavigatorSetLocationActivity
import com.tencent.navi.view.NavigatorUtils
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.navi.screens.NaviScreens.row
import com.zendalia.maas.backend.PlaceSuggestionApi
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pick a location: suggestions for a keyword (or the local history) and the pick handed back. */
@RunWith(RobolectricTestRunner::class)
class PickLocationTest {

    @Before
    fun here() = NaviScreens.standInWuhan()

    @After
    fun close() = NaviScreens.closeAll()

    /**
     * The keyword travels under SEARCH_KEYWORD. An empty keyword, as in the history test, opens
     * the screen on the history list instead of suggestions.
     */
    private fun open(keyword: String): NavigatorSetLocationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), NavigatorSetLocationActivity::class.java)
            .putExtra(NavigatorSetLocationActivity.SEARCH_KEYWORD, keyword)
        return NaviScreens.open(NavigatorSetLocationActivity::class.java, intent)
    }

    /** Searches [keyword] and picks the suggestion titled [title]; returns what the screen hands back. */
    private fun pick(keyword: String, title: String): LocationData {
        val screen = open(keyword)
        val rv = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the list is visible and holds more than one item, because the last position
        // is left out of the search below.
        Screens.waitFor { rv.adapter!!.itemCount > 1 && rv.visibility == View.VISIBLE }
        // Rows come from every adapter position but the last. first throws NoSuchElementException
        // if no other row carries the title, which fails the test.
        val row = (0 until rv.adapter!!.itemCount - 1).map { rv.row(it) }
            .first { it.findViewById<TextView>(R.id.tv_location_name).text.toString() == title }
        row.findViewById<View>(R.id.item_view).performClick()
        // The result code must be RESULT_OK before the extra is read. The !! fails the test if
        // SELECT_LOCATION is missing.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        return shadowOf(screen).resultIntent.getParcelableExtra(NavigatorSetLocationActivity.SELECT_LOCATION)!!
    }

    @Test
    fun aSuggestionPickedIsHandedBack() {
        val picked = pick("南湖", "南湖公园")
        assertEquals("武汉市东湖高新区南湖路与科技三路交叉口", picked.address)
        assertEquals(30.3950, picked.latitude, 1e-6)

        val sent = PlaceSuggestionApi.lastQuery()
        // The keyword must reach the server as the plain text, so a value that was encoded twice
        // would not match.
        assertEquals("the keyword goes once, encoded once", "南湖", sent["keyword"])
        // Rebuilds the signed string from every sent parameter except sig, sorted by key and
        // joined as key=value with "&". For example, {b=2, a=1, sig=x} becomes "a=1&b=2", which is
        // appended to the suggestion path after "?" and signed with SECRET_KEY.
        val signed = sent.filterKeys { it != "sig" }.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        assertEquals(NavigatorUtils.signUrl("/ws/place/v1/suggestion/?$signed", ConstantConfig.SECRET_KEY), sent["sig"])
    }

    @Test
    fun theHistoryKeepsEachPickedPlaceOnce() {
        // Clears the history first so that picks from earlier tests are not counted.
        NavigationUserManager.getInstance().clearAllSearchHistoryData()
        pick("南湖", "南湖医院")
        pick("南湖", "南湖公园")
        // The hospital is picked a second time; the history must still list it only once.
        pick("南湖", "南湖医院")

        val history = open("").findViewById<RecyclerView>(R.id.recycler_view)
        // Three items means the two distinct places plus one trailing clear-history row.
        assertEquals("two places and the clear-history row", 3, history.adapter!!.itemCount)
        // Rows 0 and 1 are compared as a set, so the test does not depend on the history's order.
        assertEquals(setOf("南湖医院", "南湖公园"),
            (0..1).map { history.row(it).findViewById<TextView>(R.id.tv_location_name).text.toString() }.toSet())
    }
}

/*
 * Exercises the place-search screen and its popup. The first test types a keyword, checks the
 * signed query PlaceSuggestionApi recorded, then clicks a suggestion and expects the POI detail
 * screen to open while the search screen finishes. The second test clicks the home slot, answers
 * the pick screen it started with a place, and checks both the slot's text and the list that
 * PlacesKept reads back. The third test drives HomeSearchLocationPop directly through
 * queryTextChange, without a logged-in user.
 */
package com.zendalia.maas.app.navi.screens

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.navi.R
import com.tencent.navi.config.ConstantConfig
import com.tencent.navi.entity.LocationData
import com.tencent.navi.map.NavigatorCollectionLocationActivity
import com.tencent.navi.map.NavigatorMapSearchActivity
import com.tencent.navi.map.NavigatorSetLocationActivity
import com.tencent.navi.view.NavigatorUtils
import com.tencent.navi.view.pop.HomeSearchLocationPop
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.navi.screens.NaviScreens.row
import com.zendalia.maas.backend.PlaceSuggestionApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Place search: the search screen with its history/collection tabs, home/company slots and suggestions. */
@RunWith(RobolectricTestRunner::class)
class PlaceSearchTest {

    @Before
    fun here() = NaviScreens.standInWuhan()

    @After
    fun close() = NaviScreens.closeAll()

    @Test
    fun aTypedPlaceIsSuggestedAndOpensOnTheMap() {
        // Logs in under an id used by no other test in these files before opening the search
        // screen.
        NaviScreens.login("300001")
        val search = NaviScreens.open(NavigatorMapSearchActivity::class.java)
        // Setting the text is what starts the search; nothing else is clicked before the list is
        // awaited.
        search.findViewById<EditText>(R.id.et_search).setText("南湖")
        val rv = search.findViewById<RecyclerView>(R.id.wv_search_recyclerview)
        // Exactly three items are expected for this keyword.
        Screens.waitFor { rv.adapter!!.itemCount == 3 }

        val sent = PlaceSuggestionApi.lastQuery()
        assertEquals("the keyword goes once, encoded once", "南湖", sent["keyword"])
        // Same signature check as in PickLocationTest: every parameter but sig, sorted by key,
        // joined as key=value with "&" and signed together with the suggestion path.
        val signed = sent.filterKeys { it != "sig" }.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        assertEquals(NavigatorUtils.signUrl("/ws/place/v1/suggestion/?$signed", ConstantConfig.SECRET_KEY), sent["sig"])

        val first = rv.row(0)
        assertEquals("南湖医院", first.findViewById<TextView>(R.id.tv_location_name).text.toString())
        // Clicking a suggestion must start NavigatorCollectionLocationActivity with that place
        // under TARGET_LOCATION and finish the search screen.
        first.findViewById<View>(R.id.item_view).performClick()
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(NavigatorCollectionLocationActivity::class.java.name, opened.component!!.className)
        assertEquals("南湖医院", opened.getParcelableExtra<LocationData>(NavigatorCollectionLocationActivity.TARGET_LOCATION)!!.title)
        assertTrue(search.isFinishing)
    }

    @Test
    fun theHomeSlotKeepsThePickedPlaceAsHome() {
        NaviScreens.login("300002")
        val search = NaviScreens.open(NavigatorMapSearchActivity::class.java)
        search.findViewById<View>(R.id.tv_home_setting).performClick()
        // The home slot starts the pick screen for a result. The recorded intent is reused below
        // so that the result is routed back to this request.
        val pick = shadowOf(search).nextStartedActivityForResult
        assertEquals(NavigatorSetLocationActivity::class.java.name, pick.intent.component!!.className)

        val home = LocationData(30.3950, 114.4238, "武汉市东湖高新区南湖路与科技三路交叉口", "南湖公园")
        // Stands in for the pick screen returning RESULT_OK with the park as SELECT_LOCATION.
        shadowOf(search).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra(NavigatorSetLocationActivity.SELECT_LOCATION, home))
        val slot = search.findViewById<TextView>(R.id.tv_home_setting)
        // The slot's text is awaited rather than read at once, because the update is not required
        // to be synchronous.
        Screens.waitFor { slot.text.toString() == "南湖公园" }
        // The kept list must hold exactly one entry of type 1, formatted as "type title".
        assertEquals(listOf("1 南湖公园"), PlacesKept.of().map { "${it.type} ${it.title}" })
    }

    @Test
    fun theHomePopSuggestsAPlaceAndOpensIt() {
        // No login here; the popup is exercised on a bare search screen.
        val host = NaviScreens.open(NavigatorMapSearchActivity::class.java)
        // The search activity is passed as both constructor arguments.
        val pop = HomeSearchLocationPop(host, host)
        pop.showAtLocation(host.window.decorView, Gravity.TOP, 0, 0)
        // queryTextChange feeds the keyword straight to the popup instead of typing into a field.
        pop.queryTextChange("南湖")
        val rv = pop.contentView.findViewById<RecyclerView>(R.id.wv_search_recyclerview)
        Screens.waitFor { rv.adapter!!.itemCount == 3 }
        // Row 1 is expected to be the park, the second of the three suggestions.
        val park = rv.row(1)
        assertEquals("南湖公园", park.findViewById<TextView>(R.id.tv_location_name).text.toString())
        park.findViewById<View>(R.id.item_view).performClick()
        // The detail screen is started through the host activity, so the host's shadow records it.
        val opened = shadowOf(host).nextStartedActivity
        assertEquals("南湖公园", opened.getParcelableExtra<LocationData>(NavigatorCollectionLocationActivity.TARGET_LOCATION)!!.title)
    }
}

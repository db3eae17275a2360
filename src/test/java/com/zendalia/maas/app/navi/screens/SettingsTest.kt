/*
 * Tests the settings screen's kept addresses and its per-user navigation setting. settings opens a
 * fresh settings screen, answerPick answers the pick screen the settings started with a chosen
 * place, and homeMenu opens the home popup and clicks one of its items. The address test runs a
 * single sequence in which each step relies on the state the previous one left: collect the park
 * on the POI screen, find it in the list, set home, edit home, check the kept list, delete home,
 * delete the park. The navigation test toggles head-north for one user and checks that another
 * user does not see it.
 */
package com.zendalia.maas.app.navi.screens

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tencent.navi.R
import com.tencent.navi.entity.LocationData
import com.tencent.navi.map.NavigatorCollectionLocationActivity
import com.tencent.navi.map.NavigatorSetLocationActivity
import com.tencent.navi.user.NavigatorSettingActivity
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.navi.screens.NaviScreens.row
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Settings: the kept addresses (home, company, others) and the navigation settings of each user. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app get() = RuntimeEnvironment.getApplication() as Application
    private val hospital = LocationData(30.3968, 114.4318, "武汉市东湖高新区南湖路120号", "南湖医院")
    private val park = LocationData(30.3950, 114.4238, "武汉市东湖高新区南湖路与科技三路交叉口", "南湖公园")

    @Before
    fun here() {
        NaviScreens.standInWuhan()
        // Location permissions are granted up front for every test in this class.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun close() = NaviScreens.closeAll()

    private fun settings() = NaviScreens.open(NavigatorSettingActivity::class.java)

    /** Answers the pick-location screen the settings opened with [place]. */
    private fun answerPick(settings: NavigatorSettingActivity, place: LocationData) {
        // Takes the most recent for-result start and checks that it is the pick screen before
        // answering it. This must follow the click that starts the pick, or the wrong request is
        // answered.
        val pick = shadowOf(settings).nextStartedActivityForResult
        assertEquals(NavigatorSetLocationActivity::class.java.name, pick.intent.component!!.className)
        // Delivers RESULT_OK with the place under SELECT_LOCATION, routed back through the
        // original request's intent.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra(NavigatorSetLocationActivity.SELECT_LOCATION, place))
    }

    private fun homeMenu(settings: NavigatorSettingActivity, item: Int) {
        settings.findViewById<View>(R.id.tv_home_menu).performClick()
        // The item is looked up in the application's most recent popup window, which must be the
        // one tv_home_menu just opened.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(item).performClick()
    }

    @Test
    fun aCollectedPlaceIsFoundAmongTheAddressesAndHomeIsSetEditedAndDeleted() {
        NaviScreens.login("300020")
        val intent = Intent(app, NavigatorCollectionLocationActivity::class.java).putExtra(NavigatorCollectionLocationActivity.TARGET_LOCATION, park)
        val poi = NaviScreens.open(NavigatorCollectionLocationActivity::class.java, intent)
        val collect = poi.findViewById<TextView>(R.id.tv_collection)
        collect.performClick()
        // Waits for the collected color so the park is stored before the settings screen loads its
        // list.
        Screens.waitFor { collect.currentTextColor == ContextCompat.getColor(poi, R.color.navigator_color_0086f5) }

        val settings = settings()
        val others = settings.findViewById<RecyclerView>(R.id.wv_search_recyclerview)
        // Two items are expected; row 0 must be the collected park.
        Screens.waitFor { others.adapter!!.itemCount == 2 }
        assertEquals("南湖公园", others.row(0).findViewById<TextView>(R.id.tv_location_name).text.toString())

        val home = settings.findViewById<TextView>(R.id.tv_home_setting)
        home.performClick()
        answerPick(settings, hospital)
        // The home slot starts empty; picking the hospital must set it.
        Screens.waitFor { home.text.toString() == "南湖医院" }

        homeMenu(settings, R.id.tv_edit_address)
        // The edit item starts the pick screen again, and this time it is answered with the park.
        answerPick(settings, park)
        Screens.waitFor { home.text.toString() == "南湖公园" }
        // The kept list must hold the collected park (type 3) and home as the park (type 1).
        // Sorting descending puts "3 …" before "1 …", so the server's order does not matter.
        assertEquals(listOf("3 南湖公园", "1 南湖公园"), PlacesKept.of().map { "${it.type} ${it.title}" }.sortedDescending())

        homeMenu(settings, R.id.tv_delete)
        // Deleting home must empty the slot's text.
        Screens.waitFor { home.text.isEmpty() }
        // Deletes the collected park from its own row.
        others.row(0).findViewById<View>(R.id.tv_delete).performClick()
        // tv_add_address becomes visible once the list is empty; the kept list is then checked to
        // be empty.
        Screens.waitFor { settings.findViewById<View>(R.id.tv_add_address).visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), PlacesKept.of().map { it.title })
    }

    @Test
    fun theNavigationSettingIsKeptForItsUser() {
        // Opens a new settings screen, opens the navigation panel and reads tv_car_head_north.
        // White text counts as chosen.
        fun northChosen(): Boolean {
            val settings = settings()
            settings.findViewById<View>(R.id.tv_navigation_setting).performClick()
            // The panel is not read until the main looper has run its pending work.
            shadowOf(Looper.getMainLooper()).idle()
            val north = settings.findViewById<TextView>(R.id.tv_car_head_north)
            return north.currentTextColor == ContextCompat.getColor(settings, R.color.navigator_color_white)
        }
        NaviScreens.login("300030")
        val settings = settings()
        settings.findViewById<View>(R.id.tv_navigation_setting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Chooses head-north for user 300030 only.
        settings.findViewById<View>(R.id.tv_car_head_north).performClick()
        assertEquals(true, northChosen())

        NaviScreens.login("300031")
        // Another user must not see the choice, and switching back must show it again.
        assertEquals(false, northChosen())
        NaviScreens.login("300030")
        assertEquals(true, northChosen())
    }
}

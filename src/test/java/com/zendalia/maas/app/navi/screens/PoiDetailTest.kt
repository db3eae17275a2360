/*
 * Tests the POI detail screen opened on a fixed park. open wraps a place in an intent under
 * TARGET_LOCATION. The first test checks the name, address and single map marker, then toggles
 * tv_collection twice, using the text color as the collected state and PlacesKept as the stored
 * state. The other tests check that a guest is sent to the login screen and that the settings
 * button opens the settings screen. Location permissions are granted before each test.
 */
package com.zendalia.maas.app.navi.screens

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.navi.R
import com.tencent.navi.entity.LocationData
import com.tencent.navi.manager.NavigationHelper
import com.tencent.navi.map.NavigatorCollectionLocationActivity
import com.tencent.navi.user.NavigatorSettingActivity
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.module.me.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** POI detail: the place on the map, collected and uncollected through user-center. */
@RunWith(RobolectricTestRunner::class)
class PoiDetailTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val park = LocationData(30.3950, 114.4238, "武汉市东湖高新区南湖路与科技三路交叉口", "南湖公园")

    @Before
    fun here() {
        NaviScreens.standInWuhan()
        // Both location permissions are granted before any screen opens, so no permission prompt
        // interferes.
        shadowOf(app as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun close() = NaviScreens.closeAll()

    private fun open(target: LocationData): NavigatorCollectionLocationActivity {
        val intent = Intent(app, NavigatorCollectionLocationActivity::class.java)
            .putExtra(NavigatorCollectionLocationActivity.TARGET_LOCATION, target)
        return NaviScreens.open(NavigatorCollectionLocationActivity::class.java, intent)
    }

    @Test
    fun aLoggedInUserCollectsThePlaceAndTakesItBack() {
        NaviScreens.login("300010")
        val screen = open(park)
        assertEquals("南湖公园", screen.findViewById<TextView>(R.id.tv_address_name).text.toString())
        assertEquals(park.address, screen.findViewById<TextView>(R.id.tv_address_location).text.toString())
        // The map comes from the SupportMapFragment at R.id.map. Exactly one marker must be
        // present, at the park's latitude.
        val map = (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map
        assertEquals(listOf(30.3950), NaviScreens.markers(map).map { it.position.latitude })

        val collect = screen.findViewById<TextView>(R.id.tv_collection)
        // This color marks the collected state; the same comparison is used to detect the
        // uncollected state.
        val blue = ContextCompat.getColor(screen, R.color.navigator_color_0086f5)
        collect.performClick()
        Screens.waitFor { collect.currentTextColor == blue }
        // Collecting from the POI screen stores the place with type 3.
        assertEquals(listOf("3 南湖公园"), PlacesKept.of().map { "${it.type} ${it.title}" })

        collect.performClick()
        // A second click must turn the color away from blue and leave no kept place.
        Screens.waitFor { collect.currentTextColor != blue }
        assertEquals(emptyList<String>(), PlacesKept.of().map { it.title })
    }

    @Test
    fun collectingAsksAGuestToLogInFirst() {
        // Clearing the navigator user data makes the screen behave as for a guest.
        NavigationHelper.setNavigatorUserData(null)
        val screen = open(park)
        screen.findViewById<TextView>(R.id.tv_collection).performClick()
        // The login screen may be started from the activity or from the application context. The
        // activity's shadow is checked first and the application's is used only if it recorded
        // nothing.
        val opened = shadowOf(screen).nextStartedActivity ?: shadowOf(app as Application).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun theMapButtonsOpenTheSettingsForALoggedInUser() {
        NaviScreens.login("300011")
        val screen = open(park)
        screen.findViewById<View>(R.id.iv_user_setting).performClick()
        // Checks the class of the activity started from iv_user_setting.
        assertEquals(NavigatorSettingActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}

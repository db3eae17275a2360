/*
 * Opens the navigation module's address-list, confirm-location and collection-location screens
 * through NaviScreens, with NaviScreens.standInWuhan run before each test and NaviScreens.closeAll
 * after it. The tests check what the screens draw. Search results appear as rows in the bottom
 * sheet and as map markers read through NaviScreens.markers, and the confirm screen numbers its
 * places. Closing the screens must remove every location and orientation listener they registered.
 * Each test grants location permission before it opens a screen.
 */
package com.zendalia.maas.app.navi.screens

import android.Manifest
import android.app.Application
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.navi.R
import com.tencent.navi.entity.LocationData
import com.tencent.navi.entity.SearchResultItemDate
import com.tencent.navi.map.NavigatorAddressListActivity
import com.tencent.navi.map.NavigatorCollectionLocationActivity
import com.tencent.navi.map.NavigatorConfirmLocationActivity
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment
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
import org.robolectric.shadows.ShadowSensor

/** The address list and the confirm screen: results as markers on the map and in the bottom sheet. */
@RunWith(RobolectricTestRunner::class)
class AddressMapTest {
    /**
     * A getter rather than a stored value, so each use reads the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun here() = NaviScreens.standInWuhan()

    @After
    fun close() = NaviScreens.closeAll()

    /**
     * Both fine and coarse location are granted, so the screens start their location updates.
     */
    private fun grantLocation() = shadowOf(app as Application)
        .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    private fun addressList(keyword: String): NavigatorAddressListActivity {
        // The keyword goes under "key_search_keyword"; the screen searches for it and echoes it
        // back in tv_search.
        val intent = Intent(app, NavigatorAddressListActivity::class.java).putExtra("key_search_keyword", keyword)
        return NaviScreens.open(NavigatorAddressListActivity::class.java, intent)
    }

    @Test
    fun theResultsShowAsMarkersAndARowCentresTheMapOnIt() {
        grantLocation()
        val screen = addressList("南湖")
        val rv = screen.findViewById<RecyclerView>(R.id.rv_address)
        // Three rows are expected but only two markers below, so not every row becomes a marker.
        Screens.waitFor { rv.adapter!!.itemCount == 3 }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.bottom_sheet).visibility)
        assertEquals("南湖", screen.findViewById<TextView>(R.id.tv_search).text.toString())

        val map = (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map
        val markers = NaviScreens.markers(map)
        // Marker latitudes are compared in order and as exact doubles.
        assertEquals(listOf(30.3968, 30.3950), markers.map { it.position.latitude })

        val park = rv.row(1)
        assertEquals("南湖公园", park.findViewById<TextView>(R.id.tv_location_name).text.toString())
        // Clicking row 1 must zoom the camera to 20 and centre it on that row's latitude; waitFor
        // is used because the camera does not move at once.
        park.findViewById<View>(R.id.item_view).performClick()
        Screens.waitFor { map.cameraPosition.zoom == 20f }
        assertEquals(30.3950, map.cameraPosition.target.latitude, 1e-6)
    }

    @Test
    fun theConfirmScreenNumbersTheGivenPlaces() {
        grantLocation()
        // The third item has itenViewType 2 and no location; the two numbered rows and two markers
        // checked below come only from the first two items.
        val places = arrayListOf(
            SearchResultItemDate().apply { title = "南湖医院"; location = SearchResultItemDate.LocationBean().apply { lat = 30.3968; lng = 114.4318 } },
            SearchResultItemDate().apply { title = "南湖公园"; location = SearchResultItemDate.LocationBean().apply { lat = 30.3950; lng = 114.4238 } },
            SearchResultItemDate().apply { itenViewType = 2 })
        // The title goes under "key_title" and the places under "key_search_result"; the keyword
        // travels as on the list screen.
        val intent = Intent(app, NavigatorConfirmLocationActivity::class.java)
            .putExtra("key_search_keyword", "南湖").putExtra("key_title", "确认终点").putExtra("key_search_result", places)
        val screen = NaviScreens.open(NavigatorConfirmLocationActivity::class.java, intent)
        assertEquals("确认终点", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        val rv = screen.findViewById<RecyclerView>(R.id.rv_address)
        assertEquals(listOf("1 南湖医院", "2 南湖公园"), (0..1).map {
            val row = rv.row(it)
            "${row.findViewById<TextView>(R.id.tv_serial).text} ${row.findViewById<TextView>(R.id.tv_location_name).text}"
        })
        val map = (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map
        assertEquals(2, NaviScreens.markers(map).size)
    }

    @Test
    fun closedMapPagesKeepNoLocationOrCompassUpdates() {
        grantLocation()
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // An orientation sensor is added so the screens can register compass listeners; without
        // it, sensors.listeners would be empty no matter what closeAll does.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        addressList("南湖")
        val places = arrayListOf(SearchResultItemDate().apply { title = "南湖公园"; location = SearchResultItemDate.LocationBean().apply { lat = 30.3950; lng = 114.4238 } })
        NaviScreens.open(NavigatorConfirmLocationActivity::class.java, Intent(app, NavigatorConfirmLocationActivity::class.java).putExtra("key_search_result", places))
        NaviScreens.open(NavigatorCollectionLocationActivity::class.java, Intent(app, NavigatorCollectionLocationActivity::class.java)
            .putExtra(NavigatorCollectionLocationActivity.TARGET_LOCATION, LocationData(30.3950, 114.4238, "南湖路", "南湖公园")))
        // With three map screens open there are three location listeners, which sets the baseline
        // for the check after closing.
        assertEquals(3, locations.locationUpdateListeners.size)

        // After closeAll, both the location-listener list and the sensor-listener list must be
        // empty.
        NaviScreens.closeAll()
        assertEquals(emptyList<Any>(), locations.locationUpdateListeners)
        assertEquals(emptyList<Any>(), sensors.listeners)
    }
}

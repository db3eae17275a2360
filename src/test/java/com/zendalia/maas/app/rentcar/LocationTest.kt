/*
 * Checks how RentCarActivity's car tab gets the user's location and shows it as distances. The
 * first test goes through the permission request, a simulated GPS fix and the stored last_lat and
 * last_lng preferences. The second writes those preferences directly and checks how rows and the
 * car dialog format distances. Below a kilometre distances show in metres; beyond that they show
 * in kilometres with one decimal.
 */
package com.zendalia.maas.app.rentcar

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SPUtils
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.module.rentcar.activity.RentCarActivity
import com.zendalia.maas.app.module.rentcar.fragment.SearchCarFragment
import com.zendalia.maas.app.rentcar.Rows.dialog
import com.zendalia.maas.app.rentcar.Rows.items
import com.zendalia.maas.app.rentcar.Rows.rowText
import com.zendalia.maas.app.rentcar.Rows.tap
import com.zendalia.maas.app.rentcar.Rows.view
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The user's location: asked for, stored, and shown as the distance to each car. */
@RunWith(RobolectricTestRunner::class)
class LocationTest {

    /**
     * Builds a GPS fix stamped with the current time and a 10 m accuracy.
     */
    private fun fix(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        accuracy = 10f
        time = System.currentTimeMillis()
    }

    @Test
    fun theCarTabAsksForLocationStoresTheFixAndShowsDistances() {
        val controller = Robolectric.buildActivity(RentCarActivity::class.java).setup()
        val activity = controller.get()
        // The last permission request the activity made; its code and permissions are passed back
        // below.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            asked.requestedPermissions.toList())

        // The permissions are granted app-wide, then the result callback is invoked the way the
        // system would call it after the prompt.
        shadowOf(App.mContext as android.app.Application).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // The pause and resume cycle runs the lifecycle callbacks again now that the permissions
        // are held.
        controller.pause().resume()
        val locations = App.mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).simulateLocation(fix(28.2000, 113.0109))
        // The fix counts as taken once last_lat is no longer empty.
        Screens.waitFor { SPUtils.getInstance().getString("last_lat").isNotEmpty() }
        // Coordinates are stored as strings, so 28.2000 is stored as "28.2".
        assertEquals("28.2" to "113.0109", SPUtils.getInstance().getString("last_lat") to SPUtils.getInstance().getString("last_lng"))

        val list = activity.findViewById<RecyclerView>(R.id.rv)
        Screens.waitFor { list.items().size == 8 }
        (activity.supportFragmentManager.fragments.first { it is SearchCarFragment } as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A row shows "m" only once a distance is in it.
        Screens.waitFor { list.rowText(0).contains("m") }
        assertEquals("本田雅阁 / 轿车 | 5座 | 422m / ¥220～¥300/日", list.rowText(0))
    }

    @Test
    fun distancesUnderAKilometreShowMetresAndLongerOnesKilometres() {
        // The preferences are written before the activity is built, so its first load already uses
        // this location.
        SPUtils.getInstance().put("last_lat", "28.2")
        SPUtils.getInstance().put("last_lng", "113.0109")
        val activity = Robolectric.buildActivity(RentCarActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv)
        Screens.waitFor { list.items().size == 8 }
        assertEquals("奔驰V级 / 商务车 | 7座 | 422m / ¥800～¥1000/日", list.rowText(1))
        // 7.3km: more than a kilometre shows in kilometres with one decimal.
        assertEquals("宇通中巴 / 中巴 | 19座 | 7.3km / ¥800～¥1200/日", list.rowText(2))
        assertEquals("大众朗逸 / 轿车 | 5座 | 8.5km / ¥180～¥260/日", list.rowText(5))
        // A car without a price range shows "面议" in its place.
        assertEquals("金龙大巴 / 大巴 | 45座 | 7.3km / 面议", list.rowText(3))

        list.tap(2)
        Screens.waitFor { dialog().view<TextView>(R.id.tvBrand).text == "宇通中巴" }
        // The dialog's address line ends with the distance, after two spaces.
        assertEquals("岳麓区麓山南路12号  距您7.3km", dialog().view<TextView>(R.id.tvAddress).text)
    }
}

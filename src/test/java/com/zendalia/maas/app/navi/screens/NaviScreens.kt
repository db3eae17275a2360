package com.zendalia.maas.app.navi.screens

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.tencent.map.geolocation.TencentLocation
import com.tencent.navi.entity.NavigatorUserData
import com.tencent.navi.manager.NavigationHelper
import com.tencent.navi.utils.TencentLocationHelper
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.App
import com.zendalia.maas.backend.NavigatorApi
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** What the navigation screens' tests share: where the user is, the module's login, list rows. */
object NaviScreens {
    /**
     * The module's preferences file: the current city and the auth and access tokens that login
     * waits on.
     */
    private val navigator get() = SPUtils.getInstance("Navigator")

    /** The user stands in 武汉's 光谷, where the stand-in's places around 南湖 are. */
    fun standInWuhan() = fixAt(30.40, 114.43)

    /**
     * The device's fix at the place, reaching the module through its location helper, which keeps
     * it as the current place. The city is the one thing put by hand: the location stand-in asks
     * the device's geocoder for it, which has no answer under Robolectric. Location permission is
     * granted for the fix only.
     */
    fun fixAt(latitude: Double, longitude: Double) {
        val app = App.mContext as Application
        val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Read before granting, so the test's own permission state can be put back at the end.
        val granted = app.checkSelfPermission(location[0]) == PackageManager.PERMISSION_GRANTED
        shadowOf(app).grantPermissions(*location)
        val helper = TencentLocationHelper(app)
        helper.startLocation(object : TencentLocationHelper.LocationCallback {
            override fun onStatus(isValid: Boolean, msg: String?) {}
            override fun onLocation(location: TencentLocation?) {}
        })
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(
            Location(android.location.LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude; this.longitude = longitude; accuracy = 5f; time = System.currentTimeMillis()
            })
        // The simulated fix reaches the helper's listener only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        // Stopped once the fix has landed, so no listener is left running after this call.
        helper.deactivate()
        navigator.put("key_curr_location_city", "武汉")
        // Puts the denial back, so the permission-branch tests still open screens without location
        // permission.
        if (!granted) shadowOf(app).denyPermissions(*location)
    }

    /** Logs the module's user in against user-center, as the host does after its own login. */
    fun login(userId: String) {
        // The user is set only once the module holds its auth token.
        Screens.waitFor { navigator.getString("key_auth_token").isNotEmpty() }
        NavigationHelper.setNavigatorUserData(NavigatorUserData().setUserId(userId).setMobile("13800000012"))
        // Setting the user runs in the background; it is done when user-center maps the new access
        // token back to this id.
        Screens.waitFor { NavigatorApi.userOf(navigator.getString("key_access_token")) == userId }
    }

    /**
     * Kept so that closeAll can take every opened screen through the end of its lifecycle.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** Opens a screen as the system does (created, started, resumed, visible). */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()

    /**
     * Closes the screens a test opened and logs the module's user out: the module's singletons
     * (event bus, user manager) outlive a test.
     */
    fun closeAll() {
        // Newest screen first, as a back stack unwinds; a teardown that throws does not keep the
        // other screens open.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        // Runs the work the destroyed screens posted before the logout; the second idle settles
        // the logout itself before the next test.
        shadowOf(Looper.getMainLooper()).idle()
        NavigationHelper.setNavigatorUserData(null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Scrolls to the row at [position] and lets the layout pass run. */
    fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        // 100 ms of main-looper time lets the scroll and layout pass run; without it the holder is
        // null and the !! throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Read by reflection from the map's declared field "markers"; a renamed field throws
     * NoSuchFieldException.
     */
    @Suppress("UNCHECKED_CAST")
    fun markers(map: TencentMap): List<Marker> =
        TencentMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(map) as List<Marker>
}

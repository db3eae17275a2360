/*
 * Checks how kept addresses are split by type and how the address list reacts to the location
 * permission. keep posts one place through requestCollectionAddress and waits for either callback.
 * The type test keeps four places and reads the settings screen's home slot, company slot and
 * list. The two permission tests open NavigatorAddressListActivity with and without granted
 * permissions and look for a HintDialog tagged with the activity's simple name.
 */
package com.zendalia.maas.app.navi.screens

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.tencent.navi.R
import com.tencent.navi.base.BaseException
import com.tencent.navi.base.IBaseListener
import com.tencent.navi.entity.MyCollectRouteData
import com.tencent.navi.map.NavigatorAddressListActivity
import com.tencent.navi.network.UserCenterHttpSource
import com.tencent.navi.user.NavigatorSettingActivity
import com.tencent.navi.view.dialog.HintDialog
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.navi.screens.NaviScreens.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules beneath the screens: address types and the location permission's branches. */
@RunWith(RobolectricTestRunner::class)
class ScreensRulesTest {
    private val app get() = RuntimeEnvironment.getApplication() as Application

    @Before
    fun here() = NaviScreens.standInWuhan()

    @After
    fun close() = NaviScreens.closeAll()

    /**
     * Posts one place of the given type and blocks until user-center answers. Both callbacks set
     * done, so keep returns whether the call succeeded or failed, and only the later assertions
     * notice a missing place.
     */
    private fun keep(title: String, type: Int) {
        val place = JsonObject().apply {
            // Every kept place shares the same coordinates; only the address suffix, title and
            // type differ.
            addProperty("address", "武汉市东湖高新区$title"); addProperty("lat", 30.41); addProperty("lon", 114.43)
            addProperty("title", title); addProperty("type", type)
        }
        var done = false
        UserCenterHttpSource.requestCollectionAddress(null, place, object : IBaseListener<MyCollectRouteData> {
            override fun onSuccess(data: MyCollectRouteData) { done = true }
            override fun onError(e: BaseException) { done = true }
        })
        Screens.waitFor { done }
    }

    @Test
    fun type1IsHomeType2IsCompanyAndTheOthersAreListed() {
        NaviScreens.login("300040")
        // Kept in the order 2, 3, 1, 3, so home and company do not simply come first.
        keep("科创园", 2)
        keep("南湖公园", 3)
        keep("北口花园小区", 1)
        keep("光谷广场", 3)
        val settings = NaviScreens.open(NavigatorSettingActivity::class.java)
        val others = settings.findViewById<RecyclerView>(R.id.wv_search_recyclerview)
        // Three items are expected, of which rows 0 and 1 must be the two type-3 places.
        Screens.waitFor { others.adapter!!.itemCount == 3 }
        // The type 1 place fills the home slot, and the type 2 place fills the company slot below.
        assertEquals("北口花园小区", settings.findViewById<TextView>(R.id.tv_home_setting).text.toString())
        assertEquals("科创园", settings.findViewById<TextView>(R.id.tv_company_setting).text.toString())
        // The home menu button is visible once a home is set.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.tv_home_menu).visibility)
        // The type-3 places must appear in the order they were kept.
        assertEquals(listOf("南湖公园", "光谷广场"), (0..1).map { others.row(it).findViewById<TextView>(R.id.tv_location_name).text.toString() })
    }

    private fun addressList(): NavigatorAddressListActivity {
        // The keyword is passed under the literal key "key_search_keyword".
        val intent = Intent(app, NavigatorAddressListActivity::class.java).putExtra("key_search_keyword", "南湖")
        return NaviScreens.open(NavigatorAddressListActivity::class.java, intent)
    }

    @Test
    fun withoutLocationPermissionTheMapAsksWhyFirst() {
        val screen = addressList()
        // Runs the main looper's pending work so that a dialog posted during start-up is shown
        // before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Looks the dialog up in the platform fragmentManager, by the activity's simple class
        // name.
        val hint = screen.fragmentManager.findFragmentByTag(NavigatorAddressListActivity::class.java.simpleName)
        assertTrue(hint is HintDialog)
        // The screen's text must also contain the authorization prompt.
        assertTrue(Screens.describe(screen).contains("地理位置授权"))
    }

    @Test
    fun withLocationPermissionTheMapAsksNothing() {
        // Permissions are granted before the screen opens, so start-up sees them already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val screen = addressList()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // With both permissions held, no fragment may exist under that tag.
        assertNull(screen.fragmentManager.findFragmentByTag(NavigatorAddressListActivity::class.java.simpleName))
    }
}

/*
 * Shows the accident report dialog over a bare AppCompatActivity and checks what reaches the
 * backend's accident list. show() grants fine location and creates the location manager instance
 * before the dialog is built and shown. The described-report test feeds a simulated GPS fix and
 * waits for the dialog's map to move there before submitting. Each test counts the stored
 * accidents first and compares against that count, not an absolute number.
 */
package com.zendalia.maas.app.navi

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.XPopup
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.navi.R
import com.tencent.navi.view.pop.AccidentReportDialog
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.App
import com.zendalia.maas.backend.NavigatorServicesApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The accident report dialog: a description and the current place, sent to the host's server. */
@RunWith(RobolectricTestRunner::class)
class AccidentReportTest {
    /**
     * A plain host activity is enough, since XPopup only needs an activity to show the dialog
     * over.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun show(): AccidentReportDialog {
        shadowOf(App.mContext as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        TencentLocationManager.getInstance(App.mContext, null)
        val dialog = AccidentReportDialog(activity)
        XPopup.Builder(activity).asCustom(dialog).show()
        return dialog
    }

    @Test
    fun aReportNeedsADescription() {
        // Counted before the tap, so a refused report shows up as no change in size.
        val before = NavigatorServicesApi.accidents().size
        val dialog = show()
        dialog.findViewById<TextView>(R.id.tvSubmit).performClick()
        // The toast appears asynchronously, so waiting for any toast keeps the assertion from
        // reading null.
        Screens.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请输入说明！", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShow)
        assertEquals(before, NavigatorServicesApi.accidents().size)
    }

    @Test
    fun aDescribedReportIsSentWithThePlaceAndTheUser() {
        val user = Session.login("13800000031")
        val before = NavigatorServicesApi.accidents().size
        val dialog = show()
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.4180
            longitude = 114.4405
            accuracy = 10f
            time = System.currentTimeMillis()
        }
        // Feeds the fix through the shadowed system LocationManager. The wait on the camera's
        // latitude then shows the place has reached the dialog's map.
        shadowOf(App.mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        val map = dialog.findViewById<TextureMapView>(R.id.mapView).map
        Screens.waitFor { map.cameraPosition?.target?.latitude == 30.4180 }

        dialog.findViewById<EditText>(R.id.etContent).setText("两车追尾，占用右侧车道")
        // The counter shows the typed length over a limit of 200. The description here is 11
        // characters long.
        assertEquals("11/200", dialog.findViewById<TextView>(R.id.tvCount).text.toString())
        dialog.findViewById<TextView>(R.id.tvSubmit).performClick()
        Screens.waitFor { !dialog.isShow }

        assertEquals(before + 1, NavigatorServicesApi.accidents().size)
        val report = NavigatorServicesApi.accidents().last()
        assertEquals("两车追尾，占用右侧车道", report["description"])
        // Coordinates arrive as strings, so 30.4180 is sent as "30.418" without the trailing zero.
        assertEquals("30.418" to "114.4405", report["latitude"] to report["longitude"])
        assertEquals(user.userId, report["userId"])
        // The success message uses a custom toast view, so its text is read from the tv view.
        assertEquals("上报成功", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv).text.toString())
        assertFalse(dialog.isShow)
    }
}

/*
 * Base fragment that asks for fine and coarse location permission when its views are set up and
 * receives location fixes while it is resumed. The location manager is registered and started in
 * onResume and unregistered in onPause, so fixes arrive only between those two calls. Permission
 * results go through EasyPermissions back to the grant and deny callbacks, which only call their
 * inherited versions.
 */
package com.zendalia.maas.app.base.mvp

import android.Manifest
import com.blankj.utilcode.util.SPUtils
import com.zendalia.maas.app.base.listener.LocationListener
import com.zendalia.maas.app.base.listener.PermissionCallbacks
import com.zendalia.maas.app.base.widget.LocationManager
import com.tencent.map.geolocation.TencentLocation
import pub.devrel.easypermissions.EasyPermissions

@Suppress("DEPRECATION")
abstract class LocationFragment : BaseFragment(), PermissionCallbacks, LocationListener {

    companion object {
        /**
         * Request code sent with the location permission request; the result carrying this code
         * comes back through onRequestPermissionsResult.
         */
        const val REQ_PERMISSION_MAIN = 110
        val mPermissions =
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
    }

    private val mLocationManager = LocationManager()
    private var mLat = 28.193662
    private var mLng = 113.010938

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
    }

    abstract override val layoutId: Int

    override fun initViews() {
        // Permission is requested on every initViews call, while onResume starts location updates
        // whatever the outcome of that request.
        requestLocationPermission(REQ_PERMISSION_MAIN)
    }

    private fun requestLocationPermission(requestCode: Int) {
        requestPermission("湘智行请求获取你的位置信息!", requestCode, *mPermissions)
    }

    override fun initListener() {
    }

    override var isRegisterEventBus: Boolean = true

    override fun onResume() {
        super.onResume()
        // The listener is registered before updates start, so the first fix reaches this fragment;
        // the value 15 is passed to the manager unchanged.
        mLocationManager.register(this)
        mLocationManager.startGetLocation(15)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering on pause stops callbacks to a fragment that is no longer in the
        // foreground.
        mLocationManager.unregister()
    }

    /**
     * Forwards permission results to EasyPermissions, which calls onPermissionsGranted/Denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Stores each fix as last_lat/last_lng, which the list screens send to the server; mLat and
     * mLng are not updated here.
     */
    override fun onLocationUpdate(location: TencentLocation?, errorNo: Int, reason: String?) {
        logD(TAG, location)
        // A fix with a null location or a non-OK error number is dropped, which leaves the
        // previously stored coordinates in place.
        if (location == null || errorNo != TencentLocation.ERROR_OK) return
        SPUtils.getInstance().put("last_lat", location.latitude.toString())
        SPUtils.getInstance().put("last_lng", location.longitude.toString())
    }
    override fun onGnssInfoChanged(gnssInfo: Any?) {

    }

    override fun onNmeaMsgChanged(nmeaMsg: String?) {
    }
}

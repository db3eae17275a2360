/*
 * Wraps the Tencent location SDK for periodic updates. register stores the listener,
 * startGetLocation builds the request and subscribes that listener, and unregister removes it, so
 * register must come before startGetLocation.
 */
package com.zendalia.maas.app.base.widget

import com.zendalia.maas.app.base.App
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest

class LocationManager {
    private val mRequest = TencentLocationRequest.create()
    private val mTencentLocationManager =
        TencentLocationManager.getInstance(App.mContext, null)
    private var mTencentLocationListener: TencentLocationListener? = null
    fun register(l: TencentLocationListener) {
        mTencentLocationManager.version
        mTencentLocationListener = l
    }

    fun startGetLocation(period: Int) {
        // period is in seconds and the request takes milliseconds, e.g. 5 gives 5000.
        mRequest.interval = (period * 1000).toLong()
        mRequest.requestLevel = 3
        mRequest.isAllowGPS = true
        mTencentLocationManager.requestLocationUpdates(
            mRequest, mTencentLocationListener, 1
        )
    }

    fun unregister() {
        mTencentLocationManager.removeUpdates(mTencentLocationListener)
    }
}

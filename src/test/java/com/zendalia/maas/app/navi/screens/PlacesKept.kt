/*
 * Reads the places user-center keeps as a plain list for assertions. getAddressCollectList is
 * called with a listener that stores the returned list, or an empty list on error, and
 * Screens.waitFor blocks until one of the two has arrived.
 */
package com.zendalia.maas.app.navi.screens

import com.tencent.navi.base.BaseException
import com.tencent.navi.base.IBaseListener
import com.tencent.navi.entity.MyCollectRouteData
import com.tencent.navi.network.UserCenterHttpSource
import com.zendalia.maas.app.Screens

/** The places user-center keeps for the module's user, as its list call answers. */
object PlacesKept {
    fun of(): List<MyCollectRouteData> {
        var list: List<MyCollectRouteData>? = null
        UserCenterHttpSource.getAddressCollectList(null, object : IBaseListener<ArrayList<MyCollectRouteData>> {
            override fun onSuccess(data: ArrayList<MyCollectRouteData>) { list = data }
            // An error gives the same result as having no kept places.
            override fun onError(e: BaseException) { list = emptyList() }
        })
        Screens.waitFor { list != null }
        return list!!
    }
}

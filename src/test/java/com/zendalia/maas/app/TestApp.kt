package com.zendalia.maas.app

import com.blankj.utilcode.util.SPUtils
import com.zendalia.maas.app.base.App
import com.zendalia.maas.backend.BackendStandIn

/**
 * The app as tests and the start command run it: the backend stand-in is up before the app starts,
 * no setting is left from an earlier test (utilcode's SPUtils caches its store statically), no
 * location state either (the process-wide holders start afresh, as in a new process), and ARouter
 * navigates from this app.
 */
class TestApp : App() {
    override fun onCreate() {
        // Cleared before super.onCreate so start-up reads no token or agreement left by an earlier
        // test.
        SPUtils.getInstance().clear(true)
        SPUtils.getInstance(com.zendalia.maas.app.module.home.MainActivity.PRIVACY).clear(true)
        // the module's current place, its navigation managers and the location adapter they share
        renew("com.tencent.navi.utils.LocationManager\$SingletonHolder", "instance")
        renew("com.tencent.navi.utils.TencentNaviManagerSingle\$SingletonInstance", "INSTANCE")
        com.tencent.map.location.core.FusionGeoLocationAdapter.destroyAdapter()
        // the billing stand-ins answer unpaid unless the test itself says otherwise
        com.tencent.mm.opensdk.openapi.WXAPIFactory.setPaidForTest(false)
        com.alipay.sdk.app.PayTask.setPaidForTest(false)
        // The port comes from the configured base URL, so the app's requests reach BackendStandIn
        // unchanged; it has to be listening before super.onCreate starts the app's own calls.
        BackendStandIn.start(java.net.URI(getString(R.string.api_base_url)).port)
        super.onCreate()
        // ARouter initialises once per class loader; later tests' navigations need this app
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext").apply { isAccessible = true }.set(null, this)
    }

    /** Puts a new instance in the singleton [holder]'s static [field]. */
    private fun renew(holder: String, field: String) {
        val slot = Class.forName(holder).getDeclaredField(field).apply { isAccessible = true }
        // The constructor may be private, hence isAccessible; the field's declared type gives the
        // class to build.
        slot.set(null, slot.type.getDeclaredConstructor().apply { isAccessible = true }.newInstance())
    }
}

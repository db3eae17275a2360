/*
 * Shows transit route options for one trip, each as a pager page with its steps listed below and
 * its path drawn on a map. The route list arrives as a sticky EventBus event while the activity is
 * registered between onStart and onStop. onReceiveMsg stores the list in mRoutes, fills the pager
 * and the dot indicator, and selects the page from the "position" extra. The pager's scroll
 * callback then reads mRoutes at the scrolled position, so routes must be received before the
 * pager can scroll. For that route, the callback rebuilds the step list and calls drawLines, which
 * draws the lines and markers and then fits the camera.
 */
package com.tencent.navi.map

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LogUtils
import com.tencent.lbssearch.`object`.result.TransitResultObject
import com.tencent.navi.R
import com.tencent.navi.adapter.OptionAdapter
import com.tencent.navi.adapter.StepAdapter
import com.tencent.navi.widget.RoundTextView
import com.tencent.navi.widget.ViewPagerDot
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NavigationTransitDetailActivity : AppCompatActivity() {
    private val TAG = "NavigationTransitDetailActivity"
    /**
     * Replaced wholesale by onReceiveMsg. The scroll callback indexes it by page position, so it
     * must hold at least as many routes as the pager has pages.
     */
    private var mRoutes: MutableList<TransitResultObject.Route> = mutableListOf()
    private var mTencentMap: TencentMap? = null
    /**
     * The page selected once routes arrive, taken from the "position" intent extra, or 0 when the
     * extra is absent.
     */
    private var mPosition = 0

    /**
     * Kept so that each add call can remove the marker it placed on an earlier draw.
     */
    private var markerDestination: Marker? = null
    private var markerStart: Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.dTag(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        mPosition = intent.getIntExtra("position", 0)
        setContentView(R.layout.navigator_activity_navigation_transit_detail)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Registering here also delivers any sticky route list already posted, so onReceiveMsg can
        // run straight after start.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    fun initView() {
        initMap()
        initListener()
        findViewById<RecyclerView>(R.id.rv).isNestedScrollingEnabled = false
    }

    private fun initMap() {
        val supportMapFragment =
            supportFragmentManager.findFragmentById(R.id.container) as SupportMapFragment
        mTencentMap = supportMapFragment.map
        mTencentMap?.setOnCameraChangeListener(object : TencentMap.OnCameraChangeListener {
            override fun onCameraChange(p0: CameraPosition?) {
            }

            override fun onCameraChangeFinished(p0: CameraPosition?) {
            }
        })
    }

    private fun initListener() {
        findViewById<CardView>(R.id.cvBack).setOnClickListener {
            finish()
        }

        findViewById<RoundTextView>(R.id.tvStartGuide).setOnClickListener {

        }

        findViewById<ViewPager2>(R.id.vp).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // This fires on every scroll frame, not only when a page settles, so the adapter and
            // map overlays are rebuilt many times during a swipe. Here position is the leftmost
            // visible page.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                LogUtils.dTag(TAG, "onPageScrolled:position:$position")
                val route = mRoutes[position]
                val stepAdapter = StepAdapter()
                findViewById<RecyclerView>(R.id.rv).adapter = stepAdapter
                stepAdapter.setNewInstance(route.steps)
                drawLines(route)
                findViewById<ViewPagerDot>(R.id.viewPagerDot).setSelectIndex(position)
            }
        })
    }

    /**
     * Clears every overlay, then draws one polyline per transit or walking step while collecting
     * all of their points for the camera fit. The colour argument is the step index plus one, so
     * step 0 passes 1 and step 2 passes 3.
     */
    private fun drawLines(route: TransitResultObject.Route) {
        val list = mutableListOf<LatLng>()
        mTencentMap?.clearAllOverlays()
        val steps = route.steps
        val size = steps.size
        for (index in 0 until size) {
            val step = steps[index]
            when (step) {
                is TransitResultObject.Transit -> {
                    val transit = step as TransitResultObject.Transit
                    // Points from every line of a transit step widen the camera bounds, but only
                    // the first line is drawn.
                    list.addAll(transit.lines.flatMap { it.polyline })
                    mTencentMap?.addPolyline(
                        PolylineOptions()
                            .addAll(transit.lines[0].polyline)
                            .color(index + 1)
                            .width(20f)
                    )
                }
                is TransitResultObject.Walking -> {
                    val walking = step as TransitResultObject.Walking
                    list.addAll(walking.polyline)
                    //导航步行线路
                    mTencentMap?.addPolyline(
                        PolylineOptions()
                            .addAll(walking.polyline)
                            .color(index + 1)
                            .lineType(1)
                            .width(20f)
                    )
                    // Start and end markers come only from walking steps. A route that begins or
                    // ends with a transit step gets no marker at that end.
                    if (index == 0) {
                        val start = walking.polyline.first()
                        addMarkerStart(start.latitude, start.longitude)
                    }
                    if (index == steps.size - 1) {
                        val end = walking.polyline.last()
                        addMarkerEnd(end.latitude, end.longitude)
                    }
                }
                else -> {}
            }
        }
        zoomToRoute(list)
    }

    /**
     * Fits the camera to the box around every collected point. The inset is 20dp on the left and
     * top, 40dp on the right and 428dp at the bottom, so the route stays in the upper part of the
     * screen.
     */
    private fun zoomToRoute(latlngs: List<LatLng>) {
        val leftR = this.resources.getDimensionPixelSize(R.dimen.navigator_dp_20)
        val rightR = this.resources.getDimensionPixelSize(R.dimen.navigator_dp_40)
        val topR = this.resources.getDimensionPixelSize(R.dimen.navigator_dp_20)
        val bottomR = this.resources.getDimensionPixelSize(R.dimen.navigator_dp_428)

        val builder: LatLngBounds.Builder = LatLngBounds.Builder()
        builder.include(latlngs)
        val bounds: LatLngBounds = builder.build()
        mTencentMap?.moveCamera(
            CameraUpdateFactory.newLatLngBoundsRect(
                bounds,
                leftR,
                topR,
                rightR,
                bottomR
            )
        )
    }

    private fun addMarkerStart(latitude: Double, longitude: Double) {
        // Removing the previous marker first leaves at most one start marker, however often
        // drawLines runs.
        markerStart?.let {
            it.remove()
            markerStart = null
        }
        val ll = LatLng(latitude, longitude)

        // 初始化marker
        markerStart = mTencentMap?.addMarker(
            MarkerOptions(ll)
                .icon(BitmapDescriptorFactory.fromAsset("navi_marker_start.png"))
                .anchor(0.5f, 1f)
        )
        markerStart?.infoWindowEnable = false
    }

    private fun addMarkerEnd(latitude: Double, longitude: Double) {
        // This follows the same remove-then-add rule as the start marker, so there is at most one
        // destination marker.
        markerDestination?.let {
            it.remove()
            markerDestination = null
        }
        val ll = LatLng(latitude, longitude)

        // 初始化marker
        markerDestination = mTencentMap?.addMarker(
            MarkerOptions(ll)
                .icon(BitmapDescriptorFactory.fromAsset("navi_marker_end.png"))
                .anchor(0.5f, 1f)
        )
        markerDestination?.infoWindowEnable = false
    }

    override fun onResume() {
        super.onResume()
        LogUtils.dTag(TAG, "onResume")
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Builds a fresh adapter over the current mRoutes, so it must run after onReceiveMsg has
     * assigned the list.
     */
    private fun initViewPager2() {
        val optionAdapter = OptionAdapter(this)
        findViewById<ViewPager2>(R.id.vp).adapter = optionAdapter
        optionAdapter.setNewInstance(mRoutes)
    }

    /**
     * The handler is sticky and runs on the main thread, so a list posted before this screen
     * opened still arrives and views can be changed directly. The dots are sized and selected
     * before the pager gets its adapter, and then setCurrentItem moves the pager to mPosition.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public fun onReceiveMsg(routes: List<TransitResultObject.Route>) {
        LogUtils.dTag(TAG, "onReceiveMsg: ${routes.size}")
        // This is a cast, not a copy, so mRoutes refers to the same list object that was posted.
        mRoutes = routes as MutableList<TransitResultObject.Route>
        findViewById<ViewPagerDot>(R.id.viewPagerDot).setSize(routes.size)
        findViewById<ViewPagerDot>(R.id.viewPagerDot).setSelectIndex(mPosition)
        initViewPager2()
        findViewById<ViewPager2>(R.id.vp).setCurrentItem(mPosition)
    }
}

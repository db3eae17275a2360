/*
 * Shows transit route recommendations to a destination passed as JSON in the "to" extra. onCreate
 * asks for location permission, parses the destination, fills the destination field and, when
 * parsing gives a value, calls getTransitRoute, which asks TencentSearch for a transit plan. On
 * success the plan is stored in mTransitResultObject and its routes feed LineAdapter, which
 * summarizes walking distance, line titles, station count and price per row. Clicking any row
 * opens "/searchCar/LineMap" with the whole stored plan as JSON, not just the clicked route. The
 * tab listener only calls the super implementations.
 */
package com.zendalia.maas.app.module.searchcar.activity

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.addTabs
import com.zendalia.maas.app.base.listener.OnTabSelectedListener
import com.zendalia.maas.app.base.listener.PermissionCallbacks
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.TransitParam
import com.tencent.lbssearch.`object`.result.SuggestionResultObject
import com.tencent.lbssearch.`object`.result.TransitResultObject
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/**
 * 搜索线路推荐页面（最佳路线推荐）
 */
@Route(path = "/searchCar/SearchLineRecommend")
class SearchLineRecommendActivity : BaseActivity(),PermissionCallbacks{

    /**
     * Filled by the committed injector (SearchLineRecommendActivity$$ARouter$$Autowired) from the
     * "to" extra; kept as the empty default when the intent has no extras.
     */
    @JvmField
    @Autowired(name = "to")
    var to: String = ""

    override val layoutId = R.layout.activity_search_line_recommend
    /**
     * The qualified super call runs PermissionCallbacks' own implementation, so denial handling is
     * whatever that interface defines.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super<PermissionCallbacks>.onPermissionsDenied(requestCode, perms)
    }
    override fun onRequestPermissionsResult(requestCode:Int,permissions:Array<String>,grantResults:IntArray){}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requests fine and coarse location under request code 1; onCreate goes on without waiting
        // for the answer, so the route search below does not depend on it.
        requestPermission("位置", 1, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Parses the JSON in "to"; with the empty default Gson returns null, so mToPoint stays
        // null, the destination field gets no title and no plan is searched.
        mToPoint = Gson().fromJson<SuggestionResultObject.SuggestionData>(to, SuggestionResultObject.SuggestionData::class.java)
        findViewById<EditText>(R.id.etTo).setText(mToPoint?.title)
        // The destination coordinate must be set before getTransitRoute, because TransitParam
        // reads mToPointLatLng; the search uses the defaults LEAST_TRANSFER with subways allowed.
        mToPoint?.let { mToPointLatLng = it.location; getTransitRoute() }
    }

    override fun initViews() {
        findViewById<TabLayout>(R.id.tabLayout).addTabs("公共交通", "驾车", "步行", "骑行")
        findViewById<TabLayout>(R.id.tabLayout2).addTabs("综合推荐", "步行少", "换乘少", "时间短", "不坐地铁", "地铁优先")

        // The adapter starts empty; rows appear only once the route search succeeds and calls
        // setNewInstance.
        findViewById<RecyclerView>(R.id.rvLine).adapter = mLineAdapter

        mLineAdapter.setOnItemClickListener { adapter, view, position ->
            val jsonArray = mLineAdapter.data.map { it.toJson().toString() }.toTypedArray()
            // Before any successful search the stored result is null, so a click opens nothing;
            // the position is not used, and the target page receives every route.
            mTransitResultObject?.let {
                val result = it.toJson().toString()
                ARouter.getInstance().build("/searchCar/LineMap")
                        .withString("result", result)
                        .navigation()
            }
        }
    }
    override fun initListener() {
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
                OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                super.onTabReselected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                super.onTabUnselected(tab)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                super.onTabSelected(tab)
            }
        })
    }

    /**
     * Fixed starting coordinates; the destination becomes the picked suggestion's location.
     */
    private var mCurrentLatLng = LatLng(30.395856, 114.421837)
    private var mFromPointLatLng = LatLng(30.438684, 114.439794)
    /**
     * onCreate overwrites this with mToPoint's location before its only call to getTransitRoute,
     * so this initial value is not what gets searched.
     */
    private var mToPointLatLng = LatLng(30.395620, 114.422818)
    private var mToPoint: SuggestionResultObject.SuggestionData? = null
    /**
     * A granted location permission leads to singleRequestLocation.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        singleRequestLocation()
    }

    private fun singleRequestLocation() {
    }
    /**
     * Called with no arguments from onCreate, so the plan uses the least-transfer policy with no
     * subway restriction.
     */
    private fun getTransitRoute(
            policy: TransitParam.Policy = TransitParam.Policy.LEAST_TRANSFER,
            noSubWay: Boolean = false
    ) {
        // The start is the fixed coordinate below, not a located position; the end is mToPoint's.
        val transitParam = TransitParam(mFromPointLatLng, mToPointLatLng)
        val search = TencentSearch(this)
        // With noSubWay the NO_SUBWAY preference is sent together with the chosen policy;
        // otherwise only the policy is sent.
        if (noSubWay) {
            transitParam.policy(policy, TransitParam.Preference.NO_SUBWAY)
        } else {
            transitParam.policy(policy)
        }
        // The result arrives asynchronously; each success replaces the list contents instead of
        // appending, so a later search hides earlier routes.
        search.getRoutePlan(transitParam, object : HttpResponseListener<TransitResultObject> {
            override fun onSuccess(statusCode: Int, transitResultObject: TransitResultObject) {
                // Stored before the list is refreshed, so the click handler always forwards the
                // plan whose routes are on screen.
                mTransitResultObject = transitResultObject
                logD("getTransitRoute", statusCode, transitParam)
                logD("一共有${transitResultObject.result.routes.size}路线")
                val json = transitResultObject.toJson()
                Log.d(TAG, json.toString())
                mLineAdapter.setNewInstance(transitResultObject.result.routes)
            }

            // A failure is only logged: the list and mTransitResultObject keep whatever the last
            // success left.
            override fun onFailure(statusCode: Int, message: String?, throwable: Throwable?) {
                logE("TransitRouteActivity", "onFailure: $message")
            }
        })
    }
    private var mTransitResultObject: TransitResultObject? = null
    private val mLineAdapter: LineAdapter = LineAdapter()

    inner class LineAdapter :
            BaseQuickAdapter<TransitResultObject.Route, BaseViewHolder>(
                    R.layout.activity_search_line_recommend_rv_item_line
            ) {
        // Builds one row per route from its steps. Steps are split by their mode string and then
        // cast, so the casts rely on each step's mode matching its class.
        override fun convert(holder: BaseViewHolder, item: TransitResultObject.Route) {
            val duration = "${item.duration} 分钟"
            val walkings =
                    item.steps.filter { it.mode == WALKING }.map { it as TransitResultObject.Walking }
            val transits =
                    item.steps.filter { it.mode == TRANSIT }.map { it as TransitResultObject.Transit }
            // Distances of walking steps are added, e.g. 120 and 300 give "420米"; with no walking
            // steps it reads "0米".
            val walkingTotalDistance = "${walkings.map { it.distance }.sum()}米"

            // Price and station count are summed over every line of every transit step, e.g. two
            // lines with 6 and 4 stations give 10站.
            val lines = transits.map { it.lines }.flatten()
            val totalPrice = lines.map { it.price }.sum()
            val totalStation = lines.map { it.station_count }.sum()
            val lineTitles = lines.map { it.title }
            // Price is divided by 100.0, so e.g. 350 shows as 3.5; with no transit steps the
            // summary reads "0站 0.0元".
            val tagBus = "步行$walkingTotalDistance ${totalStation}站 ${totalPrice / 100.0}元"
            holder.setText(R.id.tvWalkingDistance, walkingTotalDistance)
            // A Kotlin list's toString gives bracketed, comma-separated text, e.g. "[Line A, Line
            // B]", or "[]" with no transit steps.
            holder.setText(R.id.tvBus, lineTitles.toString())
            holder.setText(R.id.tvWalkingDistanceAndBusDesc, tagBus)
            // Duration is shown as given by the route, e.g. 35 becomes "35 分钟".
            holder.setText(R.id.tvDuration, duration)
        }
    }

    companion object {
        /**
         * These strings are compared against each step's mode in convert to pick walking and
         * transit steps.
         */
        const val WALKING = "WALKING"
        const val TRANSIT = "TRANSIT"
    }
}

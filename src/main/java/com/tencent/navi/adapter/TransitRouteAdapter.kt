/*
 * Binds one row per transit route. The texts come from OptionAdapter helpers and
 * NavigatorCommonUtils. Each row builds its own nested horizontal list of steps with
 * TransitStepAdapter. A row click hands the callback the whole route list and the row's position.
 */
package com.tencent.navi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.lbssearch.`object`.result.TransitResultObject
import com.tencent.navi.databinding.NavigatorItemTransitBinding
import com.tencent.navi.utils.NavigatorCommonUtils

/** The route screen's transit plans, a row each: time, the ride, where to get on, stops, walk and price. */
class TransitRouteAdapter(
    private val context: Context,
    private val onRouteClick: (routes: List<TransitResultObject.Route>, position: Int) -> Unit
) : RecyclerView.Adapter<TransitRouteAdapter.Holder>() {

    private var mRoutes: List<TransitResultObject.Route> = emptyList()

    class Holder(val binding: NavigatorItemTransitBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Replaces the list wholesale and rebinds every row; the list given is kept as it is, not
     * copied.
     */
    fun setData(routes: List<TransitResultObject.Route>) {
        mRoutes = routes
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(NavigatorItemTransitBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = mRoutes.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val route = mRoutes[position]
        with(holder.binding) {
            tvTime.text = NavigatorCommonUtils.parseTime(route.duration)
            tvSubwayInfo.text = OptionAdapter.getSubWayInfo(route)
            tvInitialSite.text = OptionAdapter.getGetOnSite(route)
            tvSiteCount.text = "${OptionAdapter.getSiteCount(route)}站"
            // The walk distance is truncated, not rounded: 349.8 becomes 349.
            tvWalkDistance.text = "步行${OptionAdapter.getWalkCountDistance(route).toInt()}米"
            tvPrice.text = "参考价${OptionAdapter.getPrice(route)}元"
            // Each bind sets a fresh layout manager and step adapter on the nested list, so a
            // recycled row never keeps the previous route's steps.
            rvSteps.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvSteps.adapter = TransitStepAdapter(context).apply { setData(route.steps) }
            // The position is read when the click happens, not when the row is bound, so it
            // follows later moves of the row.
            root.setOnClickListener { onRouteClick(mRoutes, holder.bindingAdapterPosition) }
        }
    }
}

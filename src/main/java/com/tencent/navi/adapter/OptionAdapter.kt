/*
 * Binds each transit route to one pager item that shows a summary line, the total duration and a
 * horizontal list of the route's steps. The companion functions each walk `route.steps` once. They
 * look only at `Walking` or `Transit` segments, and for a transit segment they read only its first
 * line. `convert` calls three of them to build the summary text. The `context` used inside
 * `convert` is the adapter's own property, because the constructor argument is not stored.
 */
package com.tencent.navi.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.lbssearch.`object`.result.TransitResultObject
import com.tencent.navi.R
import com.tencent.navi.utils.NavigatorCommonUtils

class OptionAdapter(context: Context) :
    BaseQuickAdapter<TransitResultObject.Route, BaseViewHolder>(
        R.layout.navigator_activity_vp2_rv_item, null
    ) {

    /** The route's figures, shown by this pager and by the route screen's transit rows. */
    companion object {
    // 总步行距离
    fun getWalkCountDistance(route: TransitResultObject.Route): Float {
        // Adds up the distance of every `Walking` segment, so a route with no walking gives 0f;
        // walks of 300 and 120 give 420f.
        var distance = 0f
        for (segment in route.steps) {
            if (segment is TransitResultObject.Walking) {
                distance += segment.distance.toFloat()
            }
        }
        return distance
    }

    // 公交、地铁信息
    fun getSubWayInfo(route: TransitResultObject.Route): String {
        val subWayInfo = StringBuilder()
        for (segment in route.steps) {
            // Only the first `Transit` segment is read: the loop breaks after it, or at it if it
            // has no lines. An all-walking route therefore gives an empty string.
            if (segment !is TransitResultObject.Transit) continue
            if (segment.lines == null || segment.lines.size <= 0) break
            val line = segment.lines[0]
            subWayInfo.append(line.title)
            subWayInfo.append(" | ")
            subWayInfo.append("预计花费" + NavigatorCommonUtils.parseTime(line.duration.toInt()))
            break
        }
        return subWayInfo.toString()
    }

    // 计算参考价
    fun getPrice(route: TransitResultObject.Route): String {
        var priceCount = 0.0
        for (segment in route.steps) {
            if (segment !is TransitResultObject.Transit) continue
            if (segment.lines == null || segment.lines.size <= 0) continue
            val line = segment.lines[0]
            // Prices are divided by 100 and summed, skipping segments without lines; 200 and 300
            // give 5.0, and the Double text reads "5.0" rather than "5".
            priceCount += line.price.toDouble().div(100.0)
        }
        return priceCount.toString()
    }

    // 总站点数
    fun getSiteCount(route: TransitResultObject.Route): Int {
        var siteCount = 0
        for (segment in route.steps) {
            if (segment !is TransitResultObject.Transit) continue
            if (segment.lines == null || segment.lines.size <= 0) continue
            val line = segment.lines[0]
            // Counts `station_count` from the first line of each transit segment; segments without
            // lines add nothing.
            siteCount += line.station_count
        }
        return siteCount
    }

    // 换乘起点站
    fun getGetOnSite(route: TransitResultObject.Route): String {
        for (segment in route.steps) {
            if (segment is TransitResultObject.Transit) {
                if (segment.lines != null && segment.lines.size > 0) {
                    val line = segment.lines[0]
                    return line.geton.title
                }
                // The search stops at the first transit segment, so if that segment has no lines
                // the result is "" even when a later segment has some.
                return ""
            }
        }
        return ""
    }
    }

    protected override fun convert(holder: BaseViewHolder, item: TransitResultObject.Route) {
        // Distance is truncated, not rounded: 420.7f walking, 5 stations and a price of 5.0 give
        // "步行420米·5站·参考价5.0元".
        holder.setText(
            R.id.tvDetail, "步行" + getWalkCountDistance(item)
                .toInt() + "米" + "·" + getSiteCount(item) + "站" + "·参考价" + getPrice(
                item
            ) + "元"
        )
        val parseTime = NavigatorCommonUtils.parseTime(item.duration)
        holder.setText(R.id.tvDuration, parseTime)
        val rvSteps = holder.getView<RecyclerView>(R.id.rvSteps)
        // A new layout manager and step adapter are made on every bind, so a recycled holder never
        // keeps the previous route's steps.
        rvSteps.layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        val transitStepAdapter = TransitStepAdapter(context)
        rvSteps.adapter = transitStepAdapter
        transitStepAdapter.setData(item.steps)
    }
}

/*
 * Binds each segment of a transit route to one row that shows either a walking block or a transit
 * block and hides the other. Both blocks, and the location marker, are set on every bind, because
 * recycled holders keep the visibility from their last item. Only the row at position 0 shows the
 * my-location marker above its segment.
 */
package com.tencent.navi.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.lbssearch.`object`.result.TransitResultObject
import com.tencent.navi.R
import com.tencent.navi.extensions.gone
import com.tencent.navi.extensions.setVisibleOrGone
import com.tencent.navi.extensions.visible
import com.tencent.navi.widget.RoundTextView

class StepAdapter : BaseQuickAdapter<TransitResultObject.Segment, BaseViewHolder>(
    R.layout.navigator_transit_rv_item, null
) {
    override fun convert(holder: BaseViewHolder, item: TransitResultObject.Segment) {
        val position = holder.adapterPosition
        val llWalking = holder.getView<LinearLayout>(R.id.llWalking)
        val clTransit = holder.getView<ConstraintLayout>(R.id.clTransit)
        val tvWalkDetail = holder.getView<TextView>(R.id.tvWalkDetail)
        val tvStartStation = holder.getView<TextView>(R.id.tvStartStation)
        val tvEnd = holder.getView<TextView>(R.id.tvEndStation)
        val llMyLocation = holder.getView<LinearLayout>(R.id.llMyLocation)

        val tvTitle = holder.getView<RoundTextView>(R.id.tvTitle)
        val tvDestination = holder.getView<TextView>(R.id.tvDestination)
        val tvDetail = holder.getView<TextView>(R.id.tvDetail)
        // Set both ways rather than only shown, so a recycled first row moved to a later position
        // hides the marker again.
        llMyLocation.setVisibleOrGone(position == 0)
        if (item is TransitResultObject.Walking) {
            val walking = item as TransitResultObject.Walking
            llWalking.visible()
            clTransit.gone()
            // `toInt` truncates: 420.7 m taking 6.4 minutes reads "步行420米(6分钟)".
            tvWalkDetail.text =
                "步行" + walking.distance.toInt() + "米(" + walking.duration.toInt() + "分钟)"
        } else {
            // Every segment that is not `Walking` must be `Transit`, or this cast throws
            // `ClassCastException`.
            val transit = item as TransitResultObject.Transit
            llWalking.gone()
            clTransit.visible()
            // Requires at least one line; `first()` throws `NoSuchElementException` on an empty
            // list.
            val line = transit.lines.first()
            tvStartStation.text = line.geton.title
            tvEnd.text = line.getoff.title
            tvTitle.text = line.title
            tvDestination.text = line.destination.title
            // The station count is the size of the line's stations list, e.g. "乘坐5站(12分钟)".
            tvDetail.text = "乘坐" + line.stations.size + "站(" + line.duration.toInt() + "分钟)"
        }
    }
}

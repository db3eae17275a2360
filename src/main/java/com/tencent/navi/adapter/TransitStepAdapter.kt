/*
 * Binds each segment of one route into a cell of a horizontal row. Walking segments show the
 * walker icon, transit segments show their first line's title, and every cell but the last ends in
 * an arrow. The subway text is hidden in every cell.
 */
package com.tencent.navi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.lbssearch.`object`.result.TransitResultObject
import com.tencent.navi.databinding.NavigatorItemTransitStepBinding
import com.tencent.navi.extensions.gone
import com.tencent.navi.extensions.setVisibleOrGone

/** A route's steps in one row: a walker for each walk, the line's name for each ride. */
class TransitStepAdapter(private val context: Context) : RecyclerView.Adapter<TransitStepAdapter.Holder>() {

    private var mSteps: List<TransitResultObject.Segment> = emptyList()

    class Holder(val binding: NavigatorItemTransitStepBinding) : RecyclerView.ViewHolder(binding.root)

    fun setData(steps: List<TransitResultObject.Segment>) {
        mSteps = steps
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(NavigatorItemTransitStepBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = mSteps.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val step = mSteps[position]
        // With three steps, positions 0 and 1 get the arrow and position 2 does not.
        val arrow = if (position < mSteps.size - 1) " >" else ""
        holder.binding.ivWalk.setVisibleOrGone(step is TransitResultObject.Walking)
        // A transit segment with no lines, and any segment that is not transit, shows only the
        // arrow.
        holder.binding.tvBus.text = if (step is TransitResultObject.Transit) step.lines.firstOrNull()?.title.orEmpty() + arrow else arrow
        holder.binding.tvSubway.gone()
    }
}

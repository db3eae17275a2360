/*
 * A horizontal two-tab strip built on RecyclerView. Each constructor calls init, which loads two
 * fixed labels into the nested adapter, lays them out left to right and wires item clicks. A click
 * stores the tapped position in the adapter's selection index, whose setter redraws every row, and
 * then passes the position to the optional selection callback. Each row compares its own position
 * with that index to pick its text opacity, arrow visibility and icon.
 */
package com.zendalia.maas.app.module.home.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.setVisibleOrGone

class TicketTab : RecyclerView {

    /**
     * Receives the tapped tab position, which is 0 or 1 with the two fixed labels. While it is
     * null, a click only moves the highlight.
     */
    var mOnTabSelectedListener: ((Int) -> Unit)? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    fun setOnTabSelectedListener(l: ((Int) -> Unit)) {
        this.mOnTabSelectedListener = l;
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Declared after the constructors, but property initialisers run before any secondary
     * constructor body, so the adapter already exists when init uses it.
     */
    private val mAdapter = TabAdapter()
    private fun init(context: Context) {
        mAdapter.setNewInstance(mutableListOf("定制公交", "普通公交"));
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.mSelectIndex = position
            mOnTabSelectedListener?.invoke(position)
        }
    }


    class TabAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_tab_ticket_tab) {

        /**
         * Position of the highlighted row, starting at the first tab. Assigning it, even to the
         * same value, rebinds the whole list.
         */
        var mSelectIndex = 0
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: String) {
            val adapterPosition = holder.adapterPosition
            val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
            val ivArrow = holder.getView<ImageView>(R.id.ivArrow)
            val tv = holder.getView<TextView>(R.id.tv)
            // The selected label is opaque white. The others use white with alpha 0x4f, about 31%
            // opacity.
            tv.setTextColor(Color.parseColor(if (mSelectIndex == adapterPosition) "#ffffff" else "#4fffffff"))
            ivArrow.setVisibleOrGone(adapterPosition == mSelectIndex)
            // Position 0 switches between its own selected and unselected drawables. Every other
            // position uses a second pair, so a third label would share the second tab's icons.
            if (adapterPosition == 0) ivIcon.load(
                if (mSelectIndex == adapterPosition) R.drawable.ic_car_t_01 else R.drawable.ic_car_t_03
            ) else ivIcon.load(if (mSelectIndex == adapterPosition) R.drawable.ic_car_t_04 else R.drawable.ic_car_t_02)
        }
    }


}

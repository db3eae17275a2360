/*
 * Draws a horizontal row of page indicator dots with a RecyclerView. setSize creates one entry per
 * page, and setSelectIndex records the current page and rebinds every dot. Binding colors each dot
 * by comparing its position with the selected index; the stored Boolean values are not read.
 */
package com.zendalia.maas.app.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R

class ViewPagerDot : RecyclerView {
    private val mAdapter = DotAdapter()
    /**
     * Read by the inner adapter during binding; it is not reset by setSize.
     */
    private var mSelectIndex = 0

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }


    private fun init(context: Context) {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = HORIZONTAL
        }
        adapter = mAdapter
    }

    /**
     * For example, after setSize(3) and setSelectIndex(1), only the middle dot takes the highlight
     * color. Out-of-range values leave every dot unhighlighted.
     */
    fun setSelectIndex(position: Int) {
        mSelectIndex = position
        mAdapter.notifyDataSetChanged()
    }

    fun setSize(size: Int) {
        val data = mutableListOf<Boolean>()
        // A size of zero or less produces an empty list, so no dots are shown.
        for (i in 0 until size) {
            data.add(i == 0)
        }
        mAdapter.setNewInstance(data)
    }


    /**
     * Declared inner so convert can read the enclosing view's mSelectIndex.
     */
    inner class DotAdapter :
        BaseQuickAdapter<Boolean, BaseViewHolder>(R.layout.widget_view_pager_dot_rv_item) {
        override fun convert(holder: BaseViewHolder, item: Boolean) {
            val position = holder.adapterPosition
            holder.getView<CircleView>(R.id.dot)
                .setColor(Color.parseColor(if (position == mSelectIndex) "#0086F5" else "#cccccc"))
        }
    }
}

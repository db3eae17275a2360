/*
 * A horizontal RecyclerView that shows one CircleImageView dot per page. The dot at mSelectIndex
 * gets a "#0086F5" border and every other dot gets "#cccccc". setSize rebuilds the dot list and
 * setSelectIndex redraws it. The Boolean items are never read when binding, so only the adapter
 * position compared with mSelectIndex decides the colour.
 */
package com.tencent.navi.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.navi.R
import de.hdodenhof.circleimageview.CircleImageView

class ViewPagerDot : RecyclerView {
    private val mAdapter = DotAdapter()
    private var mSelectIndex = 0

    constructor(context: Context) : super(context) {
        init(context)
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
     * All three constructors call this, so the layout manager and adapter are set however the view
     * is created.
     */
    private fun init(context: Context) {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        adapter = mAdapter
    }

    fun setSelectIndex(position: Int) {
        mSelectIndex = position
        // A full rebind is needed because both the old and the new selected dot change colour.
        mAdapter.notifyDataSetChanged()
    }

    fun setSize(size: Int) {
        val newSizeList = mutableListOf<Boolean>()
        // For example, size 3 builds [true, false, false], and a size of 0 or less builds an empty
        // list. mSelectIndex is not reset here.
        repeat(size) {
            newSizeList.add(it == 0)
        }
        mAdapter.setNewInstance(newSizeList)
    }

    inner class DotAdapter : BaseQuickAdapter<Boolean, BaseViewHolder>(
        R.layout.navigator_widget_view_pager_dot_rv_item,
        null
    ) {
        override fun convert(holder: BaseViewHolder, item: Boolean) {
            // The adapter position, not the Boolean item, is checked against mSelectIndex.
            val position = holder.adapterPosition
            holder.getView<CircleImageView>(R.id.dot).apply {
                borderColor = if (position == mSelectIndex) {
                    Color.parseColor("#0086F5")
                } else {
                    Color.parseColor("#cccccc")
                }
            }
        }
    }
}

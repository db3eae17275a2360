/*
 * Draws a horizontal row of text tabs using a RecyclerView, as a lighter alternative to the
 * Material tab bar. The adapter owns the selected index, and changing it rebinds every row, so
 * each row restyles itself in convert. setTabs loads the names and installs the click handler. A
 * click stores the new index first and then reports the position and name to the caller's
 * callback.
 */
package com.zendalia.maas.app.base.widget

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
import com.zendalia.maas.app.base.extensions.setBold
import com.zendalia.maas.app.base.extensions.setVisibleOrInvisible

class TabLayout2 : RecyclerView {
    private val mAdapter = TabAdapter()
    /**
     * Optional; when it is unset, clicks still move the highlight but nothing is reported.
     */
    private var mOnTabSelectedListener: ((index: Int, text: String) -> Unit)? = null


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun setOnTabSelectedListener(l: (index: Int, text: String) -> Unit) {
        mOnTabSelectedListener = l
    }

    private fun init(context: Context) {
        adapter = mAdapter
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
    }


    /**
     * Must be called before clicks do anything, since the item click handler is attached here. The
     * selected index is not reset, so it stays at 0 or at the last value, even if that is past the
     * new list's end.
     */
    fun setTabs(tabs: List<String>) {
        mAdapter.setNewInstance(tabs.toMutableList())
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position).apply {
                mAdapter.mSelectIndex = position
                mOnTabSelectedListener?.invoke(position, this)
            }
        }
    }

    fun getSelectIndex(): Int {
        return mAdapter.mSelectIndex
    }

    private class TabAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_tab) {
        /**
         * The setter rebinds the whole list, so one assignment updates both the old and the new
         * selected rows.
         */
        var mSelectIndex: Int = 0
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: String) {
            // Compares the holder's position with mSelectIndex, so highlighting follows position
            // rather than text and duplicate names stay distinct.
            val isSelected = mSelectIndex == holder.adapterPosition
            val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
            val tvName = holder.getView<TextView>(R.id.tv_name)
            holder.setText(R.id.tv_name, item)
            ivIcon.setVisibleOrInvisible(isSelected)
            tvName.setBold(isSelected)
            tvName.setTextColor(Color.parseColor(if (isSelected) "#0086F5" else "#262A34"))
        }
    }
}

/*
 * Shows a horizontal row of five stars as a RecyclerView, with one Boolean per star marking it
 * lit. setRatingCount rebuilds the whole list, hands it to the adapter and notifies the listener.
 * A tap on a star becomes a setRatingCount call unless rating is disabled.
 */
package com.zendalia.maas.app.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App

class RatingStarView : RecyclerView {
    /**
     * Always five entries; index i is lit when i is below the current count.
     */
    private var mData: MutableList<Boolean> = mutableListOf(false, false, false, false, false)
    private val mAdapter = RatingAdapter()
    private var mRatingChangeLister: ((Int) -> Unit)? = null
    private var mCount = 0
    private var isRating = true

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

    fun setEnableRating(isRating: Boolean) {
        this.isRating = isRating
    }

    private fun init(context: Context) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        this.layoutManager = layoutManager
        adapter = mAdapter
        mAdapter.setNewInstance(mData)
        mRatingChangeLister?.invoke(0)
        mAdapter.setOnItemClickListener { _, _, position ->
            if (isRating.not()) return@setOnItemClickListener
            if (mAdapter.getItem(position)) {
                setRatingCount(position)
            } else {
                setRatingCount(position + 1)
            }
        }
    }

    class RatingAdapter :
        BaseQuickAdapter<Boolean, BaseViewHolder>(R.layout.widget_rating_view_rv_item) {
        /**
         * Only picks the drawable; the lit state comes entirely from the list item.
         */
        override fun convert(holder: BaseViewHolder, item: Boolean) {
            val view = holder.getView<ImageView>(R.id.iv)
            Glide.with(App.mContext).load(
                if (item) {
                    R.drawable.ic_star_yellow
                } else {
                    R.drawable.ic_star_gray
                }
            ).into(view)
        }

    }

    fun setRatingCount(count: Int) {
        mCount = count
        // Only the stored count is capped at 5; the list and the listener use count as passed, so
        // 7 lights all five stars and reports 7.
        if (count > 5) mCount = 5
        mData = (0..4).map {
            it < count
        }.toMutableList()
        mAdapter.setNewInstance(mData)
        mRatingChangeLister?.invoke(count)
    }

    fun getRatingCount(): Int {
        return mCount
    }

    fun setOnRatingChange(l: (Int) -> Unit) {
        mRatingChangeLister = l
    }
}

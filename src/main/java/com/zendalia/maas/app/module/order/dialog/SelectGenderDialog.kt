/*
 * Shows a bottom popup with two gender rows and reports the tapped row to the listener set through
 * setOnItemClickListener, then closes itself. With no listener set, a tap only closes the popup.
 */
package com.zendalia.maas.app.module.order.dialog

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.lxj.xpopup.core.BottomPopupView

class SelectGenderDialog(context: Context) : BottomPopupView(context) {

    private var mOnItemClickListener: ((Int) -> Unit)? = null
    private val mAdapter = GenderAdapter()

    fun setOnItemClickListener(l: ((Int) -> Unit)?) {
        mOnItemClickListener = l
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_gender
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // Row order fixes what the listener gets. It receives the row position, so the first row
        // passes 0 and the second passes 1. These equal each item's value only because of this
        // order.
        mAdapter.setNewInstance(mutableListOf(
            GenderItem("女", 0),
            GenderItem("男", 1)
        ))
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.position = position
            // The listener is called before dismiss, so it runs while the popup is still showing.
            mOnItemClickListener?.invoke(position)
            dismiss()
        }
    }

    private class GenderAdapter: BaseQuickAdapter<GenderItem, BaseViewHolder>(R.layout.dialog_select_gender_rv_item) {

        /**
         * Starts at -1, meaning no row is chosen. Each assignment redraws every row through
         * notifyDataSetChanged.
         */
        var position: Int = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

        override fun convert(holder: BaseViewHolder, item: GenderItem) {
            holder.setText(R.id.tv, item.name)
        }

    }

    data class GenderItem(var name: String, var value: Int)
}

/*
 * Shows a line's two directions in a bottom sheet, named by terminal station, and reports the
 * tapped one. The rows are built in onCreate with the end station first and the start station
 * second, so the callback's index 0 is the endStation row and index 1 the startStation row.
 */
package com.zendalia.maas.app.module.order.dialog

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.model.GetBlindLineListModel
import com.lxj.xpopup.core.BottomPopupView

class SelectDirectionDialog(
    context: Context,
    var item: GetBlindLineListModel.DataBean,
) : BottomPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_select_direction

    override fun onCreate() {
        super.onCreate()

        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter

        // Rebuilt on every onCreate, so changes to item show the next time the sheet is created.
        val data = mutableListOf<ValueItem>()
        data.add(ValueItem(item.endStation, 0))
        data.add(ValueItem(item.startStation, 1))
        mAdapter.setNewInstance(data)
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.position = position

            // The callback gets the row position and station name; the ValueItem value is not
            // passed on.
            mOnItemClickListener?.invoke(position, mAdapter.getItem(position).name)

            dismiss()
        }
    }

    private var mOnItemClickListener: ((index: Int, name: String) -> Unit)? = null
    fun setOnItemClickListener(l: ((index: Int, name: String) -> Unit)?) {
        mOnItemClickListener = l
    }

    private var mAdapter = ItemAdapter()

    private class ItemAdapter :
        BaseQuickAdapter<ValueItem, BaseViewHolder>(R.layout.dialog_select_gender_rv_item) {

        // -1 until a row is tapped; each assignment redraws all rows.
        var position: Int = -1
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: ValueItem) {
            holder.setText(R.id.tv, item.name)
        }
    }


    data class ValueItem(var name: String, var value: Int)
}

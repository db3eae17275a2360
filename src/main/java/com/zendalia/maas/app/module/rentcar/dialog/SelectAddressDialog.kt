/*
 * Shows a drop-down popup listing the districts of one city, fetched from the city dictionary
 * service, and reports the chosen district's name and code. onCreate attaches DistrictAdapter,
 * starts getCity and wires the row and confirm clicks. getCity fills the adapter later from its
 * network callback. The selected index lives in the adapter: convert reads it to highlight a row,
 * and the confirm handler reads it to pick the reported entry.
 */
package com.zendalia.maas.app.module.rentcar.dialog

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.model.GetCityDictModel
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.base.widget.RoundTextView
import com.lxj.xpopup.impl.PartShadowPopupView

class SelectAddressDialog(context: Context) : PartShadowPopupView(context) {

    /**
     * Set through the chainable setter; while it is null, confirm only dismisses the popup.
     */
    private var mOnSelectListener: OnSelectListener? = null
    private val mAdapter = DistrictAdapter()

    /**
     * Returns this so it can be chained right after construction.
     */
    fun setOnSelectListener(l: OnSelectListener): SelectAddressDialog {
        mOnSelectListener = l
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_address_select
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // The list stays empty until the callback below replaces the adapter data.
        getCity()

        // A tap only moves the highlight; nothing is reported until confirm.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.mSelectIndex = position
        }
        findViewById<RoundTextView>(R.id.tvConfirm).setOnClickListener {
            // Index 0 is the default, so confirming before the list loads finds an empty list and
            // does nothing.
            val dto = mAdapter.data.getOrNull(mAdapter.mSelectIndex) ?: return@setOnClickListener
            mOnSelectListener?.onSelect(dto.name, dto.code)
            dismiss()
        }

    }

    private fun getCity() {
        RetrofitManager.getInstance().service.getCityDict().enqueue(object : NetCallBack<List<GetCityDictModel>>() {

            override fun onErrorCode(appModel: AppModel) {
            }

            override fun onNetSuccess(model: List<GetCityDictModel>) {
                // Takes the first top-level entry whose name contains "湖南"; if none matches, the
                // adapter keeps its current data.
                val model = model.firstOrNull {
                    it.name.contains("湖南")
                } ?: return

                // Takes the first child whose name contains "长沙" and then that child's children,
                // copied into a mutable list. If either step finds nothing, list is null, the add
                // is skipped and setNewInstance receives null.
                val list = model.childrens?.firstOrNull {
                    it.name.contains("长沙")
                }?.childrens?.toMutableList()
                // Prepend an entry with code "-1" for the whole city
                list?.add(0, GetCityDictModel.ChildrensDTO.ChildrensDTO1().apply {
                    name = "全城"
                    code = "-1"
                })
                mAdapter.setNewInstance(list?.toMutableList())
            }

            override fun onNetFailure(t: Throwable, message: String) {
            }
        })
    }

    inner class DistrictAdapter :
        BaseQuickAdapter<GetCityDictModel.ChildrensDTO.ChildrensDTO1, BaseViewHolder>(R.layout.dialog_address_select_rv_item_disctrict) {

        /**
         * Index into the adapter data, starting at 0 so the prepended whole-city row is
         * highlighted and confirmed by default. The setter redraws every row so that both the old
         * and the new highlight update.
         */
        var mSelectIndex = 0
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: GetCityDictModel.ChildrensDTO.ChildrensDTO1) {
            // With mSelectIndex 2, only the third row gets blue text on white; every other row
            // gets dark text on light grey.
            val position = holder.adapterPosition
            val tv = holder.getView<TextView>(R.id.tv)
            tv.text = item.name
            tv.setTextColor(Color.parseColor(if (position == mSelectIndex) "#0086F5" else "#262A34"))
            tv.setBackgroundColor(Color.parseColor(if (position == mSelectIndex) "#ffffff" else "#f8f8f8"))
        }
    }

    /**
     * value receives the district code, which is "-1" for the prepended whole-city row.
     */
    interface OnSelectListener {
        fun onSelect(name: String, value: String)
    }
}

/*
 * Shows a drop-down popup of car types loaded from a dictionary request and hands the chosen
 * dictionary entry back to a listener. onCreate binds the adapter, wires row taps and the confirm
 * button, and then starts getDict. getDict fills the list asynchronously and puts an extra entry
 * with code "-1" at index 0. The adapter holds the selected index, which drives the row highlight
 * and tells confirm which entry to report.
 */
package com.zendalia.maas.app.module.rentcar.dialog

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.model.GetDictModel
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.base.widget.RoundTextView
import com.lxj.xpopup.impl.PartShadowPopupView

class SelectCarTypeDialog(context: Context) : PartShadowPopupView(context) {

    private val mAdapter = DistrictAdapter()
    /**
     * While it is null, confirm only dismisses.
     */
    private var mOnSelectListener: OnSelectListener? = null

    fun setOnSelectListener(l: OnSelectListener): SelectCarTypeDialog {
        mOnSelectListener = l
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_car_type
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter

        // A tap only moves the highlight; the listener hears nothing until confirm.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.mSelectIndex = position
        }
        findViewById<RoundTextView>(R.id.tvConfirm).apply {
            setOnClickListener {
                // Reads the row at mSelectIndex, default 0, so tapping confirm before the
                // dictionary loads does nothing on the empty list.
                val bean = mAdapter.data.getOrNull(mAdapter.mSelectIndex) ?: return@setOnClickListener
                mOnSelectListener?.onSelect(bean)
                dismiss()
            }
        }
        // The request starts after the handlers are wired, and its result arrives later through
        // the callback.
        getDict()
    }

    private fun getDict() {
        // Requests the dictionary by the fixed id shown; the response's data list feeds the
        // adapter.
        RetrofitManager.getInstance().service.getDict("1434717998653587522").enqueue(object : NetCallBack<GetDictModel>() {


            override fun onNetSuccess(model: GetDictModel) {
                // If data is null nothing changes and the list stays empty. toMutableList makes a
                // new list, so inserting the extra row leaves model.data untouched.
                model.data?.let {
                    // Prepend an "any type" entry with code "-1"
                    mAdapter.setNewInstance(it.toMutableList().apply {
                        add(0, GetDictModel.DataBean().apply {
                            code = "-1"
                            value = "不限"
                        })
                    })
                }
            }

            override fun onErrorCode(appModel: AppModel) {
            }

            override fun onNetFailure(t: Throwable, message: String) {
            }
        })
    }

    /**
     * Reuses the district row layout from the address dialog, but each row shows DataBean.value
     * instead of a name.
     */
    inner class DistrictAdapter : BaseQuickAdapter<GetDictModel.DataBean, BaseViewHolder>(R.layout.dialog_address_select_rv_item_disctrict) {

        /**
         * Defaults to 0, so the prepended "不限" row is preselected once the data arrives.
         */
        var mSelectIndex = 0
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * A row is drawn as selected only when its adapter position equals mSelectIndex; for
         * example, index 0 colors the first row blue on white.
         */
        override fun convert(holder: BaseViewHolder, item: GetDictModel.DataBean) {
            val position = holder.adapterPosition
            val tv = holder.getView<TextView>(R.id.tv)
            tv.text = item.value
            tv.setTextColor(Color.parseColor(if (position == mSelectIndex) "#0086F5" else "#262A34"))
            tv.setBackgroundColor(Color.parseColor(if (position == mSelectIndex) "#ffffff" else "#f8f8f8"))
        }
    }

    interface OnSelectListener {
        /**
         * Receives the whole entry, including the prepended one whose code is "-1".
         */
        fun onSelect(value: GetDictModel.DataBean)
    }
}

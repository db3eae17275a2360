/*
 * Bottom popup that lists three ride apps in a horizontal RecyclerView; tapping one launches that
 * app by package name through goThirdApp and closes the popup. onCreate fills the adapter with a
 * fixed list, and the click handler maps list positions to the package constants, so both must
 * keep the same order. The host context must be an Activity, because each branch casts it to one.
 */
package com.zendalia.maas.app.module.home.dialog

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.goThirdApp
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.radius
import com.lxj.xpopup.core.BottomPopupView

class OnlineCarDialog(context: Context) : BottomPopupView(context) {
    companion object {
        /**
         * Package names that are passed to goThirdApp to pick which installed app to open.
         */
        const val T3 = "com.t3go.passenger"
        const val HUA_XIAO_ZHU = "com.huaxiaozhu.rider"
        const val DI_DA = "com.didapinche.booking"
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_online_car
    }

    private var mOnConfirmClickListener: (() -> Unit)? = null
    /**
     * Created with the dialog; setNewInstance in onCreate replaces its data with the fixed list.
     */
    private val mAdapter: ItemAdapter = ItemAdapter()

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        val list = arrayListOf<ItemModel>().apply {
            add(ItemModel("T3出行", R.drawable.ic_t3))
            add(ItemModel("花小猪打车", R.drawable.ic_pig))
            add(ItemModel("嘀嗒出行", R.drawable.ic_dida))
        }
        mAdapter.setNewInstance(list)
        // Positions follow the order of the list above
        mAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                // Positions 0 and 1 map to the first two packages. Every other position, including
                // any entry added later, falls to the else branch and opens the third app.
                0 -> {
                    (context as Activity).goThirdApp(T3, "T3出行")
                    dismiss()
                }
                1 -> {
                    (context as Activity).goThirdApp(HUA_XIAO_ZHU, "花小猪打车")
                    dismiss()
                }
                else -> {
                    (context as Activity).goThirdApp(DI_DA, "滴嗒出行")
                    dismiss()
                }
            }
        }
    }

    fun setOnConfirmClickListener(l: (() -> Unit)?) {
        this.mOnConfirmClickListener = l
    }

    class ItemAdapter : BaseQuickAdapter<ItemModel, BaseViewHolder>(R.layout.dialog_online_car_rv_item) {
        /**
         * For each row, applies radius(8) to the icon view, loads the drawable resource id into
         * it, and then sets the label.
         */
        override fun convert(holder: BaseViewHolder, item: ItemModel) {
            holder.getView<ImageView>(R.id.img).apply {
                radius(8)
                load(item.icon)
            }
            holder.setText(R.id.tvName, item.name)
        }
    }

    data class ItemModel(var name: String, var icon: Int)
}

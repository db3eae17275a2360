/*
 * Shows a bottom popup that lists the given route items by routeName, hands the tapped item to a
 * caller-set listener, then closes. The list is copied into the adapter once in onCreate, so
 * reassigning data afterwards does not change the rows shown. The class also has a helper that
 * turns a map into a JSON request body for OkHttp.
 */
package com.zendalia.maas.app.module.order.dialog

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.model.GetBlindLineListModel
import com.lxj.xpopup.core.BottomPopupView
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject

class SelectLineDialog(context: Context, var data: List<GetBlindLineListModel.DataBean>) : BottomPopupView(context) {

    private var mOnItemClickListener: ((GetBlindLineListModel.DataBean) -> Unit)? = null
    private val mAdapter = LineAdapter()

    fun setOnItemClickListener(block: (GetBlindLineListModel.DataBean) -> Unit) {
        mOnItemClickListener = block
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_line
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        mAdapter.setNewInstance(data.toMutableList())
        mAdapter.setOnItemClickListener { _, _, position ->
            val item =mAdapter.getItem(position)
            mOnItemClickListener?.invoke(item)
            LogUtils.dTag("OK","onclick:"+item)
            dismiss()
        }
    }

    private class LineAdapter : BaseQuickAdapter<GetBlindLineListModel.DataBean, BaseViewHolder>(R.layout.dialog_select_line_rv_item) {

        override fun convert(holder: BaseViewHolder, item: GetBlindLineListModel.DataBean) {
            LogUtils.d("OK","ok:"+item.routeName)
            holder.setText(R.id.tv, item.routeName)
        }

    }

    /**
     * Each map entry becomes one top-level JSON field, and an empty map gives an empty object
     * body.
     */
    fun getRequestBodyFromMap(map: HashMap<String, Any>): RequestBody {
        //把参数map转成json类型的字符串
        val json = JSONObject()
        for ((key, value) in map) {
            json.put(key, value)
        }
        val jsonStr = json.toString() //json字符串
        //创建RequestBody
        LogUtils.dTag("OK",jsonStr)
        // The content type declares UTF-8, and OkHttp encodes the string with the charset named in
        // that media type.
        return RequestBody.create(
            "application/json;charset=UTF-8".toMediaTypeOrNull(),
            jsonStr
        )
    }
}

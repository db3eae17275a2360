/*
 * Lists the stations for a route and direction in a bottom sheet and reports the one the user
 * taps. onCreate attaches the adapter, starts the station request, then registers the tap handler,
 * so the list fills later when the reply arrives. A tap stores its position as the highlighted
 * index, passes that position and station to the registered callback, and closes the sheet. The
 * index lives in the adapter and stays on this dialog instance after it closes, readable through
 * selectIndex and cleared by resetSelectIndex.
 */
package com.zendalia.maas.app.module.order.dialog

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.model.GetBlindSubscribeStationModel
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager
import com.lxj.xpopup.core.BottomPopupView

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class SelectBlindStopDialog(context: Context, var direction: Int, var routeId: String) : BottomPopupView(context) {

    private val TAG = "SelectStopDialog"

    override fun getImplLayoutId() = R.layout.dialog_select_stop

    private var mStopAdapter = StopAdapter()

    private var isOnCreate: Boolean = false

    override fun onCreate() {
        super.onCreate()

        isOnCreate = true

        findViewById<RecyclerView>(R.id.rvStop).adapter = mStopAdapter


        getStartOrStop()


        // The index is set before the callback so selectIndex already holds the tapped position
        // when the callback runs.
        mStopAdapter.setOnItemClickListener { _, _, position ->
            mStopAdapter.mSelectIndex = position

            mOnItemClickListener?.invoke(position, mStopAdapter.getItem(position))
            LogUtils.dTag(TAG, "setOnItemClickListener:$position")

            dismiss()
        }


    }

    private var mOnItemClickListener: ((index: Int, item: GetBlindSubscribeStationModel.DataBean) -> Unit)? = null

    fun setOnItemClickListener(l: ((index: Int, item: GetBlindSubscribeStationModel.DataBean) -> Unit)?) {
        mOnItemClickListener = l
    }

    /**
     * Back to -1 with no row highlighted; the setter also redraws the list.
     */
    fun resetSelectIndex() {
        mStopAdapter.mSelectIndex = -1
    }

    val selectIndex get() = mStopAdapter.mSelectIndex

    private inner class StopAdapter :
        BaseQuickAdapter<GetBlindSubscribeStationModel.DataBean, BaseViewHolder>(R.layout.activity_buy_ticket_rv_item_start) {

        /**
         * -1 means none; setting any value redraws every row so only the new index is highlighted.
         */
        var mSelectIndex: Int = -1
            set(value) {
                field = value
                notifyDataSetChanged()
                LogUtils.dTag(TAG, "selectIndex:$mSelectIndex")
            }

        override fun convert(holder: BaseViewHolder, item: GetBlindSubscribeStationModel.DataBean) {
            val adapterPosition = holder.adapterPosition
            holder.setText(R.id.tv, item.name)
            // The row whose position equals mSelectIndex is blue and others are dark, e.g. index 2
            // colors only the third row.
            holder.getView<TextView>(R.id.tv).setTextColor(Color.parseColor(if (adapterPosition == mSelectIndex) "#0086F5" else "#262A34"))
        }
    }

    private fun getStartOrStop() {
        LogUtils.dTag(TAG, "getStartOrStop")
        val map = hashMapOf<String, Any>()
        map["direction"] = direction
        map["routeId"] = routeId
        // Sends {"direction":…, "routeId":…} built from the constructor values.
        val requestBodyFromMap = getRequestBodyFromMap(map)
        RetrofitManager.getInstance().service.getBlindSubscribeStation(requestBodyFromMap)
            .enqueue(object : NetCallBack<GetBlindSubscribeStationModel>() {

                override fun onNetSuccess(model: GetBlindSubscribeStationModel) {
                    val data = model.data
                    // A null list leaves the current rows in place; otherwise the rows are
                    // replaced.
                    if (data != null) {
                        mStopAdapter.setNewInstance(data.toMutableList())
                    }
                }

                // Errors and failures are ignored, so the sheet just stays empty.
                override fun onErrorCode(appModel: AppModel) {
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }
            })
    }

    /**
     * Builds a UTF-8 JSON body from the map entries, with no fixed key order.
     */
    fun getRequestBodyFromMap(map: HashMap<String, Any>): RequestBody {
        val jsonObject = JSONObject()
        for (entry in map.entries) {
            jsonObject.put(entry.key, entry.value)
        }

        val json = jsonObject.toString()

        LogUtils.dTag("OK", json)

        return json.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
    }
}

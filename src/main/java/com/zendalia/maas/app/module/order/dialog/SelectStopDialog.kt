/*
 * Shows one route's stations in a bottom popup and lets the user pick one. onCreate attaches the
 * adapter and posts routeManageId as a JSON body to fetch the stations. When the reply arrives,
 * the row whose stationId equals appointStationId becomes selected. Tapping a row stores its
 * index, passes index and station to the registered listener, then dismisses. The adapter's
 * mSelectIndex holds the selection, with -1 meaning none, and currentItem and selectIndex read
 * from it.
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
import com.zendalia.maas.app.base.model.GetStartOrEndStopModel
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager
import com.lxj.xpopup.core.BottomPopupView
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject

class SelectStopDialog(context: Context, private  var routeManageId : Int, var appointStationId : String,var appointStationName : String) : BottomPopupView(context) {

    private val TAG = "SelectStopDialog"
    private val mStopAdapter = StopAdapter()
    private var mOnItemClickListener: ((selectIndex: Int, stationBean: GetStartOrEndStopModel.DataBean.StationBean)->Unit)? = null
    /**
     * Set once the popup's view is built; until then currentItem answers from the appointed
     * station rather than the adapter.
     */
    private var isOnCreate = false
    override fun onCreate() {
        super.onCreate()
        isOnCreate = true
        findViewById<RecyclerView>(R.id.rvStop).adapter = mStopAdapter
        getStartOrStop()
        mStopAdapter.setOnItemClickListener { _, _, position ->
            mStopAdapter.mSelectIndex = position
            mOnItemClickListener?.invoke(position, mStopAdapter.getItem(position))
            LogUtils.dTag(TAG, "setOnItemClickListener:$position")
            dismiss()
        }
    }


    fun setOnItemClickListener(listener: ((Int, GetStartOrEndStopModel.DataBean.StationBean) -> Unit)?) {
        mOnItemClickListener = listener
    }

    fun resetSelectIndex(){
        // After this, currentItem returns null once the popup has been created.
        mStopAdapter.mSelectIndex = -1
    }

    // Before the popup has been created, the appointed station stands in for the selection
    val currentItem: GetStartOrEndStopModel.DataBean.StationBean? get() {
        return if (!isOnCreate) {
            GetStartOrEndStopModel.DataBean.StationBean().apply {
                this.stationId = appointStationId
                this.name = appointStationName
            }.takeIf { appointStationId.isNotEmpty() && appointStationName.isNotEmpty() }
        } else {
            // A negative index gives null; otherwise the station at that position of the loaded
            // list.
            mStopAdapter.takeIf { it.mSelectIndex >= 0 }?.data?.get(mStopAdapter.mSelectIndex)
        }
    }

    val selectIndex: Int get() {
        return mStopAdapter.mSelectIndex
    }

    private fun getStartOrStop(){
        LogUtils.dTag(TAG, "getStartOrStop")

        val map = HashMap<String, Any>()
        map["routeManageId"] = routeManageId

        val requestBody:RequestBody = getRequestBodyFromMap(map)
        RetrofitManager.getInstance().service.getStartOrEndStop(requestBody).enqueue(object :
            NetCallBack<GetStartOrEndStopModel>() {
            override fun onNetSuccess(model: GetStartOrEndStopModel) {
                mStopAdapter.setNewInstance(model.data?.station?.toMutableList())
                // If several rows share appointStationId, the last match wins. Each assignment
                // redraws the list through the setter.
                mStopAdapter.data.forEachIndexed { index, stationBean ->
                    if (appointStationId == stationBean.stationId){
                        mStopAdapter.mSelectIndex = index
                    }
                }
            }

            // Error codes and failures are ignored, leaving the list and selection as they were.
            override fun onErrorCode(appModel: AppModel) {}

            override fun onNetFailure(t: Throwable, message: String) {}
        })


    }

    /**
     * Each map entry becomes one top-level JSON field, so {routeManageId=12} is sent as
     * {"routeManageId":12}.
     */
    fun getRequestBodyFromMap(map: HashMap<String, Any>): RequestBody {
        val jsonObject = JSONObject()
        for ((key, value) in map) {
            jsonObject.put(key, value)
        }
        val content = jsonObject.toString()
        LogUtils.dTag("OK", content)
        return RequestBody.create(
            "application/json;charset=UTF-8".toMediaTypeOrNull(),
            content
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_stop
    }

    private inner class StopAdapter :
        BaseQuickAdapter<GetStartOrEndStopModel.DataBean.StationBean, BaseViewHolder>(R.layout.activity_buy_ticket_rv_item_start) {

        /**
         * The setter redraws every row, so both the old and the new highlight update.
         */
        var mSelectIndex = -1
            set(value) {
                field = value
                notifyDataSetChanged()
                LogUtils.dTag(TAG, "selectIndex:$field")
            }

        override fun convert(holder: BaseViewHolder, item: GetStartOrEndStopModel.DataBean.StationBean) {
            holder.adapterPosition.let {
                holder.setText(R.id.tv,item.name)
                holder.getView<TextView>(R.id.tv)
                    .setTextColor(Color.parseColor(if (it == mSelectIndex) "#0086F5" else "#262A34"))
            }
        }
    }
}

/*
 * Lets a user pick options from three server-loaded label grids, a budget range on a seek bar and
 * a date range from a popup, add a phone and a remark, and post them all as one rent-car need.
 * initViews fills the grids and sets defaults. initListener wires clicks that write choices either
 * into the shared map or into an adapter's selected index. Submit checks that each grid has a
 * selection, and only then does addRentCarNeed copy the selected codes into the map and send it.
 * On a 200 status an event is posted on the default EventBus and the screen closes.
 */
package com.zendalia.maas.app.module.rentcar.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.clear
import com.zendalia.maas.app.base.extensions.content
import com.zendalia.maas.app.base.extensions.isEmpty
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.model.GetDictModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.widget.MyScrollView
import com.zendalia.maas.app.base.widget.RangeSeekBar
import com.zendalia.maas.app.base.widget.RoundTextView
import com.zendalia.maas.app.module.rentcar.dialog.SelectDateRangeDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_send_rent_car_require.*
import org.greenrobot.eventbus.EventBus

/**
 * 发送租车需求
 */
@Route(path = "/rentCar/sendRentCarRequire")
class SendRentCarRequireActivity : BaseActivity() {

    override val layoutId = R.layout.activity_send_rent_car_require

    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()
        // The grids are attached here, before the dictionary requests below, so those callbacks
        // fill adapters that are already bound to views.
        initRecyclerView()
        findViewById<MyScrollView>(R.id.scrollView).setView(findViewById(R.id.seekBar))
        findViewById<EditText>(R.id.etPhone).setText(getPhoneNo())

        seekBar.setStartValue(550)
        seekBar.setEndValue(1500)

        dialog = SelectDateRangeDialog(this@SendRentCarRequireActivity)

        // Each dictionary id fills one grid; the loaded list replaces any earlier data and no item
        // starts selected.
        getDictionary("1434717998653587524") { dict, _ ->
            mAdapter1.setNewInstance(dict.toMutableList())
        }
        getDictionary("1434717998653587522") { dict, _ ->
            mAdapter2.setNewInstance(dict.toMutableList())
        }
        getDictionary("1434717998653587610") { dict, _ ->
            mAdapter3.setNewInstance(dict.toMutableList())
        }
    }

    override fun initListener() {
        mAdapter1.setOnItemClickListener { _, _, position ->
            mAdapter1.mSelectedIndex = position
        }
        mAdapter2.setOnItemClickListener { _, _, position ->
            mAdapter2.mSelectedIndex = position
        }
        mAdapter3.setOnItemClickListener { _, _, position ->
            mAdapter3.mSelectedIndex = position
        }

        // Clears the three selections, the dates and the remark, and puts the seek bar back to
        // 550–1500; budget keys already in the map are not removed here.
        tvReset.setOnClickListener {
            mAdapter1.mSelectedIndex = -1
            mAdapter2.mSelectedIndex = -1
            mAdapter3.mSelectedIndex = -1
            seekBar.setStartValue(550)
            seekBar.setEndValue(1500)
            seekBar.setStartValue(550)
            seekBar.setEndValue(1500)
            // After this, the next tap on the date field shows a newly built dialog instead of the
            // earlier instance.
            dialog = SelectDateRangeDialog(this)
            map.remove("leaseDateStart")
            map.remove("leaseDateEnd")
            findViewById<TextView>(R.id.tvDate).text = "请选择日期"
            etRemark.clear()
        }

        tvDate.setOnClickListener {
            // The listener is set again on each tap, so it always targets the current dialog
            // instance; if the start or end is empty, the label and map stay unchanged.
            dialog?.setOnConfirm(object : SelectDateRangeDialog.OnConfirm {
                override fun onClick(startDate: String, endDate: String) {
                    if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
                        // The label shows dots inside each date and a hyphen between the two,
                        // while the map keeps the original hyphenated strings for the request.
                        val _s1: String = startDate.replace("-", ".")
                        val _s2: String = endDate.replace("-", ".")
                        tvDate.text = "${_s1}-${_s2}"
                        map["leaseDateStart"] = startDate
                        map["leaseDateEnd"] = endDate
                    }
                }
            })
            XPopup.Builder(this).asCustom(dialog).show()
        }

        // These defaults are sent if the seek bar is never moved; each later change overwrites
        // both bounds.
        map["budgetLow"] = 500
        map["budgetHigh"] = 1500
        seekBar.setOnSeekBarChangeListener(object : RangeSeekBar.OnSeekBarChangeListener {
            override fun onSeekChanged(startValue: Int, endValue: Int) {
                logD("onSeekBarChanged:start:${startValue},end:${endValue}")
                map["budgetLow"] = startValue
                map["budgetHigh"] = endValue
            }
        })

        // Checks run in grid order, so only the first missing choice is reported, and nothing is
        // sent until all three indexes are at least 0.
        tvSubmit.setOnClickListener {
            if (mAdapter1.mSelectedIndex < 0) {
                toast("请选择用途!")
                return@setOnClickListener
            }
            if (mAdapter2.mSelectedIndex < 0) {
                toast("请选择车型!")
                return@setOnClickListener
            }
            if (mAdapter3.mSelectedIndex < 0) {
                toast("请选择载客需求!")
                return@setOnClickListener
            }
            addRentCarNeed()
        }
    }

    private val mAdapter1 = LabelAdapter()
    private val mAdapter2 = LabelAdapter()
    private val mAdapter3 = LabelAdapter()

    private fun initRecyclerView() {
        rv01.adapter = mAdapter1
        rv01.layoutManager = GridLayoutManager(this, 4)

        rv02.adapter = mAdapter2
        rv02.layoutManager = GridLayoutManager(this, 4)

        rv03.adapter = mAdapter3
        rv03.layoutManager = GridLayoutManager(this, 4)
    }

    /**
     * Shared request body filled by the listeners and by addRentCarNeed; keys persist across
     * submit attempts, so a phone or remark written once stays unless it is overwritten.
     */
    val map = HashMap<String, Any?>()

    private fun addRentCarNeed() {
        // These indexes are valid only because the submit listener rejects any value below 0.
        map["purposes"] = mAdapter1.getItem(mAdapter1.mSelectedIndex).code
        map["carCode"] = mAdapter2.getItem(mAdapter2.mSelectedIndex).code
        map["passenger"] = mAdapter3.getItem(mAdapter3.mSelectedIndex).code
        map["userId"] = getUserId()
        map["channelCode"] = 1
        // Phone and remark are added only when non-empty; otherwise the request leaves out those
        // keys.
        if (etPhone.content().isNotEmpty()) {
            map["phone"] = etPhone.content()
        }
        if (!etRemark.isEmpty()) {
            map["remark"] = etRemark.content()
        }
        val requestBodyFromMap = getRequestBodyFromMap(map)
        mRetrofitService.addRentCarNeed(requestBodyFromMap)
            .enqueue(object : NetCallBack<AppModel>() {
                override fun onNetSuccess(model: AppModel) {
                    // Only status 200 counts as success; any other status shows the server message
                    // and keeps the screen open for another try.
                    if (model.status == 200) {
                        toast("发布需求成功!")
                        val instance = EventMessageWrap.getInstance("发布租车需求成功")
                        EventBus.getDefault().post(instance)
                        finish()
                    } else {
                        toast(model.msg)
                    }
                }

                override fun onErrorCode(error: AppModel) {
                }

                override fun onNetFailure(throwable: Throwable, errorMsg: String) {
                }

            })
    }

    private var dialog: SelectDateRangeDialog? = null

    /**
     * Grid adapter that tracks one selected position per grid, with -1 meaning none.
     */
    private class LabelAdapter :
        BaseQuickAdapter<GetDictModel.DataBean, BaseViewHolder>(R.layout.widget_label_blue) {
        var mSelectedIndex = -1
            set(value) {
                // Every assignment redraws all rows, so both the old and the new selection
                // recolor; for example, tapping position 2 turns that label blue on light blue and
                // returns the others to dark on grey.
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: GetDictModel.DataBean) {
            // This row's bound position is compared with the selection to choose its colors.
            val adapterPosition = holder.adapterPosition
            holder.getView<RoundTextView>(R.id.tv)
                .apply {
                    val color1 =
                        if (mSelectedIndex == adapterPosition) "#0086F5" else "#262A34"
                    val color2 =
                        if (mSelectedIndex == adapterPosition) "#E2F1FE" else "#f6f6f6"
                    setBackgroundColor(Color.parseColor(color2))
                    setTextColor(Color.parseColor(color1))
                }
            holder.setText(R.id.tv, item.value)
        }
    }

}

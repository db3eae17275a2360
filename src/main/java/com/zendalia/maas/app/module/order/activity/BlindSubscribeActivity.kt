/*
 * Runs an accessible-ride booking form. The user enters name, phone, age and gender, then picks
 * route, direction, ride time, boarding stop and alighting stop, and the form posts these as one
 * request. Two ItemAdapter lists show the form rows and pass text edits and row taps to callbacks,
 * which store each choice in activity fields. The route list and time list load asynchronously at
 * start, so the route dialog exists only after its request succeeds. Each choice builds the dialog
 * for the next step and clears the steps below it: route clears direction and stops, direction
 * rebuilds the stop dialogs, and boarding clears alighting.
 */
package com.zendalia.maas.app.module.order.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.extensions.gone
import com.zendalia.maas.app.base.extensions.setOnNoDoubleClickListener
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.extensions.visible
import com.zendalia.maas.app.base.listener.NoDoubleClickListener
import com.zendalia.maas.app.base.model.AddBlindSubscribeModel
import com.zendalia.maas.app.base.model.GetBlindLineListModel
import com.zendalia.maas.app.base.model.GetBlindStartTimeModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.widget.RoundTextView
import com.zendalia.maas.app.module.order.dialog.SelectBlindStopDialog
import com.zendalia.maas.app.module.order.dialog.SelectDirectionDialog
import com.zendalia.maas.app.module.order.dialog.SelectGenderDialog
import com.zendalia.maas.app.module.order.dialog.SelectLineDialog
import com.lxj.xpopup.XPopup

/**
 * 无障碍乘车 - 盲人预约
 * */
class BlindSubscribeActivity : BaseActivity() {

    override val layoutId = R.layout.activity_blind_subscribe

    /**
     * Both adapters are inner ItemAdapter instances, so both bind the shared mTimeAdapter and can
     * write mRideTime and mInfoAdapter.
     */
    val mUserAdapter = ItemAdapter()
    val mInfoAdapter = ItemAdapter()

    /**
     * Stays null until getLines succeeds with non-null data; until then, tapping the route row
     * opens nothing.
     */
    private var mLineDialog: SelectLineDialog? = null
    /**
     * One adapter holds the time chips for every form row; each bound row attaches this same
     * instance to its own nested RecyclerView.
     */
    private var mTimeAdapter = TimeAdapter()

    private var mName = ""
    private var mAge = ""
    /**
     * Evaluated when the activity is constructed, so the phone row starts prefilled with this
     * value.
     */
    private var mPhone = getPhoneNo()
    var mRouteId = ""
    /**
     * -1 means no direction or gender is chosen yet; the stop taps and submission treat a negative
     * value as unset.
     */
    var mDirection = -1
    var mSex = -1
    private var mRideTime = ""
    var mStartStationId = ""
    var mEndStationId = ""


    /**
     * These dialogs are built in a chain: the route pick creates the direction dialog, and the
     * direction pick creates both stop dialogs.
     */
    var mSelectDirectionDialog: SelectDirectionDialog? = null
    var mStartDialog: SelectBlindStopDialog? = null
    var mEndDialog: SelectBlindStopDialog? = null


    override fun initViews() {
        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f).init()

        // Both requests run in the background while the rows below are built; their results fill
        // the dialogs and the time grid later.
        getLines()
        getStartTimes()


        //用户信息
        findViewById<RecyclerView>(R.id.rvUser).adapter = mUserAdapter

        // Row order is fixed: 0 name, 1 phone, 2 age, 3 gender. The edit callback and the gender
        // tap both dispatch on these indices.
        val userList = mutableListOf<Item>().apply {
            add(Item("姓名", "", isEdit = true, showArrow = true))
            // inputType 2 is Android's InputType.TYPE_CLASS_NUMBER, so the keyboard is numeric;
            // rows without it use the Item default of 1, the text class.
            add(Item("电话", mPhone, isEdit = true, showArrow = false, inputType = 2))
            add(Item("年龄", "", isEdit = true, showArrow = true, inputType = 2))
            add(Item("性别", "请选择", isEdit = false, showArrow = true))
        }

        // toMutableList copies only the list, so the Item objects stay shared; writing
        // userList[3].value later changes the row the adapter draws.
        mUserAdapter.setNewInstance(userList.toMutableList())
        // Phone and age are stored as trimmed text, and a row cleared back to empty makes
        // submission stop at its check.
        mUserAdapter.setOnEditTextChanged { position, text ->
            logD("position:$position, text:$text")
            when (position) {
                0 -> mName = text
                1 -> mPhone = text
                2 -> mAge = text
            }
        }

        mUserAdapter.setOnItemChildClickListener {
            logD("position:$it")
            // Only the gender row opens a picker; rows 0 to 2 show an EditText and hide the
            // tappable value text.
            if (it == 3) {
                val dialog = SelectGenderDialog(this)
                dialog.setOnItemClickListener {
                    // mSex stores the raw dialog index, so index 0 is shown as 女 and sent as 0,
                    // and any other index is shown as 男.
                    val value = if (it == 0) "女" else "男"
                    userList[3].value = value
                    mUserAdapter.notifyItemChanged(3)
                    mSex = it
                }
                XPopup.Builder(this).asCustom(dialog).show()
            }
        }


        //乘坐信息
        findViewById<RecyclerView>(R.id.rvInfo).adapter = mInfoAdapter

        // Row order is fixed: 0 route, 1 direction, 2 ride time, 3 boarding stop, 4 alighting
        // stop. Every setValue call below uses these indices.
        val infoList = mutableListOf<Item>().apply {
            add(Item("乘车线路", "请选择", isEdit = false, showArrow = true))
            add(Item("方向", "请选择", isEdit = false, showArrow = true))
            add(Item("乘坐时间", "请选择", isEdit = false, showArrow = true))
            add(Item("上车站点", "请选择", isEdit = false, showArrow = true))
            add(Item("下车站点", "请选择", isEdit = false, showArrow = true))
        }
        mInfoAdapter.setNewInstance(infoList.toMutableList())
        // Row 2 has no branch here because convert shows and hides the time grid directly when
        // that row is tapped.
        mInfoAdapter.setOnItemChildClickListener {
            logD("position:$it")
            when (it) {
                0 -> {//线路
                    mLineDialog?.let {
                        XPopup.Builder(this).asCustom(it).show()
                    }

                    // The listener is attached again on every tap and replaces the previous one; a
                    // pick fires it after the show call above.
                    mLineDialog?.setOnItemClickListener {
                        mRouteId = it.routeId
                        infoList[0].value = it.routeName
                        // A full refresh is used because the Item at index 0 was changed in place
                        // through the shared infoList reference.
                        mInfoAdapter.notifyDataSetChanged()
                        //方向
                        mSelectDirectionDialog = SelectDirectionDialog(this, it)
                        // A new direction makes any earlier stop choice invalid, so both stop ids
                        // are cleared and fresh stop dialogs are built for this route and
                        // direction.
                        mSelectDirectionDialog?.setOnItemClickListener { id, name ->
                            mDirection = id
                            mInfoAdapter.setValue(1, name)
                            mInfoAdapter.setValue(3, "请选择")
                            mInfoAdapter.setValue(4, "请选择")
                            mStartStationId = ""
                            mEndStationId = ""

                            mStartDialog = SelectBlindStopDialog(this, mDirection, mRouteId)
                            mEndDialog = SelectBlindStopDialog(this, mDirection, mRouteId)

                        }

                        //清空数据
                        mDirection = -1
                        mInfoAdapter.setValue(1, "请选择")
                        mInfoAdapter.setValue(2, "请选择")
                        mInfoAdapter.setValue(3, "请选择")
                        mInfoAdapter.setValue(4, "请选择")
                        mStartStationId = ""
                        mEndStationId = ""
                    }
                }
                1 -> {//方向
                    // Does nothing until a route has been picked, because only the route pick
                    // creates this dialog.
                    mSelectDirectionDialog?.let {
                        XPopup.Builder(this).asCustom(it).show()
                    }
                    if (mStartDialog == null) mStartDialog = SelectBlindStopDialog(this, mDirection, mRouteId)

                }
                3 -> {//上车站点
                    // The stop dialogs depend on a direction, so both stop rows are blocked until
                    // mDirection is zero or more.
                    if (mDirection < 0) {
                        toast(this, "请选择方向!")
                        return@setOnItemChildClickListener
                    }

                    // A new boarding stop rebuilds the alighting dialog and clears any alighting
                    // choice, so it must again be picked after the new boarding stop.
                    mStartDialog?.setOnItemClickListener { position, data ->
                        mInfoAdapter.setValue(3, data.name)
                        mStartStationId = data.stationId

                        mEndDialog = SelectBlindStopDialog(this, mDirection, mRouteId)

                        mEndStationId = ""
                        mInfoAdapter.setValue(4, "请选择")
                    }
                    XPopup.Builder(this).asCustom(mStartDialog).show()
                }
                4 -> {//下车站点
                    if (mDirection < 0) {
                        toast(this, "请选择方向!")
                        return@setOnItemChildClickListener
                    }
                    if (mStartStationId.isEmpty()) {
                        toast(this, "请选择上车站点!")
                        return@setOnItemChildClickListener
                    }

                    // The alighting position must be greater than the boarding dialog's
                    // selectIndex. For example, with boarding at index 2, a pick of 2 or less
                    // shows a toast and is ignored, while 3 is accepted. Both dialogs are built
                    // from the same direction and route id.
                    mEndDialog?.setOnItemClickListener { position, data ->

                        if (position <= mStartDialog?.selectIndex!!) {
                            toast(this, "下车站点不能小于上车站点!")
                            return@setOnItemClickListener
                        }
                        mInfoAdapter.setValue(4, data.name)
                        mEndStationId = data.stationId
                    }
                    XPopup.Builder(this).asCustom(mEndDialog).show()
                }
            }
        }
    }

    override fun initListener() {
        val tvSubmit = findViewById<RoundTextView>(R.id.tvSubmit)
        // Submission goes through the no-double-click wrapper, so quick repeated taps do not post
        // the booking twice.
        setOnNoDoubleClickListener(tvSubmit, object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                addBlindSubscribe()
            }
        })
    }

    /**
     * 查询线路列表
     * */
    private fun getLines() {
        // The line query sends an empty JSON map as its body.
        val body = getRequestBodyFromMap(HashMap())
        getMRetrofitService().getBlindLines(body)
            .enqueue(object : NetCallBack<GetBlindLineListModel>() {
                override fun onNetSuccess(model: GetBlindLineListModel) {
                    val list = model.data
                    // Null data leaves mLineDialog unset. The error callbacks below are empty, so
                    // a failure shows no message.
                    list?.let {
                        mLineDialog = SelectLineDialog(this@BlindSubscribeActivity, it)
                    }
                }

                override fun onErrorCode(appModel: AppModel) {}
                override fun onNetFailure(t: Throwable, message: String) {}

            })
    }


    /**
     * 查询无障碍乘车 乘车时间列表
     * */
    private fun getStartTimes() {
        getMRetrofitService().getBlindStartTimes()
            .enqueue(object : NetCallBack<GetBlindStartTimeModel>() {
                override fun onNetSuccess(model: GetBlindStartTimeModel) {
                    val times = model.data
                    times?.let {
                        // Replacing the shared adapter's data refills the time grid in every row
                        // bound to it.
                        mTimeAdapter.setNewInstance(it.toMutableList())
                    }
                }

                override fun onErrorCode(appModel: AppModel) {}
                override fun onNetFailure(t: Throwable, message: String) {}
            })
    }


    /**
     * 添加无障碍乘车
     * */
    private fun addBlindSubscribe() {
        // The checks run in order and stop at the first missing field with one toast. Direction
        // has no check of its own; the stop checks stand in for it, because picking a stop needs a
        // direction.
        if (mName.isEmpty()) {
            toast(this, "请填写姓名!")
            return
        }
        if (mPhone.isEmpty()) {
            toast(this, "请填写电话!")
            return
        }
        if (mAge.isEmpty()) {
            toast(this, "请输入年纪!")
            return
        }
        if (mSex < 0) {
            toast(this, "请选择性别!")
            return
        }
        if (mRouteId.isEmpty()) {
            toast(this, "请选择乘车路线!")
            return
        }
        if (mRideTime.isEmpty()) {
            toast(this, "请选择乘坐时间!")
            return
        }
        if (mStartStationId.isEmpty()) {
            toast(this, "请选择上车站点!")
            return
        }

        if (mEndStationId.isEmpty()) {
            toast(this, "请选择下车站点!")
            return
        }

        val map = HashMap<String, Any?>()
        map["name"] = mName
        map["phone"] = mPhone
        // The user id comes from getUserId_2, while the name and phone come from the form.
        map["userId"] = getUserId_2()
        map["sex"] = mSex
        map["age"] = mAge
        map["routeId"] = mRouteId
        map["direction"] = mDirection
        map["platform "] = 1
        map["rideTime"] = mRideTime
        map["startStationId"] = mStartStationId
        map["endStationId"] = mEndStationId
        map["platform"] = 1

        val body = getRequestBodyFromMap(map)
        getMRetrofitService().addBlindSubscribe(body)
            .enqueue(object : NetCallBack<AddBlindSubscribeModel>() {
                override fun onNetSuccess(model: AddBlindSubscribeModel) {
                    // code and resultCode are checked on their own: 200 in code shows success and
                    // closes the screen, and 409 in resultCode calls handleLogin.
                    if (model.code == 200) {
                        toast(this@BlindSubscribeActivity, "添加成功!")
                        finish()
                    }
                    if (model.resultCode == 409) {
                        handleLogin()
                    }
                }

                override fun onErrorCode(appModel: AppModel) {}
                override fun onNetFailure(t: Throwable, message: String) {}

            })
    }

    /**
     * Draws label/value rows. An EditText is shown for editable rows and a tappable value text for
     * the others; both report events with the row position.
     */
    inner class ItemAdapter :
        BaseQuickAdapter<Item, BaseViewHolder>(R.layout.activity_blind_subscribe_rv_item) {

        private var mOnEditTextChanged: ((position: Int, value: String) -> Unit)? = null
        fun setOnEditTextChanged(block: (Int, String) -> Unit) {
            mOnEditTextChanged = block
        }

        private var mOnItemChildClickListener: ((position: Int) -> Unit)? = null
        fun setOnItemChildClickListener(block: (Int) -> Unit) {
            mOnItemChildClickListener = block
        }

        /**
         * Changes the Item inside the adapter's data and then redraws only that row.
         */
        fun setValue(position: Int, value: String) {
            data[position].value = value
            notifyItemChanged(position)
        }

        fun clearValueAt(position: Int) {
            setValue(position, "")
        }


        override fun convert(holder: BaseViewHolder, item: Item) {
            // The position is captured at bind time, and the text watcher and click handlers below
            // report this value.
            val adapterPosition = holder.adapterPosition
            val line = holder.getView<View>(R.id.line)
            val editText = holder.getView<EditText>(R.id.et)
            val recyclerView = holder.getView<RecyclerView>(R.id.rv)
            // Every row gets the shared time grid in four columns, but the grid is hidden at once
            // and shown only by tapping the ride-time row.
            recyclerView.adapter = mTimeAdapter
            recyclerView.layoutManager = GridLayoutManager(App.mContext, 4)
            val tvValue = holder.getView<TextView>(R.id.tvValue)
            holder.getView<View>(R.id.ivArrow).setVisibleOrGone(item.showArrow)

            holder.setText(R.id.tvName, item.name)
            tvValue.text = item.value
            tvValue.setVisibleOrGone(!item.isEdit)

            editText.setVisibleOrGone(item.isEdit)
            editText.setText(item.value)
            // The divider is hidden on the last row only.
            line.setVisibleOrGone(adapterPosition != data.size - 1)

            // Sets the keyboard type from the Item, such as numeric for the phone and age rows.
            editText.inputType = item.inputType

            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Text is trimmed before it is reported, so input made only of spaces reaches
                    // the activity as an empty string.
                    val text = s.toString().trim()
                    mOnEditTextChanged?.invoke(adapterPosition, text)
                }
            })

            // The ride-time row is found by its label text. A tap toggles its grid and still
            // reports the tap, which the info listener has no branch for.
            if (item.name == "乘坐时间") {
                recyclerView.gone()
                tvValue.setOnClickListener {
                    if (recyclerView.visibility == View.VISIBLE) {
                        recyclerView.gone()
                    } else {
                        recyclerView.visible()
                    }
                    mOnItemChildClickListener?.invoke(adapterPosition)
                }
            } else {
                recyclerView.gone()
                tvValue.setOnClickListener {
                    mOnItemChildClickListener?.invoke(adapterPosition)
                }
            }


            // Picking a chip writes the time both to row 2 and to mRideTime, the value submission
            // checks, and then hides the grid.
            mTimeAdapter.setOnItemClickListener { _, _, position ->
                val time = mTimeAdapter.getItem(position)
                mInfoAdapter.setValue(2, time)
                mRideTime = time
                recyclerView.gone()
            }
        }
    }


    /**
     * Holds the ride-time strings shown as chips in the grid.
     */
    private class TimeAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_label_blue) {

        /**
         * Returns null while mSelectedIndex is negative, which is its starting value of -1.
         */
        val currentItem: String?
            get() = if (mSelectedIndex >= 0) data[mSelectedIndex] else null

        /**
         * Every assignment redraws all chips through notifyDataSetChanged.
         */
        var mSelectedIndex: Int = -1
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv, item)

        }

    }


    /**
     * value is mutable so that setValue and direct writes can change a row's text in place;
     * inputType defaults to 1, Android's text input class.
     */
    data class Item(
        var name: String, var value: String, val isEdit: Boolean, var showArrow: Boolean,
        var inputType: Int = 1
    )

}

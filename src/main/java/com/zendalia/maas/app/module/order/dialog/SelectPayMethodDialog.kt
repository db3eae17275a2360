/*
 * Shows a bottom popup for paying a shuttle-bus order. It displays the total price, counts down
 * the order's remaining seconds, and offers three pay methods plus a three-column grid of package
 * cards fetched from the server. The selection state is held in the two adapters. Picking a card
 * also switches the pay method to the package entry. The pay button hands the chosen pay index and
 * card, which may be null, to the callback set through setOnConfirmClickListener. onCreate starts
 * the timer and the card request, and onDismiss stops the timer.
 */
package com.zendalia.maas.app.module.order.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.setVisibleOrInvisible
import com.zendalia.maas.app.base.model.GetCustomCarCreateOrderModel
import com.zendalia.maas.app.base.model.GetPayCardListModel
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.base.widget.CheckBox
import com.zendalia.maas.app.base.widget.RoundLinearLayout
import com.zendalia.maas.app.base.widget.RoundTextView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * @desc：班车订单支付弹窗
 */
class SelectPayMethodDialog(context: Context, var order: GetCustomCarCreateOrderModel.DataBean) :
    BottomPopupView(context) {

    private val mCardAdapter = CardAdapter()
    /**
     * This stays null until setOnConfirmClickListener is called, and while it is null the pay
     * button does nothing.
     */
    private var mOnConfirmClickListener: ((payIndex: Int, selectData: GetPayCardListModel.DataBean?) -> Unit)? =
        null

    fun setOnConfirmClickListener(block: (payIndex: Int, selectData: GetPayCardListModel.DataBean?) -> Unit) {
        this.mOnConfirmClickListener = block
    }

    data class PayModel(var name: String, var icon: Int, var remark: String = "")

    /**
     * Remaining seconds, read from the order when the dialog is constructed and decremented once
     * per timer tick.
     */
    private var time: Int = order.surplusTime
    /**
     * For example, 125 gives minute 2 and second1 5, which is padded to "2分05秒".
     */
    private fun formatTime(second: Int): String {
        val second1 = second % 60
        val minute = second / 60
        return "${minute}分${if ("$second1".length == 1) "0$second1" else "$second1"}秒"
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTotalPrice).text = order.totalPrice.toString()

        val ll = LinearLayoutManager(context)
        ll.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvCard).apply {
            layoutManager = GridLayoutManager(App.mContext, 3)
            adapter = mCardAdapter
        }

        // Tapping the selected card clears the selection. Tapping another card selects it and
        // forces pay method index 2, which is the package entry added third below.
        mCardAdapter.setOnItemClickListener { adapter, view, position ->
            if (mCardAdapter.mSelectIndex == position) {
                mCardAdapter.mSelectIndex = -1
            } else {
                mCardAdapter.mSelectIndex = position
                mPayAdapter.selectIndex = 2
            }
        }

        // Cancel posts an event, opens the order list on tab 1 and closes the popup.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            EventBus.getDefault().post(EventMessageWrap.getInstance("取消订单支付"))
            ARouter.getInstance().build("/order/MyOrder").withInt("tabIndex", 1)
                .navigation()
            dismiss()
        }

        // Cancelling before starting restarts the countdown from full length instead of stacking a
        // second run.
        mTimeCounter.cancel()
        mTimeCounter.start()

        findViewById<RecyclerView>(R.id.rvPay).apply {
            adapter = mPayAdapter
        }

        val list = mutableListOf<PayModel>()
        list.add(PayModel("微信支付", R.drawable.ic_we_chat))
        list.add(PayModel("支付宝支付", R.drawable.ic_alipay))
        list.add(PayModel("套餐支付", R.drawable.ic_card_pay))
        // The order matters: PayAdapter treats position 2 as the package method, with no divider
        // and a buy-card link.
        mPayAdapter.setNewInstance(list)

        // Changing the pay method leaves any card selection in place, so a card can still be sent
        // with WeChat or Alipay.
        mPayAdapter.setOnItemClickListener { adapter, view, position ->
            mPayAdapter.selectIndex = position
        }

        findViewById<RoundTextView>(R.id.tvPay).setOnClickListener {
            // selectIndex starts at 0, so WeChat is sent unless the user chose another method.
            if (mPayAdapter.selectIndex >= 0) {
                mOnConfirmClickListener?.invoke(mPayAdapter.selectIndex, mCardAdapter.getSelectItem())
            }
        }

        getPayCardList()
    }

    override fun onDismiss() {
        super.onDismiss()
        mTimeCounter.cancel()
    }

    override fun getMaxHeight(): Int {
        // Caps the popup at 85% of the screen height.
        return (XPopupUtils.getScreenHeight(context) * .85f).toInt()
    }

    /**
     * Android calls onTick once right at start and then every second. With surplusTime 3, the
     * label shows 2, 1 and 0, and the next tick dismisses. Expiry comes from time, not from this
     * fixed 35-minute length. If time outlasts the timer, onFinish does nothing and the label
     * stops updating.
     */
    private var mTimeCounter: CountDownTimer = object :
        CountDownTimer(35 * 60 * 1000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            time--
            if (time >= 0) {
                findViewById<TextView>(R.id.tvTimeCount).setText("剩" + formatTime(time) + "未确认  将自动取消订单")
            } else {
                dismiss()
            }
        }
        override fun onFinish() {
        }
    }

    /**
     * 获取套餐卡列表
     */
    fun getPayCardList() {
        // The request asks for cards matching the order's ride count and route for the stored
        // user.
        val map = hashMapOf<String, Any>()
        map["frequency"] = order.num
        map["routeId"] = order.routeId
        map["userId"] = SPUtils.getInstance().getString("userId")

        val requestBodyFromMap = getRequestBodyFromMap(map)

        RetrofitManager.getInstance().service.getPayCardList(requestBodyFromMap)
            .enqueue(object : NetCallBack<GetPayCardListModel>() {
                override fun onNetSuccess(model: GetPayCardListModel) {
                    // The card list is replaced only when status is "200" and data is present.
                    // Error codes and network failures are ignored and leave the grid as it was.
                    if (model.status == "200") {
                        model.data?.let {
                            mCardAdapter.setNewInstance(it.toMutableList())
                        }
                    }
                }

                override fun onErrorCode(appModel: AppModel) {

                }

                override fun onNetFailure(
                    t: Throwable,
                    message: String
                ) {

                }

            })
    }

    //把map转化为RequestBody
    fun getRequestBodyFromMap(map: HashMap<String, Any>): RequestBody {
        // Each map entry becomes one top-level JSON field, sent as the request body.
        val jsonObject = JSONObject()
        for (entry in map.entries) {
            jsonObject.put(entry.key, entry.value)
        }
        val strEntity = jsonObject.toString()
        return RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), strEntity)
    }

    /**
     * Property initializers run at construction, so this adapter exists before onCreate uses it,
     * even though it is declared later.
     */
    private val mPayAdapter = PayAdapter()

    private inner class PayAdapter :
        BaseQuickAdapter<PayModel, BaseViewHolder>(R.layout.dialog_select_pay_method_rv_item2) {
        // The setter redraws every row, so each row's checkbox reflects the single selected index.
        var selectIndex: Int = 0
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: PayModel) {
            val position = holder.adapterPosition
            val line = holder.getView<View>(com.king.zxing.R.id.line)
            val tvBuyCard = holder.getView<TextView>(R.id.tvBuyCard)
            holder.setText(R.id.tvName, item.name)
            val cb = holder.getView<CheckBox>(R.id.cb)
            holder.getView<ImageView>(R.id.ivHead).load(item.icon)
            // Only the row whose position equals selectIndex is checked, which keeps exactly one
            // method marked.
            cb.setChecked(holder.adapterPosition == selectIndex)
            cb.setOnClickListener {
                // Clicking the checkbox selects the row, the same as clicking the row itself.
                selectIndex = holder.adapterPosition
            }
            // The last row, the package method, hides its divider. The buy-card link uses
            // invisible rather than gone on other rows, so their layout keeps its space.
            line.setVisibleOrGone(position != 2)
            tvBuyCard.setVisibleOrInvisible(position == 2)
            tvBuyCard.setOnClickListener {
                // This opens the card purchase screen for a result with request code 1111. It
                // requires the dialog's context to be an Activity.
                ARouter.getInstance()
                    .build("/me/ShuttleBusCard")
                    .navigation(context as Activity, 1111)
            }
        }

    }

    private class CardAdapter :
        BaseQuickAdapter<GetPayCardListModel.DataBean, BaseViewHolder>(R.layout.dialog_select_pay_method_rv_item) {
        /**
         * -1 means no card is selected, and getSelectItem then returns null.
         */
        var mSelectIndex: Int = -1
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        fun getSelectItem(): GetPayCardListModel.DataBean? {
            return if (mSelectIndex >= 0) getItem(mSelectIndex) else null
        }

        override fun convert(holder: BaseViewHolder, item: GetPayCardListModel.DataBean) {
            val rl = holder.getView<RoundLinearLayout>(R.id.rl)
            val tv = holder.getView<TextView>(R.id.tvName)
            val tvRemain = holder.getView<TextView>(R.id.tvCount)
            val position = holder.adapterPosition
            // For example, usableNum 4, day 30 and frequency 20 show "剩余4次" and "30天20次卡".
            tvRemain.text="剩余${item.usableNum}次"
            tv.text = "${item.day}天${item.frequency}次卡"
            // The selected card gets a blue background and text, and other cards get grey.
            if (mSelectIndex == position) {
                rl.setBackgroundColor("#E2F1FE")
                tv.setTextColor(Color.parseColor("#0086F5"))
                tvRemain.setTextColor(Color.parseColor("#0086F5"))
            } else {
                rl.setBackgroundColor("#F7F7F7")
                tv.setTextColor(Color.parseColor("#262A34"))
                tvRemain.setTextColor(Color.parseColor("#888888"))
            }

        }

    }

    /**
     * Supplies the layout that holds tvTotalPrice, rvCard, rvPay, tvPay, tvCancel and tvTimeCount
     * used above.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_select_pay_method
}

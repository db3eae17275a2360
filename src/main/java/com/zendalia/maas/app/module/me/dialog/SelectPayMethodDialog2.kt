/*
 * Shows a bottom sheet for choosing how to pay. It displays the price from the card detail, a
 * two-row list of payment methods, and cancel, close and confirm buttons. The private adapter
 * holds the one chosen row in selectIndex. Both row taps and checkbox taps write that index, and
 * each write redraws every row so only the matching one looks checked. Confirm passes the index to
 * the pay callback and dismisses, or shows a toast while nothing is chosen.
 */
package com.zendalia.maas.app.module.me.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.model.GetCardListModel
import com.zendalia.maas.app.base.widget.CheckBox
import com.zendalia.maas.app.base.widget.RoundTextView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils

//选择支付方式
class SelectPayMethodDialog2(context: Context, var detail: GetCardListModel.DataBean.DataModel) :
    BottomPopupView(context) {

    private val mAdapter: PayMethodAdapter = PayMethodAdapter()
    /**
     * Guards setCountTime. It turns true in onCreate, so text sent before the views are built is
     * ignored instead of being looked up.
     */
    private var isCreate = false

    /**
     * Receives the chosen row index: 0 for the first entry added in onCreate, 1 for the second.
     */
    private var mOnMakeSurePayClickListener: ((index: Int) -> Unit)? = null
    private var mOnCancelOrderClickListener: (() -> Unit)? = null


    fun setOnMakeSurePayClickListener(block: ((index: Int) -> Unit)) {
        this.mOnMakeSurePayClickListener = block
    }

    fun setOnCancelOrderClickListener(block: (() -> Unit)) {
        this.mOnCancelOrderClickListener = block
    }

    override fun onCreate() {
        super.onCreate()
        isCreate = true
        val mTvTotalPrice = findViewById<TextView>(R.id.tvTotalPrice)
        mTvTotalPrice.text = detail.price

        val mBtnClose = findViewById<TextView>(R.id.tvClose)
        val mRv = findViewById<RecyclerView>(R.id.rv)
        mRv.adapter = mAdapter

        val models: ArrayList<PayModel> =
            arrayListOf()

        models.add(PayModel("微信支付", R.drawable.ic_we_chat))
        models.add(PayModel("支付宝支付", R.drawable.ic_alipay))

        // Rows keep the order they are added in, so the index sent to the pay callback maps back
        // to this order.
        mAdapter.setNewInstance(models)
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.selectIndex = position
        }

        findViewById<RoundTextView>(R.id.tvCancelOrder).setOnClickListener {
            mOnCancelOrderClickListener?.invoke()
            dismiss()
        }

        mBtnClose.setOnClickListener {
            dismiss()
        }

        findViewById<RoundTextView>(R.id.tvConfirm).setOnClickListener {
            // selectIndex starts at -1, so confirm only goes ahead after a row or its checkbox has
            // been tapped.
            if (mAdapter.selectIndex >= 0) {
                mOnMakeSurePayClickListener?.invoke(mAdapter.selectIndex)
                dismiss()
            } else {
                ToastUtils.showShort("请选择支付方式")
            }

        }

    }

    fun setCountTime(text: String) {
        if (isCreate) findViewById<TextView>(R.id.tvCountTime).text = text

    }


    override fun getMaxHeight(): Int {
        // Caps the sheet at 85% of the screen height; on a 2000 px screen that is 1700 px.
        return (XPopupUtils.getScreenHeight(context) * .85f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_pay_method2
    }


    private class PayMethodAdapter : BaseQuickAdapter<PayModel, BaseViewHolder>(R.layout.dialog_select_pay_method2_rv_item) {
        /**
         * 选择的支付方式
         */
        var selectIndex = -1
            set(value) {
                field = value
                // Redraws all rows so the previously checked row is cleared; convert compares each
                // row's position with the new index.
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: PayModel) {
            val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
            holder.setText(R.id.tvName, item.name)
            ivIcon.load(item.icon)
            val checkBox = holder.getView<CheckBox>(R.id.cb)
            // Only the row whose position equals selectIndex is checked, so with -1 no row is.
            checkBox.isChecked = holder.adapterPosition == selectIndex
            checkBox.setOnClickListener {
                // Tapping the checkbox itself selects its row, the same as the item click listener
                // does.
                selectIndex = holder.adapterPosition
            }
        }
    }

    /**
     * The adapter does not read remark, which defaults to empty.
     */
    data class PayModel(var name: String, var icon: Int, var remark: String = "")

}

/*
 * Shows a bottom sheet for choosing how to pay, using the dialog_select_pay_method2 layout. The
 * price string is passed straight into the dialog. A two-row list of payment methods keeps one
 * chosen index in the adapter, and row or checkbox taps set it and redraw all rows. Confirm hands
 * that index to the pay callback and dismisses, or shows a toast while nothing is chosen. Cancel
 * runs its callback before dismissing, and close only dismisses.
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
import com.zendalia.maas.app.base.widget.CheckBox
import com.zendalia.maas.app.base.widget.RoundTextView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils

//选择支付方式
class SelectUserLevelPayMethodDialog(context: Context, var price: String) :
    BottomPopupView(context) {

    private val mAdapter: PayMethodAdapter = PayMethodAdapter()

    /**
     * Receives the chosen row index, matching the order in which entries are added in onCreate: 0
     * for the first, 1 for the second.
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
        val mTvTotalPrice = findViewById<TextView>(R.id.tvTotalPrice)
        // The price text is shown exactly as passed in, with no formatting.
        mTvTotalPrice.text = price

        val mBtnClose = findViewById<TextView>(R.id.tvClose)
        val mRv = findViewById<RecyclerView>(R.id.rv)
        mRv.adapter = mAdapter

        val models: ArrayList<PayModel> =
            arrayListOf()

        models.add(PayModel("微信支付", R.drawable.ic_we_chat))
        models.add(PayModel("支付宝支付", R.drawable.ic_alipay))

        // The list is rebuilt on each onCreate, and the selection is kept in the adapter rather
        // than here.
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
            // Any index of 0 or more means a row was picked; the initial -1 blocks confirm and
            // shows the toast instead.
            if (mAdapter.selectIndex >= 0) {
                mOnMakeSurePayClickListener?.invoke(mAdapter.selectIndex)
                dismiss()
            } else {
                ToastUtils.showShort("请选择支付方式")
            }

        }

    }

    // The countdown is not shown in this dialog
    fun setCountTime(text: String) {
    }


    override fun getMaxHeight(): Int {
        // Limits the sheet to 85% of the screen height, so a 2400 px screen allows 2040 px.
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
                // Rebinds every row so the old checkmark clears and the new one appears.
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: PayModel) {
            val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
            holder.setText(R.id.tvName, item.name)
            ivIcon.load(item.icon)
            val checkBox = holder.getView<CheckBox>(R.id.cb)
            // Only the row at the selected position is checked; at -1 none are.
            checkBox.isChecked = holder.adapterPosition == selectIndex
            checkBox.setOnClickListener {
                // The checkbox click selects its own row by adapter position, so the result
                // matches a row tap.
                selectIndex = holder.adapterPosition
            }
        }
    }

    /**
     * The adapter binds name and icon, and leaves remark at its empty default.
     */
    data class PayModel(var name: String, var icon: Int, var remark: String = "")

}

/*
 * Bottom sheet that presents one purchasable card and starts its purchase. Tapping Go Buy builds a
 * fresh SelectPayMethodDialog2 for the same item, forwards that dialog's pay and cancel callbacks
 * to listeners stored here, shows it, and dismisses this sheet. The reference to the pay dialog is
 * kept after this sheet closes, so `dismissPayMethodDialog` and `setCountTime` keep reaching it.
 * Register the listeners before the user taps Go Buy.
 */
package com.zendalia.maas.app.module.me.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.radius
import com.zendalia.maas.app.base.model.GetCardListModel
import com.zendalia.maas.app.base.widget.RoundTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils

class BuyCardDialog(context: Context, var item: GetCardListModel.DataBean.DataModel) : BottomPopupView(context){

    /**
     * Listeners stay null until set, and every invoke is null-safe, so unset callbacks are simply
     * skipped.
     */
    private var mOnGoBuyClickListener: (() -> Unit) ?= null
    private var mOnCancelOrderClickListener: (() -> Unit) ?= null
    private var mOnMakeSurePayClickListener: ((Int) -> Unit) ?= null

    /**
     * Null until the first Go Buy tap; each tap replaces it with a new instance.
     */
    private var mPayMethodDialog: SelectPayMethodDialog2 ?= null

    fun setOnMakeSurePayClickListener(block: ((Int) -> Unit)) {
        this.mOnMakeSurePayClickListener = block
    }

    fun setOnGoBuyClickListener(block: (() -> Unit)) {
        this.mOnGoBuyClickListener = block
    }

    fun setOnCancelOrderClickListener(block: (() -> Unit)) {
        this.mOnCancelOrderClickListener = block
    }

    /**
     * Does nothing if Go Buy was never tapped.
     */
    fun dismissPayMethodDialog() {
        mPayMethodDialog?.dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_buy_card
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.iv).load(item.img, R.drawable.ic_card_red)
        findViewById<ImageView>(R.id.iv).radius(8)

        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<RoundTextView>(R.id.tvGoBuy).setOnClickListener {

            mPayMethodDialog = SelectPayMethodDialog2(context, item)
            // Runs after the pay dialog is built but before it is shown or wired.
            mOnGoBuyClickListener?.invoke()
            mPayMethodDialog?.setOnMakeSurePayClickListener{
                mOnMakeSurePayClickListener?.invoke(it)
            }

            mPayMethodDialog?.setOnCancelOrderClickListener {
                mOnCancelOrderClickListener?.invoke()
            }

            // The pay dialog is shown before this sheet dismisses, so the user moves straight from
            // one popup to the next.
            XPopup.Builder(context).asCustom(mPayMethodDialog).show()
            dismiss()
        }


        findViewById<TextView>(R.id.tvCardName).text = item.name

        findViewById<TextView>(R.id.tvStart).text = item.startStation
        findViewById<TextView>(R.id.tvEnd).text = item.endStation
        findViewById<RoundTextView>(R.id.tvOncePrice).text = "低至" + item.oncePrice  +"/次"
        findViewById<TextView>(R.id.tvCardName2).text = item.day.toString() + "天" +item.frequency + "次卡"
        findViewById<TextView>(R.id.tvPrice).text = item.price

        // `endTime` must be at least 10 characters, with month at positions 5–6 and day at 8–9; a
        // shorter string throws here.
        val year =  item.endTime.subSequence(0, 4)
        var month =  item.endTime.subSequence(5, 7)
        var day =  item.endTime.subSequence(8, 10)

        // Drops a leading zero, so "03" becomes "3"; "10" is left as is.
        if(month.startsWith("0")) {
            month =  month.subSequence(1, 2)
        }
        if(day.startsWith("0")){
            day =  day.subSequence(1, 2)
        }

        findViewById<TextView>(R.id.tvContent).text = item.rateExplain
    }


    /**
     * Caps the sheet at 85% of the screen height, e.g. 1700 px on a 2000 px screen.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getScreenHeight(context) * .85f).toInt()
    }

    /**
     * Before Go Buy is tapped there is no pay dialog, so the text is dropped.
     */
    fun setCountTime(text: String) {
        mPayMethodDialog?.setCountTime(text)
    }
}

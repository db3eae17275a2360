/*
 * Centered popup showing the details of a card the user already owns. It fills in route and rate
 * text. It chooses a count-limited or unlimited label from `type`, and switches to a greyed-out
 * look when `status` marks the card as no longer valid.
 */
package com.zendalia.maas.app.module.me.dialog

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.gone
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.model.GetMyCardListModel
import com.zendalia.maas.app.base.utils.ScreenUtil
import com.zendalia.maas.app.base.widget.RoundTextView
import com.lxj.xpopup.core.CenterPopupView

class CardDetailDialog(context: Context, var detail: GetMyCardListModel.DataBean.ListBean): CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_card_detail
    }

    /**
     * Limits the width to 95% of the screen, e.g. 1026 px on a 1080 px screen.
     */
    override fun getMaxWidth(): Int {
        return (ScreenUtil.getScreenWidthPixels(context) * .95f).toInt()
    }


    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvContent).text = detail.rateExplain
        findViewById<TextView>(R.id.tvName).text = detail.name

        findViewById<TextView>(R.id.tvStart).text = detail.startStation
        findViewById<TextView>(R.id.tvEnd).text = detail.endStation
        // Only type "0" shows a ride count, price and per-ride price. Any other type shows an
        // unlimited label and leaves price and per-ride price as the layout sets them.
        if(detail.type == "0") {
            findViewById<TextView>(R.id.tvDayFrequency).text = "${detail.day}天${detail.frequency}次卡"
            findViewById<TextView>(R.id.tvPrice).text = detail.price
            findViewById<RoundTextView>(R.id.tvSingePrice).text = "低至" + detail.singlePrice + "/次"

        } else {
            findViewById<TextView>(R.id.tvDayFrequency).text = "${detail.day}天不限次"

        }

        // This step must run after the type branch, because for status "1" it overwrites the price
        // text set above with the expired label in grey.
        if (detail.status == "1") {
            findViewById<TextView>(R.id.tvY).gone()
            findViewById<ImageView>(R.id.iv).load(R.drawable.ic_card_gray)
            findViewById<TextView>(R.id.tvPrice).text = "已失效"
            findViewById<TextView>(R.id.tvPrice).setTextColor(Color.parseColor("#888888"))
        } else {
            findViewById<ImageView>(R.id.iv).load(detail.img)
        }

    }
}

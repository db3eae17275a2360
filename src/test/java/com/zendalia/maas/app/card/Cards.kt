package com.zendalia.maas.app.card

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.net.RetrofitManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog

/** What the package-card tests share: requests as the screens send them, rows and dialogs. */
object Cards {
    /**
     * A getter, so each use reads the manager's current service.
     */
    val service get() = RetrofitManager.getInstance().service

    /**
     * Sent as JSON with the content type the screens use; each value keeps its type, such as a
     * Float price.
     */
    fun json(vararg pairs: Pair<String, Any>): RequestBody =
        JSONObject(pairs.toMap()).toString().toRequestBody("application/json;charset=UTF-8".toMediaType())

    /** The cards on sale of a kind as the screen asks for them (the user's open orders included). */
    fun onSale(userId: String, variety: Int = 0, name: String? = null) =
        service.getCardList(json(*listOfNotNull("page" to 1, "size" to 10, "status" to 1, "variety" to variety,
            "userId" to userId, name?.let { "name" to it }).toTypedArray())).execute().body()!!

    /** Buys a card the way the screen does, paying with Alipay (the stand-in set to paid). */
    fun buy(userId: String, cardId: String, price: Float) {
        // The order must exist before its Alipay order string can be asked for.
        val orderNo = service.createCardOrder(json("cardId" to cardId, "userId" to userId, "price" to price))
            .execute().body()!!.data!!.orderNo
        val orderString = service.createAlipay(json("orderNo" to orderNo, "type" to 2)).execute().body()!!.data!!.data
        // Makes payV2 report a paid result. The finally block resets it even when the check
        // throws, so later payments are not paid too.
        PayTask.setPaidForTest(true)
        try {
            // "9000" is the Alipay success status; check throws IllegalStateException on any other
            // status.
            check(PayTask(null).payV2(orderString, true)["resultStatus"] == "9000")
        } finally {
            PayTask.setPaidForTest(false)
        }
    }

    /** The texts of one view id in the rows a list shows. */
    fun rows(activity: Activity, textId: Int): List<String> {
        // Only rows attached to the RecyclerView count; rows scrolled off screen are left out,
        // which is why the card tests use a tall screen.
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(textId)?.text?.toString() }
    }

    fun clickRow(activity: Activity, position: Int) {
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        // The view holder is null if the row is not laid out yet, and the !! then fails the test.
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The dialog on top, once it shows the view [id]. */
    fun dialogWith(id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
}

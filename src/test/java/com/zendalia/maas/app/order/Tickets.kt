package com.zendalia.maas.app.order

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.model.GetCustomCarListModel
import com.zendalia.maas.app.base.model.GetPersonalOrderModel
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.base.websocket.WebSocketManager
import com.zendalia.maas.app.card.Cards
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog

/** What the ticket and order tests share: requests as the screens send them, rows, dialogs. */
object Tickets {
    /**
     * A getter, so each use reads the current RetrofitManager instance.
     */
    val service get() = RetrofitManager.getInstance().service

    /**
     * Bodies are sent as JSON with a UTF-8 charset, the media type the screens use.
     */
    fun json(vararg pairs: Pair<String, Any?>): RequestBody =
        JSONObject(pairs.toMap()).toString().toRequestBody("application/json;charset=UTF-8".toMediaType())

    /** The line of the list at [index] (0: 定制101线, fixed price; 1: 定制102线, priced by stops). */
    fun line(index: Int, userId: String? = null): GetCustomCarListModel.DataBean.ListBean =
        service.getCustomCarList(json("page" to 1, "size" to 10, "userId" to userId)).execute().body()!!.data!!.list[index]

    /** An unpaid order on 定制101线's 07:30 shift from 东塘 to 袁家岭 (2.1 a ride), as ConfirmOrder places it. */
    fun placeOrder(userId: String, dates: List<String>) =
        service.getCustomCarCreateOrder(json("userId" to userId, "startShiftId" to 11, "startStationId" to "101-2",
            "endStationId" to "101-4", "startStationName" to "东塘", "endStationName" to "袁家岭", "originPrice" to 3.0,
            "discountPrice" to 2.1, "startDate" to dates.joinToString(","), "totalPrice" to 2.1 * dates.size, "type" to 0,
            "isFace" to 0)).execute().body()!!.data!!

    /** Pays the order with the user's 常规公交定制卡, bought for the purpose. */
    fun payByCard(userId: String, orderId: Int, rides: Int) {
        // Buys a new card on every call and pays with the first card listed for the route.
        Cards.buy(userId, "1001", 18.0f)
        val cardId = service.getPayCardList(json("frequency" to rides, "routeId" to "R101", "userId" to userId))
            .execute().body()!!.data!![0].cardId
        // check throws IllegalStateException unless the reply's status is the string "200".
        check(service.payForCard(json("frequency" to rides, "cardId" to cardId, "orderId" to orderId)).execute().body()!!.status == "200")
    }

    /** Subscribes the user to 定制102线's 17:40 shift, not open yet, from 长沙火车站 to 橘子洲. */
    fun subscribe(userId: String) = check(service.getCustomCarSubscribe(json("userId" to userId,
        "startStationId" to "102-1", "endStationId" to "102-3", "startStationName" to "长沙火车站",
        "endStationName" to "橘子洲", "scheduledShiftId" to "22")).execute().body()!!.code == 200)

    /** The list of the order tab that shows rows holding the view [id]. */
    fun tabList(orders: Activity, id: Int): RecyclerView? {
        // Each pager child is one tab's page. The page chosen is the first whose list has rows
        // holding [id], so a tab is found by what its rows hold. Returns null until such rows
        // show.
        val vp = orders.findViewById<ViewGroup>(R.id.vp)
        return (0 until vp.childCount).map { vp.getChildAt(it).findViewById<RecyclerView>(R.id.rv) }
            .firstOrNull { (it.adapter?.itemCount ?: 0) > 0 && texts(it, id).isNotEmpty() }
    }

    fun orders(userId: String, orderType: Int): List<GetPersonalOrderModel.DataBean.ListBean> =
        service.getPersonalOrder(json("userId" to userId, "orderType" to orderType)).execute().body()!!.data!!.list!!

    /** The texts of one view id in the rows a list shows (laid out first, as changes show on the next layout). */
    fun texts(rv: RecyclerView, textId: Int): List<String> {
        // Layout comes first, so that adapter changes are bound into child rows before they are
        // read.
        layout(rv)
        // Only rows attached as children are read, so rows beyond the 4000-pixel height are
        // missed. Rows lacking [textId] are skipped.
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(textId)?.text?.toString() }
    }

    /** Taps row [position] of a list, laid out on a phone-sized screen first. */
    fun click(rv: RecyclerView, position: Int) {
        item(rv, position).performClick()
    }

    fun item(rv: RecyclerView, position: Int): View {
        layout(rv)
        // Throws if [position] has no laid-out row.
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun layout(rv: RecyclerView) {
        // 1080 wide exactly, and up to 4000 high, so the rows of these tests all fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
    }

    /** The dialog on top once it shows the view [id]. */
    fun dialogWith(id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /** Waits for a dialog with a list [listId] holding rows, and taps row [position]. */
    fun pick(listId: Int, position: Int) {
        // Waits until row [position] exists; the dialog's list may fill after it shows.
        Screens.waitFor { (dialogWith(listId)?.findViewById<RecyclerView>(listId)?.adapter?.itemCount ?: 0) > position }
        click(dialogWith(listId)!!.findViewById(listId), position)
    }

    /**
     * Closes the ticket-check push socket that My orders and unused-ticket screens open (the
     * socket keeps a network thread busy; later tests wait for quiet ones).
     */
    fun closePushes() = WebSocketManager.getInstance().unsubscribe()
}

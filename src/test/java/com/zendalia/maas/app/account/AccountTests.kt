package com.zendalia.maas.app.account

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.model.AppLoginModel

/** What the account screens' tests share. */
object AccountTests {

    /** A logged-in user (Session.login waits for the start's own session check first). */
    fun login(phone: String): AppLoginModel.ModelBean = Session.login(phone)

    /** The item view at [position], laid out on a phone-sized screen. */
    fun RecyclerView.item(position: Int): View {
        // Without measure and layout the RecyclerView creates no holders and
        // findViewHolderForAdapterPosition returns null; 1080×1920 leaves room for several items.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}

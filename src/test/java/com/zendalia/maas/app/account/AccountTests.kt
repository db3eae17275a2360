package com.zendalia.maas.app.account

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.model.AppLoginModel
import org.robolectric.Shadows.shadowOf

/** What the account screens' tests share. */
object AccountTests {

    /**
     * Logs in once the replies to what the app asked before (its start asks whether the stored
     * token is live, and clears the token when it is not) have reached their callbacks on the main
     * thread: no OkHttp call is running (OkHttp names its thread after the call while it runs it
     * and hands the reply on) and the main looper is idle.
     */
    fun login(phone: String): AppLoginModel.ModelBean {
        val looper = shadowOf(Looper.getMainLooper())
        Screens.waitFor {
            looper.idle()
            Thread.getAllStackTraces().keys.none { it.name.startsWith("OkHttp http") } && looper.isIdle
        }
        return Session.login(phone)
    }

    /** The item view at [position], laid out on a phone-sized screen. */
    fun RecyclerView.item(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}

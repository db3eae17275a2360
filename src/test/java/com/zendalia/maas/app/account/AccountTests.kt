package com.zendalia.maas.app.account

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.model.AppLoginModel
import com.zendalia.maas.app.base.model.GetIsOnLoginModel
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager

/** What the account screens' tests share. */
object AccountTests {

    /**
     * Logs in once the app's start has had its answer on whether the stored token is live: that
     * answer, handled on the main thread, clears the token when it is not.
     */
    fun login(phone: String): AppLoginModel.ModelBean {
        var answered = false
        RetrofitManager.getInstance().service.getIsOnLogin().enqueue(object : NetCallBack<GetIsOnLoginModel>() {
            override fun onNetSuccess(model: GetIsOnLoginModel) { answered = true }
            override fun onNetFailure(t: Throwable, message: String) {}
            override fun onErrorCode(appModel: AppModel) {}
        })
        Screens.waitFor { answered }
        return Session.login(phone)
    }

    /** The item view at [position], laid out on a phone-sized screen. */
    fun RecyclerView.item(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}

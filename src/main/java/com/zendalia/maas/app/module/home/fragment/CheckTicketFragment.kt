/*
 * Shows the user's ride tickets under two tabs, today and other, fetched from getUserCard, and
 * shows the chosen ticket's stations, start time, face label and code. A QR code is drawn only for
 * today's tickets. The list reloads on a tab change, a refresh tap, a payment-success event, a
 * websocket push of "1", the fragment becoming visible and a return from login. The adapter's
 * mSelectedIndex marks the highlighted row: it is reset to 0 after each load and set to the tapped
 * row on click. The websocket subscription lasts while the fragment is visible and ends when it is
 * hidden or destroyed.
 */
package com.zendalia.maas.app.module.home.fragment

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.addTabs
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.listener.OnTabSelectedListener
import com.zendalia.maas.app.base.model.GetUserCardModel
import com.zendalia.maas.app.base.mvp.BaseFragment
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.websocket.WebSocketManager
import com.zendalia.maas.app.base.widget.RoundFrameLayout
import com.zendalia.maas.app.base.widget.RoundLinearLayout
import com.zendalia.maas.app.base.widget.RoundTextView
import com.zendalia.maas.app.module.me.activity.LoginActivity
import com.king.zxing.util.CodeUtils
import java.util.HashMap

class CheckTicketFragment : BaseFragment(), WebSocketManager.ISubscriber {
    override val layoutId: Int = R.layout.fragment_check_ticket
    override var isRegisterEventBus = true
    private val mAdapter = TicketAdapter()

    override fun initViews() {
        requireView().findViewById<TabLayout>(R.id.tabLayout).apply {
            addTabs("今日", "其他")
        }
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // Tab position 0 is the first label added above, so a tap on the today tab draws a QR code
        // and a tap on the other tab shows the placeholder image.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val itemData = mAdapter.getItem(position)
            val isToday = requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition == 0
            mAdapter.mSelectedIndex = position
            generateInfo(itemData, isToday)
        }
    }

    /**
     * A true value swaps the list and detail card for the two empty placeholders, and false does
     * the reverse.
     */
    private fun showEmptyView(isShow: Boolean) {
        requireView().findViewById<RoundLinearLayout>(R.id.rlEmpty01).setVisibleOrGone(isShow)
        requireView().findViewById<RoundFrameLayout>(R.id.rlEmpty02).setVisibleOrGone(isShow)
        requireView().findViewById<RoundLinearLayout>(R.id.rl01).setVisibleOrGone(!isShow)
        requireView().findViewById<RecyclerView>(R.id.rv).setVisibleOrGone(!isShow)
    }

    override fun initListener() {
        requireView().findViewById<RoundTextView>(R.id.tvBuy).setOnClickListener {
            ARouter
                .getInstance()
                .build("/me/Attendance")
                .navigation()
        }
        requireView().findViewById<TextView>(R.id.tvRefresh).setOnClickListener {
            rotateRefresh(this)
            getUserCard(isTodaySelected())
        }
        requireView().findViewById<ImageView>(R.id.ivRefresh).setOnClickListener {
            rotateRefresh(this)
            getUserCard(isTodaySelected())
        }
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                super.onTabSelected(tab)
                // The tab is matched by its label, so this text must stay the same as the first
                // label passed to addTabs, or every tab loads the other list.
                if (tab.text == "今日") {
                    getUserCard(true)
                } else {
                    getUserCard(false)
                }
            }
        })
    }

    /**
     * Turns the icon twice (720 degrees) over 2000 ms. Each tap starts a new animator from 0
     * degrees.
     */
    private fun rotateRefresh(fragment: CheckTicketFragment) {
        val animator = ObjectAnimator.ofFloat(fragment.requireView().findViewById<ImageView>(R.id.ivRefresh), "rotation", 0F, 720F)
        animator.duration = 2000
        animator.start()
    }

    /**
     * Falls back to 0 when the view or tab layout is missing, so it picks today before the views
     * exist. A position of -1 (no tab selected) also counts as today.
     */
    private fun isTodaySelected(): Boolean =
        (view?.findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition ?: 0) <= 0

    private fun createQRCode(content: String, isShowLogo: Boolean = false) {
        val color = Color.parseColor("#333333")
        // The logo bitmap is loaded but not applied to the generated code
        val d = resources.getDrawable(R.drawable.ic_logo)
        (d as BitmapDrawable).bitmap
        // The code is drawn at size 600 in dark grey and replaces whatever image the view showed.
        val bitmap = CodeUtils.createQRCode(content, 600, color)
        requireView().findViewById<ImageView>(R.id.ivCode).setImageBitmap(bitmap)
    }

    /**
     * The server flag is "0" for today and "1" for the other tab. The map is turned into the
     * request body before the call is queued.
     */
    private fun getUserCard(isToday: Boolean = true) {
        val map = HashMap<String, String>()
        map["userId"] = userId
        map["flag"] = if (isToday) "0" else "1"
        val requestBody = getRequestBodyFromMap(map)
        mRetrofitService.getUserCard(requestBody).enqueue(object : NetCallBack<GetUserCardModel>() {
            override fun onNetSuccess(model: GetUserCardModel) {
                // The response can arrive after the view is destroyed, and the calls below use
                // requireView, which would throw then.
                if (this@CheckTicketFragment.view == null) return
                val list = model.model
                // A null model list is handed on as null, and that case also turns on the empty
                // state.
                mAdapter.setNewInstance(list?.toMutableList())
                showEmptyView(list.isNullOrEmpty())
                if (!list.isNullOrEmpty()) {
                    val first = list.first()
                    // The first ticket fills the detail card, and setting the index repaints the
                    // list so that row is highlighted.
                    generateInfo(first, isToday)
                    mAdapter.mSelectedIndex = 0
                }
            }

            override fun onNetFailure(t: Throwable, message: String) {

            }

            override fun onErrorCode(appModel: AppModel) {

            }
        })
    }

    /**
     * Today's tickets get a code built from virtualCardCode. Other tickets show a fixed image. The
     * start time gets a "今日 " prefix only for today, and the face label shows only when isFace is
     * 1.
     */
    private fun generateInfo(info: GetUserCardModel.ModelBean, isToday: Boolean) {
        if (isToday) {
            createQRCode(info.virtualCardCode)
        } else {
            requireView().findViewById<ImageView>(R.id.ivCode).load(R.drawable.ic_qr_code_no_code)
        }
        requireView().findViewById<TextView>(R.id.tvStart).text = info.startStationName
        requireView().findViewById<TextView>(R.id.tvEnd).text = info.endStationName
        requireView().findViewById<TextView>(R.id.tvStartTime).text = if (isToday) "今日 ${info.startTime}" else info.startTime
        requireView().findViewById<TextView>(R.id.tvFace).setVisibleOrGone(info.isFace == 1)
    }

    override fun onGetEventMessage(message: EventMessageWrap) {
        super.onGetEventMessage(message)
        // After a payment succeeds, the list for the current tab is loaded again.
        if (message.message == "支付成功") {
            getUserCard(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition == 0)
        }
    }

    override fun onDestroy() {
        WebSocketManager.getInstance().unsubscribe()
        super.onDestroy()
    }

    private class TicketAdapter :
        BaseQuickAdapter<GetUserCardModel.ModelBean, BaseViewHolder>(R.layout.fragment_check_ticket_rv_item) {
        /**
         * Rows are recycled, so each branch must set the background. Otherwise a reused row keeps
         * an old highlight.
         */
        override fun convert(holder: BaseViewHolder, item: GetUserCardModel.ModelBean) {
            val adapterPosition = holder.adapterPosition
            val rl = holder.getView<RoundLinearLayout>(R.id.rl)
            val tvFace = holder.getView<TextView>(R.id.tvFace)
            holder.setText(R.id.tvUp, item.startStationName)
            holder.setText(R.id.tvDown, item.endStationName)
            holder.setText(R.id.tvStartTime, item.startTime)
            holder.setText(R.id.tvDistance, "${item.upStation} 开往 ${item.downStation}")
            tvFace.setVisibleOrGone(item.isFace == 1)
            if (mSelectedIndex == adapterPosition) {
                rl.setBackgroundResource(
                    R.drawable.bg_r8_white_yellow_boder
                )
            } else {
                // Rows that are not selected get a white background with radius 8, which clears
                // the bordered drawable from a previously selected row.
                rl.radius = 8
                rl.backgroundColor = "#ffffff"
            }
        }

        /**
         * -1 means no row is highlighted. Each change repaints every row, so the old highlight
         * goes away when a new one is set.
         */
        var mSelectedIndex: Int = -1
            set(value) {
                field = value
                notifyDataSetChanged()
            }
    }

    override fun onPush(message: String) {
        logD("websocket" + message)
        // A push of "1" means a ticket was checked. The reload fetches the tickets of the
        // currently selected tab.
        if (message.isNotEmpty() && message == "1") {
            // The activity is null-checked because a push can arrive when the fragment is not
            // attached.
            activity?.toast("验票成功!")
            getUserCard(isTodaySelected())
        }
    }

    /**
     * The fragment subscribes to pushes only while it is visible. Without a token it opens the
     * login screen with request code 111 instead of loading.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            WebSocketManager.getInstance().subscribe(this)
            if (isTokenExsit) {
                getUserCard(isTodaySelected())
            } else {
                val login = Intent(App.mContext, LoginActivity::class.java)
                startActivityForResult(login, 111)
            }
        } else {
            WebSocketManager.getInstance().unsubscribe()
        }
    }

    /**
     * Any result reloads the list, whatever its request or result code, and hides the empty state.
     * The load is asynchronous, so an empty response turns the empty state back on when it
     * arrives.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getUserCard(isTodaySelected())
        showEmptyView(false)
    }
}

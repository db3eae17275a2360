/*
 * Shows the account page: membership level and expiry, name, phone, avatar and menu entries that
 * open other screens, most of them only after a login check. Membership data moves one way:
 * findUser fetches it, stores level and expiry in SharedPreferences, then calls refreshUI, which
 * reads those stored values back to draw. findUser runs on resume, when the page becomes visible
 * to the user, and on payment-success or login-success events. Logout clears the stored
 * preferences, redraws and posts its own event. refreshUI draws through the two callbacks of
 * checkIsLogin and then sets the buy button in either state.
 */
package com.zendalia.maas.app.module.home.fragment

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.gone
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.visible
import com.zendalia.maas.app.base.model.FindUserModel
import com.zendalia.maas.app.base.mvp.BaseFragment
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.widget.RoundTextView
import com.tencent.navi.manager.NavigationHelper

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus

class MeFinanceFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_me_finance
    override var isRegisterEventBus: Boolean = true


    override fun initViews() {
        refreshUI()
    }

    override fun initListener() {
        // Entries wrapped in doIsLogin need a signed-in user; About Us, the shuttle card and the
        // requirement page open without that check.
        view!!.findViewById<LinearLayout>(R.id.llLineCollection).setOnClickListener {
            doIsLogin {
                navigateTo("/user/MyCollection")
            }

        }

        view!!.findViewById<LinearLayout>(R.id.llFeedback).setOnClickListener {
            doIsLogin {
                navigateTo("/message/Feedback")
            }
        }


        view!!.findViewById<CircleImageView>(R.id.ivUser).setOnClickListener {
            // The avatar only opens the login page while no token exists; a signed-in user's tap
            // does nothing.
            if (!isTokenExsit())
                navigateTo("/user/Login")
        }

        view!!.findViewById<RoundTextView>(R.id.tvLogout).setOnClickListener {
            logD("退出登录!")
            // Clearing removes every stored preference, including level and expiry, so later draws
            // fall back to the level-0 defaults.
            SPUtils.getInstance().clear()
            view!!.findViewById<CircleImageView>(R.id.ivUser).load(R.drawable.ic_user)
            // Runs after the clear so the page shows the values that remain once the stored data
            // is gone.
            refreshUI()
            val eventMessage = EventMessageWrap.getInstance("退出登录")
            //退出登陆，通知数据参数为null
            NavigationHelper.setNavigatorUserData(null)
            // Posted after the local reset so subscribers receive the logout only once the stored
            // data is already cleared.
            EventBus.getDefault().post(eventMessage)
        }

        view!!.findViewById<LinearLayout>(R.id.llAboutUs).setOnClickListener {
            navigateTo("/user/AboutUs")
        }

        view!!.findViewById<LinearLayout>(R.id.llFace).setOnClickListener {
            doIsLogin {
                navigateTo("/face/FaceManagement")
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llBuyMeal).setOnClickListener {
            navigateTo("/me/ShuttleBusCard")
        }

        view!!.findViewById<LinearLayout>(R.id.llOrder).setOnClickListener {
            doIsLogin {
                navigateTo("/order/MyOrder")
            }
        }

        view!!.findViewById<LinearLayout>(R.id.llMyCard).setOnClickListener {
            doIsLogin {

                navigateTo("/user/MyCard")
            }
        }

        getView()!!.findViewById<TextView>(R.id.tvMyRequire).setOnClickListener {

            navigateTo("/rentCar/require")
            // Passing zero for both animations switches to the new screen with no transition.
            activity?.overridePendingTransition(0, 0)
        }

        view!!.findViewById<RoundTextView>(R.id.tvBuyVip).setOnClickListener {
            doIsLogin {
                // A missing or empty level counts as "0", the ordinary user.
                var levelStr = SPUtils.getInstance().getString("user_level", "0")
                if (levelStr.isNullOrEmpty()) {
                    levelStr = "0"
                }
                // Ordinary users open tab 1; members open tab level minus one, so level "1" gives
                // 0 and level "3" gives 2.
                var index = 1
                if (levelStr != "0") {
                    index = levelStr.toInt() - 1
                }
                ARouter.getInstance().build("/user/VipHome")
                    .withInt("tabIndex", index).navigation();
            }
        }
    }

    /**
     * Fills the page from stored values only; it makes no network request itself.
     */
    private fun refreshUI() {
        logD("OK", "refreshUI")
        checkIsLogin({
            // The login check can answer after the view is gone; there is nothing left to draw.
            if (view == null) return@checkIsLogin
            val levelStr = SPUtils.getInstance().getString("user_level", "0")
            // Only level "0" is an ordinary user; any other string is shown as a member.
            val isNormal = (levelStr == "0")
            if (!isNormal) {
                //不是普通用户，才显示时间
                val vipTime = SPUtils.getInstance().getString("")
                if (!vipTime.isNullOrEmpty()) {
                    // Only the first ten characters of the stored expiry are shown, followed by
                    // the expiry label.
                    val dateText = vipTime.subSequence(0, 10)
                    view!!.findViewById<TextView>(R.id.tvLevelDate)?.text = "$dateText 到期"
                    view!!.findViewById<TextView>(R.id.tvLevelDate)?.visible()
                } else {
                    view!!.findViewById<TextView>(R.id.tvLevelDate)?.gone()
                }
            } else {
                view!!.findViewById<TextView>(R.id.tvLevelDate)?.gone()
            }


            view!!.findViewById<TextView>(R.id.tvPhone)?.visible()
            view!!.findViewById<RoundTextView>(R.id.tvLogout)?.visible()

            var userName = getUserName()
            var phoneNo = getPhoneNo()
            var nickName = getNickName()
            //手机号
            view!!.findViewById<TextView>(R.id.tvPhone)?.text =  "手机:${phoneNo}"
            //用户名
            if (nickName.isNullOrEmpty()) {
                // The display name falls back from nickname to user name to phone number, taking
                // the first that is not empty.
                nickName = if (userName.isNullOrEmpty()) {
                    phoneNo
                } else {
                    userName
                }
            }
            view!!.findViewById<TextView>(R.id.tvUser)?.text = "${nickName}"

            // If the stored photo address is missing or fails to load, Glide shows ic_user
            // instead.
            var options = RequestOptions.errorOf(R.drawable.ic_user)
            //微信头像
            val wxImg = SPUtils.getInstance().getString("wxUserPhoto")
            try {
                Glide.with(this).load(wxImg).apply(options)
                    .into(view!!.findViewById<CircleImageView>(R.id.ivUser))
            } catch (e: Exception) {
                e.printStackTrace()
            }


            // Any level other than "0", "1" or "2" falls into the else branch and uses the level-3
            // resources. The same rule holds for each mapping below.
            val resName = when (levelStr) {
                "0" -> R.drawable.ic_level0
                "1" -> R.drawable.ic_level1
                "2" -> R.drawable.ic_level2
                else -> R.drawable.ic_level3
            }
            view!!.findViewById<ImageView>(R.id.ivLevel)?.load(resName)

            // Each level has its own background image; unknown levels get the level-3 background.
            val resBgName = when (levelStr) {
                "0" -> R.drawable.ic_level_bg_0
                "1" -> R.drawable.ic_level_bg_01
                "2" -> R.drawable.ic_level_bg_02
                else -> R.drawable.ic_level_bg_03
            }
            view!!.findViewById<ImageView>(R.id.ivLevelBg)?.load(resBgName)


            // This colour is written again by the block after checkIsLogin, so the button keeps
            // whichever write runs last.
            val colorPrice = when (levelStr) {
                "0" -> "#0086F5"
                "1" -> "#002F64"
                "2" -> "#874F02"
                else -> "#2F3258"
            }
            view!!.findViewById<RoundTextView>(R.id.tvBuyVip)?.setBackgroundColor(colorPrice)


            val levelName = when (levelStr) {
                "0" -> "开通会员"
                "1" -> "白银会员"
                "2" -> "黄金会员"
                else -> "钻石会员"
            }
            view!!.findViewById<TextView>(R.id.tvLevel)?.text = levelName

            // Only levels "0" and "2" get dark text; "1", "3" and unknown levels get white.
            val levelTextColor = when (levelStr) {
                "0" -> "#003764"
                "2" -> "#885107"
                else -> "#FFFFFF"
            }
            view!!.findViewById<TextView>(R.id.tvLevel)?.setTextColor(Color.parseColor(levelTextColor))


            val vipIcon = when (levelStr) {
                "0" -> R.drawable.ic_v0
                "1" -> R.drawable.ic_v1
                "2" -> R.drawable.ic_v2
                else -> R.drawable.ic_v3
            }
            view!!.findViewById<ImageView>(R.id.ivVip)?.load(vipIcon)
        }, {
            // The logged-out branch guards against a detached view in the same way as the
            // logged-in branch.
            if (view == null) return@checkIsLogin
            view!!.findViewById<TextView>(R.id.tvPhone)?.gone()
            view!!.findViewById<RoundTextView>(R.id.tvLogout)?.gone()
            view!!.findViewById<TextView>(R.id.tvUser)?.text = "登录/注册"
            // While logged out, tapping the name opens the login page; nothing here removes this
            // listener after a later login.
            view!!.findViewById<TextView>(R.id.tvUser)?.setOnClickListener {
                navigateTo("/user/Login")
            }
            //显示默认图片
            view!!.findViewById<ImageView>(R.id.ivLevel)?.gone()
            // The logged-out page shows the level-0 background and icon whatever level is stored.
            view!!.findViewById<ImageView>(R.id.ivLevelBg)?.load(R.drawable.ic_level_bg_0)
            view!!.findViewById<ImageView>(R.id.ivVip)?.load(R.drawable.ic_v0)
            view!!.findViewById<TextView>(R.id.tvLevel)?.text = "开通会员"
            view!!.findViewById<TextView>(R.id.tvLevelDate)?.gone()
            view!!.findViewById<TextView>(R.id.tvLevel)?.setTextColor(Color.parseColor("#ffffff"))

        })
        //会员等级
        val levelStr = SPUtils.getInstance().getString("user_level", "0")
        //会员到期时间
        val vipTime = SPUtils.getInstance().getString("")


        // A non-empty stored expiry means membership was bought before, so the button offers
        // renewal instead of purchase.
        if (vipTime.length > 0) {
            //说明开通过会员，显示续费
            view!!.findViewById<RoundTextView>(R.id.tvBuyVip)?.text = "去续费"
        } else {
            //未开通过会员，显示开通
            view!!.findViewById<RoundTextView>(R.id.tvBuyVip)?.text = "开通"
        }
        // Runs whether or not the user is logged in. Levels "0" and "1" both get blue here, which
        // differs from the colour the logged-in branch gives level "1".
        when (levelStr) {
            "0" -> {
                view!!.findViewById<RoundTextView>(R.id.tvBuyVip)
                    ?.setBackgroundColor("#0086F5")
            }
            "1" -> {
                view!!.findViewById<RoundTextView>(R.id.tvBuyVip)
                    ?.setBackgroundColor("#0086F5")
            }
            "2" -> {
                view!!.findViewById<RoundTextView>(R.id.tvBuyVip)
                    ?.setBackgroundColor("#874F02")
            }
            else -> {
                view!!.findViewById<RoundTextView>(R.id.tvBuyVip)
                    ?.setBackgroundColor("#2F3258")
            }
        }
    }


    override fun onResume() {
        super.onResume()
        try {
            // Every return to this page asks the server again, so the level and expiry shown stay
            // close to the server's values.
            findUser()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Pages inside a pager may stay resumed while hidden, so becoming visible also triggers a
        // refresh; both paths can fire close together.
        if (isVisibleToUser) {
            findUser()
        }
    }

    /**
     * 获取用户信息，保存会员等级和到期时间
     */
    private fun findUser() {
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["userId"] = getUserId()
        // The result is handled asynchronously; refreshUI runs only if the fragment still has a
        // view when the reply arrives.
        mRetrofitService.findUser(map).enqueue(object : NetCallBack<FindUserModel>() {
            override fun onNetSuccess(model: FindUserModel) {
                model.data?.let { data ->
                    SPUtils.getInstance().put("user_level", data.level)
                    // The expiry is stored under the same key refreshUI reads, which keeps the
                    // fetch and the draw in step.
                    SPUtils.getInstance().put("", data.gradeExpireTime)
                    if (view != null) refreshUI()

                }

                // A success reply without data resets to an ordinary user with no expiry, so an
                // ended membership is shown as such.
                if (model.data == null) {
                    SPUtils.getInstance().put("user_level", "0")
                    SPUtils.getInstance().put("", "")
                    if (view != null) refreshUI()
                }

            }


            // Network failures and error codes leave the stored values unchanged, so the page
            // keeps showing the last known level.
            override fun onNetFailure(t: Throwable, errMessage: String) {
            }

            override fun onErrorCode(model: AppModel) {
            }
        })
    }

    override fun onGetEventMessage(message: EventMessageWrap) {
        super.onGetEventMessage(message)
        LogUtils.dTag(TAG, "event--------------:" + message.message)
        val messAgeList = listOf<String>(
            "支付成功", "登录成功"
        )
        // Only "payment succeeded" and "login succeeded" trigger a refetch; every other event,
        // including this page's own logout event, is only logged.
        if(messAgeList.contains(message.message)){
            try {
                findUser()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}

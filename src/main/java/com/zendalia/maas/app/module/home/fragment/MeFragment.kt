/*
 * Shows the user's profile screen: each row's click handler routes to a path, and some of those
 * routes go through the doIsLogin wrapper. On every resume, refreshUI asks checkIsLogin which of
 * two states applies, then either fills in the phone, display name and avatar or hides them.
 * Logout clears the preference store, resets the avatar, refreshes the views, nulls the
 * navigator's user data and posts a logout event, in that order.
 */
package com.zendalia.maas.app.module.home.fragment

import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.gone
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.visible
import com.zendalia.maas.app.base.mvp.BaseFragment
import com.tencent.navi.manager.NavigationHelper

import kotlinx.android.synthetic.main.fragment_me.view.*

import org.greenrobot.eventbus.EventBus

/**
 * 描述　: 我的页面
 */
class MeFragment : BaseFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_me

    // The fragment's view, which the synthetic lookups below read once it exists.
    private val view: View @JvmName("meView") get() = requireView()


    override fun initViews() {

    }

    override fun initListener() {

        // Collection, feedback, orders and card routes run inside doIsLogin, while about-us, clBuy
        // and tvMyRequire navigate directly.
        view.llLineCollection.setOnClickListener {
            doIsLogin {
                navigateTo("/user/MyCollection")
            }
        }
        view.llFeedback.setOnClickListener {
            doIsLogin {
                navigateTo("/message/Feedback")
            }
        }
        view.ivUser.setOnClickListener {//用户点击头像，如果是未登录跳转登录页面
            // The tap only navigates when no token exists, so with a token it does nothing.
            if (!isTokenExsit()) {
                navigateTo("/user/Login")
            }
        }
        view.tvLogout.setOnClickListener {

            logD("退出登录!")
            SPUtils.getInstance().run {
                // clear() removes every key in the default SPUtils store, including the
                // wxUserPhoto value that refreshUI reads, not only login data.
                clear()
            }

            // 头像恢复为默认图标
            view.ivUser.load(R.drawable.ic_user)

            //更新UI
            refreshUI()
            val  eventMessageWrap = EventMessageWrap.getInstance("退出登录")
            // The navigator data is nulled and the preferences are cleared before the event is
            // posted.
            NavigationHelper.setNavigatorUserData(null)
            EventBus.getDefault().post(eventMessageWrap)
        }
        view.llAboutUs.setOnClickListener {
            navigateTo("/user/AboutUs")
        }
        view.llOrder.setOnClickListener {
            doIsLogin {
                navigateTo("/order/MyOrder")
            }
        }
        view.llMyCard.setOnClickListener {
            doIsLogin {
                navigateTo("/user/MyCard")
            }
        }
        view.clBuy.setOnClickListener {

            navigateTo("/me/ShuttleBusCard")

        }
        view.tvMyRequire.setOnClickListener {
            navigateTo("/rentCar/require")
            // Passing 0 for both animations suppresses the transition for this navigation.
            activity?.overridePendingTransition(
                0,
                0
            )
        }
    }

    private fun refreshUI(){

        logD("OK", "----", "refreshUI")
        try {
            // The first lambda handles the logged-in state and the second the logged-out state.
            checkIsLogin({
                /**
                 * 已登录时展示
                 */

                view.tvPhone?.visible()
                view.tvLogout?.visible()
                val userName = getUserName()
                val phoneNo = getPhoneNo()
                val nickName = getNickName()
                var showNickName = ""
                view.tvPhone?.text = "手机:${phoneNo}"
                // The display name falls back from nickname to user name to phone; for example,
                // with nickName "" and userName "Li" the label shows "Li".
                if (nickName.isEmpty()) {
                    showNickName = if (userName.isNotEmpty()) userName else phoneNo
                } else {
                    showNickName = nickName
                }
                view.tvUser?.text = showNickName

                //获取微信登录头像
                val options = RequestOptions.errorOf(R.drawable.ic_user)
                val stringPhoto = SPUtils.getInstance().getString("wxUserPhoto")

                if (view.ivUser!= null) {
                    Glide.with(this).load(stringPhoto).apply(options).into(view.ivUser)
                }
            }, {
                /*--------------未登录----------------*/
                // 如果未登录，则隐藏电话和退出按钮
                view.tvPhone?.gone()
                view.tvLogout?.gone()
                view.tvUser?.text = "登录/注册"
                // 未登录时点击跳转登录页面
                view.tvUser?.setOnClickListener {
                    navigateTo("/user/Login")
                }

            })
        } catch (e: Exception) {
            // Exceptions are only printed, so the views may be left partly updated.
            e.printStackTrace()
        }
    }



    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the login-dependent views are recomputed each time the fragment
        // returns to the foreground.
        refreshUI()


    }

}

/*
 * Logs a user in with an SMS code and reads the Me tab. It also checks that the navigation
 * module's user and token follow the login and the logout. sendCode asks for a code the way the
 * login screen does and reads back the code that was issued. openInputCode routes to the code
 * screen and builds it from the started intent. Typing the code into the field is enough to submit
 * it.
 */
package com.zendalia.maas.app.me

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.tencent.navi.manager.NavigationUserManager
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.base.utils.SmsUtil
import com.zendalia.maas.app.module.home.MainActivity
import com.zendalia.maas.app.module.home.fragment.MeFinanceFragment
import com.zendalia.maas.app.module.me.activity.InputCodeActivity
import com.zendalia.maas.backend.BackendStandIn
import com.zendalia.maas.backend.NavigatorApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Login by SMS code (/user/InputCode), the navigation module's user kept in step, and the Me tab. */
@RunWith(RobolectricTestRunner::class)
class LoginAndMeTest {
    /**
     * The navigation module's own preferences file, where its access token is kept.
     */
    private val navigator = SPUtils.getInstance("Navigator")

    private fun sendCode(phone: String): String {
        RetrofitManager.getInstance().service.sendSMS(
            hashMapOf<String, Any>("phoneNo" to phone, "type" to "3", "sign" to SmsUtil.getSign(phone, "3"))
        ).execute()
        // Reads back the code issued for this phone, so the test can type the right one.
        return BackendStandIn.lastCode(phone)
    }

    private fun openInputCode(phone: String): InputCodeActivity {
        ARouter.getInstance().build("/user/InputCode").withString("phone", phone).navigation(App.mContext)
        val intent = shadowOf(App.mContext as android.app.Application).nextStartedActivity
        return Robolectric.buildActivity(InputCodeActivity::class.java, intent).setup().get()
    }

    @Test
    fun aNewUserLogsInWithTheIssuedCodeAndTheMeTabShowsThemUntilLogout() {
        val phone = "13800000201"
        val code = sendCode(phone)
        val screen = openInputCode(phone)
        assertEquals("验证码已经发送到138****0201", screen.findViewById<TextView>(R.id.tvCode).text)
        val field = screen.findViewById<EditText>(R.id.etCode)
        // Adding one and wrapping at 10000 always gives a different four-digit code: "9999"
        // becomes "0000" and "0420" becomes "0421".
        field.setText("%04d".format((code.toInt() + 1) % 10000))
        Screens.waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(screen.isFinishing)

        field.setText(code)
        // Filling in the right code submits it and closes the screen.
        Screens.waitFor { screen.isFinishing }
        val userId = SPUtils.getInstance().getString("userId")
        assertEquals(phone, NavigationUserManager.getInstance().userData.mobile)
        // The navigation token is set asynchronously and must resolve to the same user id.
        Screens.waitFor { NavigatorApi.userOf(navigator.getString("key_access_token")) == userId }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first dialog on the main screen is the consent dialog, accepted here.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOK).performClick()
        val me = main.supportFragmentManager.fragments.filterIsInstance<MeFinanceFragment>().single().requireView()
        Screens.waitFor { me.findViewById<TextView>(R.id.tvUser).text == phone }
        assertEquals("手机:$phone", me.findViewById<TextView>(R.id.tvPhone).text)
        assertEquals("开通会员", me.findViewById<TextView>(R.id.tvLevel).text)

        // Logout clears the app token and the navigation login at once, with no wait needed.
        me.findViewById<TextView>(R.id.tvLogout).performClick()
        assertEquals("登录/注册", me.findViewById<TextView>(R.id.tvUser).text)
        assertEquals("", SPUtils.getInstance().getString("token"))
        assertFalse(NavigationUserManager.getInstance().isLogin)
        assertNull(NavigatorApi.userOf(navigator.getString("key_access_token")))
        // Counts the dialogs so far; a second main screen adds none, since the consent is kept.
        val shown = ShadowDialog.getShownDialogs().size
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("the consent outlives the logout", shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun resendingIssuesANewCodeForTheSamePhoneOnTheSameScreen() {
        val phone = "13800000202"
        sendCode(phone)
        val screen = openInputCode(phone)
        // Idling 61 s ends the resend countdown, so the button shows its resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        val resend = screen.findViewById<TextView>(R.id.tvTime)
        assertEquals("重新获取验证码", resend.text)

        resend.performClick()
        // Resending shows a loading dialog, and its closing marks the request as done.
        Screens.waitFor { !ShadowDialog.getLatestDialog().isShowing }
        assertFalse(screen.isFinishing)
        // The resend keeps the user on this screen and starts nothing.
        assertNull(shadowOf(screen).nextStartedActivity)
        // The newest code is the one entered, and it logs the user in.
        screen.findViewById<EditText>(R.id.etCode).setText(BackendStandIn.lastCode(phone))
        Screens.waitFor { screen.isFinishing }
        assertEquals(phone, SPUtils.getInstance().getString("phoneNo"))
    }
}

/*
 * Checks LoginActivity's code request. A spaced eleven-digit number with the agreement box checked
 * gets a code from BackendStandIn and leaves the screen. An empty or short number, an unchecked
 * box, or a WeChat tap without the client installed each stop with a toast. JUnit builds a new
 * LoginActivity for each test.
 */
package com.zendalia.maas.app.account

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.module.me.activity.LoginActivity
import com.zendalia.maas.backend.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Fills the phone field, sets the agreement box and taps the code button; the typed number may
     * carry spaces, which the app is expected to strip before sending.
     */
    private fun getCode(phone: String, agreed: Boolean = true) {
        activity.findViewById<EditText>(R.id.etPhone).setText(phone)
        activity.findViewById<CheckBox>(R.id.cb).isChecked = agreed
        activity.findViewById<View>(R.id.tvGetCode).performClick()
    }

    @Test
    fun aWellFormedNumberGetsACodeAndLeavesForCodeEntry() {
        getCode("139 0000 1111")
        Screens.waitFor { activity.isFinishing }
        assertEquals("短信已经发送!", ShadowToast.getTextOfLatestToast())
        // The code is looked up under the number without spaces, which shows the spaces were
        // stripped; a four-character code is expected.
        assertEquals(4, BackendStandIn.lastCode("13900001111")!!.length)
    }

    @Test
    fun anEmptyOrShortNumberIsRefused() {
        getCode("")
        assertEquals("手机号码格式不对!", ShadowToast.getTextOfLatestToast())
        // Moves the looper clock on three seconds between the taps, so a repeat-click guard on the
        // code button, if it has one, cannot swallow the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        getCode("139 0000")
        assertEquals("手机号码格式不对!", ShadowToast.getTextOfLatestToast())
        // The short number is looked up without spaces, as the app would send it, so a null shows
        // no code request reached the server.
        assertNull(BackendStandIn.lastCode("1390000"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun noCodeWithoutAgreeing() {
        getCode("139 0000 2222", agreed = false)
        assertEquals("请先阅读并同意协议!", ShadowToast.getTextOfLatestToast())
        assertNull(BackendStandIn.lastCode("13900002222"))
    }

    @Test
    fun weChatSignInIsNotReachable() {
        activity.findViewById<CheckBox>(R.id.cb).isChecked = true
        activity.findViewById<View>(R.id.ivWXLogin).performClick()
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}

/*
 * Feeds JPush custom messages to the app, then checks the notification shown and the screen its
 * tap starts. The first test goes through PushDelivery; the second calls
 * PushMessageReceiver.onMessage directly with a range of extra values. tap() sends the content
 * intent, idles the main looper, and reports the started activity's class with its tabIndex, if it
 * has one.
 */
package com.zendalia.maas.app.push

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.service.PushDelivery
import com.zendalia.maas.app.base.jpush.PushMessageReceiver
import com.zendalia.maas.app.module.order.activity.OrderActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * These are getters, so each use reads the current application and its notification manager.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private val manager get() = app.getSystemService(NotificationManager::class.java)

    /**
     * The title and text are fixed; only the extra, which names the screen, changes between
     * messages.
     */
    private fun message(extra: String) = CustomMessage().apply {
        title = "班次提醒"
        message = "您预约的车辆即将发车"
        this.extra = extra
    }

    /** Taps [notification]: the screen it starts, as "Class" or "Class tab N"; "no screen" if it opens none. */
    private fun tap(notification: Notification): String {
        // A notification with no content intent opens no screen.
        val tap = notification.contentIntent ?: return "no screen"
        tap.send()
        // Idling runs the work the intent posted to the main looper before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        // -1 means the intent has no tab, so only the class name is returned.
        val tab = opened.getIntExtra("tabIndex", -1)
        return opened.component!!.className.substringAfterLast('.') + if (tab >= 0) " tab $tab" else ""
    }

    @Test
    fun aPushedMessageShowsItsNotificationThatOpensItsScreen() {
        PushDelivery.deliver(app, message("4"))
        // Delivery posts its work to the main looper, so the notification exists only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle()

        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("班次提醒", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("您预约的车辆即将发车", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("${OrderActivity::class.java.simpleName} tab 2", tap(shown))
    }

    /** The type number in the extra names the screen; a message of another type shows nothing. */
    @Test
    fun theExtraNamesTheScreen() {
        val receiver = PushMessageReceiver()
        fun route(extra: String): String {
            // Clearing all notifications first makes allNotifications hold just this message's
            // one. Otherwise single() would fail on the second message.
            manager.cancelAll()
            receiver.onMessage(app, message(extra))
            val shown = shadowOf(manager).allNotifications
            return if (shown.isEmpty()) "nothing" else tap(shown.single())
        }
        // For example, "3" shows a notification with no content intent, and "7" shows none at all.
        assertEquals(
            listOf("PlanAttendanceActivity", "OrderActivity", "no screen", "OrderActivity tab 2", "OrderActivity tab 4", "nothing"),
            listOf("1", "2", "3", "4", "5", "7").map(::route)
        )
    }
}

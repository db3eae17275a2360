/*
 * Subscribes to the shared WebSocketManager, checks the user's ticket and expects exactly one
 * push, "1". After unsubscribe, it waits until check returns 0.
 */
package com.zendalia.maas.app.ticket

import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.websocket.WebSocketManager
import com.zendalia.maas.backend.TicketApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** WebSocketManager on the stand-in's socket: a check reaches the subscriber as "1". */
@RunWith(RobolectricTestRunner::class)
class TicketWebSocketTest {

    @Test
    fun aCheckReachesTheSubscriberAndUnsubscribingClosesTheSocket() {
        val user = Session.login("13800000304")
        val ticketId = todaysTicketId(user.userId)
        val pushes = mutableListOf<String>()
        WebSocketManager.getInstance().subscribe(object : WebSocketManager.ISubscriber {
            override fun onPush(message: String) {
                pushes += message
            }
        })
        // waitFor repeats the call, so check may run more than once before it returns a positive
        // count.
        Screens.waitFor { TicketApi.check(ticketId) > 0 }
        Screens.waitFor { pushes.isNotEmpty() }
        assertEquals(listOf("1"), pushes)

        WebSocketManager.getInstance().unsubscribe()
        // After unsubscribe, check is polled until it returns 0.
        Screens.waitFor { TicketApi.check(ticketId) == 0 }
    }
}

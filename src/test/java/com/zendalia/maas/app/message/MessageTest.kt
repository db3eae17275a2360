/*
 * Drives the message list screen under Robolectric against the backend, logging a different phone
 * number in for each test so that each test sees its own messages. A list is started with a "type"
 * extra that chooses platform notices or bus-line messages. Rows are reached through the
 * RecyclerView helper, which scrolls and idles the main looper so the view holder exists.
 * openAndComeBack clicks a row and builds the detail screen from the intent the list started. It
 * then polls the backend until the record is read, delivers a cancelled result to the list and
 * waits for the row's label to change.
 */
package com.zendalia.maas.app.message

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.model.NotifactionModel
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.module.message.MessageDetailActivity
import com.zendalia.maas.app.module.message.MessageListActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MessageTest {

    /**
     * Scrolling only schedules a layout. Idling the main looper for 100 ms lets that layout pass
     * bind the holder; without it findViewHolderForAdapterPosition returns null and the !! throws.
     */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun list(type: String): MessageListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MessageListActivity::class.java).putExtra("type", type)
        return Robolectric.buildActivity(MessageListActivity::class.java, intent).setup().get()
    }

    private val MessageListActivity.rows get() = findViewById<RecyclerView>(R.id.rv)

    /**
     * This is the adapter's backing list, so waits can key on rows having loaded rather than on
     * what has been drawn.
     */
    private val RecyclerView.data get() = (adapter as BaseQuickAdapter<*, *>).data

    private val service get() = RetrofitManager.getInstance().service

    /**
     * Builds a JSON request body from the pairs, so the tests can ask the backend directly what it
     * holds.
     */
    private fun json(vararg pairs: Pair<String, Any>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    /**
     * Opens row [position]'s message, waits until the server has it read ([read] asks it), comes
     * back and waits until the list shows it read.
     */
    private fun openAndComeBack(list: MessageListActivity, position: Int, read: () -> Boolean): MessageDetailActivity {
        list.rows.row(position).performClick()
        // The list starts the detail screen for a result. The test builds that screen itself from
        // the same intent so that its onCreate runs.
        val opened = shadowOf(list).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, opened.intent).setup().get()
        Screens.waitFor(read)
        // A result delivered back, here a cancel, is what the row's label change is waited on
        // after.
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_CANCELED, null)
        Screens.waitFor { list.rows.row(position).findViewById<TextView>(R.id.tvRead).text == "已查看" }
        return detail
    }

    @Test
    fun aNoticeOpenedIsMarkedRead() {
        val phone = Session.login("13800000611").phoneNo
        val list = list("平台通知")
        assertEquals("平台通知消息", list.findViewById<TextView>(R.id.tvTitle).text)
        // The first page arrives asynchronously, so rows are read only once the adapter has data.
        Screens.waitFor { list.rows.data.isNotEmpty() }
        val row = list.rows.row(0)
        assertEquals("租车服务上线", row.findViewById<TextView>(R.id.tvNoticeTitle).text)
        assertEquals("03-12 09:00", row.findViewById<TextView>(R.id.tvTime).text)
        assertEquals("查看", row.findViewById<TextView>(R.id.tvRead).text)

        val detail = openAndComeBack(list, 0) {
            service.getNotification(json("pageNo" to 1, "pageSize" to 10, "userPhone" to phone))
                .execute().body()!!.data!!.records!![0].hasRead
        }
        assertEquals("租车服务上线", detail.findViewById<TextView>(R.id.tvTitle1).text)
        assertEquals("找车、找公司、发需求，租车服务现已上线。", detail.findViewById<TextView>(R.id.tvContent).text)
        // Only the opened record changes, so row 1 keeps the unread label.
        assertEquals("the others stay unread", "查看", list.rows.row(1).findViewById<TextView>(R.id.tvRead).text)
    }

    @Test
    fun noticesComeAPageAtATime() {
        Session.login("13800000612")
        val list = list("平台通知")
        Screens.waitFor { list.rows.data.isNotEmpty() }
        assertEquals(10, list.rows.data.size)
        (list.rows.adapter as MessageListActivity.SystemMessageAdapter).loadMoreModule.loadMoreToLoading()
        Screens.waitFor { list.rows.data.size == 12 }
        assertEquals("湘智行上线公告", (list.rows.data.last() as NotifactionModel.RecordBean).notificationTitle)
    }

    @Test
    fun aBusLineMessageOpenedIsMarkedReadToo() {
        val phone = Session.login("13800000613").phoneNo
        val list = list("定制班线")
        Screens.waitFor { list.rows.data.isNotEmpty() }
        assertEquals("班线变更通知", list.rows.row(1).findViewById<TextView>(R.id.tvNoticeTitle).text)
        openAndComeBack(list, 1) {
            service.getBusLineMessageList(json("page" to 1, "size" to 10, "userPhone" to phone))
                .execute().body()!!.data!!.data!![1].isRead == "1"
        }
        // Row 0 was never opened, so it keeps the unread label.
        assertEquals("查看", list.rows.row(0).findViewById<TextView>(R.id.tvRead).text)
    }
}

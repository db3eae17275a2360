/*
 * Covers feedback from the category list through the form, the photo picker and submitting, to the
 * reply list and the detail screen. Each screen is built from the intent the previous one started,
 * read back through Robolectric's shadow of the application or the activity. row scrolls a
 * RecyclerView and idles the main looper before reading a holder, because holders exist only for
 * rows that have been laid out. pickPhotos answers the picker with Matisse's result extra, so no
 * real picker runs, and photo writes a small JPEG file for it to return. The last test submits
 * through the service and opens the detail by id alone.
 */
package com.zendalia.maas.app.feedback

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.module.me.activity.AddFeedbackActivity
import com.zendalia.maas.app.module.me.activity.FeedbackActivity
import com.zendalia.maas.app.module.message.FeedbackDetailActivity
import com.zendalia.maas.app.module.message.MessageListActivity
import com.zhihu.matisse.Matisse
import com.zhy.view.flowlayout.TagFlowLayout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Scrolls to the row at [position] and lets the layout pass run. */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Fails on the !! if the position is out of range or the row is still not laid out.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun addFeedback(title: String): AddFeedbackActivity {
        // The form takes its heading from the "title" extra, as the category list passes it.
        val intent = Intent(app, AddFeedbackActivity::class.java).putExtra("title", title)
        return Robolectric.buildActivity(AddFeedbackActivity::class.java, intent).setup().get()
    }

    /**
     * Each call writes a new 40 × 30 JPEG into the cache dir, so every photo gets its own path.
     */
    private fun photo(): File = File.createTempFile("photo", ".jpg", app.cacheDir).apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** Taps the add cell and answers the picker with [paths]; returns the picker request. */
    private fun pickPhotos(activity: AddFeedbackActivity, vararg paths: String): Intent {
        // The permissions are granted first, so tapping the add cell goes straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        // The add cell is the adapter's last item.
        rv.row(rv.adapter!!.itemCount - 1).findViewById<View>(R.id.llAdd).performClick()
        // If the tap started nothing for result, reading its intent fails with a null.
        val request = shadowOf(activity).nextStartedActivityForResult
        // Delivers the chosen paths as the picker's OK result.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_PATHS, arrayListOf(*paths)))
        return request.intent
    }

    @Test
    fun theCategoriesOpenTheFormUnderTheirTitle() {
        // Navigating by route starts FeedbackActivity, which is then built from the started
        // intent.
        ARouter.getInstance().build("/message/Feedback").navigation()
        val start = shadowOf(app).nextStartedActivity
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, start).setup().get()
        val rv = feedback.findViewById<RecyclerView>(R.id.rv)
        // There are six categories; position 4 is scrolled into view before it is read.
        assertEquals(6, rv.adapter!!.itemCount)
        val row = rv.row(4)
        assertEquals("产品建议", row.findViewById<TextView>(R.id.tvTitle).text)
        row.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AddFeedbackActivity::class.java.name, next.component!!.className)
        // The category's title reaches the form as the "title" extra.
        assertEquals("产品建议", next.getStringExtra("title"))
    }

    @Test
    fun aUserSendsFeedbackAndFindsItWithItsReplyUnderFeedbackReplies() {
        Session.login("13800000601")
        val form = addFeedback("产品建议")
        assertEquals("产品建议", form.findViewById<TextView>(R.id.title).text)
        val stars = form.findViewById<RecyclerView>(R.id.ratingStarView)
        val tags = form.findViewById<TagFlowLayout>(R.id.flowlayout)
        // A tag picked under one star goes with that rating, not with the one chosen after it.
        stars.row(0).performClick()
        tags.getChildAt(0).performClick()
        stars.row(4).performClick()
        // Choosing star 4 after star 0 shows the text for that rating.
        assertEquals("非常赞", form.findViewById<TextView>(R.id.tvStar).text)
        val tag = tags.getChildAt(0) as TextView
        // The first tag is picked again under star 4, and the detail later shows exactly this one
        // tag.
        tag.performClick()
        form.findViewById<EditText>(R.id.etContent).setText("购票页面加载有点慢")
        // One photo is attached, so the detail's photo list later holds one item.
        pickPhotos(form, photo().path)
        form.findViewById<View>(R.id.tvSubmit).performClick()
        // On success the form closes; the toast is checked after that.
        Screens.waitFor { form.isFinishing }
        assertEquals("添加用户反馈成功!", ShadowToast.getTextOfLatestToast())

        // The "type" extra picks the feedback-reply list and its title.
        val listIntent = Intent(app, MessageListActivity::class.java).putExtra("type", "反馈回复")
        val list = Robolectric.buildActivity(MessageListActivity::class.java, listIntent).setup().get()
        assertEquals("反馈回复消息", list.findViewById<TextView>(R.id.tvTitle).text)
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        // The adapter's data fills asynchronously, and the rows exist only after it does.
        Screens.waitFor { (rv.adapter as MessageListActivity.FeedbackAdapter).data.isNotEmpty() }
        val row = rv.row(0)
        assertEquals("购票页面加载有点慢", row.findViewById<TextView>(R.id.tvNoticeContent).text)
        // A reply not yet opened shows the unread label.
        assertEquals("查看", row.findViewById<TextView>(R.id.tvRead).text)
        row.performClick()

        // The row opens the detail for result, so the list can reload when the result comes back.
        val opened = shadowOf(list).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(FeedbackDetailActivity::class.java, opened.intent).setup().get()
        assertEquals("购票页面加载有点慢", detail.findViewById<TextView>(R.id.tvProblem).text)
        val sentTags = detail.findViewById<TagFlowLayout>(R.id.flowlayout)
        // One tag only: the tag picked under star 0 didn't go with the feedback.
        assertEquals(1, sentTags.childCount)
        assertEquals(tag.text, (sentTags.getChildAt(0) as TextView).text)
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
        val reply = detail.findViewById<TextView>(R.id.tvFeedback)
        // The reply text loads after the screen opens, so it is polled.
        Screens.waitFor { reply.text.contains("反馈我们已收到") }

        // Back on the list, the reload shows the reply as read.
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_CANCELED, null)
        // Polled, because the reload after the result is asynchronous.
        Screens.waitFor { rv.row(0).findViewById<TextView>(R.id.tvRead).text == "已查看" }
    }

    @Test
    fun anEmptyTextGetsTheCodesOwnMessage() {
        Session.login("13800000602")
        val form = addFeedback("其他")
        // A rating is chosen, which leaves the text as the only empty field.
        form.findViewById<RecyclerView>(R.id.ratingStarView).row(2).performClick()
        form.findViewById<View>(R.id.tvSubmit).performClick()
        Screens.waitFor { ShadowToast.getTextOfLatestToast() == "反馈内容不能为空" }
        // The loading dialog shown for the submit must close on the error too.
        assertFalse("the loading dialog is gone", ShadowDialog.getLatestDialog().isShowing)
        assertFalse(form.isFinishing)
    }

    @Test
    fun noMoreThanThreePhotos() {
        val form = addFeedback("其他")
        val rv = form.findViewById<RecyclerView>(R.id.rv)
        val first = pickPhotos(form, photo().path, photo().path)
        // With no photos yet, the picker may return several.
        assertTrue("three may be picked at first", first.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        // Two photos plus the add cell.
        assertEquals(3, rv.adapter!!.itemCount)
        val second = pickPhotos(form, photo().path)
        // The default here is true, so this passes only if the extra is set to false: with two
        // photos, one more may be picked.
        assertFalse("one more only", second.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true))
        // With three photos the add cell is dropped.
        assertEquals("three photos and no add cell", 3, rv.adapter!!.itemCount)
        // Row 2, the third photo, keeps its llAdd view hidden.
        assertEquals(View.GONE, rv.row(2).findViewById<View>(R.id.llAdd).visibility)

        rv.row(0).findViewById<View>(R.id.ivDelPhoto).performClick()
        // Deleting a photo brings the add cell back at position 2.
        assertEquals("the add cell is back", View.VISIBLE, rv.row(2).findViewById<View>(R.id.llAdd).visibility)
    }

    @Test
    fun aFeedbackOpenedByItsIdShowsItsReply() {
        val user = Session.login("13800000603")
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("userId", user.userId).addFormDataPart("problems", "司机开得很稳")
            .addFormDataPart("comment", "司机开得很稳").addFormDataPart("userRatings", "4")
            .addFormDataPart("files", "a.jpg", photo().readBytes().toRequestBody("image/*".toMediaType()))
            .build()
        assertEquals(1001, RetrofitManager.getInstance().service.addUserFeedback(body).execute().body()!!.resultCode)
        val list = RetrofitManager.getInstance().service.getFeedbackList(
            """{"page":1,"pageSize":10,"userId":"${user.userId}"}""".toRequestBody("application/json".toMediaType())
        ).execute().body()!!
        // The list is grouped; the first entry of the first group is the feedback just sent, the
        // only one for this user.
        val id = list.model!!.list!!.first().feedbacVoList!!.first().id

        val intent = Intent(app, FeedbackDetailActivity::class.java).putExtra("id", id)
        // The detail loads everything from the "id" extra.
        val detail = Robolectric.buildActivity(FeedbackDetailActivity::class.java, intent).setup().get()
        val reply = detail.findViewById<TextView>(R.id.tvFeedback)
        Screens.waitFor { reply.text.contains("反馈我们已收到") }
        assertEquals("司机开得很稳", detail.findViewById<TextView>(R.id.tvProblem).text)
        // One attached photo.
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
    }
}

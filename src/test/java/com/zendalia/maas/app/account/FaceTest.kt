/*
 * Drives the face screens end to end against BackendStandIn. One test adds a face through the
 * photo picker, AddFaceActivity and EditFaceActivity; the other renames and deletes a face listed
 * by FaceManagementActivity. Each test logs in its own phone number, so the server-side face lists
 * do not mix. Child screens are opened by replaying the intent the parent started for a result,
 * and the parent is then sent a cancelled result. The test expects that result to make the parent
 * reload its list, and names() is polled until the reply shows.
 */
package com.zendalia.maas.app.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.account.AccountTests.item
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.module.me.activity.AddFaceActivity
import com.zendalia.maas.app.module.me.activity.EditFaceActivity
import com.zendalia.maas.app.module.me.activity.FaceManagementActivity
import com.zhihu.matisse.Matisse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FaceTest {
    private val app = shadowOf(App.mContext as android.app.Application)

    private fun faces(): FaceManagementActivity = Robolectric.buildActivity(FaceManagementActivity::class.java).setup().get()

    /**
     * Reads the name shown in every item the adapter holds; item() lays the list out first, since
     * an unmeasured RecyclerView has no view holders to find.
     */
    private fun FaceManagementActivity.names(): List<String> {
        val rv = findViewById<RecyclerView>(R.id.rv)
        return (rv.adapter as BaseQuickAdapter<*, *>).data.indices.map { rv.item(it).findViewById<TextView>(R.id.tvUserName).text.toString() }
    }

    /** Opens the screen that [activity] started for a result, as the system would. */
    private inline fun <reified T : Activity> opened(activity: Activity): Pair<T, Intent> {
        // Peeking leaves the request queued until the wait ends; it is then taken, so a later call
        // sees only newer requests.
        Screens.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        // The intent is returned too, because receiveResult must be given that same intent to
        // match the pending request.
        return Robolectric.buildActivity(T::class.java, intent).setup().get() to intent
    }

    @Test
    fun aFacePhotoIsPickedNamedAndListed() {
        AccountTests.login("13600000201")
        val faces = faces()
        faces.findViewById<View>(R.id.llAddFace).performClick()
        val (add, addIntent) = opened<AddFaceActivity>(faces)

        // Permissions are granted before the tap, as the add screen is expected to check them
        // before it starts the picker.
        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        add.findViewById<View>(R.id.rfAdd).performClick()
        val picker = shadowOf(add).nextStartedActivityForResult
        // A small file in the cache directory whose path is handed back in Matisse's result extra,
        // the way the picker returns a choice.
        val photo = File(App.mContext.cacheDir, "face.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        // receiveResult delivers the result to the add screen against the picker's own request
        // intent.
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_PATHS, arrayListOf(photo.path)))
        add.findViewById<CheckBox>(R.id.cb).isChecked = true
        add.findViewById<View>(R.id.tvNext).performClick()
        Screens.waitFor { app.peekNextStartedActivity() != null }
        val edit = Robolectric.buildActivity(EditFaceActivity::class.java, app.nextStartedActivity).setup().get()

        edit.findViewById<EditText>(R.id.etName).setText("张三")
        edit.findViewById<View>(R.id.tvSubmit).performClick()
        // The first submit, with the agreement box unchecked, is expected to be refused with a
        // toast; the second, with it checked, goes through.
        assertEquals("请阅读并同意《人脸识别用户协议》!", ShadowToast.getTextOfLatestToast())
        edit.findViewById<CheckBox>(R.id.cb).isChecked = true
        edit.findViewById<View>(R.id.tvSubmit).performClick()
        // The edit screen finishes once the server's reply is handled, so waiting on isFinishing
        // waits for the upload.
        Screens.waitFor { edit.isFinishing }
        assertEquals("添加人脸成功!", ShadowToast.getTextOfLatestToast())

        // A cancelled result for the add request is expected to make the list screen ask the
        // server again, which the poll below waits for.
        shadowOf(faces).receiveResult(addIntent, Activity.RESULT_CANCELED, null)
        Screens.waitFor { faces.names() == listOf("张三") }
    }

    @Test
    fun aFaceIsRenamedAndDeleted() {
        val user = AccountTests.login("13600000202")
        // The face is added straight through the service, skipping the add flow, so this test
        // starts from one listed face.
        val photo = "jpeg".toByteArray().toRequestBody("image/*".toMediaType())
        RetrofitManager.getInstance().service.addUserFace(
            MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userId", user.userId)
                .addFormDataPart("name", "王五").addFormDataPart("file", "face.jpg", photo).build()
        ).execute()
        val faces = faces()
        Screens.waitFor { faces.names() == listOf("王五") }

        faces.findViewById<RecyclerView>(R.id.rv).item(0).findViewById<View>(R.id.ivEdit).performClick()
        val (edit, editIntent) = opened<EditFaceActivity>(faces)
        assertEquals("王五", edit.findViewById<EditText>(R.id.etName).text.toString())
        // An empty name with the box checked must be refused with its own toast, so the name rule
        // is checked apart from the agreement rule.
        edit.findViewById<EditText>(R.id.etName).setText("")
        edit.findViewById<CheckBox>(R.id.cb).isChecked = true
        edit.findViewById<View>(R.id.tvSubmit).performClick()
        assertEquals("请输入名字!", ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.etName).setText("赵六")
        edit.findViewById<View>(R.id.tvSubmit).performClick()
        Screens.waitFor { edit.isFinishing }
        assertEquals("编辑成功!", ShadowToast.getTextOfLatestToast())
        shadowOf(faces).receiveResult(editIntent, Activity.RESULT_CANCELED, null)
        Screens.waitFor { faces.names() == listOf("赵六") }

        faces.findViewById<RecyclerView>(R.id.rv).item(0).findViewById<View>(R.id.ivDel).performClick()
        // Deletion goes through a confirm dialog; the list is polled until empty before the toast
        // is read, as the toast is expected only after the server replies.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        Screens.waitFor { faces.names().isEmpty() }
        assertEquals("删除人脸成功!", ShadowToast.getTextOfLatestToast())
    }
}

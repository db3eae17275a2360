/*
 * Shows the current user's registered faces in a list and lets the user add, edit or delete them.
 * initViews attaches the adapter with an empty view and makes the first fetch, and initListener
 * wires the add controls to the add screen. Each row's edit button opens the edit screen, and its
 * delete button asks for confirmation before calling delFace. After a successful delete, and
 * whenever another screen returns a result, getFaceList fetches the list again, so the screen
 * never edits rows locally.
 */
package com.zendalia.maas.app.module.me.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.model.GetFaceListModel
import com.zendalia.maas.app.base.model.UpdateUserFaceModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.module.home.dialog.MakeSureDialog
import com.lxj.xpopup.XPopup

@Route(path = "/face/FaceManagement")
class FaceManagementActivity : BaseActivity() {
    companion object {
        const val REQ_ADD_FACE = 111
        const val REQ_EDIT_FACE = 123
    }

    override val layoutId = R.layout.activity_face_management
    /**
     * Built along with the activity, before any view exists; initViews attaches it to the
     * RecyclerView and later fetches replace its data.
     */
    private val mAdapter = FaceAdapter()

    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()

        val rv: RecyclerView = findViewById(R.id.rv)
        rv.adapter = mAdapter
        // Shown by the adapter while it holds no items, including before the first response
        // arrives.
        mAdapter.setEmptyView(getEmptyView())
        getFaceList()
    }

    override fun initListener() {
        // All three add controls get the same handler, so a tap on any of them opens the add
        // screen with REQ_ADD_FACE.
        listOf<View>(
            findViewById<LinearLayout>(R.id.llAddFace),
            findViewById<TextView>(R.id.tvAddFace),
            findViewById<ImageView>(R.id.ivAdd),
        ).forEach {
            it.setOnClickListener {
                ARouter.getInstance().build("/face/AddFace").navigation(this, REQ_ADD_FACE)
            }
        }
    }

    /**
     * Sends only the user id and swaps in the whole returned list as a mutable copy; the empty
     * error and failure callbacks leave the current rows unchanged.
     */
    private fun getFaceList() {
        val map = hashMapOf<String, Any>()
        map["userId"] = getUserId()
        mRetrofitService.getFaceList(map).enqueue(object :
            NetCallBack<GetFaceListModel>() {
            override fun onNetSuccess(model: GetFaceListModel) {
                // A response whose data is null keeps the previous list instead of clearing it,
                // while an empty list clears the rows and shows the empty view.
                model.data?.let {
                    mAdapter.setNewInstance(it.toMutableList())
                }
            }

            override fun onErrorCode(appModel: AppModel) {
            }

            override fun onNetFailure(t: Throwable, message: String) {
            }
        })
    }

    /**
     * Called only from a row's confirm dialog; the server needs both the user id and the face id,
     * and success reloads the list instead of removing the row locally.
     */
    fun delFace(faceId: String) {
        val map = hashMapOf<String, Any>()
        map["userId"] = getUserId()
        map["id"] = faceId
        mRetrofitService.delUserFace(map).enqueue(object :
            NetCallBack<UpdateUserFaceModel>() {
            override fun onNetSuccess(model: UpdateUserFaceModel) {
                toast("删除人脸成功!")
                getFaceList()
            }

            override fun onErrorCode(appModel: AppModel) {
            }

            override fun onNetFailure(t: Throwable, message: String) {
            }
        })
    }

    /**
     * Reloads for every request and result code, so cancelling the add or edit screen still
     * triggers a fetch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getFaceList()
    }

    /**
     * Inner so rows can use the activity as navigation and dialog context and call delFace.
     */
    inner class FaceAdapter :
        BaseQuickAdapter<GetFaceListModel.DataBean, BaseViewHolder>(R.layout.activity_face_management_rv_item) {
        override fun convert(holder: BaseViewHolder, item: GetFaceListModel.DataBean) {
            val ivHead = holder.getView<ImageView>(R.id.iv)
            holder.setText(R.id.tvUserName, item.name)
            ivHead.load(item.url)

            val ivEdit = holder.getView<ImageView>(R.id.ivEdit)
            ivEdit.setOnClickListener {
                // Passes the whole row item as a Serializable extra under "detail"; the edit
                // screen's result comes back through onActivityResult.
                ARouter.getInstance().build("/face/EditFace").withSerializable("detail", item).navigation(this@FaceManagementActivity, REQ_EDIT_FACE)
            }

            val ivDel = holder.getView<ImageView>(R.id.ivDel)
            ivDel.setOnClickListener {
                // The face's name goes into the prompt, and only pressing confirm sends the delete
                // for this item's id.
                val dialog = MakeSureDialog(this@FaceManagementActivity, "删除${item.name}人脸数据?")
                XPopup.Builder(this@FaceManagementActivity).asCustom(dialog).show()
                dialog.setOnConfirmClickListener {
                    delFace(item.id)
                }
            }
        }
    }
}

/*
 * Lets the user pick one face photo and hand it to the face editing screen. Tapping any add view
 * asks for camera and storage permissions. EasyPermissions routes the outcome to the granted or
 * denied callback, and the granted callback opens the image picker when the granted list has the
 * expected size. The picker result sets mPhotoFile and shows a preview. The next button requires
 * both that file and the agreement checkbox before it routes to /face/EditFace with type 1 and the
 * file path, then closes this screen.
 */
package com.zendalia.maas.app.module.me.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.extensions.chooseImage
import com.zendalia.maas.app.base.extensions.gone
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.listener.PermissionCallbacks
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zhihu.matisse.Matisse
import java.io.File
import kotlinx.android.synthetic.main.activity_add_face.*
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

@Route(path = "/face/AddFace")
class AddFaceActivity : BaseActivity(), PermissionCallbacks{

    override val layoutId: Int = R.layout.activity_add_face

    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    override fun initListener() {
        // All three views start the same permission request. The picker opens later from the grant
        // callback, not directly from this click.
        listOf(rfAdd,tvAdd,ivAdd).forEach {
            it.setOnClickListener {
                initPermissions()
            }
        }

        tvNext.setOnClickListener {
            // Checks run in order, so a missing photo is reported before an unchecked agreement,
            // and either one stops navigation.
            if (mPhotoFile == null){
                toast("请上传图片!")
                return@setOnClickListener
            }

            if (!cb.isChecked){
                toast("请阅读并同意《人脸识别用户协议》!")
                return@setOnClickListener
            }

            ARouter.getInstance().build("/face/EditFace")
                .withInt("type",1)
                .withString("photoPath",mPhotoFile?.absolutePath)
                .navigation()
            // Because this screen is finished, going back from the edit screen does not return
            // here.
            finish()
        }

        tvUserAgreement.setOnClickListener {
            ARouter.getInstance().build("/user/UserAgreement").withInt("type",1).navigation()
        }
    }


    companion object {
        /**
         * Request code that ties this screen's permission request to the EasyPermissions callbacks
         * below.
         */
        const val REQ = 1111
        val mPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /**
         * Request code that onActivityResult checks to recognise the picker's result.
         */
        const val REQ_CHOOSE_IMAGE = 11
    }

    /**
     * 检查相关权限
     */
    private fun initPermissions() {
        requestPermission("畅途需要获取相机权限和读取SD卡权限!", REQ, *mPermissions)
    }

    /**
     * 请求权限结果
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super<BaseActivity>.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity through its PermissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        logD("onRequestPermissionsResult", requestCode, permissions, grantResults)

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        logD("onRequestPermissionsGranted")
        if (perms.size == AddFeedbackActivity.mPermissions.size) {
            addPhoto()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        logD("onRequestPermissionsDenied")
        // The settings dialog appears only when a denied permission can no longer be requested
        // through the system prompt. A plain denial is only logged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            logE("EasyPermissions.somePermissionPermanentlyDenied", perms)
            AppSettingsDialog.Builder(this)
                .setTitle("权限被禁用")
                .setRationale("如果不打开权限则无法使用相机，请至设置中打开相机权限和读取SD卡权限!")
                .build().show()
        }
    }

    private var mPhotoFile: File? = null
    fun addPhoto() {
        // Passes 1 and REQ_CHOOSE_IMAGE to chooseImage, and the result comes back in
        // onActivityResult under that code.
        chooseImage(1, REQ_CHOOSE_IMAGE)
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQ_CHOOSE_IMAGE == requestCode && Activity.RESULT_OK == resultCode) {
            //图片路径
            val mSelected = Matisse.obtainPathResult(data)
            // A cancelled or empty selection leaves any earlier photo and preview unchanged.
            if (mSelected.isNullOrEmpty()) {
                return
            }
            // Only the first returned path is used as mPhotoFile.
            val realPath = mSelected!!.first()
            mPhotoFile = File(realPath)
            Glide.with(App.mContext).load(mPhotoFile).into(iv)
            // Hiding the add icon lets the preview show, and the other add views can still replace
            // the photo.
            ivAdd.gone()
        }
    }
}

/*
 * Lets the user add a new face photo with a name, or edit an existing one, and uploads it. Route
 * extras pick the mode, the existing face detail and a local photo path. initViews shows either
 * the downloaded existing photo (EDIT) or the local file (any other type). The upload button
 * requests camera and storage permissions, opens an image chooser and compresses the picked image
 * into mPhotoFile. Submit needs the agreement box ticked, then sends updateUserFace with
 * mPhotoFile, or compresses mPhotoPath and passes the first result to addFace.
 */
package com.zendalia.maas.app.module.me.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.extensions.chooseOneImage
import com.zendalia.maas.app.base.extensions.content
import com.zendalia.maas.app.base.extensions.isEmpty
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.listener.PermissionCallbacks
import com.zendalia.maas.app.base.model.AddUserFaceModel
import com.zendalia.maas.app.base.model.GetFaceListModel
import com.zendalia.maas.app.base.model.UpdateUserFaceModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zhihu.matisse.Matisse
import java.io.File
import kotlinx.android.synthetic.main.activity_edit_face.*
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

@Route(path = "/face/EditFace")
class EditFaceActivity: BaseActivity(), PermissionCallbacks {

    companion object {

        /**
         * Request code passed to requestPermission and handed back in the permission callbacks.
         */
        const val REQ = 1111

        /**
         * Request code for the image chooser; onActivityResult acts only on results carrying it
         * together with RESULT_OK.
         */
        const val REQ_CHOOSE_IMAGE = 11

        /**
         * Values for mType; EDIT is the default, and any value other than EDIT, not only ADD,
         * takes the add path in initViews and on submit.
         */
        const val ADD = 1
        const val EDIT = 0
        /**
         * Camera plus external storage read and write, requested together before an image can be
         * chosen.
         */
        val mPermissions = arrayOf(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override val layoutId: Int = R.layout.activity_edit_face

    /**
     * 用户人脸详情
     */
    @Autowired(name = "detail")
    @JvmField
    var mDetail: GetFaceListModel.DataBean? = null

    /**
     * File sent with an update: first the Glide-downloaded copy of the existing photo, then the
     * compressed file once a newly chosen image finishes compressing; null until one of these
     * completes.
     */
    var mPhotoFile: File? = null

    /**
     * 类型：编辑或添加人脸
     */
    @Autowired(name = "type")
    @JvmField
    var mType: Int = EDIT

    /**
     * Local photo path for the add flow; onActivityResult overwrites it with the chosen image's
     * path.
     */
    @Autowired(name = "photoPath")
    @JvmField
    var mPhotoPath: String = ""

    override fun initViews() {

        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(false).statusBarDarkFont(true, 0.2f).init()
        when (mType) {
            EDIT -> {
                // With a null detail in EDIT mode no photo is shown and the name stays blank.
                mDetail?.let {
                    downloadImage(it.url)
                    etName.setText(it.name)
                }
            }
            else -> {
                val file = File(mPhotoPath)
                ivUser.load(file)
            }
        }
    }

    private fun downloadImage(url: String) {
        // downloadOnly fetches the URL into a file rather than a bitmap, and preload starts the
        // request with no view target, so the listener is the only place the result is used.
        Glide.with(this).downloadOnly().load(url).listener(object : RequestListener<File> {
            override fun onLoadFailed(e: GlideException?,
                                      model: Any?,
                                      target: Target<File>,
                                      isFirstResource: Boolean): Boolean {
                e?.printStackTrace()
                // Returning false lets Glide carry on with its normal handling instead of treating
                // the event as consumed.
                return false
            }

            override fun onResourceReady(resource: File,
                                         model: Any,
                                         target: Target<File>?,
                                         dataSource: DataSource,
                                         isFirstResource: Boolean): Boolean {
                // Keeping the downloaded file means an edit can be submitted with the existing
                // photo even when no new image is chosen.
                Glide.with(App.mContext).load(resource).into(ivUser)
                mPhotoFile = resource
                return false
            }
        }).preload()
    }


    override fun initListener() {
        tvUserAgreement.setOnClickListener {
            ARouter.getInstance().build("/user/UserAgreement").withInt("type", 1).navigation()
        }
        tvUpload.setOnClickListener {
            initPermissions()
        }
        tvSubmit.setOnClickListener {
            // Submitting is refused until the agreement checkbox is ticked.
            if (!cb.isChecked) {
                toast("请阅读并同意《人脸识别用户协议》!")
                return@setOnClickListener
            } else {
                when (mType) {
                    EDIT -> updateUserFace()
                    else -> {
                        // The add path compresses the image at mPhotoPath at submit time and
                        // uploads only the first file returned.
                        compressPhoto(File(mPhotoPath), object : OnFileCompressListener {
                            override fun onSuccess(files: List<File>) {
                                addFace(files.first())
                            }

                            override fun onError(e: Throwable) {
                            }
                        })
                    }
                }
            }
        }
    }

    private fun initPermissions() {
        // The spread operator passes the permission array as the vararg list.
        requestPermission("湘智行需要获取相机权限和读取SD卡权限!", REQ, *mPermissions)
    }


    private fun updateUserFace() {
        // An empty name is reported; a missing detail then returns without any message.
        if (etName.isEmpty()) {
            toast("请输入名字!")
            return
        }
        if (mDetail == null) return
        // The map and the photo file are combined into a single request body by
        // getRequestBodyFromMap.
        val params = HashMap<String, Any?>()
        params.put("userId", getUserId())
        params.put("name", etName.content())
        params.put("id", mDetail!!.id)
        getMRetrofitService()
            .updateUserFace(getRequestBodyFromMap(params, mPhotoFile))
            .enqueue(object : NetCallBack<UpdateUserFaceModel>() {
                override fun onNetSuccess(model: UpdateUserFaceModel) {
                    // Success is the string code "200" in the body; any other code shows the
                    // server message and keeps the screen open.
                    if (model.code == "200"){
                        toast("编辑成功!")
                        finish()
                    }else{
                        toast(model.message)
                    }
                }

                override fun onErrorCode(appModel: AppModel) {
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }
            })
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        // Passing the result to EasyPermissions is what routes it to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super<BaseActivity>.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        logD("onRequestPermissionsResult", requestCode, permissions, grantResults)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        logD("onRequestPermissionsGranted")
        // The chooser opens only when the granted list has as many entries as
        // AddFeedbackActivity.mPermissions.
        if (perms.size == AddFeedbackActivity.mPermissions.size) {
            chooseOneImage(REQ_CHOOSE_IMAGE)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        logD("onRequestPermissionsDenied")
        // Only a permanent denial leads to the settings dialog; other denials are just logged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            logE("EasyPermissions.somePermissionPermanentlyDenied", perms)
            AppSettingsDialog.Builder(this)
                .setTitle("权限被禁用")
                .setRationale("如果不打开权限则无法使用相机，请至设置中打开相机权限和读取SD卡权限!")
                .build()
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CHOOSE_IMAGE && resultCode == Activity.RESULT_OK) {
            // A null or empty result list is ignored; when several paths come back, only the first
            // is used.
            Matisse.obtainPathResult(data)?.let {
                if (it.isNotEmpty()) {
                    val file = it.first()
                    // The preview shows the original image while compression runs.
                    ivUser.load(File(file))
                    mPhotoPath = file
                    // mPhotoFile changes only when compression succeeds, so an edit submitted
                    // before that, or after a failure, still sends the previous file.
                    compressPhoto(File(file), object : OnFileCompressListener {
                        override fun onSuccess(files: List<File>) {
                            val compressFile = files.first()
                            mPhotoFile = compressFile
                        }

                        override fun onError(e: Throwable) {
                            toast("压缩图片出错!")
                        }
                    })
                }
            }
        }
    }

    //添加用户人脸
    private fun addFace(file: File) {
        // On the add path this check runs after compression has already finished.
        if (etName.isEmpty()) {
            toast("请输入名字!")
            return
        }
        val params = HashMap<String, Any?>()
        params.put("userId", getUserId())
        params.put("name", etName.content())
        getMRetrofitService()
            .addUserFace(getRequestBodyFromMap(params, file))
            .enqueue(object : NetCallBack<AddUserFaceModel>() {
                // Unlike the update, any response reaching onNetSuccess counts as success without
                // checking the model's code.
                override fun onNetSuccess(model: AddUserFaceModel) {
                    toast("添加人脸成功!")
                    finish()
                }

                override fun onNetFailure(t: Throwable, message: String) {
                    t.printStackTrace()
                    LogUtils.eTag("OK", "上传失败!${t.message}")
                }

                override fun onErrorCode(appModel: AppModel) {
                }
            })
    }
}

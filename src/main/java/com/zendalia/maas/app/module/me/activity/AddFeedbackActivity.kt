/*
 * Runs a feedback form with a star rating, selectable tags, a free-text box, a phone field, an
 * optional order number and a grid of up to three photos. Changing the rating rebuilds the tag
 * set, which depends on mTitle. Tag selections go into mSelectTags, which is later sent with the
 * request. Photos are picked through a permission check and stored in PhotoAdapter's list,
 * followed by a trailing add tile. Submitting checks the rating, compresses any photos, builds the
 * request from the form fields and posts it. A success code broadcasts an event and closes the
 * screen.
 */
package com.zendalia.maas.app.module.me.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.chooseImage
import com.zendalia.maas.app.base.extensions.clear
import com.zendalia.maas.app.base.extensions.content
import com.zendalia.maas.app.base.extensions.gone
import com.zendalia.maas.app.base.extensions.isEmpty
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.listener.PermissionCallbacks
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.utils.AppUtils
import com.zendalia.maas.app.base.utils.ScreenUtil
import com.zendalia.maas.app.base.widget.GlideRoundTransform
import com.zendalia.maas.app.base.widget.RoundLinearLayout
import com.zendalia.maas.app.base.widget.RoundTextView
import com.zhihu.matisse.Matisse
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import java.io.File
import kotlinx.android.synthetic.main.activity_add_feedback.*
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Callers pass the title, isWithOderNo and orderNo extras. The generated injector copies them into
 * the three fields below.
 */
@Route(path = "/message/AddFeedback")
class AddFeedbackActivity : BaseActivity(), PermissionCallbacks {

    /**
     * When true, the order row is shown whatever the title is.
     */
    @Autowired(name = "isWithOderNo")
    @JvmField
    var mIsWithOrderNo = false

    /**
     * The title drives the order row's visibility, the tag lists, the numeric tagId and the
     * order-number check on submit. An empty title gives no tags and tagId 6.
     */
    @Autowired(name = "title")
    @JvmField
    var mTitle = ""

    /**
     * Empty means no order is chosen. The value is set from the launch extra or from the order
     * picker's result, and it is sent as relOrderCode only when non-empty.
     */
    @Autowired(name = "orderNo")
    @JvmField
    var mOrderNo = ""
    override val layoutId = R.layout.activity_add_feedback

    /**
     * The scroll is posted so that it runs after the layout pass that fired the listener, once the
     * new content height is known.
     */
    private val mScrollToBottomListener = ViewTreeObserver.OnGlobalLayoutListener {
        nestedScrollView.post {
            nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN) //滚动到底部
        }
    }

    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()
        // The row shows for the order-feedback title or when the flag is set. Otherwise it is
        // gone.
        llOrder.setVisibleOrGone(mIsWithOrderNo || mTitle == "订单反馈")
        // A placeholder is shown until an order number exists.
        tvOrderNo.text = mOrderNo.ifEmpty { "请选择" }
        logD(TAG, "标题: $mTitle")
        toolbar.setTitleText(mTitle)
        // The phone field is prefilled from the stored preference. SPUtils returns an empty string
        // when the key is unset, so nothing is filled then.
        val phoneNo = SPUtils.getInstance().getString("phoneNo")
        if (phoneNo.isNotEmpty()) {
            etPhone.setText(phoneNo)
        }
        initPhotoPicker()

        // While the phone field has focus, a single global layout listener scrolls the form to the
        // bottom on each layout pass to keep the field above the keyboard; it is removed on focus loss.
        etPhone.setOnFocusChangeListener { v, hasFocus ->
            nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(mScrollToBottomListener)
            if (hasFocus) {
                nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(mScrollToBottomListener)
            }
        }

    }

    override fun initListener() {
        // Every rating change calls initTags, which clears mSelectTags. Tags picked at one rating
        // are therefore dropped when the rating changes.
        ratingStarView.setOnRatingChange { starCount ->
            flowlayout.setVisibleOrGone(starCount > 0)
            initTags(starCount)
            val color = if (starCount == 0) "#8F8F8F" else "#FAAF19"
            tvStar.setTextColor(Color.parseColor(color))
            val tips = "抱歉影响你的体验，我们尽快改进产品"
            // One and two stars share the apology text. Values outside 0..5 show an empty label.
            tvStar.text = when (starCount) {
                0 -> "好用你就夸一夸"
                1 -> tips
                2 -> tips
                3 -> "一般"
                4 -> "比较满意"
                5 -> "非常赞"
                else -> ""
            }

        }
        // The form starts at zero stars. compressPhotosAndAddFeedback refuses to submit until a
        // rating above zero is chosen.
        ratingStarView.setRatingCount(0)

        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The count comes from the field's current content, not from the Editable
                // argument. The 200 is only shown here and is not enforced.
                val length = etContent.content().length
                tvCount.text = "$length/200"
            }

        })
        tvSubmit.setOnClickListener {
            compressPhotosAndAddFeedback()
        }
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is visible only while the phone field has text.
                ivDel.setVisibleOrGone(!etPhone.isEmpty())
            }

        })
        ivDel.setOnClickListener {
            etPhone.clear()
            ivDel.gone()
        }
        tvOrderNo.setOnClickListener {
            // This opens the order picker for a result. onActivityResult reads its orderNo extra
            // under REQ_SELECT_ORDER.
            ARouter.getInstance().build("/order/SelectOrder").navigation(this@AddFeedbackActivity, REQ_SELECT_ORDER)
        }
    }


    /**
     * Lists are chosen first by title, then by star band: 1–2, 3 or 4–5. Zero stars or an unlisted
     * title give an empty list. For example, "线路规划" with 3 stars gives its four middle tags.
     */
    private fun getTag(startCount: Int): List<String> {
        return when (mTitle) {
            "产品建议" -> when (startCount) {
                in 1..2 -> listOf("体验很差", "系统很不稳定", "功能极少", "加载很慢")
                3 -> listOf("体验一般", "功能待完善", "系统稳定性一般")
                in 4..5 -> listOf("查车精准", "租车高效", "购票便捷", "验票便捷", "功能完善", "系统稳定")
                else -> emptyList()
            }
            "线路规划" -> when (startCount) {
                in 1..2 -> listOf("线路规划不合理", "站点设置不合理", "发车时间不合理", "首末趟时间不合理")
                3 -> listOf("线路规划有待改进", "站点设置有待改进", "发车时间有待调整", "首末趟时间有待调整")
                in 4..5 -> listOf("线路规划合理", "站点设置合理", "发车时间合理", "首末趟时间合理")
                else -> emptyList()
            }
            "司机服务" -> when (startCount) {
                in 1..2 -> listOf("车辆到站慢", "司机态度恶劣", "危险驾驶", "车辆不停站")
                3 -> listOf("车辆到站速度一般", "司机服务态度一般", "司机仪表一般", "司机驾驶一般")
                in 4..5 -> listOf("车辆到站快", "司机服务态度好", "司机驾驶平稳", "司机仪表整洁")
                else -> emptyList()
            }

            "车辆设施" -> when (startCount) {
                in 1..2 -> listOf("车内很脏乱", "车内设施简陋", "座位设置不合理", "座椅太挤太硬")
                3 -> listOf("车内清洁度一般", "车内设施一般", "座位设置一般", "座椅舒适度一般")
                in 4..5 -> listOf("车内干净整洁", "车内设施齐全", "座位设置合理", "座椅舒适")
                else -> emptyList()
            }

            "订单反馈" -> when (startCount) {
                in 1..2 -> listOf("定制班车票太贵", "套餐卡太贵", "退票慢", "验票老失败")
                3 -> listOf("票价一般", "套餐费一般", "退票有待改进", "订单信息不清晰")
                in 4..5 -> listOf("公交票价合理", "班车定价合理", "线路套餐费合理", "退票速度快")
                else -> emptyList()
            }
            "其他" -> when (startCount) {
                in 1..2 -> listOf("站内设施差", "问题处理超级慢", "投诉平台")
                3 -> listOf("站内设施一般", "问题处理一般", "消息通知不全", "整体体验一般")
                in 4..5 -> listOf("站内设施齐全", "问题解决快", "消息通知及时", "出行神器")
                else -> emptyList()
            }
            else -> emptyList()
        }
    }

    /**
     * A new adapter is built on every rating change, so tag views are recreated with default
     * styling and mSelectTags and mSelectTagsIndex are cleared to match.
     */
    private fun initTags(starCount: Int = 0) {
        logD("starCount:$starCount")
        mSelectTags.clear()
        mSelectTagsIndex.clear()
        val tags = getTag(starCount)
        // The adapter's tags list is also captured by the click listener, so each position maps to
        // the same string the view shows.
        flowlayout.adapter = object : TagAdapter<String>(tags) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                val view = inflaterInflate(R.layout.widget_tag) as RoundTextView
                view.text = t
                return view
            }
        }
        // Selection is tracked by tag text. The toggle is a membership test on mSelectTags, and
        // the styling flips between the unselected and selected colours. Each list holds distinct
        // strings, so remove(item) drops exactly the clicked tag.
        flowlayout.setOnTagClickListener { view, position, parent ->
            val tv = view.findViewById<RoundTextView>(R.id.tv)
            val item = tags[position]
            if (mSelectTags.contains(item)) {
                mSelectTagsIndex.remove(position)
                mSelectTags.remove(item)
                tv.setTextColor(Color.parseColor("#888888"))
                tv.setBorderWidth(0)
                tv.setBackgroundColor(Color.parseColor("#F0EFEF"))
                logD(TAG, "tags", mSelectTagsIndex)
            } else {
                mSelectTagsIndex.add(position)
                tv.setTextColor(Color.parseColor("#0086F5"))
                tv.setBorderColor(Color.parseColor("#0086F5"))
                tv.setBorderWidth(2)
                tv.setBackgroundColor(Color.parseColor("#e2f1fe"))
                mSelectTags.add(item)
                logD(TAG, "tags", mSelectTagsIndex)
            }
            false
        }
    }


    /**
     * The list holds TYPE_PHOTO items plus at most one trailing TYPE_ADD tile. Each rebuild in
     * this class re-appends the tile only while fewer than three photos exist.
     */
    private val mAdapter = PhotoAdapter()

    companion object {
        const val PROVIDER_AUTHORITY = "PhotoPicker"

        // TYPE_ADD marks the add tile, which has an empty src. TYPE_PHOTO items carry a file path
        // in src.
        const val TYPE_ADD = 1
        const val TYPE_PHOTO = 0

        // These request codes tell picker results, order-picker results and the permission request
        // apart in the result callbacks.
        const val REQ_CHOOSE_IMAGE = 11
        const val REQ_SELECT_ORDER = 123
        // All three permissions are checked together before picking images. onPermissionsGranted
        // compares against this array's size.
        val mPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        const val REQ = 1111
    }

    private fun initPermissions() {
        // The result comes back through onRequestPermissionsResult, which forwards it to
        // EasyPermissions and from there to the granted/denied callbacks below.
        requestPermission(
            "湘智行需要获取相机权限和读取SD卡权限!",
            REQ, *mPermissions
        )
    }


    private var mSelectTags = mutableListOf<String>()
    private var mSelectTagsIndex = mutableListOf<Int>()
    private fun initPhotoPicker() {
        // The grid has three columns. The initial list holds only the add tile, so an empty form
        // shows one cell.
        rv.layoutManager = GridLayoutManager(this, 3)
        rv.adapter = mAdapter
        val list = mutableListOf<PhotoItem>()
        list.add(PhotoItem(TYPE_ADD))
        mAdapter.setNewInstance(list)

    }

    fun addPhoto() {
        val maxAdd = 3
        val photos = mAdapter.data
        val photosWithPhotoType = photos.filter {
            val pass = it.type == TYPE_PHOTO
            pass
        }
        // The remaining slots are three minus the current photos. With one photo, 2 is passed to
        // chooseImage as the limit. With three photos, the limit is 0 and a toast is shown
        // instead.
        val maxCount = maxAdd - photosWithPhotoType.size
        if (maxCount > 0) {
            chooseImage(this, PROVIDER_AUTHORITY, maxCount, REQ_CHOOSE_IMAGE)
        } else {
            toast(this, "最多添加${maxAdd}张图片!")
        }
    }

    /**
     * Maps the title to the numeric tagId sent with the feedback. Any title not listed, including
     * empty, maps to 6.
     */
    private fun getTagId(tagName: String): Int {
        return when (tagName) {
            "线路规划" -> 1
            "订单反馈" -> 2
            "车辆设施" -> 3
            "司机服务" -> 4
            "产品建议" -> 5
            else -> 6

        }
    }

    /**
     * The rating is checked first. Photos are compressed only when there are some; otherwise
     * addFeedback runs at once with an empty list. If compression fails, only a toast and a log
     * result and nothing is sent.
     */
    private fun compressPhotosAndAddFeedback() {
        val starCount = ratingStarView.getRatingCount()
        if (starCount > 0) {
            val photos = mAdapter.data
            val photosWithPhotoType = photos.filter { it.type == TYPE_PHOTO }
            if (photosWithPhotoType.isNotEmpty()) {
                val files = photosWithPhotoType.map {
                    File(it.src)
                }
                compressPhotos(files, object : OnFileCompressListener {
                    override fun onSuccess(files: List<File>) {
                        addFeedback(files)
                    }

                    override fun onError(e: Throwable) {
                        toast(this@AddFeedbackActivity, "压缩图片失败!")
                        logE("压缩图片失败!")
                    }

                })
            } else {
                addFeedback(emptyList<File>())
            }
        } else {
            toast(this, "请选择星级评分!")
        }

    }

    private fun addFeedback(photos: List<File>) {
        // The order-number check runs after compression. A missing order for the order-feedback
        // title therefore shows only after any photos are compressed.
        if (mTitle == "订单反馈") {
            if (mOrderNo.isEmpty()) {
                toast(this, "请选择订单号!")
                return
            }
        }
        val starCount = ratingStarView.getRatingCount()

        val params = hashMapOf<String, Any>()
        params["userId"] = userId_2
        params["tagId"] = getTagId(mTitle)
        params["userName"] = userName
        // The same text field fills both problems and comment.
        params["problems"] = etContent.content()
        params["comment"] = etContent.content()
        params["userRatings"] = starCount
        params["citycode"] = "430100"
        params["phoneNo"] = etPhone.content()
        params["userName"] = SPUtils.getInstance().getString("phoneNo")
        params["mobileType"] = "app"
        params["appVersion"] = AppUtils.getVersionName(this)
        // relOrderCode is included only when an order number exists, whatever the title is.
        if (mOrderNo.isNotEmpty()) {
            params["relOrderCode"] = mOrderNo
        }
        if (mSelectTags.isNotEmpty()) {
            // Tags are joined in the order they were selected. For example, picking the second tag
            // and then the first sends "second,first".
            val tag = mSelectTags.joinToString(",")
            params["tagLabel"] = tag
            logD("tag", tag)
        }
        // The form fields and the compressed files are combined into the single body passed to
        // addUserFeedback.
        val body = getRequestBodyFromMap(params, photos)
        // The loading dialog is hidden at the start of each of the three callbacks, so every
        // outcome dismisses it.
        showLoadingDialog()
        mRetrofitService.addUserFeedback(body).enqueue(object : NetCallBack<AppModel>() {
            override fun onNetSuccess(result: AppModel) {
                hideLoadingDialog()
                // Code 1001 posts the feedback event and finishes the activity. Code 409 goes to
                // handleLogin. Any other code shows the server's msg.
                if (result.resultCode == 1001) {
                    val result = EventMessageWrap.getInstance("增加用户反馈")
                    EventBus.getDefault().post(result)
                    toast(this@AddFeedbackActivity, "添加用户反馈成功!")
                    finish()
                }
                if (result.resultCode == 409) {
                    handleLogin()
                } else if (result.resultCode != 1001) {
                    toast(this@AddFeedbackActivity, result.msg)
                }
            }

            override fun onNetFailure(t: Throwable, message: String) {
                hideLoadingDialog()
                toast(this@AddFeedbackActivity, message)
            }

            // Error-coded responses are handled by handleNetworkError, not with a local toast.
            override fun onErrorCode(data: AppModel) {
                hideLoadingDialog()
                handleNetworkError(data)
            }

        })
    }

    /**
     * This is an inner class so that cell clicks can reach the activity's addPhoto,
     * initPermissions and mAdapter.
     */
    inner class PhotoAdapter :
        BaseQuickAdapter<PhotoItem, BaseViewHolder>(R.layout.widget_photo_picket_rv_item) {

        override fun convert(holder: BaseViewHolder, item: PhotoItem) {
            val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
            val ivDelPhoto = holder.getView<ImageView>(R.id.ivDelPhoto)
            val clPhoto = holder.getView<ConstraintLayout>(R.id.clPhoto)
            val ivAdd = holder.getView<ImageView>(R.id.ivAdd)
            val llAdd = holder.getView<RoundLinearLayout>(R.id.llAdd)
            val llRoot = holder.getView<LinearLayout>(R.id.llRoot)
            val tvAdd = holder.getView<TextView>(R.id.tvAdd)

            val padding = ScreenUtil.dp2px(App.mContext, 62)
            // Cells are square. For example, on a 1080 px wide screen at density 3, the padding is
            // 186 px, so each cell is (1080 - 186) / 3 = 298 px.
            val itemW = (ScreenUtils.getScreenWidth() - padding) / 3

            val layoutParams = llRoot.layoutParams
            layoutParams.width = itemW
            layoutParams.height = itemW
            llRoot.layoutParams = layoutParams

            // A cell shows either the photo layout or the add layout, chosen by the item's type.
            clPhoto.setVisibleOrGone(item.type == TYPE_PHOTO)
            llAdd.setVisibleOrGone(item.type == TYPE_ADD)
            if (item.type == TYPE_PHOTO) {
                val options = RequestOptions.bitmapTransform(GlideRoundTransform(10))
                val file = File(item.src)
                Glide.with(App.mContext)
                    .load(file)
                    .apply(options)
                    .into(ivPhoto)
            } else {
                Glide.with(App.mContext).load(R.drawable.ic_camera).into(ivAdd)
            }
            val activity = this@AddFeedbackActivity
            // The tile's container, icon and label all share one handler. If all three permissions
            // are held, the picker opens; otherwise they are requested first.
            listOf(
                llAdd,
                ivAdd,
                tvAdd
            ).forEach {
                it.setOnClickListener {
                    val hasPermissions = EasyPermissions.hasPermissions(App.mContext, *mPermissions)
                    if (hasPermissions) {
                        activity.addPhoto()
                    } else {
                        activity.initPermissions()
                    }
                }
            }
            ivDelPhoto.setOnClickListener {
                // The position can be NO_POSITION while the list is being changed. Such clicks are
                // ignored so removeAt never gets an invalid index.
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                val curList = mAdapter.data
                curList.removeAt(pos)
                // After the removal, the list is rebuilt from photos only and the add tile is
                // re-appended when fewer than three remain. For example, deleting one of three
                // photos leaves two photos plus the add tile.
                val filter = curList.filter {
                    val result = it.type == TYPE_PHOTO
                    result
                }.toMutableList()
                if (filter.size < 3) {
                    filter.add(PhotoItem(TYPE_ADD))
                }
                setNewInstance(filter)
            }
        }

    }


    /**
     * Defaults make a photo item with an empty path. The add tile is built by passing TYPE_ADD
     * alone.
     */
    data class PhotoItem(var type: Int = AddFeedbackActivity.TYPE_PHOTO, var src: String = "")


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        /**
         * The qualified super call picks BaseActivity's implementation of this method.
         */
        super<BaseActivity>.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        logD("onRequestPermissionsResult", requestCode, permissions, grantResults)
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        logD("onRequestPermissionsGranted")
        // addPhoto runs only when every requested permission arrives in this one callback, for
        // example 3 of 3. A partial grant leaves the user to tap again.
        if (perms.size == AddFeedbackActivity.mPermissions.size) {
            addPhoto()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        logD("onRequestPermissionsDenied")
        // When a permission is permanently denied, the app-settings dialog is the only way
        // forward. Otherwise nothing happens, and the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(
                this,
                perms
            )
        ) {
            logE("EasyPermissions.somePermissionPermanentlyDenied", perms)
            AppSettingsDialog
                .Builder(this)
                .setTitle("权限被禁用")
                .setRationale("如果不打开权限则无法使用相机，请至设置中打开相机权限和读取SD卡权限!")
                .build()
                .show()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CHOOSE_IMAGE && resultCode == Activity.RESULT_OK) {

            val result = Matisse.obtainPathResult(data)
            if (!result.isNullOrEmpty()) {
                // The grid is rebuilt from the existing photos plus the newly picked paths. The
                // add tile is re-added only below three. For example, one existing photo plus two
                // picked gives three photos and no add tile.
                val photoList = mAdapter.data.filter {
                    it.type == AddFeedbackActivity.TYPE_PHOTO
                }.toMutableList()
                result.forEach {
                    logD(TAG, "path", it)
                    val item = PhotoItem(type = TYPE_PHOTO, src = it)
                    photoList.add(item)
                }
                val photoCount =
                    photoList.filter { it.type == AddFeedbackActivity.TYPE_PHOTO }.size
                if (photoCount < 3) {
                    photoList.add(PhotoItem(AddFeedbackActivity.TYPE_ADD))
                }
                mAdapter.setNewInstance(photoList)
            }
        }

        // The order picker's result updates both the label and mOrderNo, which addFeedback checks
        // and sends.
        if (requestCode == REQ_SELECT_ORDER && resultCode == Activity.RESULT_OK) {
            val orderNo = data?.getStringExtra("orderNo")
            if (orderNo != null) {
                tvOrderNo.text = orderNo
                mOrderNo = orderNo
            }
        }

    }

}

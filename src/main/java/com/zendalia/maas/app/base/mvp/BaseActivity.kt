/*
 * An abstract base for the app's activities. onCreate forces portrait, drops the title bar, sets
 * the subclass layout, injects ARouter fields, adds the activity to ActivityUtil and, if asked, to
 * EventBus, then calls initViews and then initListener; onDestroy undoes both registrations.
 * Around that lifecycle it offers shared helpers: session values read from SPUtils, JSON or
 * multipart request bodies built from maps, empty-state views, an XPopup loading dialog, Luban
 * image compression, dictionary lookups, and a login gate that checks the stored token and then
 * asks the server before running an action. Network helpers are asynchronous, and their error
 * branches do not call the caller's callback.
 */
package com.zendalia.maas.app.base.mvp

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.model.GetDictModel
import com.zendalia.maas.app.base.model.GetIsOnLoginModel
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.base.utils.ActivityUtil
import com.zendalia.maas.app.base.utils.ScreenUtil
import com.zendalia.maas.app.base.widget.RoundLinearLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.tencent.bugly.crashreport.CrashReport
import java.io.File
import java.net.SocketTimeoutException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import pub.devrel.easypermissions.EasyPermissions
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.util.HashMap

abstract class BaseActivity : AppCompatActivity(), IView {
    /**
     * 判断是否需要注册EventBus,如果需要，子类重写它
     */
    open var isRegisterEventBus = false
    /**
     * Holds only the most recent loading popup, and each showLoadingDialog call replaces it, so
     * hideLoadingDialog dismisses only that latest one.
     */
    private var mPop: BasePopupView? = null
    /**
     * Evaluated on the runtime subclass, so log lines from these base methods carry the concrete
     * activity's simple name.
     */
    val TAG = this.javaClass.simpleName
    open val PAGE_SIZE = 10
    /**
     * The full class name is used only in the onCreate log with the package prefix cut off, e.g.
     * "com.zendalia.maas.app.user.LoginActivity" is logged as "app.user.LoginActivity".
     */
    private val clz by lazy {
        this.javaClass.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        //隐藏标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        LogUtils.dTag(TAG, "onCreate", clz.replace("com.zendalia.maas.", ""))
        //绑定布局
        // The content view is set before routing injection and before initViews, so subclasses can
        // look up their views there.
        setContentView(layoutId)
        //注册路由
        ARouter.getInstance().inject(this)
        // Paired with removeActivity in onDestroy so the shared activity list drops this instance
        // when it is destroyed.
        ActivityUtil.getInstance().addActivity(this)
        //init EventBus
        if (isRegisterEventBus) {
            LogUtils.dTag(TAG, "注册EventBus")
            // EventBus rejects a registered class that has no @Subscribe method; onGetEventMessage
            // below gives every subclass one, so turning the flag on does not fail.
            EventBus.getDefault().register(this)
        }
        //初始化View
        initViews()
        // Runs after initViews so listeners can be attached to views that initViews has prepared.
        initListener()
    }

    fun clearToken() {
        // Removes only the token: isLogin then returns false, but userId, phoneNo and userName
        // stay stored.
        SPUtils.getInstance().remove("token")
    }

    /**
     * 在onCreate中初始化控件
     */
    abstract fun initViews()

    /**
     * 初始化控件对应的事件
     */
    abstract fun initListener()

    /**
     * 获取布局Id
     *
     * @return ID
     */
    abstract val layoutId: Int

    override fun onStart() {
        super.onStart()
        LogUtils.dTag(TAG, "onStart")
    }

    override fun onRestart() {
        super.onRestart()
        LogUtils.dTag(TAG, "onRestart")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.dTag(TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()
        LogUtils.dTag(TAG, "onPause")
    }

    override fun onDestroy() {
        LogUtils.dTag(TAG, "onDestroy")
        //unregister EventBus
        if (isRegisterEventBus) {
            LogUtils.dTag(TAG, "取消注册EventBus")
            // Unregistration happens before super.onDestroy and mirrors the registration condition
            // in onCreate.
            EventBus.getDefault().unregister(this)
        }
        ActivityUtil.getInstance().removeActivity(this)
        overridePendingTransition(0, 0)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.dTag(TAG, "onActivityResult, requestCode: $requestCode, resultCode: $resultCode")
    }

    override fun onError(method: String, t: Throwable) {
        LogUtils.eTag(TAG, "onError: " + t.message  + ", " + t.message)
    }

    /**
     * A timeout shows a fixed toast; any other error logs and toasts the method name joined
     * directly to the message with no separator, e.g. "getDict" + "timeout" gives
     * "getDicttimeout", and a null message adds the text "null".
     */
    fun handleError(method: String, t: Throwable) {
        when (t) {
            is SocketTimeoutException -> toast("连接服务器超时!")
            else -> {
                val msg = method + t.message
                LogUtils.eTag(TAG, msg)
                t.printStackTrace()
                toast(msg)
            }
        }
    }

    /**
     * 加载布局文件对应的view
     */
    fun inflaterInflate(recourse: Int, root: ViewGroup? = null): View =
        LayoutInflater.from(this).inflate(recourse, root)


    // ===========================================动态权限处理===============================================

    /**
     * 权限申请
     */
    fun requestPermission(
        rationale: String,
        requestCode: Int = 0,
        vararg perms: String
    ) =
        EasyPermissions.requestPermissions((this), rationale, requestCode, *perms)
//------------------------------------------------------------下面的是一些自己的封装------------------------------------------------

    /**
     * 打印日志
     *
     * @param contents 内容
     */
    fun logD(vararg contents: Any?) {
        LogUtils.dTag(TAG, contents)
    }

    /**
     * 打印错误日志
     *
     * @param contents 内容
     */
    fun logE(vararg contents: Any?) {
        LogUtils.eTag(TAG, contents)
    }

    /**
     * 测试bugly，测试一下闪退功能
     */
    fun testCrash() {
        // Throws a Java crash on purpose through Bugly so crash reporting can be checked; never
        // call this in a normal flow.
        CrashReport.testJavaCrash()
    }

    /**
     * 路由模块跳转
     *
     * @param path 路由路径
     */
    fun navigateTo(path: String) {
        // Starts the route without a request code, so nothing comes back to onActivityResult.
        ARouter.getInstance().build(path).navigation()
    }

    /**
     * The map as a JSON request body, e.g. `map.getRequestBodyFromMap()`.
     */
    @JvmName("mapToRequestBody")
    fun Map<String, Any?>.getRequestBodyFromMap(): RequestBody =
        this@BaseActivity.getRequestBodyFromMap(this)

    /**
     * 将一个map转换成RequestBody,用于接口请求时传参数
     */
    fun getRequestBodyFromMap(map: Map<String, Any?>): RequestBody {
        // Android's JSONObject.put drops a key whose value is null, so mapOf("page" to 1, "name"
        // to null) is sent as {"page":1} with a JSON content type.
        val jsonObject = JSONObject()

        map.entries.forEach { (key, value) ->
            jsonObject.put(key, value)
        }
        val toString = jsonObject.toString()
        LogUtils.dTag("OK", toString)
        return toString.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
    }

    /**
     * A call with only a map resolves to the JSON overload above because it needs no default
     * values, while passing a bare null as the second argument is ambiguous between this
     * List<File>? overload and the File? one, so name the argument.
     */
    fun getRequestBodyFromMap(
        map: Map<String, Any?>,
        files: List<File>? = null
    ): MultipartBody {
        val jsonObject = JSONObject()
        val toRequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Every entry also becomes a text form field through toString, so a null value is sent as
        // the text "null"; the JSON object here is only logged, not sent.
        map.entries.forEach { (key, value) ->
            jsonObject.put(key, value)
            toRequestBody.addFormDataPart(key, value.toString())
        }
        val toString = jsonObject.toString()
        LogUtils.dTag("OK", toString)
        LogUtils.dTag(TAG, toString)
        files?.let {
            files.forEach {
                val requestBody = it.asRequestBody("image/*".toMediaTypeOrNull())
                toRequestBody.addFormDataPart("files", it.name, requestBody)
            }
        }
        return toRequestBody.build()
    }

    /**
     * Same as the list version but with at most one file, whose part name is fileFieldName ("file"
     * by default).
     */
    fun getRequestBodyFromMap(
        map: Map<String, Any?>,
        file: File? = null,
        fileFieldName: String = "file"
    ): MultipartBody {
        val jsonObject = JSONObject()
        val toRequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        map.entries.forEach { (key, value) ->
            jsonObject.put(key, value)
            toRequestBody.addFormDataPart(key, value.toString())
        }
        val toString = jsonObject.toString()
        LogUtils.dTag("OK", toString)
        file?.let {
            val requestBody = it.asRequestBody("image/*".toMediaTypeOrNull())
            toRequestBody.addFormDataPart(fileFieldName, it.name, requestBody)
        }
        return toRequestBody.build()
    }

    /**
     * Inflated without a parent and then given FrameLayout MATCH_PARENT params, so padding is
     * applied as an equal margin on all four sides rather than inner padding.
     */
    fun getEmptyView(
        title: String? = "暂时无内容",
        isRoundBg: Boolean = false,
        padding: Int = 0
    ): View {
        val view = inflaterInflate(R.layout.empty_view_recyclerview_round_bg)
        val tv = view.findViewById<TextView>(R.id.tv)
        val roundLinearLayout: RoundLinearLayout =
            view.findViewById(R.id.roundLinearLayout)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val p = ScreenUtil.dp2px(App.mContext, padding)
        layoutParams.setMargins(p, p, p, p)
        val dp2px = ScreenUtil.dp2px(App.mContext, 8)
        roundLinearLayout.layoutParams = layoutParams
        // The rounded background uses a fixed 8 dp radius; otherwise the radius is reset to 0.
        if (isRoundBg) {
            roundLinearLayout.setRadius(dp2px)
        } else {
            roundLinearLayout.setRadius(0)
        }
        // A null title falls back to the same default text as the parameter default.
        tv.text = title ?: "暂时无内容"
        return view
    }

    /**
     * Empty view with a top margin in dp; with click2Retry a tap on it calls [onEmpty].
     */
    fun getEmptyView(
        title: String? = "暂时无内容",
        isRoundBg: Boolean = false,
        click2Retry: Boolean = false,
        marginTop: Int = 0
    ): View = getEmptyView(title, isRoundBg, 0).apply {
        // The first overload has already set FrameLayout.LayoutParams, so this cast holds; only
        // the top margin is replaced, and the other margins stay 0.
        val roundLinearLayout: RoundLinearLayout = findViewById(R.id.roundLinearLayout)
        (roundLinearLayout.layoutParams as FrameLayout.LayoutParams).topMargin =
            ScreenUtil.dp2px(App.mContext, marginTop)
        // The listener sits on the root view and calls onEmpty, which does nothing here until a
        // subclass overrides it.
        if (click2Retry) setOnClickListener { onEmpty() }
    }

    /**
     * Defaults to an empty string when no userId is stored, the same as getUserId.
     */
    fun getUserId_2() = SPUtils.getInstance().getString("userId", "")

    /**
     * The JvmName avoids a clash between this property's getter and the getUserId_2 function,
     * which would share one JVM name; the same holds for the other renamed getters below.
     */
    @get:JvmName("userId2")
    val userId_2: String get() = getUserId_2()

    @Suppress("VIRTUAL_MEMBER_HIDDEN") // android-all shows the framework's hidden Context.getUserId()
    fun getUserId(): String = SPUtils.getInstance().getString("userId", "")

    @get:JvmName("userIdValue")
    val userId: String get() = getUserId()

    fun getPhoneNo() = SPUtils.getInstance().getString("phoneNo")

    @get:JvmName("phoneNoValue")
    val phoneNo: String get() = getPhoneNo()

    fun getToken() = SPUtils.getInstance().getString("token")

    fun getUserName() = SPUtils.getInstance().getString("userName")

    @get:JvmName("userNameValue")
    val userName: String get() = getUserName()

    /**
     * Taken once from the RetrofitManager singleton while the activity is constructed, before
     * onCreate runs.
     */
    protected val mRetrofitService = RetrofitManager.getInstance().service

    @JvmName("retrofitService")
    fun getMRetrofitService() = mRetrofitService

    /**
     * This IView hook shows nothing; only showLoadingDialog puts up the XPopup loading dialog.
     */
    override fun showLoading() {

    }

    fun showLoadingDialog(title: String = "正在加载中") {
        mPop = XPopup.Builder(this).asLoading(title)
            .show()
    }

    fun hideLoadingDialog() {
        mPop?.dismiss()
    }

    override fun hideLoading() {

    }

    override fun onEmpty() {

    }

    /**
     * The three checks are independent, so a response with status 500 and resultCode 4007 both
     * toasts and opens the login route.
     */
    fun handleNetworkError(appModel: AppModel){
        if (appModel.status==404){
            toast("接口没有找到!")
        }
        if (appModel.resultCode == 4007){
            navigateTo("/user/Login")
        }
        if (appModel.status==500){
            toast("服务异常!")
        }
    }


    /**
     * Checks only that a token is stored and non-empty; doIsLogin is the path that also asks the
     * server whether the session is still valid.
     */
    fun isLogin(): Boolean {
        return getToken().isNullOrEmpty().not()
    }

    private fun goLogin(requestCode: Int) {
        ARouter.getInstance().build("/user/Login")
            .navigation(this, requestCode)
    }

    /**
     * With a token, getIsOnLogin decides: true runs f, false clears the token and opens login for
     * a result with requestCode. An error code or a network failure runs neither. Without a token,
     * login opens at once with no request.
     */
    fun doIsLogin(requestCode: Int = 11111, f: () -> Unit) {
        if (isLogin()) {
            RetrofitManager.getInstance().service.getIsOnLogin()
                .enqueue(object : NetCallBack<GetIsOnLoginModel>() {
                    override fun onNetSuccess(model: GetIsOnLoginModel) {
                        if (model.model) {
                            f()
                        } else {
                            clearToken()
                            goLogin(requestCode)
                        }
                    }

                    override fun onErrorCode(appModel: AppModel) {

                    }

                    override fun onNetFailure(t: Throwable, msg: String) {

                    }

                })
        } else {
            goLogin(requestCode)
        }
    }

    /**
     * From Android Q the app-specific Pictures directory is used, or "" when external storage is
     * unavailable; older versions use /luban/image/ under public external storage, created on
     * demand, with the mkdirs result only logged.
     */
    private fun getPath(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val externalFilesDir = App.mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            if (externalFilesDir != null) {
                return externalFilesDir.absolutePath
            }
            return ""
        }
        val path = Environment.getExternalStorageDirectory().toString() + "/luban/image/"
        val file = File(path)
        if (!file.exists()) {
            val mkdirs = file.mkdirs()
            LogUtils.dTag("OK", "创建文件夹，$mkdirs")
        }
        return path
    }


    interface OnFileCompressListener {
        fun onSuccess(files: List<File>)
        fun onError(e: Throwable)
    }

    //压缩图片
    fun compressPhotos(files: List<File>, onFileCompressListener: OnFileCompressListener) {
        // Luban calls onSuccess once per compressed file, and the listener fires only when the
        // count reaches the input size; if any file fails, the listener gets onError and its
        // onSuccess is never reached.
        val arrayList = arrayListOf<File>()
        Luban.with(this)
            .load(files)
            .ignoreBy(500)
            .setTargetDir(getPath())
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File) {
                    arrayList.add(file)
                    //当压缩完成的图片张数等于原有集合大小时，才算压缩成功，否则会出现只上传一张图片的现象
                    if (arrayList.size == files.size) {
                        LogUtils.dTag("OK", "压缩图片成功!," + files.map { it.absolutePath })
                        onFileCompressListener.onSuccess(arrayList)
                    }
                }

                override fun onError(e: Throwable) {
                    onFileCompressListener.onError(e)
                    toast("压缩图片失败")
                    logD("压缩图片失败")
                    e.printStackTrace()
                }
            }).launch()
    }

    /**
     * The onSuccess parameter shadows the argument file, so the listener receives the compressed
     * output rather than the original.
     */
    fun compressPhoto(file: File, onFileCompressListener: OnFileCompressListener) {
        val arrayList = arrayListOf<File>()
        Luban.with(this)
            .load(listOf(file))
            .ignoreBy(500)
            .setTargetDir(getPath())
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File) {
                    arrayList.add(file)
                    //当压缩完成的图片张数等于原有集合大小时，才算压缩成功，否则会出现只上传一张图片的现象
                    if (arrayList.size == 1) {
                        LogUtils.dTag("OK", "压缩图片成功!," + arrayList.map { it.absolutePath })
                        onFileCompressListener.onSuccess(arrayList)
                    }
                }

                override fun onError(e: Throwable) {
                    onFileCompressListener.onError(e)
                    toast("压缩图片失败")
                    logD("压缩图片失败")
                    e.printStackTrace()
                }
            }).launch()
    }

    /**
     * Returns "" for a null or empty list, a null or empty key, or no match; if codes repeat, the
     * first matching entry wins.
     */
    fun findDictName(dict: List<GetDictModel.DataBean>?, key: String?): String {
        if (dict.isNullOrEmpty() || key.isNullOrEmpty()) {
            return ""
        }
        return dict.find { it.code == key }?.value ?: ""
    }

    /**
     * typeId is passed back so one callback can tell apart replies to several dictionary requests;
     * it runs only on success with non-null data.
     */
    fun getDictionary(typeId: String, callBack: (List<GetDictModel.DataBean>, String) -> Unit) {
        RetrofitManager.getInstance().service.getDict(typeId)
            .enqueue(object : NetCallBack<GetDictModel>() {
                override fun onNetSuccess(model: GetDictModel) {
                    model.data?.let { callBack(it, typeId) }
                }

                override fun onErrorCode(appModel: AppModel) {

                }

                override fun onNetFailure(t: Throwable, msg: String) {

                }

            })
    }

    fun getDictValueFromDict(
        typeId: String,
        key: String,
        callBack: (List<GetDictModel.DataBean>, String, String) -> Unit
    ) {
        RetrofitManager.getInstance().service.getDict(typeId)
            .enqueue(object : NetCallBack<GetDictModel>() {
                override fun onNetSuccess(model: GetDictModel) {
                    // The third argument is the value whose code equals key, or "" when none
                    // matches.
                    model.data?.let { callBack(it, typeId, findDictName(it, key)) }
                }

                override fun onErrorCode(appModel: AppModel) {

                }

                override fun onNetFailure(t: Throwable, msg: String) {

                }

            })
    }

    /**
     * Treats currentPage as the number of pages loaded, counting from 1: page 2 with size 10 and
     * total 25 gives 20 < 25, so true; page 3 gives 30 < 25, so false. size defaults to 10 even
     * when PAGE_SIZE is overridden.
     */
    fun hasNextPage(currentPage: Int, size: Int = 10, total: Int): Boolean {
        return currentPage * size < total
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onGetEventMessage(message: EventMessageWrap) {
        LogUtils.dTag("OK", "onGetEventMessage:${message.message}")
        logD("onGetEventMessage:${message.message}")
    }

    /**
     * Opens login for a result with the fixed request code 999, unlike the 11111 default that
     * doIsLogin uses.
     */
    fun handleLogin() {
        ARouter.getInstance().build("/user/Login")
            .navigation(this@BaseActivity, 999)
    }
}

/*
 * Provides a shared base for fragments. It fixes the view lifecycle so that a subclass only
 * supplies layoutId and the init hooks, and it adds helpers for routing, logging, loading popups,
 * empty-list views, JSON request bodies and dictionary lookups. Login state is read from the
 * stored "token" key through SPUtils. doIsLogin and checkIsLogin then confirm it with the server's
 * getIsOnLogin call before choosing a callback or opening the login route. EventBus registration
 * is opt-in through isRegisterEventBus, which is read in onCreate and again in onDestroy, so its
 * value must stay the same between them.
 */
package com.zendalia.maas.app.base.mvp

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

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
import com.zendalia.maas.app.base.net.IApiService
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.base.utils.ScreenUtil
import com.zendalia.maas.app.base.widget.RoundLinearLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import pub.devrel.easypermissions.EasyPermissions

abstract class BaseFragment : Fragment(), IView {
    protected val TAG by lazy { javaClass.simpleName }
    /**
     * Fetched once when the fragment object is constructed, before any lifecycle call, so it is
     * ready in every hook a subclass overrides.
     */
    protected val mRetrofitService: IApiService = RetrofitManager.getInstance().getService()

    /**
     * The property TAG already compiles to a getTAG() getter, so this function is renamed to tag()
     * for the JVM to avoid the clashing signature.
     */
    @JvmName("tag")
    fun getTAG(): String = TAG

    /**
     * Same reason as tag(): the property getter already owns getMRetrofitService(), so this one is
     * exposed as retrofitService().
     */
    @JvmName("retrofitService")
    fun getMRetrofitService() = mRetrofitService

    /**
     * Holds only the most recent loading popup; a second showLoadingDialog overwrites it, so
     * hideLoadingDialog dismisses just the newest one.
     */
    private var mPop: BasePopupView? = null
    /**
     * Override to true in a subclass; it is read in onCreate, so changing it later does not
     * register, and onDestroy unregisters only if it is still true.
     */
    open var isRegisterEventBus = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.dTag(TAG, "onCreate")

        // Fills this fragment's ARouter @Autowired fields from the navigation arguments before
        // subclass code in onViewCreated reads them.
        ARouter.getInstance().inject(this)
        if (isRegisterEventBus) {
            // Registration can find a subscriber method because onGetEventMessage below gives
            // every subclass at least one @Subscribe method.
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtils.dTag(TAG, "onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * 清空token
     */
    fun clearToken(){
        // Removes only the token key; userId, nickName and the other stored values stay, but
        // isTokenExsit turns false.
        SPUtils.getInstance().remove("token")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.dTag(TAG, "onViewCreated")
        // Views are bound first, listeners attach to them next, and data loading runs last so its
        // results land in ready views.
        initViews()
        initListener()
        initData()
    }

    override fun onStart() {
        super.onStart()
        LogUtils.dTag(TAG, "onStart")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.dTag(TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()
        LogUtils.dTag(TAG, "onPause")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.dTag(TAG, "onStop")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.dTag(TAG, "onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtils.dTag(TAG, "setUserVisibleHint，isVisibleToUser:$isVisibleToUser")
    }

    abstract fun initViews()
    abstract fun initListener()
    open fun initData(){

    }

    abstract val layoutId: Int

    /**
     * The loading, empty and error callbacks of IView are no-ops or log-only here; subclasses
     * override the ones they need.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun onEmpty() {

    }

    override fun onError(method: String, t: Throwable) {
        LogUtils.eTag(TAG, "onError: $method, ${t.message}")
    }

    override fun onDestroy() {
        if (isRegisterEventBus) {
            // Mirrors the condition in onCreate so only an instance that was registered is
            // unregistered.
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * 统一处理错误信息
     */
    fun handleError(method: String, t: Throwable) {
        // The method name and the exception message are joined with no separator, e.g. "getDict"
        // and "failed" give "getDictfailed"; a null message is appended as "null".
        val message = method + t.message
        if (message == "timeout") {
        }
        // activity is null once the fragment is detached, so no toast is shown then.
        activity?.toast(message)
    }

    fun replaceFragment(@IdRes container: Int, fragment: Fragment) {
        // Uses childFragmentManager, so container must be a view inside this fragment's layout;
        // commit() applies the replacement asynchronously.
        childFragmentManager.beginTransaction().replace(container, fragment).commit()
    }

    /**
     * 动态申请权限
     */
    fun requestPermission(rationale: String, requestCode: Int = 0, vararg perms: String) {
        // Because requestCode has a default and comes before the vararg, Kotlin callers that omit
        // it must pass perms by name.
        EasyPermissions.requestPermissions(this, rationale, requestCode, *perms)
    }

    fun logD(vararg contents: Any?) {
        LogUtils.dTag(TAG, contents)
    }

    fun logE(vararg contents: Any?) {
        LogUtils.eTag(TAG, contents)
    }

    fun navigateTo(path: String) {
        // No request code is passed, unlike the login routes below, which pass one so
        // onActivityResult can see the outcome.
        ARouter.getInstance().build(path).navigation()
    }

    fun inflaterInflate(recourse: Int, root: ViewGroup? = null): View {
        // With the default null root the view is returned unattached; passing a root both attaches
        // it and applies root's layout params.
        return LayoutInflater.from(activity).inflate(recourse, root)
    }

    fun handleNetworkError(appModel: AppModel) {
        // The three checks are independent, so one reply can both toast and open login; resultCode
        // 4007 opens the login route with REQ_LOGIN.
        if (appModel.status == 404) activity?.toast("接口没有找到!")
        if (appModel.resultCode == 4007) {
            ARouter.getInstance().build("/user/Login")
                .navigation(activity, REQ_LOGIN)
        }
        if (appModel.status == 500) activity?.toast("服务异常!")
    }

    companion object {
        /**
         * REQ_LOGIN tags the login launches from handleNetworkError and handleLogin; PAGE_SIZE is
         * the default size for hasNextPage.
         */
        const val REQ_LOGIN = 999
        const val PAGE_SIZE = 10
    }

    fun handleLogin() {
        // The logout event is posted before the token is removed; when called on the main thread,
        // MAIN-mode subscribers run inside post and still see the stored token.
        EventBus.getDefault().post(EventMessageWrap.getInstance("退出登录"))
        SPUtils.getInstance().remove("token")
        ARouter.getInstance().build("/user/Login")
            .navigation(activity, REQ_LOGIN)
    }

    fun showLoadingDialog(title: String = "正在加载中") {
        mPop = XPopup.Builder(activity).asLoading(title).show()
    }

    fun hideLoadingDialog() {
        // Does nothing when no popup has been shown.
        mPop?.dismiss()
    }

    fun getRequestBodyFromMap(map: Map<String, Any?>): RequestBody {
        val strEntity = JSONObject()
        // Each entry is copied into a JSONObject; with org.json, put with a null value removes the
        // key, so null entries are left out of the body.
        val iterator: Iterator<*> = map.entries.iterator()
        while (iterator.hasNext()) {
            val entry =
                iterator.next() as Map.Entry<*, *>
            val key = entry.key as String
            val value = entry.value
            strEntity.put(key, value)
        }
        // Example: mapOf("page" to 1, "name" to "a") yields a body such as {"page":1,"name":"a"}
        // with a JSON content type.
        return RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), strEntity.toString())
    }

    fun getEmptyView(
        title: String = "暂时无内容",
        isRoundBg: Boolean = false,
        padding: Int = 0
    ): View {
        val emptyView = inflaterInflate(
            R.layout.empty_view_recyclerview_round_bg,
            null
        )
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv)
        val roundLinearLayout = emptyView.findViewById<RoundLinearLayout>(R.id.roundLinearLayout)
        // New MATCH_PARENT params replace those from the layout, and padding becomes equal margins
        // on all four sides; e.g. padding 12 gives 12dp, converted to pixels by ScreenUtil.dp2px.
        val vParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        val padding1 = ScreenUtil.dp2px(App.mContext, padding)
        vParams.setMargins(padding1, padding1, padding1, padding1)
        val rad = ScreenUtil.dp2px(App.mContext, 8)
        roundLinearLayout.layoutParams = vParams
        // Rounded corners use a fixed 8dp radius; radius 0 gives square corners.
        if (isRoundBg) {
            roundLinearLayout.setRadius(rad)
        } else {
            roundLinearLayout.setRadius(0)
        }
        tvEmpty.text = title
        return emptyView
    }

    fun getEmptyView(
        title: String? = "暂时无内容",
        isRoundBg: Boolean = false,
        marginTop: Int = 0,
        marginBottom: Int = 0,
        marginLeft: Int = 0,
        marginRight: Int = 0
    ): View {
        val emptyView = inflaterInflate(
            R.layout.empty_view_recyclerview_round_bg,
            null
        )
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv)
        val roundLinearLayout = emptyView.findViewById<RoundLinearLayout>(R.id.roundLinearLayout)
        val vParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        val marginTop1 = ScreenUtil.dp2px(App.mContext, marginTop)
        val marginBottom1 = ScreenUtil.dp2px(App.mContext, marginBottom)
        val marginLeft1 = ScreenUtil.dp2px(App.mContext, marginLeft)
        val marginRight1 = ScreenUtil.dp2px(App.mContext, marginRight)
        // setMargins takes left, top, right, bottom, while this method's parameters come top,
        // bottom, left, right, so the values are reordered here to give each side its own
        // argument.
        vParams.setMargins(marginLeft1, marginTop1, marginRight1, marginBottom1)
        val rad = ScreenUtil.dp2px(App.mContext, 8)
        roundLinearLayout.layoutParams = vParams
        if (isRoundBg) {
            roundLinearLayout.setRadius(rad)
        } else {
            roundLinearLayout.setRadius(0)
        }
        // A null title falls back to the same text as the parameter default.
        tvEmpty.text = title ?: "暂时无内容"
        return emptyView
    }

    /**
     * Empty view for the list [view]; padding in dp on all four sides.
     */
    fun getEmptyView(view: View?, isRoundBg: Boolean, padding: Int): View =
        getEmptyView("暂时无内容", isRoundBg, padding)

    /**
     * Padding in dp on all four sides.
     */
    fun getEmptyView(isRoundBg: Boolean, padding: Int): View =
        getEmptyView("暂时无内容", isRoundBg, padding)

    /**
     * Margins in dp.
     */
    fun getEmptyView(
        isRoundBg: Boolean,
        marginTop: Int,
        marginBottom: Int,
        marginLeft: Int,
        marginRight: Int
    ): View = getEmptyView("暂时无内容", isRoundBg, marginTop, marginBottom, marginLeft, marginRight)

    /**
     * Empty view for a list page in state [pageState] (1: loaded, no rows); the same plain view.
     */
    fun getEmptyView(title: String = "暂时无内容", pageState: Int): View = getEmptyView(title)

    /**
     * The getter would compile to isTokenExsit() and clash with the function below, so it is
     * exposed to the JVM as tokenExsit().
     */
    @get:JvmName("tokenExsit")
    val isTokenExsit: Boolean get() = isTokenExsit()

    fun isTokenExsit(): Boolean {
        val token = SPUtils.getInstance().getString("token")
        // Null and empty both count as no token, so a blank stored value is treated as logged out.
        if (token.isNullOrEmpty()) {
            return false
        }
        return true
    }

    fun getUserId(): String {
        // These profile getters return an empty string when the key was never stored.
        return SPUtils.getInstance().getString("userId", "")
    }

    /**
     * Renamed to userIdValue for the JVM because getUserId() is already taken by the function
     * above.
     */
    @get:JvmName("userIdValue")
    val userId: String get() = getUserId()

    // 用户昵称
    fun getNickName(): String {
        return SPUtils.getInstance().getString("nickName", "")
    }

    fun getPhoneNo(): String {
        return SPUtils.getInstance().getString("phoneNo", "")
    }

    // 用户名
    fun getUserName(): String {
        return SPUtils.getInstance().getString("userName", "")
    }

    // 用户头像
    fun getUserPhoto(): String {
        return SPUtils.getInstance().getString("wxUserPhoto", "")
    }

    private fun goLogin(requestCode: Int) {
        ARouter.getInstance().build("/user/Login")
            .navigation(activity, requestCode)
    }

    /**
     * With a token, the server's getIsOnLogin reply decides: true runs f, while false clears the
     * token and opens login with requestCode. Without a token, login opens at once with no
     * request. Network failures and error codes run neither f nor login.
     */
    fun doIsLogin(requestCode: Int = 11111, f: (() -> Unit)) {
        if (isTokenExsit()) {
            RetrofitManager
                .getInstance()
                .getService()
                .getIsOnLogin()
                .enqueue(object : NetCallBack<GetIsOnLoginModel>() {
                    override fun onNetSuccess(model: GetIsOnLoginModel) {
                        if (model.model) {
                            f.invoke()
                        } else {
                            clearToken()
                            goLogin(requestCode)
                        }
                    }

                    override fun onNetFailure(t: Throwable, message: String) {

                    }

                    override fun onErrorCode(appModel: AppModel) {

                    }
                })
        } else {
            goLogin(requestCode)
        }
    }

    /**
     * Same server check as doIsLogin, but a network failure or error code runs funIsLogin, so only
     * an explicit false reply or a missing token leads to funNotLogin.
     */
    fun checkIsLogin(funIsLogin: (() -> Unit), funNotLogin: (() -> Unit)) {
        if (isTokenExsit()) {
            RetrofitManager
                .getInstance()
                .getService()
                .getIsOnLogin()
                .enqueue(object : NetCallBack<GetIsOnLoginModel>() {
                    override fun onNetSuccess(model: GetIsOnLoginModel) {
                        if (model.model) {
                            funIsLogin.invoke()
                        } else {
                            clearToken()
                            funNotLogin.invoke()
                        }
                    }

                    override fun onNetFailure(t: Throwable, message: String) {
                        funIsLogin.invoke()
                    }

                    override fun onErrorCode(appModel: AppModel) {
                        funIsLogin.invoke()
                    }
                })
        } else {
            funNotLogin.invoke()
        }
    }

    /**
     * EventBus 消息获取
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onGetEventMessage(message: EventMessageWrap) {
        // The default handler only logs; subclasses that set isRegisterEventBus override it to
        // react to messages.
        logD("onGetEventMessage:${message.message}")
    }

    /**
     * key 字典id([{},{code:key...},{}...])
     * 数据字典 List<GetDictModel.DataBean>列表参数根据 key得到 其中的value
     */
    fun findDictName(dict: List<GetDictModel.DataBean>?, key: String?): String {
        var dictName = ""
        // Returns "" when the list is null or empty, key is null or empty, or no entry matches;
        // with duplicate codes, find takes the first. Example: entries {code "1", value "A"} and
        // {code "2", value "B"} with key "2" give "B".
        dict?.let { it ->
            if (it.isEmpty() || key.isNullOrEmpty()) return@let
            val c = it.find { it.code == key }
            dictName = c?.value ?: ""
        }
        return dictName
    }

    fun getDictionary(typeId: String, callBack: (List<GetDictModel.DataBean>, String) -> Unit) {
        RetrofitManager
            .getInstance()
            .getService()
            .getDict(typeId)
            .enqueue(object : NetCallBack<GetDictModel>() {
                override fun onNetSuccess(model: GetDictModel) {
                    // callBack runs only when the reply carries a non-null data list; failures and
                    // error codes are ignored, so the caller gets no call at all then.
                    model.data?.let { data ->
                        callBack(data, typeId)
                    }
                }

                override fun onNetFailure(t: Throwable, message: String) {

                }

                override fun onErrorCode(appModel: AppModel) {

                }
            })
    }

    fun getDictValueFromDict(
        typeId: String,
        key: String,
        callBack: (List<GetDictModel.DataBean>, String, String) -> Unit
    ) {
        RetrofitManager
            .getInstance()
            .getService()
            .getDict(typeId)
            .enqueue(object : NetCallBack<GetDictModel>() {
                override fun onNetSuccess(model: GetDictModel) {
                    // The third argument is findDictName(data, key), which is "" when key is not
                    // in the list.
                    model.data?.let { data ->
                        callBack.invoke(data, typeId, findDictName(data, key))
                    }
                }

                override fun onErrorCode(appModel: AppModel) {

                }

                override fun onNetFailure(t: Throwable, message: String) {

                }
            })
    }

    /**
     * 是否存在下一页
     */
    fun hasNextPage(currentPage: Int, size: Int = PAGE_SIZE, total: Int): Boolean {
        // currentPage times size is taken as the number of rows already loaded: page 2 with size
        // 10 and total 25 gives 20 < 25, true; page 3 gives 30 < 25, false, and an exact fit such
        // as 30 of 30 is also false.
        return currentPage * size < total
    }
}

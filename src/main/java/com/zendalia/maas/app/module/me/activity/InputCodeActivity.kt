/*
 * Screen where the user enters a four-digit SMS code for a phone number passed in through routing.
 * Digits typed into a cursorless EditText are mirrored into four cells of a horizontal
 * RecyclerView, and reaching exactly four characters sends the login request. A 60-second
 * countdown starts when the views are set up and again on each resend tap, and it keeps the resend
 * label disabled until it finishes. On a 1001 login result, the returned user fields go into
 * SPUtils, an EventBus event is posted, navigation user data is set, and the screen closes. In
 * bind-phone mode, the stored wxId is sent as accessToken.
 */
package com.zendalia.maas.app.module.me.activity

import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.setBold
import com.zendalia.maas.app.base.extensions.content
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.model.AppLoginModel
import com.zendalia.maas.app.base.model.BaseModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.base.utils.AppUtils
import com.zendalia.maas.app.base.utils.ScreenUtil
import com.zendalia.maas.app.base.utils.SmsUtil
import com.tencent.navi.entity.NavigatorUserData
import com.tencent.navi.manager.NavigationHelper
import kotlinx.android.synthetic.main.activity_input_code.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/user/InputCode")
class InputCodeActivity : BaseActivity() {

    override val layoutId=R.layout.activity_input_code

    /**
     * Holds one string per digit cell and gets a new four-element list on every text change.
     */
    private val mCodeAdapter= CodeAdapter()

    //是否是绑定手机号的，是就在登录时带上微信的accessToken
    @Autowired(name = "isBindPhone")
    @JvmField
    var mIsBindPhone=false

    /**
     * Filled from the "phone" extra by the injector; if it stays empty, masking is skipped and
     * requests carry an empty phoneNo.
     */
    @Autowired(name = "phone")
    @JvmField
    var mPhone: String=""


    override fun initViews() {

        // The caret is hidden; the typed digits are shown in the cells below instead.
        etCode.isCursorVisible = false

        tvInputLabel.setBold(true)

        rv.layoutManager= LinearLayoutManager(this).apply {
            orientation=LinearLayoutManager.HORIZONTAL
        }

        rv.adapter=mCodeAdapter
        // Four empty strings give four empty cells, each showing its empty-state line before any
        // input.
        mCodeAdapter.setNewInstance(mutableListOf("","","",""))

        // Masking runs only for exactly 11 characters, keeping the first three and last four:
        // 13812345678 becomes 138****5678; otherwise tvCode keeps its layout text.
        if(mPhone.length==11){
            val phone="${mPhone.subSequence(0,3)}****${mPhone.subSequence(7,11)}"

            tvCode.text="验证码已经发送到$phone"

        }

        // The timer is a property initialized during construction, so it already exists here even
        // though it is declared further down.
        timer.start()

        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true,0.2f)
            .init()

    }

    override fun initListener() {

        ivClose.setOnClickListener {finish()}

        // Taps only land after onFinish, because each tick disables tvTime; a tap restarts the
        // countdown and requests a new code.
        tvTime.setOnClickListener{
            timer.start()
            sendMsg(mPhone)
        }

        etCode.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                // Characters beyond the fourth are not shown in any cell; "12" becomes
                // ["1","2","",""].
                val code=etCode.content()
                val codeList=code.toCharArray()
                val list=mutableListOf<String>("","","","")
                list.forEachIndexed { index, s ->
                    if(index<codeList.size){
                        list[index]="${codeList[index]}"
                    }
                }
                mCodeAdapter.setNewInstance(list)
                //输入四位数字，去登陆
                if(codeList.size==4){
                    login(mPhone,etCode.content())
                }

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })


    }

    private fun login(phone:String,code:String){

        // Each of the three callbacks below hides this dialog again.
        showLoadingDialog("正在登录!")

        val   params: MutableMap<String, Any> = HashMap()
        params["phoneNo"]=phone
        params["verifyCode"]=code
        params["mobileType"]="app"
        params["registerSource"]=1

        params["v"]=AppUtils.getVersionName(this)
        params["registerId"]= JPushInterface.getRegistrationID(this)

        if(mIsBindPhone){
            // Reads the stored wxId; if the key is absent, SPUtils returns an empty string.
            val wxId=SPUtils.getInstance().getString("wxId")
            params["accessToken"]=wxId
        }


        RetrofitManager.getInstance().service.appLogin(params).enqueue(object :NetCallBack<AppLoginModel>(){
            override fun onNetSuccess(model: AppLoginModel) {
               hideLoadingDialog()
                // Only 1001 counts as success; any other code shows errMsg and keeps the screen
                // open so the code can be edited.
                if(model.resultCode==1001){
                    val userInfo=model.model
                    val userName= userInfo?.userName
                    val token= userInfo?.accessToken
                    val phoneNo= userInfo?.phoneNo
                    val userId= userInfo?.userId
                    val level= userInfo?.level
                    val gradeExpireTime= userInfo?.gradeExpireTime

                    SPUtils.getInstance().put("userName",userName)
                    SPUtils.getInstance().put("token",token)
                    SPUtils.getInstance().put("phoneNo",phoneNo)
                    SPUtils.getInstance().put("userId",userId)
                    SPUtils.getInstance().put("user_level",level)
                    SPUtils.getInstance().put("",gradeExpireTime)

                    // Lets EventBus subscribers elsewhere react to the login.
                    EventBus.getDefault().post(EventMessageWrap.getInstance("登录成功"))


                    // Passes the user ID and phone number to the navigation SDK, with an empty
                    // avatar.
                    val userData = NavigatorUserData()
                    userData.setUserId(userId)
                    userData.setUserName(phoneNo)
                    userData.setMobile(phoneNo)
                    userData.setAvtar("")
                    NavigationHelper.setNavigatorUserData(userData)

                    // The screen closes only on success.
                    finish()
                }else{
                    toast(model.errMsg)
                }
            }

            override fun onNetFailure(t: Throwable, message: String) {
               hideLoadingDialog()
                toast(message)
            }

            // For error codes the dialog is only hidden and nothing is shown, unlike sendMsg,
            // which hands them to handleNetworkError.
            override fun onErrorCode(appModel: AppModel) {
              hideLoadingDialog()
            }

        })

    }

    companion object {
        /**
         * 60,000 ms, which is 60 seconds.
         */
        const val DURATION = 60 * 1000L
    }

    /**
     * Ticks every 1000 ms, and the label shows whole seconds left by integer division: 59,400 ms
     * shows "59s".
     */
    private val timer = object : CountDownTimer(DURATION, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            tvTime.setTextColor(Color.parseColor("#888888"))
            tvTime.isEnabled = false
            tvTime.text = "${millisUntilFinished / 1000}s后重发"
        }

        override fun onFinish() {
            // Re-enables the label and turns it blue so a new code can be requested.
            tvTime.isEnabled = true
            tvTime.text = "重新获取验证码"
            tvTime.setTextColor(Color.parseColor("#0086F5"))
        }

    }

    private fun sendMsg(phoneNo:String){

        showLoadingDialog()

        val params: MutableMap<String, Any> = HashMap()
        params["phoneNo"]=phoneNo
        // The same type value goes into getSign, so the sign is computed over the phone number and
        // this type.
        params["type"]="3"
        val sign = SmsUtil.getSign(phoneNo,"3")
        params["sign"]=sign

        RetrofitManager.getInstance().service.sendSMS(params).enqueue(object :NetCallBack<BaseModel>(){
            override fun onNetSuccess(model: BaseModel) {
                hideLoadingDialog()
                // On success the screen stays, its timer already restarted, for the new code.
                if(model.resultCode==1001){
                }else{
                    toast(model.errMsg)
                }

            }

            override fun onNetFailure(t: Throwable, message: String) {
                hideLoadingDialog()
                toast(message)
            }

            override fun onErrorCode(appModel: AppModel) {
                // The base activity's handleNetworkError deals with server error codes here.
                handleNetworkError(appModel)

            }

        })
    }

    inner class CodeAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.activity_input_code_rv_item) {
        override fun convert(holder: BaseViewHolder, item: String) {
            //四个间隔的宽度
            val  dp24=ScreenUtil.dp2px(App.mContext,108)
            val itemWidth=(ScreenUtil.getScreenWidthPixels(App.mContext)-dp24)/4

            val params=holder.itemView.layoutParams
            params.width=itemWidth
            holder.itemView.layoutParams=params

            val tv=holder.getView<TextView>(R.id.tv)

            val line1=holder.getView<View>(R.id.line1)
            val line2=holder.getView<View>(R.id.line2)

            tv.text=item
            // Exactly one line is visible per cell: line1 when it holds a digit, line2 when it is
            // empty.
            line1.setVisibleOrGone(item.isNotEmpty())
            line2.setVisibleOrGone(item.isEmpty())
        }



    }

}

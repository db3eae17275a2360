/*
 * Reports app usage to the backend and keeps the locally stored token in step with the server's
 * view of the session. Each reporting method gathers its fields into a HashMap, turns it into a
 * JSON body through getRequestBodyFromMap, and enqueues the request asynchronously on the
 * RetrofitManager service, so the method returns before any response arrives. Shared state lives
 * in SPUtils: userId is read from it, and token is removed from it when the server answers 401 or
 * reports no login. Only the success callbacks contain logic.
 */
package com.zendalia.maas.app.base.utils

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.zendalia.maas.app.base.model.GetIsOnLoginModel
import com.zendalia.maas.app.base.model.SaveActiveUserModel
import com.zendalia.maas.app.base.model.SaveDataBrowseModel
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject

object UserStatisticsUtils {

    //活跃用户请求
    fun  saveActiveUser(){
        val hashMap = HashMap<String, Any>()
        // userId and startTime are read at call time; startTime uses TimeUtil's local yyyy-MM-dd
        // HH:mm:ss format.
        val string = SPUtils.getInstance().getString("userId")
        hashMap["userId"] = string
        hashMap["startTime"]= TimeUtil.getCurrentDateTime()
        val requestBodyFromMap = getRequestBodyFromMap(hashMap)
        RetrofitManager.getInstance().getService().saveActiveUser(requestBodyFromMap)
                .enqueue(object : NetCallBack<SaveActiveUserModel>() {
                    override fun onNetSuccess(model: SaveActiveUserModel) {

                        // A 401 result code drops the stored token, the same key that
                        // checkIsLoginAndClearUnAuthToken clears.
                        if(model.resultCode==401){
                            SPUtils.getInstance().remove("token")
                        }

                        LogUtils.dTag("OK","------------","saveActiveUser")
                    }

                    override fun onErrorCode(appModel: AppModel) {

                    }

                    override fun onNetFailure(t: Throwable, message: String) {

                    }
                })
    }

    //用户浏览页面
    fun saveUserBrowse(type:Int){
        // Only the page type is sent; unlike the call event, no userId is added.
        val hashMap = HashMap<String, Any>()
        hashMap["type"] = type
        val requestBodyFromMap = getRequestBodyFromMap(hashMap)
        RetrofitManager.getInstance().getService().saveDataBrowse(requestBodyFromMap)
                .enqueue(object : NetCallBack<SaveDataBrowseModel>() {
                    override fun onNetSuccess(model: SaveDataBrowseModel) {
                        LogUtils.dTag("OK","------------")
                    }

                    override fun onErrorCode(appModel: AppModel) {

                    }

                    override fun onNetFailure(t: Throwable, message: String) {

                    }
                })
    }

    //用户拨打电话
    fun saveUserCallBrowse(type:Int){
        val hashMap = HashMap<String, Any>()
        hashMap["type"] = type
        val string = SPUtils.getInstance().getString("userId")
        hashMap["userId"] = string
        val requestBodyFromMap = getRequestBodyFromMap(hashMap)
        // Call events reuse SaveDataBrowseModel as their response type.
        RetrofitManager.getInstance().getService().saveCallDataBrowse(requestBodyFromMap)
            .enqueue(object : NetCallBack<SaveDataBrowseModel>() {
                override fun onNetSuccess(model: SaveDataBrowseModel) {
                    LogUtils.dTag("OK","------------")
                }

                override fun onErrorCode(appModel: AppModel) {

                }

                override fun onNetFailure(t: Throwable, message: String) {

                }
            })
    }

    //用户是否登录，
    fun checkIsLoginAndClearUnAuthToken() {
        // isOnLogin is a service getter that takes no body, so no map is built here.
        RetrofitManager.getInstance().getService().isOnLogin
                .enqueue(object : NetCallBack<GetIsOnLoginModel>() {
                    override fun onNetSuccess(model: GetIsOnLoginModel) {
                        //如果用户未登录，清除token
                        if (!model.model) {
                            SPUtils.getInstance().remove("token")
                        }
                    }

                    override fun onErrorCode(appModel: AppModel) {

                    }

                    override fun onNetFailure(t: Throwable, message: String) {

                    }
                })
    }

    fun getRequestBodyFromMap(map: HashMap<String, Any>): RequestBody {
        val jsonObject = JSONObject()
        // HashMap iteration order is unspecified, so key order inside the JSON can vary; a map
        // holding type 3 becomes {"type":3}.
        for ((key, value) in map) {
            jsonObject.put(key, value)
        }
        val jsonstr = jsonObject.toString()

        LogUtils.dTag("OK",jsonstr)
        // The body is sent as UTF-8 JSON, and the log line above prints the full payload under the
        // tag OK.
        return RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), jsonstr)
    }
}

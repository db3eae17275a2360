/*
 * Single shared entry point that a host app uses to open the navigation map and to hand over its
 * login state. It keeps login and logout listeners registered by the host, plus a base URL and a
 * finance flag. setUserData stores the user, then fetches a token through auth when none is saved
 * in the "Navigator" preferences, or otherwise calls login. login posts the user's profile to the
 * user service and, on reply, saves the returned token and posts the user data on NavigatorBus.
 * Null user data logs the user out.
 */
package com.tencent.navi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.tencent.navi.call.NavigationLoginListener;
import com.tencent.navi.call.NavigationLogoutListener;
import com.tencent.navi.entity.LoginModel;
import com.tencent.navi.entity.NavigatorUserData;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.map.NavigatorMapActivity;
import com.tencent.navi.network.NavigatorUrlManager;
import com.tencent.navi.network.OKHttpClientUtils;
import com.tencent.navi.network.UserCenterHttpSource;
import com.tencent.navi.utils.bus.NavigatorBus;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * @Description: 对外暴露相关API
 */
public class NavigatorManager {
    private NavigationLoginListener mNavigationLoginListener;
    private String mBaseUrl;
    private boolean isFinance;
    private NavigationLogoutListener mNavigationLogoutListener;
    private NavigatorManager(){

    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and only
     * once, and class initialization makes that thread-safe.
     */
    public static NavigatorManager getInstance(){
        return SingletonInstance.INSTANCE;
    }

    public void startNavigation(Context context){
        NavigatorMapActivity.startActivity(context);
    }

    /**
     * 注册登录监听
     */
    public void resisterLoginListener(NavigationLoginListener loginListener){
        // Only the first listener is kept. Later registrations are ignored until
        // removeLoginListener clears it.
        if (mNavigationLoginListener == null){
            mNavigationLoginListener = loginListener;
        }
    }

    public void resisterBaseUrl(String baseUrl){
        mBaseUrl = baseUrl;
    }

    public String getBaseUrl(){
        return mBaseUrl;
    }

    public boolean isFinance() {
        return isFinance;
    }

    public void setFinance(boolean finance) {
        isFinance = finance;
    }

    /**
     * 注册登出监听
     */
    public void resisterLogOutListener(NavigationLogoutListener logoutListener){
        // As with the login listener, the first one wins, and nothing in this class clears it
        // afterwards.
        if (mNavigationLogoutListener == null){
            mNavigationLogoutListener = logoutListener;
        }
    }

    /**
     * 移除登录监听
     */
    public void removeLoginListener(){
        if (mNavigationLoginListener != null){
            mNavigationLoginListener = null;
        }
    }

    /**
     * 主动调用登录
     */
    public void startLogin(Context context, int requestCode){
        // If no listener is registered, the request is dropped without any notice.
        if (mNavigationLoginListener != null){
            mNavigationLoginListener.loginCall(context,requestCode);
        }
    }

    /**
     * 设置用户登录数据
     */
    public void setUserData(NavigatorUserData userData){
        if (userData != null){
            NavigationUserManager.getInstance().setUserData(userData);
            String accessToken = SPUtils.getInstance("Navigator")
                    .getString("key_access_token");
            if (TextUtils.isEmpty(accessToken)){
                UserCenterHttpSource.auth();
            } else {
                login();
            }
        } else {
            logOut();
        }
    }

    /**
     * The stored user data is read with no null check, so it must be set first, as setUserData
     * does.
     */
    public void login(){
        NavigatorUserData userData = NavigationUserManager.getInstance().getUserData();
        JsonObject object = new JsonObject();
        object.addProperty("avtar",userData.getAvtar());
        object.addProperty("mobile",userData.getMobile());
        object.addProperty("userId",userData.getUserId());
        object.addProperty("userName",userData.getUserName());
        // The request runs asynchronously. OkHttp calls the callback on a background thread, and
        // onResponse also receives HTTP error replies, not only successful ones.
        OKHttpClientUtils.getInstance().postRequest(NavigatorUrlManager.getServiceUser().concat("/app/user/cat/login"),object).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        NavigatorLog.e(">>>>>>>>>>>>>>e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so the string is kept and used both for
                        // the log line and for parsing.
                        String responseStr = response.body().string();
                        NavigatorLog.e(">>>>>>>>>>>>>>responseStr:" + responseStr);
                        LoginModel model = GsonUtils.fromJson(responseStr,LoginModel.class);
                        // An empty or non-JSON body parses to null. An answer without a token
                        // clears the refused access token, so the next setUserData fetches a new
                        // one through auth.
                        if (model == null) {
                            return;
                        }
                        SPUtils.getInstance("Navigator").
                                put("key_access_token",model.getAccessToken());
                        NavigatorBus.getDefault().post(userData);
                    }
                });
    }

    public void logOut(){
        NavigationUserManager.getInstance().logOut();
    }

    /**
     * Hands the given listener to the logout listener that is already registered. If none is
     * registered, nothing happens.
     */
    public void setLogOutListener(NavigationLogoutListener logoutListener){
        if (mNavigationLogoutListener != null){
            mNavigationLogoutListener.logOut(logoutListener);
        }
    }

    private static class SingletonInstance{
        private static NavigatorManager INSTANCE = new NavigatorManager();
    }

}

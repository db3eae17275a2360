package com.tencent.navi.network;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.navi.entity.LoginModel;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.utils.GsonUtils;
import com.tencent.navi.utils.NavigatorLog;
import com.tencent.navi.utils.NavigatorManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * user-center's calls.
 */
public class UserCenterHttpSource {

    /**
     * Fetches the auth token that calls carry while no user is logged in. Where no access token
     * was kept yet, it becomes the access token, and a user already set logs in with it.
     */
    public static void auth() {
        OKHttpClientUtils.getInstance().getRequest(NavigatorUrlManager.getServiceUser()
                .concat(NavigatorUrlManager.UserCenterInterFace.SERVICE_SECURE_URL)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NavigatorLog.e("auth: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LoginModel model = GsonUtils.fromJson(response.body().string(), LoginModel.class);
                if (!response.isSuccessful() || model == null || TextUtils.isEmpty(model.getAccessToken())) {
                    return;
                }
                SPUtils sp = SPUtils.getInstance("Navigator");
                sp.put("key_auth_token", model.getAccessToken());
                if (TextUtils.isEmpty(sp.getString("key_access_token"))) {
                    sp.put("key_access_token", model.getAccessToken());
                    if (NavigationUserManager.getInstance().isLogin()) {
                        NavigatorManager.getInstance().login();
                    }
                }
            }
        });
    }
}

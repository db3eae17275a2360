/*
 * Adapts OkHttp's Callback to NavigatorAPICallback and moves each outcome onto the main thread. A
 * 2xx response passes its body text to onNext; anything else becomes onError with a BaseException.
 * It also dismisses the loading dialog of the activity it was built with. That activity is held
 * weakly, so a pending request does not keep it alive.
 */
package com.tencent.navi.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.entity.ErrorEntity;
import com.tencent.navi.utils.ActivityManager;
import com.tencent.navi.utils.GsonUtils;
import com.tencent.navi.utils.ToastUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NavigatorAPIObserver implements Callback {

    private static final String TAG = "NavigatorAPIObserver";

    /**
     * 主线程
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 访问结果回调
     */
    private NavigatorAPICallback mCallback;

    /**
     * The activity behind this reference may be null from the start, or it may be collected while
     * a request is still running.
     */
    private WeakReference<NavigatorBaseActivity> mWeakReference;

    public NavigatorAPIObserver(NavigatorAPICallback callback) {
        // When no activity is given, this takes the current activity if it is a
        // NavigatorBaseActivity, and otherwise null.
        this(ActivityManager.getInstance().currentActivity() instanceof NavigatorBaseActivity
                ? (NavigatorBaseActivity) ActivityManager.getInstance().currentActivity() : null, callback);
    }

    public NavigatorAPIObserver(NavigatorBaseActivity activity, NavigatorAPICallback callback) {
        this.mWeakReference = new WeakReference<>(activity);
        mCallback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The dialog is dismissed before the error callback. The toast below is shown from the
        // OkHttp thread.
        handler.post(() -> {
            if (mWeakReference.get() != null) {
                mWeakReference.get().dismissLoadingDialog();
            }
            mCallback.onError(e);
        });
        e.printStackTrace();
        ToastUtils.showShortSafe("请求失败");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read here, off the main thread, because string() blocks on network I/O;
        // string() also closes the body.
        String result = response.body().string();
        handler.post(() -> {
            if (response.isSuccessful()) {
                mCallback.onNext(result);
            } else {
                // For a non-2xx response, a parsed error message is shown as a toast and placed in
                // the exception. An empty body, or one without a message, gives a generic error
                // instead.
                if (!TextUtils.isEmpty(result)) {
                    ErrorEntity errorEntity = GsonUtils.fromJson(result, ErrorEntity.class);
                    if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                        ToastUtils.showShortSafe(errorEntity.getMessage());
                        mCallback.onError(new BaseException("请求失败，message:" + errorEntity.getMessage()));
                    } else {
                        mCallback.onError(new BaseException("请求失败，message:errorEntity为空"));
                    }
                } else {
                    mCallback.onError(new BaseException("请求失败"));
                }
            }
            // Here the dialog is dismissed after the callback, the reverse of the order in
            // onFailure.
            if (mWeakReference.get() != null) {
                mWeakReference.get().dismissLoadingDialog();
            }
        });
    }
}

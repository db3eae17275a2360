package com.zendalia.maas.app.base.net;

import android.os.Handler;
import android.os.Looper;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.App;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the whole app. The base URL is the setting string api_base_url.
 */
public class RetrofitManager {

    private static RetrofitManager sInstance;

    private final IApiService mService;

    private RetrofitManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(App.getMContext().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Replies reach the callbacks on the main thread, as Retrofit does on a device by
                // itself (off Dalvik, as under Robolectric, it would call them on OkHttp's threads).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        mService = retrofit.create(IApiService.class);
    }

    /**
     * Lazy and synchronized, so concurrent first calls build only one client. App's context must
     * already be set, and Retrofit rejects a base URL that does not end in "/".
     */
    public static synchronized RetrofitManager getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitManager();
        }
        return sInstance;
    }

    /**
     * Always the same service proxy, and all its calls share one OkHttp client and its header
     * interceptor.
     */
    public IApiService getService() {
        return mService;
    }
}

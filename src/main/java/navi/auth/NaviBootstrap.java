/*
 * Checks the app's map API key against a remote key-check service and stores the result in
 * preferences. startAuth launches an AuthTask, and the task runs in three steps. onPreExecute
 * rebuilds the query string from the key, SDK and device details. doInBackground sends the query
 * as one HTTP GET and times it. onPostExecute either parses the JSON reply or schedules a new
 * attempt five seconds later. The instance fields carry the timing, status code, timeout flag and
 * server error between these steps, and they feed the event reported through BeaconHelper after
 * each attempt.
 */
package navi.auth;

import navi.util.NaviUtil;
import navi.util.PrefUtils;
import navi.util.StreamUtil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navi.beacon.BeaconHelper;
import com.tencent.map.navisdk.R;
import com.tencent.map.search.SearchUrls;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.navi.surport.utils.DeviceUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class NaviBootstrap {
    private Context appContext;
    /**
     * Query string for the current attempt; it is swapped for a fresh buffer before each attempt,
     * so parameters from one retry never pile onto the next.
     */
    private StringBuffer requestParams = new StringBuffer(300);
    /**
     * Wall-clock milliseconds; requestCost is the difference taken after the request returns.
     */
    private long requestStartTime = 0L;// 鉴权请求开始时间
    private long requestCost = 0L;// 鉴权请求消耗时间
    private boolean keyValid;
    /**
     * Set to 1 after a reply is parsed and to 0 when no reply arrives; it is sent in the report.
     */
    private int authType = 1;
    /**
     * Starts at 200 and changes only when the server answers with another code. Nothing here sets
     * it back, so a later report can still carry an earlier non-200 code.
     */
    private int httpStatusCode = 200;
    private int timeoutFlag = 0; //请求是否超时
    /**
     * The "error" value from the reply's info object, or 0 after a success or a missing reply.
     */
    private int serverErrorCode = 0;

    public NaviBootstrap(Context context) {
        appContext = context.getApplicationContext();
        // Writes a static field that other code shares: the check URL is the base from the string
        // resource followed by the fixed path. fetchAuthResponse reads it.
        SearchUrls.SOSO_MAP_CHECK_KEY_URL = appContext.getString(R.string.navi_key_url) + "mkey/index.php/mkey/check";
    }

    /**
     * Returns keyValid as it stands when the task is queued, because the task finishes later. The
     * first call therefore returns false, and later calls return the result of the last parsed
     * reply.
     */
    public boolean startAuth() {
        new AuthTask().execute();
        return keyValid;
    }

    /**
     * Returns the active network's type name, such as "WIFI" or "MOBILE". It returns an empty
     * string when there is no active network or no connectivity service.
     */
    private String getNetworkType() {
        String networkType = "";

        ConnectivityManager conMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr != null) {
            NetworkInfo info = conMgr.getActiveNetworkInfo();
            if (info != null) {
                networkType = info.getTypeName();
            }
        } else {
            networkType = "";
            TLog.e("[navisdk_auth]", 1, "conMgr null");
        }

        return networkType;
    }

    /**
     * Builds the query with no leading "&" because fetchAuthResponse adds the "?". Each group of
     * parameters has its own try, so a failure drops only that group and the later groups are
     * still appended. A failure inside a group can leave a name such as "&ref=" with no value.
     */
    private void appendCommonParams() {
        String apiKey = NaviUtil.getApiKey(appContext);
        try {
            String key = URLEncoder.encode(apiKey, "UTF-8");
            requestParams.append("key=").append(key);
        } catch (Exception e) {
            TLog.e("[navisdk_auth]", 1, e);

        }
        requestParams.append("&output=json");
        requestParams.append("&pf=android_navi_sdk");
        requestParams.append("&ver=");
        try {
            requestParams.append(URLEncoder.encode("5.3.7.1", "UTF-8"));
        } catch (Exception e) {
            TLog.e("[navisdk_auth]", 1, e);
        }


        try {
            String dm = DeviceUtils.getDeviceModel(appContext);
            requestParams.append("&hm=").append(URLEncoder.encode(dm, "UTF-8"));
            String os_version = Build.VERSION.RELEASE;
            // The SDK level follows the encoded release string directly, so release "10" with
            // level 29 gives "os=1029".
            requestParams.append("&os=").append(URLEncoder.encode(os_version, "UTF-8")).append(Build.VERSION.SDK_INT);
            String pkgName = appContext.getPackageName();
            requestParams.append("&pid=").append(URLEncoder.encode(pkgName, "UTF-8"));
            requestParams.append("&nt=").append(URLEncoder.encode(getNetworkType()));
        } catch (Exception e) {
            TLog.e("[navisdk_auth]", 1, e);
        }

        String deviceId = TencentNavi.getDeviceId(appContext);
        // The device id is appended without URL encoding.
        requestParams.append("&suid=").append(deviceId);

        String name = null;
        String ver = null;

        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
            // The label and version name are optional. Either stays null when the lookup fails or
            // the version name is empty, and its parameter is then left out.
            name = pi.applicationInfo.loadLabel(pm).toString();
            String pver = pi.versionName;
            if (!TextUtils.isEmpty(pver)) {
                ver = pver;
            }
        } catch (Exception e) {
            TLog.e("[navisdk_auth]", 1, e);
        }

        if (name != null) {
            requestParams.append("&ref=");
            try {
                requestParams.append(URLEncoder.encode(name, "UTF-8"));
            } catch (Exception e) {
                TLog.e("[navisdk_auth]", 1, e);
            }
        }
        if (ver != null) {
            requestParams.append("&psv=");
            try {
                requestParams.append(URLEncoder.encode(ver, "UTF-8"));
            } catch (Exception e) {
                TLog.e("[navisdk_auth]", 1, e);
            }
        }

        try {
            DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
            int dpi = metrics.densityDpi;
            int screenX = metrics.widthPixels;
            int screenY = metrics.heightPixels;
            requestParams.append("&dpi=").append(dpi);
            // For example, 1080 by 2400 pixels gives "&scrn=1080*2400"; the "*" is appended raw.
            requestParams.append("&scrn=").append(screenX).append("*").append(screenY);
        } catch (Exception e) {
            TLog.e("[navisdk_auth]", 1, e);
        }
    }

    /**
     * Returns the body as a string only for HTTP 200. Any other status is stored in httpStatusCode
     * and the method returns null, as it does on any exception. A timeout also sets timeoutFlag,
     * but doInBackground sets it back to 0 whenever the result is null.
     */
    private String fetchAuthResponse(StringBuffer params) {
        if (params == null) {
            return null;
        }
        String response = null;
        try {
            URL url = new URL(SearchUrls.SOSO_MAP_CHECK_KEY_URL + "?" + params.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn.getResponseCode() == 200) {
                InputStream in = new BufferedInputStream(conn.getInputStream());
                byte[] bytes = StreamUtil.readAll(in);
                // The bytes are decoded with the platform default charset.
                response = new String(bytes);
            } else {
                httpStatusCode = conn.getResponseCode();
            }
        } catch (SocketTimeoutException e) {
            TLog.e("[navisdk_auth]", 1, e);
            timeoutFlag = 1;
        } catch (UnknownHostException e) {
            TLog.e("[navisdk_auth]", 1, e.toString());
        } catch (Exception e) {
            TLog.e("[navisdk_auth]", 1, e.toString());
        }
        return response;
    }

    /**
     * Expects
     * {"info":{"error":n},"detail":{"user_id":...,"cfg":{"nav_sdk":{"enable":...,"local_cache_expire":...}}}}.
     * A null or empty response is ignored, and any missing key ends parsing with a JSONException.
     */
    private void handleAuthResponse(String response) {
        if(!TextUtils.isEmpty(response)){
            try {

                JSONObject root = new JSONObject(response);
                JSONObject info = root.getJSONObject("info");
                int errCode = info.getInt("error");
                if (errCode == 0) {
                    JSONObject detail = root.getJSONObject("detail");
                    // UserId is stored before cfg is read. A reply with no cfg still saves the id,
                    // but it throws before keyValid, the report and IsKeyValid are written.
                    String user_id = detail.getString("user_id");
                    // save user_id
                    PrefUtils.putPref(appContext, "UserId", user_id);

                    // mIsKeyValid
                    JSONObject cfg = detail.getJSONObject("cfg");
                    JSONObject nav_sdk = cfg.getJSONObject("nav_sdk");
                    int enable = nav_sdk.getInt("enable");
                    // Only enable equal to 1 counts as valid; 0 or 2 both give false.
                    keyValid = enable == 1;
                    // Read as an int and widened to long. It is stored next to EditTime, which is
                    // the time in milliseconds when this reply was handled.
                    long cacheExpire = nav_sdk.getInt("local_cache_expire");
                    PrefUtils.putPref(appContext, "CacheExpire", cacheExpire);

                    // mSetKeyValidTime
                    long editTime = System.currentTimeMillis();
                    PrefUtils.putPref(appContext, "EditTime", editTime);

                    authType = 1;
                    timeoutFlag = 0;
                    serverErrorCode = 0;
                    TLog.i("[navisdk_auth]", 1, "KeyValid_cacheExpire:" + cacheExpire + ",mIsKeyValid:" + keyValid);
                } else {
                    // An error reply leaves authType and timeoutFlag as they were and records the
                    // server's error code for the report.
                    TLog.e("[navisdk_auth]", 1, "KeyValid_error:" + errCode);
                    keyValid = false;
                    serverErrorCode = errCode;
                }
                TLog.d("[navisdk_auth]", 1, "KeyValid_statusCode:" + httpStatusCode);

                // Sent for both success and server-error replies, but not when parsing throws.
                BeaconHelper.sentSearchEvent(BeaconHelper.BEA_AUTHENT, authType, serverErrorCode, timeoutFlag, httpStatusCode, requestCost, "");
                PrefUtils.putPref(appContext, "IsKeyValid", keyValid);
            } catch (JSONException e) {
                TLog.e("[navisdk_auth]", 1, e);
            }

        }

    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
     * worker, so the outer fields are written from both threads across one attempt.
     */
    class AuthTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... voids) {
            requestStartTime = System.currentTimeMillis();
            String response = fetchAuthResponse(requestParams);
            requestCost = System.currentTimeMillis()-requestStartTime;
            // When no reply arrives, the report is sent here instead of in handleAuthResponse. It
            // carries authType 0, cleared flags and whatever httpStatusCode holds.
            if (response == null) {
                timeoutFlag = 0;
                serverErrorCode = 0;
                authType = 0;
                BeaconHelper.sentSearchEvent(BeaconHelper.BEA_AUTHENT, authType, serverErrorCode, timeoutFlag, httpStatusCode, requestCost, "");
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A retry would otherwise append a second copy of every parameter to the previous
            // attempt's query.
            if (requestParams.length()!=0) {
                requestParams = new StringBuffer(300);
            }
            appendCommonParams();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s==null){
                // A null result triggers startAuth after 5000 ms on the main looper, which builds
                // a new task with new parameters. No attempt limit exists here, so retries
                // continue for as long as replies stay null.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAuth();
                        TLog.i("[navisdk_auth]", 1, "authentication retry");
                    }
                },5000);
            }else{
                handleAuthResponse(s);//这里先回调Key验证
            }
        }
    }
}

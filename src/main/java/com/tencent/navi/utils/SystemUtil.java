/*
 * Collects small device and UI helpers: device info queries, a connectivity check, colors chosen
 * by the navigation light-mode setting, and showing or hiding the soft keyboard. Most color
 * helpers read the mode from NavigationUserManager's user setting on every call, so a change there
 * shows up on the next call. The overloads that take a lightMode argument skip that lookup. Only
 * mode 2 picks the night colors. Every method is static and keeps no state of its own.
 */
package com.tencent.navi.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.tencent.navi.R;
import com.tencent.navi.manager.NavigationUserManager;

import java.util.Calendar;
import java.util.Locale;

public class SystemUtil {

    /**
     * 系统语言，如 zh
     */
    public static String getSystemLanguage() {
        // Returns only the language code of the default locale, e.g. zh for a zh_CN default,
        // without the region part.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 系统支持的语言列表
     */
    public static Locale[] getSystemLanguageList() {
        // Lists every locale the runtime knows, not only the ones the app has resources for.
        return Locale.getAvailableLocales();
    }

    /**
     * 获取系统版本
     *
     * @return 系统版本
     */
    public static String getSystemVersion() {
        // This is the user-visible release string, not the numeric API level that the SDK_INT
        // checks below compare against.
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机厂商
     *
     * @return 手机厂商
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取设备标识：Android 10 及以上为 ANDROID_ID，否则为 IMEI
     *
     * @return 设备标识，获取不到时为 null
     */
    @SuppressLint("HardwareIds")
    public static String getIMEI(Context ctx) {
        // Exceptions from the content resolver or the telephony service are caught and logged, so
        // the caller gets null instead of a throw.
        try {
            // From Android 10 (Q) on, the Android ID is returned instead of a telephony
            // identifier, so the kind of value differs by OS version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED) {
                // Below Q the phone-state permission is checked first; without it the method falls
                // through to return null.
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // getImei exists from API 26 (O); older releases use getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        return tm.getImei();
                    } else {
                        return tm.getDeviceId();
                    }
                }
            }
        } catch (Exception e) {
            NavigatorLog.e(">>>>>>>>>>>>e:" + e.toString());
        }
        // Reached when the permission is missing, the telephony service is null, or an exception
        // was caught.
        return null;
    }

    /**
     * 判断是否有已连接的网络
     */
    public static boolean isNetworkAvalible(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // Any entry in the CONNECTED state counts, whatever its network type; a null or empty
        // array gives false.
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (networkInfos != null) {
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 对外界面背景颜色
     */
    public static int getLightModeOutsideBgColor(Context context) {
        // Only mode 2 selects the night color; 0 and 1 both get the day color here, even when
        // isNightMode would report night for mode 0.
        int lightMode = NavigationUserManager.getInstance().getNavigationUserSetting().getLightModel();
        NavigatorLog.e(">>>>>>>>>lightMode:" + lightMode);
        if (lightMode != 2) {
            //日常模式
            return context.getResources().getColor(R.color.navigator_color_white);
        } else {
            //夜间模式
            return context.getResources().getColor(R.color.navigator_color_0A1832);
        }
    }

    /**
     * 对外界面背景颜色
     */
    public static int getLightModeOutsideBgColor(Context context, int lightMode) {
        // Same choice as the overload above, but the mode comes from the caller instead of the
        // stored user setting.
        NavigatorLog.e(">>>>>>>>>lightMode:" + lightMode);
        if (lightMode != 2) {
            //日常模式
            return context.getResources().getColor(R.color.navigator_color_white);
        } else {
            //夜间模式
            return context.getResources().getColor(R.color.navigator_color_0A1832);
        }
    }

    /**
     * 判断当前是否是夜间模式
     */
    public static boolean isNightMode() {
        int lightMode = NavigationUserManager.getInstance().getNavigationUserSetting().getLightModel();
        NavigatorLog.e(">>>>>>>>>lightMode:" + lightMode);
        // Mode 0 decides by clock hour, 1 is always day, 2 is always night, and any other value is
        // treated as day.
        switch (lightMode) {
            //自动模式：按当前小时判断
            case 0:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                NavigatorLog.e(">>>>>>>>>>currentHour:" + currentHour);
                // Night covers hours 19 through 5: at 18:30 the hour is 18, which is not greater
                // than 18, so it is still day; at 05:59 the hour is 5, so it is night; at 06:00 it
                // is day.
                return currentHour < 6 || currentHour > 18;
            //常规模式
            case 1:
                return false;
            //夜间模式
            case 2:
                return true;
            default:
                return false;
        }

    }

    /**
     * 内部背景颜色
     */
    public static int getLightModeInnersideBgColor(Context context) {
        // Inner screens use the black resource at night, where the outer background above uses a
        // different night resource.
        int lightMode = NavigationUserManager.getInstance().getNavigationUserSetting().getLightModel();
        NavigatorLog.e(">>>>>>>>>lightMode:" + lightMode);
        if (lightMode != 2) {
            //日常模式
            return context.getResources().getColor(R.color.navigator_color_white);
        } else {
            //夜间模式
            return context.getResources().getColor(R.color.navigator_color_black);
        }
    }

    /**
     * 内部背景颜色
     */
    public static int getLightModeInnersideBgColor(Context context, int lightMode) {
        NavigatorLog.e(">>>>>>>>>lightMode:" + lightMode);
        if (lightMode != 2) {
            //日常模式
            return context.getResources().getColor(R.color.navigator_color_white);
        } else {
            //夜间模式
            return context.getResources().getColor(R.color.navigator_color_black);
        }
    }

    /**
     * 通用字体颜色
     */
    public static int getLightModeTextColor(Context context) {
        // Primary text color; as with the backgrounds, only mode 2 switches to the night resource.
        int lightMode = NavigationUserManager.getInstance().getNavigationUserSetting().getLightModel();
        if (lightMode != 2) {
            //日常模式
            return context.getResources().getColor(R.color.navigator_color_ff26303b);
        } else {
            //夜间模式
            return context.getResources().getColor(R.color.navigator_color_white);
        }
    }

    /**
     * 通用次要字体颜色
     */
    public static int getLightModeTextColor2(Context context) {
        // Secondary text color, chosen by the same mode 2 rule.
        int lightMode = NavigationUserManager.getInstance().getNavigationUserSetting().getLightModel();
        if (lightMode != 2) {
            //日常模式
            return context.getResources().getColor(R.color.navigator_color_ff586982);
        } else {
            //夜间模式
            return context.getResources().getColor(R.color.navigator_color_D8E1EF);
        }
    }

    /**
     * 分割线
     */
    public static int getDividerColor(Context context) {
        // Divider color, chosen by the same mode 2 rule.
        int lightMode = NavigationUserManager.getInstance().getNavigationUserSetting().getLightModel();
        if (lightMode != 2) {
            //日常模式
            return context.getResources().getColor(R.color.navigator_color_E4E4E4);
        } else {
            //夜间模式
            return context.getResources().getColor(R.color.navigator_color_26303B);
        }
    }

    /**
     * 显示键盘
     */
    public static void showSoftInputFromWindow(EditText editText) {
        // The field is made focusable, clickable and focused before the input method is asked to
        // show, so the keyboard has a focused view to attach to.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setClickable(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for a normal explicit show, neither implicit nor forced.
        imm.showSoftInput(editText, 0);
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInputFromWindow(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so this only has an effect while the view is attached to
        // a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}

/*
 * Static helpers that turn device, network, app and SDK details into strings and numbers for
 * requests. The navigation identifier is assembled from three static fields and the SDK version;
 * the network type comes from ConnectivityManager and, on mobile data, is narrowed to a generation
 * through TelephonyManager.
 */
package navi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navigation.guidance.GuidanceVersion;

public class DeviceInfoHelper {
    private static String naviTag = "";
    private static String naviSessionId;
    private static long engineVersion;

    /**
     * Joins the fields with commas after navid=; a null naviSessionId appears as the text null,
     * and engineVersion reads 0 by default. A result longer than 100 characters is cut to its
     * first 99, so a 130-character string returns 99; one of exactly 100 is returned whole.
     */
    public static String getNaviIdentifier() {
        String identifier = "navid=" + naviTag + "," + engineVersion + "," + naviSessionId + "," + getSdkVersion();
        if (identifier.length() > 100) {
            return identifier.substring(0, 99);
        }
        return identifier;
    }


    /** The args a route request carries after "&": the navigation identifier. */
    public static String getArgs() {
        return getNaviIdentifier();
    }

    /** The device part of a route request's status: model and network type. */
    public static String getDeviceInfo(Context context) {
        return android.os.Build.MODEL + "," + getNetworkType(context);
    }

    /**
     * Fixed string, also the last part of the navigation identifier.
     */
    public static String getSdkVersion() {
        return "5.3.7.1";
    }

    public static String getDeviceId(Context context) {
        return TencentNavi.getDeviceId(context);
    }

    /**
     * Returns 0 when the native method cannot be linked, as when its library is not loaded.
     */
    public static long getGuidanceVersionCode() {
        try {
            return GuidanceVersion.nativeGetVersionCode();
        } catch (UnsatisfiedLinkError e) {
            return 0L;
        }
    }

    /**
     * Returns an empty string for a null context, a missing service or no active network; mobile
     * data is narrowed to a generation, and any type besides mobile or Wi-Fi gives other.
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "";
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_MOBILE) {
            return getMobileNetworkType(context);
        }
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return "other";
    }

    /**
     * Expects a non-null context, which getNetworkType checks first. The listed 2G, 3G and LTE
     * types map to 2g, 3g and 4g; every other code, unknown included, gives other, and a missing
     * TelephonyManager gives unknown.
     */
    public static String getMobileNetworkType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "unknown";
        }
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case 15: // NETWORK_TYPE_HSPAP
                return "3g";

            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
        }
        return "other";
    }

    public static String getAppPackageName(Context context) {
        if (context == null) {
            return "unknown";
        }
        return context.getPackageName();
    }

    /**
     * Needs a non-null context, unlike getAppPackageName; returns null, after printing the stack
     * trace, when the package cannot be found.
     */
    public static String getAppVersionName(Context context) {
        String versionName;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = null;
        }
        return versionName;
    }

}

package com.tencent.navi.surport.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

/** Device facts the SDK's requests carry. */
public class DeviceUtils {

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    /** A fresh random id for one request or recording. */
    public static String getUUID() {
        // Dashes removed, leaving 32 hex characters instead of the 36 of the standard form.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static long getTimeStampSecond() {
        // Whole seconds, rounded down: 1234999 ms gives 1234.
        return System.currentTimeMillis() / 1000;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** The host app's version name, "" when it has none. */
    public static String getAppVerison(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none; callers get "" instead.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

package com.tencent.navi.surport.utils;

import android.content.Context;
import android.os.Build;

/** Device facts the SDK's requests carry. */
public class DeviceUtils {

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }
}

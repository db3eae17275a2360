/*
 * Static helpers that turn raw values into display text: an installed package's version name read
 * through the package manager, a distance in metres shown as metres or kilometres, and a minute
 * count shown as minutes or as hours plus minutes.
 */
package com.tencent.navi.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Locale;

public class NavigatorCommonUtils {
    /**
     * 根据包名，获取app的版本名
     * @param packageName 包名
     * @return 版本名，为空表示获取失败而不是未填写
     */
    public static String getAppVersionName(String packageName){
        // A null or empty name returns the empty string before any package lookup is made.
        if (TextUtils.isEmpty(packageName)){
            return "";
        }

        String versionName = "";
        try {
            PackageInfo packageInfo=NavigationInitUtils.getContext().getPackageManager().
                    getPackageInfo(packageName,0);
            if (packageInfo!=null){
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }

        return versionName;
    }

    /**
     * 格式化距离
     * @param distance 距离数值
     * @return 格式化(m,km)后的距离
     */
    public static String formatDistance(long distance){
        String unit = "米";
        if (distance >= 1000) {
            unit = "公里";

            // Example: 1500 becomes "1.5公里", with the decimal separator taken from the default
            // locale. Values under 1000 stay whole, so 999 gives "999米".
            return  String.format(Locale.getDefault(), "%.1f", distance / 1000.0) + unit;
        }else {
            return  distance + unit;
        }
    }

    public static String parseTime(int remainTime) {
        String arriveTimeRema = remainTime + "分钟";
        // Exactly 60 stays "60分钟". 125 becomes "2小时5分钟", and 120 becomes "2小时0分钟".
        if (remainTime > 60) {
            arriveTimeRema = (remainTime / 60) + "小时" + (remainTime % 60) + "分钟";
        }
        return arriveTimeRema;
    }

    public static String parseTime(long remainTime) {
        String arriveTimeRema = remainTime + "分钟";
        if (remainTime > 60) {
            arriveTimeRema = (remainTime / 60) + "小时" + (remainTime % 60) + "分钟";
        }
        return arriveTimeRema;
    }

}

/*
 * Android device helpers: sp and dp to pixel conversion, a foreground check that scans running
 * processes for this app's package, and two routines that use PowerManager wake locks to turn the
 * screen on, the second also disabling the keyguard. Each method gets the system service it needs
 * from the Context passed in and keeps no state between calls.
 */
package com.tencent.navi.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.os.PowerManager;

import java.util.List;

/**
 * Description: 设备工具
 */

public class DeviceUtils {
    /**
     * 将sp值转换为px值
     * @param context  上下文
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so sp values follow text scaling
        // while dp values do not.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest: 14 sp at scale 2.75 gives 38.5 + 0.5,
        // which becomes 39 px.
        return (int) (spValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding: 10 dp at density 1.5 gives 15 + 0.5, which truncates to 15 px.
        return (int) (dipValue * scale + 0.5f);
    }
    public static boolean isBackground(Context context) {

        ActivityManager activityManager = (ActivityManager)context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // Starts as background, so an app whose process is absent from the list counts as
        // background; if several entries match, the last one decides.
        boolean isBackground = true;
        String currentPackageName = "empty";
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process named exactly like the package matches, so a process whose name adds
            // a suffix to the package is ignored.
            if (appProcess.processName.equals(context.getPackageName())) {
                currentPackageName = appProcess.processName;
                // Foreground and visible importance both count as in front; every other importance
                // level counts as background.
                if (appProcess.importance == RunningAppProcessInfo.
                        IMPORTANCE_FOREGROUND) {
                    isBackground = false;
                } else if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    isBackground = false;
                } else  {
                    isBackground = true;
                }
            }
        }
        // Logs the verdict with the matched process name, or "empty" when nothing matched.
        if (isBackground) {
            NavigatorLog.e(">>>>>>>>>>>>>>", "后台:" + currentPackageName);
        } else {
            NavigatorLog.d(">>>>>>>>>>>>>>", "前台+" + currentPackageName);
        }
        return isBackground;
    }


  public static void acquireWakeLock(Context context) {
        //包括了PowerManager.FULL_WAKE_LOCK，屏幕和键盘背光都会打开；
        //ACQUIRE_CAUSES_WAKEUP会点亮屏幕；此外还包括了PowerManager.ON_AFTER_RELEASE，
        //如果当前wake lock被释放，屏幕会继续亮一段时间
        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wake = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE,
                "");
        // The 10 s timeout is cut short by the release on the next line, so the screen stays lit
        // afterwards only through ON_AFTER_RELEASE.
        wake.acquire(10000);
        wake.release();
    }

    /**
     * 点亮屏幕并解除键盘锁
     */
    public static void wakeUpAndUnlock(Context context) {
        //获取电源管理器对象
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        //获取PowerManager.WakeLock对象，后面的参数是Log tag
        PowerManager.WakeLock mWakelock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP
                , "bright");
        //点亮屏幕
        mWakelock.acquire();
        // Released right after acquiring; ACQUIRE_CAUSES_WAKEUP has already lit the screen, and
        // the keyguard step below runs either way.
        mWakelock.release();
        //得到键盘管理器对象
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        //参数是LogCat里用的Tag
        KeyguardLock kl = km.newKeyguardLock("unLock");
        //解锁
        kl.disableKeyguard();
    }

}

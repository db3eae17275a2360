package com.zendalia.maas.app.base.utils

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {

    /**
     * The app's version name from its package info, or "" when it has none.
     */
    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Whether an app with the given package name is installed.
     */
    fun checkInstalled(context: Context, packageName: String): Boolean {
        return try {
            // Flags 0 fetch only the basic info. On Android 11 and later a package hidden from
            // this app also throws, so it reads as not installed.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}

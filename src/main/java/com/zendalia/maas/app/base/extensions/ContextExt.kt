/*
 * Context and Activity extension helpers for toasts, external storage directories, typed activity
 * launch, dp-to-pixel conversion, keyboard hiding, Matisse image picking and opening another
 * installed app. Each function acts only on its receiver, and the @JvmName functions forward to
 * the extensions so Java can call them statically.
 */
package com.zendalia.maas.app.base.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.utils.AppUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File

//Context Extensions

fun Context.toast(msg: String) {
    // Shows a short toast centred on screen rather than at the platform's default position.
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).apply {
        setGravity(Gravity.CENTER, 0, 0)
        show()
    }
}

@JvmName("toastOf")
fun toast(context: Context, msg: String) = context.toast(msg)

fun Context.toastLong(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
}

fun Context.cacheDir(): File? {
    // externalCacheDir is null when external storage is unavailable, so the null check guards the
    // existence test and null is handed back to the caller.
    val cacheFile = this.externalCacheDir
    if (cacheFile != null && !cacheFile.exists()) {
        cacheFile.createNewFile()
    }
    return cacheFile
}

fun Context.baseDir(): File? {
    val baseFile = this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
    if (baseFile != null && !baseFile.exists()) {
        baseFile.createNewFile()
    }
    return baseFile
}

inline fun <reified T : Activity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}

fun Context.dp2px(dpValue: Int): Int {
    val scale = this.resources.displayMetrics.density
    // Adding 0.5 before truncation rounds positive results to the nearest pixel, e.g. 10 dp at
    // density 2.75 gives 27.5 + 0.5 = 28.
    return (dpValue * scale + 0.5f).toInt()
}


fun Activity.hideSoftInput() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // This only hides the keyboard, so calling it while the keyboard is closed leaves it closed.
    imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

fun Activity.chooseImage(
    fileProvider: String = "PhotoPicker",
    max: Int = 3,
    requestCode: Int
) {
    // Image-only Matisse picker with camera capture, fileProvider as the capture authority, a
    // numbered selection of up to max items and Glide thumbnails; the result comes back under
    // requestCode.
    Matisse.from(this)
        .choose(MimeType.ofImage())
        .showSingleMediaType(true)
        .capture(true)
        .captureStrategy(CaptureStrategy(true, fileProvider))
        .maxSelectable(max)
        .countable(true)
        .imageEngine(GlideEngine())
        .forResult(requestCode)
}

@JvmName("chooseImageOf")
fun chooseImage(activity: Activity, fileProvider: String, max: Int, requestCode: Int) =
    activity.chooseImage(fileProvider, max, requestCode)

fun Activity.chooseImage(max: Int = 3, requestCode: Int) {
    Matisse.from(this)
        .choose(MimeType.ofImage())
        .showSingleMediaType(true)
        .capture(true)
        .captureStrategy(CaptureStrategy(true, "PhotoPicker"))
        .maxSelectable(max)
        .countable(true)
        .imageEngine(GlideEngine())
        .forResult(requestCode)
}

/**
 * Single-image variant with the same settings, except that maxSelectable is fixed at 1.
 */
fun Activity.chooseOneImage(requestCode: Int) {
    Matisse.from(this)
        .choose(MimeType.ofImage())
        .showSingleMediaType(true)
        .capture(true)
        .captureStrategy(CaptureStrategy(true, "PhotoPicker"))
        .maxSelectable(1)
        .countable(true)
        .imageEngine(GlideEngine())
        .forResult(requestCode)
}

/**
 * 跳转第三方应用
 */
fun Activity.goThirdApp(packageName: String, message: String) {
    if (AppUtils.checkInstalled(App.mContext, packageName)) {//如果应用已安装
        // The launch intent is null when the package has no launchable entry, and in that case
        // nothing happens and no toast is shown.
        val intent = packageManager.getLaunchIntentForPackage(packageName)//根据包名启动应用
        intent?.let { startActivity(it) }
    } else {//如果应用未安装
        toast("请先下载${message}后重试!")
    }
}

/*
 * Context and Activity helpers: toasts, app-specific external directories, starting an activity by
 * its type, and dp to px conversion. Further helpers hide the soft keyboard and open the Matisse
 * image picker. The picker's result comes back through the activity's `onActivityResult` with the
 * given request code.
 */
package com.tencent.navi.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File
import java.io.IOException

/**
 * A short toast, centred on screen instead of at the default bottom position.
 */
fun Context.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
    .apply { setGravity(Gravity.CENTER, 0, 0) }.show()

fun Context.toastLong(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_LONG).show()

@Throws(IOException::class)
fun Context.cacheDir(): File? {
    // Gives null when external storage is not available, so callers must handle a missing
    // directory.
    return externalCacheDir?.let {
        if (!it.exists()) {
            it.createNewFile()
        }
        it
    }
}

@Throws(IOException::class)
fun Context.baseDir(): File? {
    return getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.let {
        if (!it.exists()) {
            it.createNewFile()
        }
        it
    }
}

/**
 * `reified` keeps `T` at runtime so `T::class.java` can build the explicit intent.
 */
inline fun <reified T : Activity> Context.startActivity() {
    this.startActivity(Intent(this, T::class.java))
}

fun Context.dp2px(dp: Int): Int {
    // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5, which gives 28.
    return (dp * resources.displayMetrics.density + 0.5f).toInt()
}

/**
 * 隐藏软键盘
 */
fun Activity.hideSoftInput() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
        window.decorView.windowToken,
        InputMethodManager.HIDE_NOT_ALWAYS
    )
}

fun Activity.chooseImage(
    fileProvider: String = "PhotoPicker",
    max: Int = 3, requestCode: Int
) {
    // Images only, with a camera entry whose photos go through the named file provider authority,
    // numbered picks up to `max`, and Glide for thumbnails.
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

/**
 * A call without `fileProvider` resolves to this overload, since it needs no default for that
 * parameter.
 */
fun Activity.chooseImage(max: Int = 3, requestCode: Int) {
    chooseImage("PhotoPicker", max, requestCode)
}

fun Activity.chooseOneImage(requestCode: Int) {
    chooseImage(max = 1, requestCode = requestCode)
}

/*
 * Extension helpers for common view work: outline clipping, Glide image loading, visibility, width
 * changes, click listeners, tabs, a per-view lookup cache, running JavaScript in a WebView, and
 * ARouter navigation that returns a result to a fragment.
 */
package com.zendalia.maas.app.base.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.webkit.WebView
import android.widget.ImageView

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.listener.NoDoubleClickListener
import com.zendalia.maas.app.base.utils.ScreenUtil

import java.io.File

/** 剪切图片为圆角 */
fun ImageView.radius(dp: Int = 0) {
    // The radius is given in dp and converted to pixels once, when the provider is created.
    val r = ScreenUtil.dp2px(App.mContext, dp).toFloat()
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            outline?.setRoundRect(
                    0, 0, view.width, view.height,
                    if (r == 0f) {
                        view.width / 2f
                    } else {
                        r
                    }
            )
        }
    }
    // Without clipToOutline the outline only affects shadows, so the corners would not be cut.
    clipToOutline = true
}

/** 加载自定义资源图片 */
fun ImageView.load(resId: Int, err: Int = R.drawable.ic_error) {
    // The same drawable is used both while loading and on failure.
    val options = RequestOptions.errorOf(err).placeholder(err)
    Glide.with(App.mContext).load(resId).apply(options).into(this)
}

/** 加载网络图片 */
fun ImageView.load(resId: String? = "", defaultRes: Int = R.drawable.ic_error) {
    // The URL string goes to Glide as-is, and any failure shows the default drawable.
    val options = RequestOptions.errorOf(defaultRes).placeholder(defaultRes)
    Glide.with(App.mContext).load(resId).apply(options).into(this)
}

/** 加载本地文件图片 */
fun ImageView.load(file: File, err: Int = R.drawable.ic_error) {
    val options = RequestOptions.errorOf(err).placeholder(err)
    Glide.with(App.mContext).load(file).apply(options).into(this)
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Use this when the hidden view should give up its layout space. The next function keeps the
 * space.
 */
fun View.setVisibleOrGone(visible: Boolean) {
    if (visible) {
        this.visibility = View.VISIBLE
    } else {
        this.visibility = View.GONE
    }
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    if (visible) {
        this.visibility = View.VISIBLE
    } else {
        this.visibility = View.INVISIBLE
    }
}

/** 设置 view 宽度为 MATCH_PARENT */
fun View.setWidthMatchParent() {
    // This needs the view to already have layout params. Setting them back is what makes the view
    // lay out again.
    val scrollParams = layoutParams
    scrollParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    layoutParams = scrollParams
}

/** 设置 view 宽度 */
fun View.setWidth(context: Context, width: Int) {
    val scrollParams = layoutParams
    // The width argument is in dp.
    scrollParams.width = ScreenUtil.dp2px(context, width)
    layoutParams = scrollParams
}

/** 当前点击防重复点击*/
infix fun View.setOnNoDoubleClickListener(l: NoDoubleClickListener) {
    // Because the function is infix, callers can write view setOnNoDoubleClickListener listener.
    setOnClickListener(l)
}

/**
 * The extension and this top-level function would have the same JVM signature, so JvmName gives
 * Java callers a separate name.
 */
@JvmName("setOnNoDoubleClickListenerOf")
fun setOnNoDoubleClickListener(v: View, l: NoDoubleClickListener) = v.setOnNoDoubleClickListener(l)

//TabLayout扩展
fun TabLayout.setSelectedTab(index: Int) {
    selectTab(getTabAt(index))
}

fun TabLayout.addTabs(vararg args: String) {
    for (tab in args) {
        // Tabs are added in argument order, each labelled with its string.
        addTab(newTab().apply { text = tab })
    }
}

inline fun <T : View> View.findViewOften(@IdRes viewId: Int): T {

    // The cache lives in the view's tag. Any tag that is not a SparseArray is replaced.
    val viewHolder: SparseArray<View> = tag as? SparseArray<View> ?: SparseArray()

    tag = viewHolder

    // An id that is not found is stored as null, so it is looked up again on every call.
    var childView = viewHolder.get(viewId)

    if (childView == null) {
        childView = findViewById(viewId)

        viewHolder.put(viewId, childView)
    }

    // The cast is unchecked. Asking for the wrong T fails with a ClassCastException at the call
    // site.
    return childView as T

}

@SuppressLint("addJavascriptInterface")
fun WebView.loadUrlJsCode(jsCode: String) {
    // The code is wrapped in an immediately invoked function and run through a javascript: URL, so
    // no return value comes back.
    loadUrl("javascript:(function(){$jsCode})()")
}

/**视图命令*/
@SuppressLint("addJavascriptInterface")
fun WebView.runJavascriptCode(jsCode: String) {
    // The script's result arrives asynchronously in the callback and is only logged.
    evaluateJavascript("javascript:(function(){$jsCode})()") { onReceiveValue ->
        Log.e("WebView", onReceiveValue)
    }
}

/**
 * 必须在fragment OnActivityResult中处理返回参数【fragment.onActivityResult】
 * @receiver ARouter
 * @param fragment Fragment
 * @param postcard Postcard
 * @param requestCode Int
 */
fun ARouter.fragmentNavigation(fragment: Fragment, postcard: Postcard, requestCode: Int) {
    // Completion must run first so that postcard.destination is resolved before the Intent is
    // built.
    LogisticsCenter.completion(postcard)
    fragment.startActivityForResult(
            Intent(fragment.activity, postcard.destination).apply {
                // The postcard's extras are copied into the Intent. The result comes back in the
                // fragment's onActivityResult.
                putExtras(postcard.extras)
            }, requestCode
    )
}

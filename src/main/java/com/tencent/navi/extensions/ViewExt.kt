/*
 * View visibility helpers, full-width layout, TabLayout selection and tab building, a per-view
 * child cache kept in the tag, and running JavaScript in a WebView wrapped in an immediately
 * called function.
 */
package com.tencent.navi.extensions

import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.google.android.material.tabs.TabLayout

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.setWidthMatchParent() {
    // Width -1 is `MATCH_PARENT`; reassigning `layoutParams` requests a new layout. The view must
    // already have layout params.
    layoutParams = layoutParams.apply { width = -1 }
}

fun TabLayout.setSelectedTab(index: Int) {
    val tabAt = getTabAt(index)
    selectTab(tabAt)
}

fun TabLayout.addTabs(vararg tabs: String) {
    tabs.forEach {
        val tab = newTab()
        tab.text = it
        addTab(tab)
    }
}

/**
 * 用View的tag缓存子View,避免重复调用findViewById
 */
fun <T : View> View.findViewOften(viewId: Int): T {
    // The cache lives in the view's tag and replaces any tag that is not a SparseArray. A lookup
    // that finds nothing stores null, so that id is searched again next time.
    var viewHolder = tag as? SparseArray<View>
    if (viewHolder == null) {
        viewHolder = SparseArray()
    }
    tag = viewHolder
    var childView: View? = viewHolder[viewId]
    if (childView == null) {
        childView = findViewById(viewId)
        viewHolder.put(viewId, childView)
    }
    return childView as T
}

/**
 * webView执行 js 代码
 */
fun WebView.loadUrlJsCode(jsCode: String) = loadUrl("javascript:(function(){$jsCode})()")

/**
 * webView执行 js 代码
 */
fun WebView.runJavascriptCode(jsCode: String) = evaluateJavascript(
    "javascript:(function(){$jsCode})()"
) { value -> Log.e("WebView", value) }

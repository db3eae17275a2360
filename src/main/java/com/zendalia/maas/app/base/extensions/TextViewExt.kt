/*
 * Small TextView helpers that read, clear and flag text, change paint styling, and convert sp to
 * pixels.
 */
package com.zendalia.maas.app.base.extensions

import android.content.Context
import android.graphics.Paint
import android.widget.TextView

/**
 * sp 转 px
 *
 * @param sp
 * @return
 */
fun Context.sp2Px(sp: Int): Int = (sp * resources.displayMetrics.scaledDensity + 0.5f).toInt()

// 获取文本内容
fun TextView.content(): String = text.trim().toString()

fun TextView.isEmpty(): Boolean {
    // Text holding only whitespace counts as empty, for example "  " trims to "".
    return text.trim().toString().isEmpty()
}

// 清除
fun TextView.clear() {
    text = null
}

// 必填
fun TextView.mustFill() {
    error = "必填"
}

//添加删除线
fun TextView.setDeleteLine() {
    // The assignment replaces every existing paint flag instead of adding to them.
    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
}

//加粗
fun TextView.setBold(isBold: Boolean = true) {
    paint.isFakeBoldText = isBold
    // Changing the Paint does not request a redraw by itself, so invalidate makes the bold change
    // show.
    invalidate()
}

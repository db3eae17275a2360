/*
 * TextView helpers for reading trimmed text, testing emptiness, clearing, flagging a required
 * field, strike-through and bold, plus sp to px conversion.
 */
package com.tencent.navi.extensions

import android.content.Context
import android.graphics.Paint
import android.widget.TextView

/**
 * `scaledDensity` follows the user's font scale, and adding 0.5 rounds to the nearest pixel.
 */
fun Context.sp2Px(sp: Int) = (resources.displayMetrics.scaledDensity * sp + 0.5f).toInt()

/**
 * TextView的文本内容
 */
fun TextView.content() = text.trim().toString()

/**
 * TextView是否为空,包括去掉首尾空白字符串
 */
fun TextView.isEmpty() = text.trim().toString().isEmpty()

/**
 * 清空TextView内容
 */
fun TextView.clear() = setText(null)

/**
 * 设置必填
 */
fun TextView.mustFill() {
    error = "必填"
}

/**
 * 设置删除线
 */
fun TextView.setDeleteLine() {
    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
}

/**
 * 加粗显示
 */
fun TextView.setBold(isBold: Boolean = true) {
    paint.isFakeBoldText = isBold
    invalidate()
}

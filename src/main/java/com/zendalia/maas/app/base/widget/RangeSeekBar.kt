/*
 * Implements a two-thumb price range slider dragged horizontally through a ViewDragHelper. Each
 * thumb's left margin in pixels is its position, and the money value is that margin times SCALE.
 * setStartMargin and setEndMargin keep the margin fields and the price labels in step, and both
 * the drag callback and the value setters go through them. On each drag step the callback applies
 * the requested position, checks the gap and the upper limit, rolls back if needed, and reports
 * rounded values to the listener.
 */
package com.zendalia.maas.app.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper
import com.blankj.utilcode.util.LogUtils
import com.zendalia.maas.app.R

class RangeSeekBar : FrameLayout {

    private var mOnSeekBarChangeListener: OnSeekBarChangeListener? = null

    private var mViewDragHelper: ViewDragHelper? = null

    /**
     * 开始位置的边距
     */
    private var mStartMargin: Int = 0

    /**
     * 结束位置的边距
     */
    private var mEndMargin: Int = 200


    interface OnSeekBarChangeListener {
        fun onSeekChanged(startValue: Int, endValue: Int)
    }

    fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener) {
        mOnSeekBarChangeListener = l
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    /**
     * Clamps negative input to 0, moves the start label to that margin and shows its money value
     * rounded down to hundreds; it does not move the thumb itself.
     */
    fun setStartMargin(start: Int) {
        mStartMargin = if (start < 0) 0 else start

        //改变起点的长度尺寸
        val layoutParams = findViewById<TextView>(R.id.tvStart).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = mStartMargin
        findViewById<TextView>(R.id.tvStart).requestLayout()

        findViewById<TextView>(R.id.tvStart).text =
            "￥" + displayValue(mStartMargin * SCALE)
    }

    /**
     * Unlike the start, the end is taken as given without clamping; the label moves and shows end
     * times SCALE rounded down to hundreds.
     */
    fun setEndMargin(end: Int) {
        mEndMargin = end

        //改变终点的长度尺寸
        val layoutParams = findViewById<TextView>(R.id.tvEnd).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = mEndMargin
        findViewById<TextView>(R.id.tvEnd).requestLayout()

        findViewById<TextView>(R.id.tvEnd).text = "￥" + displayValue(mEndMargin * SCALE)
    }

    /**
     * 外部实际值
     */
    fun setStartValue(value: Int) {
        // Integer division drops the remainder: 1000 gives margin 125, and 1005 also gives 125.
        val margin = value / SCALE
        setStartMargin(margin)

        //改变开始位置的整体坐标
        val layoutParams = findViewById<ImageView>(R.id.circleViewStart).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = margin
        findViewById<ImageView>(R.id.circleViewStart).requestLayout()
    }

    /**
     * 外部实际值
     */
    fun setEndValue(value: Int) {
        // Same conversion as the start, e.g. 4000 gives margin 500, and the end thumb is then
        // moved to it.
        val margin = value / SCALE
        setEndMargin(margin)
        // 改变结束位置
        val layoutParams = findViewById<FrameLayout>(R.id.circleViewEnd).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = margin
        LogUtils.dTag("OK","setEndValue:$value")
        findViewById<FrameLayout>(R.id.circleViewEnd).requestLayout()
    }

    /**
     * For non-negative values this rounds down to a multiple of 100: 296 becomes 200, while 300
     * stays 300.
     */
    private fun displayValue(value: Int): Int {
        return if (value % 100 != 0) (value / 100) * 100 else value
    }

    private fun displayValueFromMargin(margin: Int): Int {
        return displayValue(margin * SCALE)
    }

    private fun init(context: Context) {

        LayoutInflater.from(context).inflate(R.layout.widget_range_seek_bar, this, true)

        // The helper is created on the inner layout that holds both thumbs, while touches reach it
        // through this view's intercept and touch overrides.
        mViewDragHelper = ViewDragHelper.create(findViewById<ConstraintLayout>(R.id.cl),
            object : ViewDragHelper.Callback() {

                override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                    // Only the two thumbs can be dragged; touches anywhere else start no drag.
                    return child == findViewById<ImageView>(R.id.circleViewStart)
                            || child == findViewById<FrameLayout>(R.id.circleViewEnd)
                }

                override fun clampViewPositionHorizontal(
                    child: View,
                    left: Int, dx: Int
                ): Int {

                    // The label margins are set to the requested position for the checks below,
                    // and are put back to the thumb's position if the move is rejected.
                    if (child == findViewById<ImageView>(R.id.circleViewStart)) {
                        setStartMargin(left)
                    } else {
                        setEndMargin(left)
                    }

                    val displayEndValue = displayValueFromMargin(mEndMargin)

                    // A move is accepted only if the start stays more than 40 px left of the end.
                    // The end thumb is also held back once its rounded value would pass 5000, so
                    // its margin can reach 637 (637*8=5096, shown as 5000) but not 638 (5104,
                    // shown as 5100).
                    var needChangeMargin = (child == findViewById<ImageView>(R.id.circleViewStart)
                            && mStartMargin + 40 < mEndMargin
                            ||
                            child == findViewById<FrameLayout>(R.id.circleViewEnd)
                            && mStartMargin + 40 < mEndMargin
                            && displayEndValue <= 5000
                            )

                    LogUtils.dTag("OK", "endMargin:" + mEndMargin + ",display:" + displayEndValue)

                    // A rejected move, or one to 0 or below, keeps the thumb at its current left,
                    // so the drag stalls rather than jumping.
                    val newLeft = if (needChangeMargin && left > 0) {
                        left
                    } else child.left

                    if (newLeft != left) {
                        if (child == findViewById<ImageView>(R.id.circleViewStart)) {
                            setStartMargin(newLeft)
                        } else {
                            setEndMargin(newLeft)
                        }
                    }

                    // Called even when the move was rejected, with the unchanged values.
                    mOnSeekBarChangeListener?.onSeekChanged(
                        displayValueFromMargin(mStartMargin),
                        displayValueFromMargin(mEndMargin)
                    )

                    return newLeft
                }

                override fun clampViewPositionVertical(
                    child: View, top: Int, dy: Int
                ): Int {
                    return child.top
                }

                override fun getViewHorizontalDragRange(child: View): Int {
                    return measuredWidth - child.measuredWidth
                }

                override fun getViewVerticalDragRange(child: View): Int {
                    return measuredHeight - child.measuredHeight
                }
            })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return mViewDragHelper?.shouldInterceptTouchEvent(ev) == true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true keeps this view receiving the rest of the gesture, so the helper sees
        // every move and up event.
        mViewDragHelper?.processTouchEvent(event)
        return true
    }

    companion object {
        /**
         * Money units per pixel of margin; used both to turn values into margins and to turn
         * margins into displayed values.
         */
        const val SCALE = 8
    }
}

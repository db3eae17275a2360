/*
 * ViewPager that, with the flag off, neither intercepts nor handles touches, so it never starts a
 * drag. The flag starts on and is read on every event, so a change applies from the next touch.
 */
package com.zendalia.maas.app.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
class NoScrollViewPager : ViewPager {
    private var mCanSwipe = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setCanSwipe(canSwipe: Boolean) {
        mCanSwipe = canSwipe
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The && short-circuits, so with swiping off super is never called and the pager never
        // sees a drag begin.
        return mCanSwipe && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return mCanSwipe && super.onTouchEvent(ev)
    }
}

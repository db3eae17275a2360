package com.zendalia.maas.app.base.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView

/**
 * ScrollView that leaves touches starting on one given child view (e.g. a seek bar) to that view
 * instead of taking them for scrolling.
 */
class MyScrollView : ScrollView {
    private var mView: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The view whose touches are not intercepted.
     */
    fun setView(view: View?) {
        mView = view
    }

    /**
     * Only the down event is checked. When it starts inside the view's visible area it is not
     * intercepted, and later events of the gesture go to super.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val view = mView
        if (view != null && ev.actionMasked == MotionEvent.ACTION_DOWN) {
            val rect = Rect()
            // getGlobalVisibleRect returns false for a fully hidden view, which then never keeps
            // the touch.
            if (view.getGlobalVisibleRect(rect) && rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                return false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}

package com.zendalia.maas.app.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Adapter item click listener that drops clicks coming within [MIN_CLICK_TIME] ms of the last
 * accepted one, like [NoDoubleClickListener] does for views.
 */
abstract class OnItemNoDoubleClickListener : OnItemClickListener {
    /**
     * Starts at zero, so the first click always passes.
     */
    private var lastClickTime = 0L

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        // The test is strictly greater, and one instance covers all items; dropped clicks do not
        // restart the window. For example: accepted at t, t+800 dropped, t+1001 accepted.
        if (currentTime - lastClickTime > MIN_CLICK_TIME) {
            lastClickTime = currentTime
            onNoDoubleClick(view, position)
        }
    }

    abstract fun onNoDoubleClick(v: View, position: Int)

    companion object {
        const val MIN_CLICK_TIME = 1000
    }
}

/*
 * Click listener that forwards a click to onMultiClick only if at least three seconds have passed
 * since the previous forwarded click.
 */
package com.zendalia.maas.app.base.listener;

import android.view.View;

/**
 * View 防止重复点击的监听事件。
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    /**
     * 上次点击的时间
     */
    private long lastClickTime = 0;
    /**
     * 快速点击的间隔,小于这个数字视为多次点击失效
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The comparison is inclusive: after a click accepted at 10000 ms, one at 12999 ms is
        // dropped and one at 13000 ms passes.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}

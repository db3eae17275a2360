/*
 * Click listener that forwards a click to onNoDoubleClick only when more than a second has passed
 * since the last forwarded click.
 */
package com.zendalia.maas.app.base.listener;

import android.view.View;

import java.util.Calendar;

/**
 * View 防止重复点击的监听事件。
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_TIME = 1000; // 最快点击间隔
    private long lastClickTime = 0; // 最近点击时间

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The comparison is strict: with clicks at 5000 and 6000 ms only the first is forwarded,
        // and dropped clicks never move the window.
        if (currentTime - lastClickTime > MIN_CLICK_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}

/*
 * Builds and shows a custom-view toast whose text is always the report-success string; setGravity
 * can be chained before show.
 */
package com.tencent.navi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.tencent.navi.R;
import com.tencent.navi.databinding.NavigatorToastBinding;

/**
 * The module's own toast (layout navigator_toast) telling that a report went through; shown on the
 * main thread, placed by setGravity.
 */
public class ToastFormat {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Context mContext;
    /**
     * -1 means no gravity was set, which leaves the toast at the system's default place; any other
     * value is applied with zero offsets.
     */
    private int mGravity = -1;

    public ToastFormat(Context context) {
        mContext = context.getApplicationContext();
    }

    public ToastFormat setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public void show() {
        // Posting to the main looper lets show be called from any thread. Each call inflates a new
        // view and makes a new toast.
        HANDLER.post(() -> {
            NavigatorToastBinding binding = NavigatorToastBinding.inflate(LayoutInflater.from(mContext));
            binding.tv.setText(R.string.navigator_report_success);
            Toast toast = new Toast(mContext);
            toast.setView(binding.getRoot());
            toast.setDuration(Toast.LENGTH_SHORT);
            if (mGravity != -1) {
                toast.setGravity(mGravity, 0, 0);
            }
            toast.show();
        });
    }
}

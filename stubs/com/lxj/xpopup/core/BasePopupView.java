// Stand-in for the XPopup library (com.lxj.xpopup): a popup view that inflates its layout into a real Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.SimpleCallback;

public abstract class BasePopupView extends FrameLayout {
    protected View popupAtView;
    private SimpleCallback callback;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the impl layout is inflated, on the first show(). */
    protected void onCreate() {
    }

    /** Runs each time the popup's dialog is dismissed. */
    protected void onDismiss() {
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /** Called by XPopup.Builder before show(). */
    public BasePopupView setPopupInfo(View atView, SimpleCallback callback) {
        this.popupAtView = atView;
        this.callback = callback;
        return this;
    }

    /** Sets the dialog window's size and place; centered by default. */
    protected void placeWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setOnShowListener(d -> {
                if (callback != null) callback.onShow(this);
            });
            dialog.setOnDismissListener(d -> {
                onDismiss();
                if (callback != null) callback.onDismiss(this);
            });
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        placeWindow(window);
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPopupHeight() > 0
                ? MeasureSpec.makeMeasureSpec(getPopupHeight(), MeasureSpec.EXACTLY)
                : limit(heightMeasureSpec, getMaxHeight());
        super.onMeasure(limit(widthMeasureSpec, getMaxWidth()), height);
    }

    private static int limit(int spec, int max) {
        int mode = MeasureSpec.getMode(spec);
        if (max <= 0 || (mode != MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(spec) <= max)) return spec;
        return MeasureSpec.makeMeasureSpec(max, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }
}

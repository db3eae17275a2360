/*
 * Confirmation dialog fragment with an optional title and message and two buttons, whose labels
 * and actions the caller sets through chained setters before showing it. onCreateView makes the
 * window transparent and untitled and stops the back key and outside touches from cancelling it.
 * It then inflates the layout and lets initView copy the stored fields into it. Values set after
 * the view has been built are therefore not shown.
 */
package com.tencent.navi.view.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.navi.databinding.NavigatorDialogHintBinding;

public class HintDialog extends DialogFragment {
    private NavigatorDialogHintBinding mBinding;
    /**
     * Default button labels, replaced by setOnConfirmBtnText and setOnCancelBtnText.
     */
    private String confirm = "确定";
    private String cancel = "取消";
    private String title;
    private String content;
    private HintConfirmCallback confirmCallback;
    private HintCancelCallback cancelCallback;
    private boolean onTouchOutside = false;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The no-title feature is requested before the returned view becomes the dialog's content,
        // as the platform requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        mBinding = NavigatorDialogHintBinding.inflate(inflater);
        initView();
        return mBinding.getRoot();
    }

    private void initView() {
        // A null or empty title or content sets its text view to GONE, which removes it from the
        // layout instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            mBinding.tvTitle.setVisibility(View.GONE);
        } else {
            mBinding.tvTitle.setVisibility(View.VISIBLE);
            mBinding.tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            mBinding.tvContent.setVisibility(View.GONE);
        } else {
            mBinding.tvContent.setVisibility(View.VISIBLE);
            mBinding.tvContent.setText(content);
        }
        mBinding.tvCancel.setText(cancel);
        mBinding.tvConfirm.setText(confirm);
        // When a cancel callback is set, it runs and the dialog stays open unless the callback
        // dismisses it. Without a callback, the button just dismisses.
        mBinding.tvCancel.setOnClickListener(view -> {
            if (cancelCallback != null) {
                cancelCallback.onClick();
            } else {
                this.dismiss();
            }
        });
        // Confirm never dismisses on its own. Without a callback the tap does nothing, so the
        // callback must close the dialog if it should close.
        mBinding.tvConfirm.setOnClickListener(view -> {
            if (confirmCallback != null) {
                confirmCallback.onClick();
            }
        });
    }

    public HintDialog setOnTouchOutside(boolean onTouchOutside) {
        this.onTouchOutside = onTouchOutside;
        return this;
    }

    public HintDialog setOnConfirmBtnText(String text) {
        confirm = text;
        return this;
    }

    public HintDialog setOnCancelBtnText(String text) {
        cancel = text;
        return this;
    }

    /**
     * An empty string is ignored, so an earlier non-empty title stays in place.
     */
    public HintDialog setTitle(String title) {
        if (!title.isEmpty()) {
            this.title = title;
        }
        return this;
    }

    public HintDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public HintDialog setOnConfirmClickListener(HintConfirmCallback callback) {
        confirmCallback = callback;
        return this;
    }

    public HintDialog setOnCancelClickListener(HintCancelCallback callback) {
        cancelCallback = callback;
        return this;
    }

    public interface HintConfirmCallback {
        void onClick();
    }

    public interface HintCancelCallback {
        void onClick();
    }
}

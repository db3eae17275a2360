/*
 * Permission prompt dialog fragment with cancel and confirm buttons, whose actions the caller
 * supplies through chained setters. The back key and outside touches cannot close it, so only the
 * buttons act on it.
 */
package com.tencent.navi.view.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.tencent.navi.databinding.NavigatorDialogVoicePermissionBinding;

public class VoicePermissionDialog extends DialogFragment {
    private NavigatorDialogVoicePermissionBinding mBinding;
    private ConfirmCallback confirmCallback;
    private CancelCallback cancelCallback;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        mBinding = NavigatorDialogVoicePermissionBinding.inflate(inflater);
        initView();
        return mBinding.getRoot();
    }

    private void initView() {
        // sbPermission is disabled, so the user can see it but not change it.
        mBinding.sbPermission.setEnabled(false);
        // A cancel callback replaces the default dismiss. If the dialog should close, the callback
        // must dismiss it itself.
        mBinding.tvCancel.setOnClickListener(view -> {
            if (cancelCallback != null) {
                cancelCallback.onClick();
            } else {
                this.dismiss();
            }
        });
        // Confirm never dismisses on its own. Without a callback the tap does nothing.
        mBinding.tvConfirm.setOnClickListener(view -> {
            if (confirmCallback != null) {
                confirmCallback.onClick();
            }
        });
    }

    /**
     * Both click handlers read their callback when tapped, so the callbacks can be set at any time
     * before a tap. The setters return this, so setup and show fit in one chain.
     */
    public VoicePermissionDialog setOnConfirmClickListener(ConfirmCallback callback) {
        confirmCallback = callback;
        return this;
    }

    public VoicePermissionDialog setOnCancelClickListener(CancelCallback callback) {
        cancelCallback = callback;
        return this;
    }

    public interface ConfirmCallback {
        void onClick();
    }

    public interface CancelCallback {
        void onClick();
    }
}

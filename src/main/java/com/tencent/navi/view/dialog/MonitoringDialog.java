/*
 * Dialog fragment that shows one image, decoded from the string given to setData, with rounded
 * corners and a close button. The string is read once in initView while the view is built, so
 * setData must be called before showing. onStart then stretches the window to the screen width.
 */
package com.tencent.navi.view.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.navi.databinding.NavigatorMonitorDialogBinding;
import com.tencent.navi.utils.DeviceUtils;
import com.tencent.navi.utils.ViewUtils;
import com.tencent.navi.view.NavigatorUtils;

public class MonitoringDialog extends DialogFragment {
    private NavigatorMonitorDialogBinding mBinding;

    private String mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key can close this dialog, but touches outside it cannot.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
        mBinding = NavigatorMonitorDialogBinding.inflate(inflater);
        initView(mBinding.getRoot().getContext());
        return mBinding.getRoot();
    }

    private void initView(Context context) {
        // Clips the image to a 12 dp corner radius, converted to pixels for the current screen
        // density.
        ViewUtils.setClipViewCornerRadius(mBinding.monitorIv, DeviceUtils.dp2px(context, 12f));
        // With an empty string, or a null result from the decode, the image view keeps whatever
        // its layout gives it.
        if (!TextUtils.isEmpty(mData)) {
            Bitmap bitmap = NavigatorUtils.base64ToBitmap(mData);
            if (bitmap != null) {
                mBinding.monitorIv.setImageBitmap(bitmap);
            }
        }
        mBinding.ivMonitorDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonitoringDialog.this.dismiss();
            }
        });
    }

    public MonitoringDialog setData(String data) {
        this.mData = data;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is set on every start, after the view has been built. This gives a full-width
        // dialog whose height follows its content.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}

/*
 * Shows a small 72×67 dp popup with two actions, edit address and delete, and forwards each tap to
 * a listener the caller sets. The click handlers read the listener fields at tap time, so
 * listeners can be set before or after construction; a tap with no listener set does nothing.
 */
package com.tencent.navi.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.navi.databinding.NavigatorPopEditAddressBinding;
import com.tencent.navi.utils.DeviceUtils;

/**
 * 我的常用地址编辑界面
 */
public class EditAddressPop extends PopupWindow {
    private final NavigatorPopEditAddressBinding mBinding;
    private Context mContext;
    private View.OnClickListener mEditAddressClickListener;
    private View.OnClickListener mDeleteClickListener;


    public EditAddressPop(Context context) {
        super(context);
        this.mContext = context;
        setWidth(DeviceUtils.dp2px(context, 72f));
        setHeight(DeviceUtils.dp2px(mContext, 67f));
        // With a background drawable set and outside touch enabled, a tap outside the popup
        // dismisses it, and being focusable lets it take the back key.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The binding is inflated before initView so both text views exist when their handlers are
        // attached.
        mBinding = NavigatorPopEditAddressBinding.inflate(LayoutInflater.from(context));
        initView();
        setContentView(mBinding.getRoot());
    }

    private void initView() {
        mBinding.tvEditAddress.setOnClickListener(v -> {
            if (mEditAddressClickListener != null) {
                mEditAddressClickListener.onClick(v);
            }
        });
        mBinding.tvDelete.setOnClickListener(v -> {
            if (mDeleteClickListener != null) {
                mDeleteClickListener.onClick(v);
            }
        });
    }

    public void setEditAddressClickListener(View.OnClickListener editAddressClickListener) {
        mEditAddressClickListener = editAddressClickListener;
    }

    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        mDeleteClickListener = deleteClickListener;
    }
}

// Stand-in for the XPopup library (com.lxj.xpopup): a full-width drop-down popup placed just below the Builder's atView.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Always opens straight below atView, where XPopup's version opens above it when more room lies
 * there.
 */
public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        if (popupAtView != null) {
            int[] location = new int[2];
            popupAtView.getLocationOnScreen(location);
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = location[1] + popupAtView.getHeight();
            window.setAttributes(params);
        }
    }
}

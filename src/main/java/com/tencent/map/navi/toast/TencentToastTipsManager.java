package com.tencent.map.navi.toast;

import android.content.Context;
import android.widget.Toast;

import com.tencent.map.navi.car.DayNightMode;

/** Shows the SDK's short tips to the user as toasts. */
public class TencentToastTipsManager {
    private Toast shown;

    public void showTips(Context context, int type, String text, DayNightMode mode) {
        // Without a context no tip is shown, and the previous toast stays referenced.
        if (context == null) {
            return;
        }
        // Only the latest toast is kept, so release can no longer cancel an earlier one.
        shown = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        shown.show();
    }

    /** Takes the tip still shown off the screen. */
    public void release() {
        if (shown != null) {
            shown.cancel();
            shown = null;
        }
    }
}

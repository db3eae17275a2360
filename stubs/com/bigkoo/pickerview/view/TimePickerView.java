// Stand-in for Android-PickerView (com.bigkoo.pickerview): a Dialog with the platform DatePicker/TimePicker that reports the chosen time on submit.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Dialog dialog;

    public TimePickerView(Context context, boolean[] type, String titleText, int titleSize, String cancelText,
                          String submitText, boolean outSideCancelable, OnTimeSelectListener listener) {
        boolean hasDate = type[0] || type[1] || type[2];
        // The seconds flag (type[5]) is ignored: no seconds column is shown and submit always sets
        // seconds to 0, while the library shows a seconds wheel when that flag is true.
        boolean hasTime = type[3] || type[4];
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        root.addView(title);
        DatePicker datePicker = new DatePicker(context);
        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        if (hasDate) root.addView(datePicker);
        if (hasTime) root.addView(timePicker);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(cancelText);
        Button submit = new Button(context);
        submit.setText(submitText);
        buttons.addView(cancel);
        buttons.addView(submit);
        root.addView(buttons);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener((View v) -> {
            Calendar calendar = Calendar.getInstance();
            if (hasDate) calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (hasTime) {
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                calendar.set(Calendar.MINUTE, timePicker.getMinute());
                calendar.set(Calendar.SECOND, 0);
            }
            calendar.set(Calendar.MILLISECOND, 0);
            dialog.dismiss();
            if (listener != null) listener.onTimeSelect(calendar.getTime(), v);
        });
    }

    public void show() {
        dialog.show();
    }
}

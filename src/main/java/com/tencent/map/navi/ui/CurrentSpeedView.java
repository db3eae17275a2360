package com.tencent.map.navi.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The round badge of the car info panel with the current speed; over the limit it turns red, and
 * in an average-speed check zone it adds the zone's average speed and the distance left in it.
 */
public class CurrentSpeedView extends LinearLayout {

    private final TextView speedText;
    private final TextView zoneText;
    private final GradientDrawable background = new GradientDrawable();

    public CurrentSpeedView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        background.setShape(GradientDrawable.OVAL);
        setBackground(background);
        speedText = new TextView(context);
        speedText.setTextSize(18);
        speedText.setGravity(Gravity.CENTER);
        zoneText = new TextView(context);
        zoneText.setTextSize(9);
        zoneText.setGravity(Gravity.CENTER);
        addView(speedText);
        addView(zoneText);
        // Draws the idle state at once: speed 0, a white badge and no zone line.
        updateSpeed(0, 0, -1, -1, false);
    }

    /**
     * @param averageSpeed the check zone's average speed, -1 outside a zone
     * @param remainKm     kilometres left in the zone, -1 outside a zone
     */
    public void updateSpeed(int currentSpeed, int limitSpeed, int averageSpeed, float remainKm, boolean speeding) {
        // Negative speeds are shown as 0.
        speedText.setText(String.valueOf(Math.max(0, currentSpeed)));
        // Red when the caller reports speeding, or when a known limit above 0 is passed. With
        // limit 60, speed 61 is over; limit 0 never triggers it.
        boolean over = speeding || (limitSpeed > 0 && currentSpeed > limitSpeed);
        background.setColor(over ? Color.rgb(0xE5, 0x39, 0x35) : Color.WHITE);
        speedText.setTextColor(over ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
        zoneText.setTextColor(over ? Color.WHITE : Color.rgb(0x66, 0x66, 0x66));
        // Both zone values are needed, and a negative value in either hides the zone line.
        if (averageSpeed >= 0 && remainKm >= 0) {
            // For example, average 80 with 2.5 km left shows the average, then "2.5km". The
            // decimal mark follows the default locale.
            zoneText.setText(String.format(Locale.getDefault(), "均%d %.1fkm", averageSpeed, remainKm));
            zoneText.setVisibility(VISIBLE);
        } else {
            zoneText.setVisibility(GONE);
        }
    }
}

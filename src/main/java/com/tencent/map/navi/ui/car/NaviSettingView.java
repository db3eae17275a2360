/*
 * Builds a settings panel for car navigation with a close button and two radio groups: one picks
 * the navi mode (3D heading-up or north-up), the other picks day, night or auto display. Callers
 * push the current state in through setDayNightMode and setNaviMode. User taps flow out through
 * the group listeners to the OnSettingListener given to setSettingCallback. Both paths end in
 * applyTheme, which repaints every button from its own checked state so the highlight moves with
 * the selection. updateModeLabels swaps button text and hides the day/night row for route preview.
 */
package com.tencent.map.navi.ui.car;

import navi.util.ResUtil;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.map.navi.car.DayNightMode;
import com.tencent.map.navi.car.NaviMode;
import com.tencent.map.navisdk.R;

/**
 * The view can only be built in code through the one-argument constructor, which inflates the
 * layout at once, so every view field is set before any public method can run.
 */
public class NaviSettingView extends RelativeLayout {

    /**
     * Kept for the ResUtil lookups in applyTheme and for inflation.
     */
    private Context context;
    private RadioButton mode3dButton;
    private RadioButton northModeButton;
    private RadioButton dayModeButton;
    private RadioButton nightModeButton;
    private RadioButton autoModeButton;
    private TextView titleText;
    private TextView naviModeText;
    private TextView dayNightModeText;
    private RadioGroup naviModeGroup;
    private RadioGroup dayNightRadioGroup;
    private ImageView closeButton;

    private LinearLayout modeLayout;
    private View dayNightModeView;

    /**
     * Stays null until setSettingCallback is called; while it is null, taps change the selection
     * but nothing is reported and nothing is repainted.
     */
    private OnSettingListener settingListener;

    public NaviSettingView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Re-resolves each colour and drawable through ResUtil, then styles each radio button by its
     * own isChecked: checked buttons get the checked text colour and radio_bg, unchecked ones get
     * the unchecked colour and trans_bg. trans_bg is applied directly, not through ResUtil. It
     * touches every view field, so it relies on initViews having run.
     */
    public void applyTheme() {
        titleText.setTextColor(getResources().getColor(ResUtil.getColorId(
                context, R.color.tencent_car_navi_setting_text_color_main)));
        closeButton.setImageDrawable(
                getResources().getDrawable(ResUtil.getDrawableId(context, R.drawable.car_navi_setting_close)));
        dayNightModeText.setTextColor(getResources().getColor(ResUtil.getColorId(
                context, R.color.tencent_car_navi_setting_text_color_main)));

        dayNightRadioGroup.setBackgroundResource(ResUtil.getDrawableId(
                context, R.drawable.navi_modle_type_bg));
        dayModeButton.setTextColor(getResources().getColor(ResUtil.getColorId(
                        context, dayModeButton.isChecked() ? R.color.tencent_car_navi_setting_text_color_ratio_checked
                                : R.color.tencent_car_navi_setting_text_color_ratio_unchecked)
        ));
        // For example, once dayModeButton is checked, day gets radio_bg here while night and auto
        // fall to trans_bg below, because a RadioGroup holds at most one checked button.
        if (dayModeButton.isChecked()) {
            dayModeButton.setBackgroundResource(ResUtil.getDrawableId(context, R.drawable.radio_bg));
        } else {
            dayModeButton.setBackgroundResource(R.drawable.trans_bg);
        }
        nightModeButton.setTextColor(getResources().getColor(ResUtil.getColorId(
                        context, nightModeButton.isChecked() ? R.color.tencent_car_navi_setting_text_color_ratio_checked
                                : R.color.tencent_car_navi_setting_text_color_ratio_unchecked)
        ));
        if (nightModeButton.isChecked()) {
            nightModeButton.setBackgroundResource(ResUtil.getDrawableId(context, R.drawable.radio_bg));
        } else {
            nightModeButton.setBackgroundResource(R.drawable.trans_bg);
        }
        autoModeButton.setTextColor(getResources().getColor(ResUtil.getColorId(
                        context, autoModeButton.isChecked() ? R.color.tencent_car_navi_setting_text_color_ratio_checked
                                : R.color.tencent_car_navi_setting_text_color_ratio_unchecked)
        ));
        if (autoModeButton.isChecked()) {
            autoModeButton.setBackgroundResource(ResUtil.getDrawableId(context, R.drawable.radio_bg));
        } else {
            autoModeButton.setBackgroundResource(R.drawable.trans_bg);
        }

        naviModeText.setTextColor(getResources().getColor(ResUtil.getColorId(
                context, R.color.tencent_car_navi_setting_text_color_main)));
        naviModeGroup.setBackgroundResource(ResUtil.getDrawableId(context, R.drawable.navi_modle_type_bg));
        mode3dButton.setTextColor(getResources().getColor(ResUtil.getColorId(
                        context, mode3dButton.isChecked() ? R.color.tencent_car_navi_setting_text_color_ratio_checked
                                : R.color.tencent_car_navi_setting_text_color_ratio_unchecked)
        ));
        if (mode3dButton.isChecked()) {
            mode3dButton.setBackgroundResource(ResUtil.getDrawableId(context, R.drawable.radio_bg));
        } else {
            mode3dButton.setBackgroundResource(R.drawable.trans_bg);
        }
        northModeButton.setTextColor(getResources().getColor(ResUtil.getColorId(
                        context, northModeButton.isChecked() ? R.color.tencent_car_navi_setting_text_color_ratio_checked
                                : R.color.tencent_car_navi_setting_text_color_ratio_unchecked)
        ));
        if (northModeButton.isChecked()) {
            northModeButton.setBackgroundResource(ResUtil.getDrawableId(context, R.drawable.radio_bg));
        } else {
            northModeButton.setBackgroundResource(R.drawable.trans_bg);
        }

        modeLayout.setBackground(getResources().getDrawable(ResUtil.getDrawableId(
                context, R.drawable.navi_setting_content_bg)));
        setBackground(getResources().getDrawable(ResUtil.getDrawableId(
                context, R.drawable.navi_setting_panel_bg)));
    }

    /**
     * Checking a button inside dayNightRadioGroup also fires that group's listener. With a
     * callback set, the mode is therefore reported back through onDayNightModeChange and
     * applyTheme runs twice. A null mode throws NullPointerException from the enum switch.
     */
    public void setDayNightMode(DayNightMode mode) {
        switch (mode) {
            case DAY_MODE:
                dayModeButton.setChecked(true);
                break;
            case NIGHT_MODE:
                nightModeButton.setChecked(true);
                break;
            case AUTO_MODE:
                autoModeButton.setChecked(true);
                break;
            // Any other enum value leaves the current selection as it is but still repaints.
            default:
                break;
        }

        applyTheme();
    }

    /**
     * Every value other than MODE_3DCAR_TOWARDS_UP, null included, checks the north button.
     */
    public void setNaviMode(NaviMode naviMode) {
        if (naviMode == NaviMode.MODE_3DCAR_TOWARDS_UP) {
            mode3dButton.setChecked(true);
        } else {
            northModeButton.setChecked(true);
        }

        // The navi-mode group listener only recolours when a listener is set, so applyTheme is
        // called here to move the highlight.
        applyTheme();
    }

    public void setSettingCallback(OnSettingListener callback) {
        this.settingListener = callback;
    }

    /**
     * Inflates navi_setting_layout with this view as parent, then finds children by id. The casts
     * assume the layout's element types, and an id absent from the layout leaves its field null
     * for later calls to dereference.
     */
    private void initViews() {
        RelativeLayout.inflate(context, R.layout.navi_setting_layout,
                this);
        titleText = (TextView) findViewById(R.id.navi_common_settings_text);
        closeButton = (ImageView) findViewById(R.id.navi_common_settings_close);
        dayModeButton = (RadioButton) findViewById(R.id.day_mode);
        nightModeButton = (RadioButton) findViewById(R.id.night_mode);
        autoModeButton = (RadioButton) findViewById(R.id.auto_mode);
        dayNightRadioGroup = (RadioGroup) findViewById(R.id.day_night_radio);
        dayNightModeView = findViewById(R.id.day_night_mode);
        mode3dButton = (RadioButton) findViewById(R.id.navi_mode_3d);
        northModeButton = (RadioButton) findViewById(R.id.navi_mode_north);
        naviModeGroup = (RadioGroup) findViewById(R.id.navi_mode_view_group);
        dayNightModeText = (TextView) findViewById(R.id.day_night_mode_text);
        naviModeText = (TextView) findViewById(R.id.navi_mode_text);

        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (settingListener != null) {
                    settingListener.onClose();
                }
            }
        });

        naviModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // With no listener set, the selection still changes but no recolour happens, as in
                // the day/night group.
                if (settingListener == null) {
                    return;
                }

                // A checkedId matching neither button, such as -1 after the check is cleared,
                // reports nothing but still repaints.
                if (checkedId == R.id.navi_mode_3d) {
                    NaviMode naviMode = NaviMode.MODE_3DCAR_TOWARDS_UP;
                    settingListener.onNaviModeChange(naviMode);
                } else if (checkedId == R.id.navi_mode_north) {
                    NaviMode naviMode = NaviMode.MODE_2DMAP_TOWARDS_NORTH;
                    settingListener.onNaviModeChange(naviMode);
                }

                applyTheme();
            }
        });

        dayNightRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (settingListener == null) {
                    return;
                }

                if (checkedId == R.id.day_mode) {
                    DayNightMode mode = DayNightMode.DAY_MODE;
                    settingListener.onDayNightModeChange(mode);
                } else if (checkedId == R.id.night_mode) {
                    DayNightMode mode = DayNightMode.NIGHT_MODE;
                    settingListener.onDayNightModeChange(mode);
                } else {
                    DayNightMode mode = DayNightMode.AUTO_MODE;
                    settingListener.onDayNightModeChange(mode);
                }

                applyTheme();
            }
        });

        modeLayout = (LinearLayout) findViewById(R.id.setting_mode_layout);
    }

    /**
     * In route preview the day/night row is GONE and the 3D button gets a different label, while
     * the north button keeps the same text in both cases. The labels are literal strings rather
     * than resources, and changing them does not change which button is checked.
     */
    public void updateModeLabels(boolean isRoutePreview) {
        dayNightModeView.setVisibility(isRoutePreview ? GONE : VISIBLE);
        if (isRoutePreview) {
            mode3dButton.setText("路线朝前");
            northModeButton.setText("正北朝上");
        } else {
            mode3dButton.setText("跟随车头");
            northModeButton.setText("正北朝上");
        }
    }

    /**
     * Of the seven methods, this view calls only onClose, onDayNightModeChange and
     * onNaviModeChange; a listener must still implement all seven.
     */
    public interface OnSettingListener {
        void changeRoadType(int pref);
        void continueNavi(int NaviType);
        void quitEullView();
        void onClose();
        void onDayNightModeChange(DayNightMode mode);
        void onNaviModeChange(NaviMode mode);
        void onRerouteClick();
    }
}

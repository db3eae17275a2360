/*
 * A row of map control buttons: traffic-light reminder toggle, recenter on current location, user
 * settings and accident report. The view styles itself for day or night and passes clicks on to a
 * TrafficLocationListener. setLightMode records the night flag that later icon changes in
 * setLocationCurrent and the reminder toggle read, so calling it first keeps the icons consistent.
 * The reminder toggle and the settings button need a logged-in user and otherwise start login. The
 * toggle flips the stored reminder setting and writes it back through NavigationUserManager.
 */
package com.tencent.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.navi.R;
import com.tencent.navi.databinding.NavigatorLayoutTrafficLocationViewBinding;
import com.tencent.navi.entity.NavigationUserRemindSetting;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.user.NavigatorSettingActivity;
import com.tencent.navi.utils.NavigatorManager;

public class TrafficLocationView extends LinearLayout implements View.OnClickListener {

    private NavigatorLayoutTrafficLocationViewBinding mBinding;
    /**
     * Stays false, which means day icons, until setLightMode is called.
     */
    private boolean mIsNight;
    /**
     * While this is null, onClick does nothing for any button, including the login prompt.
     */
    public TrafficLocationListener mListener;
    /**
     * Used to start the login flow and the settings screen.
     */
    private Context mContext;

    public TrafficLocationView(Context context) {
        this(context, null);
    }

    public TrafficLocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrafficLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBinding = NavigatorLayoutTrafficLocationViewBinding.inflate(LayoutInflater.from(context), this, true);
        mContext = context;
        initView();
    }

    private void initView() {
        // The accident report button is shown only in finance mode. Its click listener is attached
        // either way, but a GONE view receives no clicks.
        if (NavigatorManager.getInstance().isFinance()) {
            mBinding.ivAccidentReport.setVisibility(VISIBLE);
        } else {
            mBinding.ivAccidentReport.setVisibility(GONE);
        }
        mBinding.ivLocationCurrent.setOnClickListener(this);
        mBinding.ivUserSetting.setOnClickListener(this);
        mBinding.ivTrafficTips.setOnClickListener(this);
        mBinding.ivAccidentReport.setOnClickListener(this);
    }

    /**
     * Besides the button backgrounds, the reminder icon follows the stored setting: the mode's
     * active icon when reminders are on, and the gray icon in both modes when off.
     */
    public void setLightMode(boolean isNight) {
        mIsNight = isNight;
        NavigationUserRemindSetting setting = NavigationUserManager.getInstance().getNavigationUserRemindSetting();
        if (isNight) {
            mBinding.ivTrafficTips.setBackgroundResource(R.drawable.navigator_bg_black_radius11);
            mBinding.ivTrafficTips.setImageResource(setting.isTrafficLightRemind() ? R.drawable.navigator_ic_traffic_light_white : R.drawable.navigator_ic_traffic_light_gray);
            mBinding.ivLocationCurrent.setBackgroundResource(R.drawable.navigator_bg_black_radius11);
            mBinding.ivLocationCurrent.setImageResource(R.drawable.navigator_ic_location_current_white);
            mBinding.ivUserSetting.setBackgroundResource(R.drawable.navigator_bg_black_radius11);
            mBinding.ivUserSetting.setImageResource(R.drawable.navigator_ic_user_setting_white);
        } else {
            mBinding.ivTrafficTips.setBackgroundResource(R.drawable.navigator_bg_white_radius11);
            mBinding.ivTrafficTips.setImageResource(setting.isTrafficLightRemind() ? R.drawable.navigator_ic_traffic_light : R.drawable.navigator_ic_traffic_light_gray);
            mBinding.ivLocationCurrent.setBackgroundResource(R.drawable.navigator_bg_white_radius11);
            mBinding.ivLocationCurrent.setImageResource(R.drawable.navigator_ic_location_current_black);
            mBinding.ivUserSetting.setBackgroundResource(R.drawable.navigator_bg_white_radius11);
            mBinding.ivUserSetting.setImageResource(R.drawable.navigator_ic_user_setting_black);
        }
    }

    /**
     * With lock true the icon is the blue one in either mode. With lock false it returns to the
     * current mode's default icon.
     */
    public void setLocationCurrent(boolean lock) {
        if (mIsNight) {
            mBinding.ivLocationCurrent.setImageResource(lock ? R.drawable.navigator_ic_location_current_blue : R.drawable.navigator_ic_location_current_white);
        } else {
            mBinding.ivLocationCurrent.setImageResource(lock ? R.drawable.navigator_ic_location_current_blue : R.drawable.navigator_ic_location_current_black);
        }
    }

    public void setTrafficLocationListener(TrafficLocationListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {

        if (mListener == null) {
            return;
        }

        int vId = v.getId();
        // Without a login this opens the login flow with request code 1 and leaves the setting
        // unchanged. With a login it flips the setting, updates the icon for the current mode,
        // stores the setting and then notifies the listener.
        if (vId == R.id.iv_traffic_tips) {
            if (!NavigationUserManager.getInstance().isLogin()) {
                NavigatorManager.getInstance().startLogin(mContext,1);
            } else {
                NavigationUserRemindSetting setting = NavigationUserManager.getInstance().getNavigationUserRemindSetting();
                // Read, flip, write: the changed setting object is saved back by
                // setNavigationUserRemindSetting.
                setting.setTrafficLightRemind(!setting.isTrafficLightRemind());
                if (mIsNight) {
                    mBinding.ivTrafficTips.setImageResource(setting.isTrafficLightRemind() ? R.drawable.navigator_ic_traffic_light_white : R.drawable.navigator_ic_traffic_light_gray);
                } else {
                    mBinding.ivTrafficTips.setImageResource(setting.isTrafficLightRemind() ? R.drawable.navigator_ic_traffic_light : R.drawable.navigator_ic_traffic_light_gray);
                }
                NavigationUserManager.getInstance().setNavigationUserRemindSetting(setting);

                if (mListener != null) {
                    mListener.clickTrafficTips();
                }
            }
        } else if (vId == R.id.iv_location_current) {

            if (mListener != null) {
                mListener.clickLocationCurrent();
            }

        } else if (vId == R.id.iv_user_setting) {
            // Settings follows the same login check as the reminder toggle, using the same login
            // call with code 1.
            if (!NavigationUserManager.getInstance().isLogin()) {
                NavigatorManager.getInstance().startLogin(mContext,1);
            } else {
                // The settings screen is opened with argument 0 before the listener is told about
                // the click.
                NavigatorSettingActivity.openActivity(mContext, 0);

                if (mListener != null) {
                    mListener.clickUserSetting();
                }
            }

        }
        // This check stands on its own after the else-if chain and fires the report callback when
        // the clicked id is the report button.
        if (vId == R.id.iv_accident_report) {
            if (mListener != null) {
                mListener.clickAccidentReport();
            }
        }
    }

    /**
     * Each callback runs after the view has done its own handling, such as the login check,
     * storing the setting or opening settings.
     */
    public interface TrafficLocationListener {
        void clickTrafficTips();

        void clickLocationCurrent();

        void clickUserSetting();

        void clickAccidentReport();
    }
}

/*
 * Shows three groups of mutually exclusive navigation options (car heading, light mode and voice
 * broadcast) and keeps them in step with one NavigationUserSetting object. onCreateView builds the
 * binding, and initData takes the setting object from intelligentRouteView inside that binding.
 * initView then highlights one option per group from the setting's integer codes. Each tap in
 * onClick repaints its group, writes the matching code into the same setting object, hands that
 * object to NavigationUserManager, and posts it on NavigatorBus with one event code per group. The
 * codes onClick writes are the ones initView reads, so reopening the screen highlights the last
 * choice again.
 */
package com.tencent.navi.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.navi.R;
import com.tencent.navi.base.NavigatorBaseFragment;
import com.tencent.navi.databinding.NavigatorFragmentNavigationSettingBinding;
import com.tencent.navi.entity.NavigationUserSetting;
import com.tencent.navi.entity.NavigatorEvent;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.utils.bus.NavigatorBus;

/**
 * desc: 导航设置界面
 */
public class NavigatorNavigationSettingFragment extends NavigatorBaseFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView; initData, initView, initEvent and onClick all dereference it, so
     * any of them run before inflation would throw a NullPointerException.
     */
    private NavigatorFragmentNavigationSettingBinding mBinding;
    /**
     * One setting instance for the whole screen: initView reads it, and onClick mutates it and
     * passes this same reference to both the manager and the bus.
     */
    private NavigationUserSetting mSetting;

    /**
     * Puts nothing into the fragment's arguments; all of its state comes from the layout's
     * intelligentRouteView.
     */
    public static NavigatorNavigationSettingFragment newInstance() {
        return new NavigatorNavigationSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container does not receive the view here; the fragment
        // framework attaches the returned root itself.
        mBinding = NavigatorFragmentNavigationSettingBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        // The setting is read from a view inside this fragment's own layout, so mBinding must
        // already exist; a null result would make the first getter call in initView throw.
        mSetting = mBinding.intelligentRouteView.getSettingData();
    }

    @Override
    protected void initView() {

        // Car heading: 0 highlights the front option, and any other value highlights north, so
        // exactly one of the two is always highlighted.
        if (mSetting.getCarHead() == 0) {
            mBinding.tvCarHeadFront.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            mBinding.tvCarHeadFront.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            mBinding.tvCarHeadNorth.setBackgroundResource(0);
            mBinding.tvCarHeadNorth.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
        } else {
            mBinding.tvCarHeadNorth.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            mBinding.tvCarHeadNorth.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            mBinding.tvCarHeadFront.setBackgroundResource(0);
            mBinding.tvCarHeadFront.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
        }

        // Light mode: 0 means auto, 1 daylight, and anything else (including the 2 written by the
        // night button) night; each branch highlights one view and clears the other two.
        if (mSetting.getLightModel() == 0) {
            mBinding.tvModeAuto.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            mBinding.tvModeAuto.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            mBinding.tvModeDaylight.setBackgroundResource(0);
            mBinding.tvModeDaylight.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            mBinding.tvModeNight.setBackgroundResource(0);
            mBinding.tvModeNight.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
        } else if (mSetting.getLightModel() == 1) {
            mBinding.tvModeDaylight.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            mBinding.tvModeDaylight.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            mBinding.tvModeAuto.setBackgroundResource(0);
            mBinding.tvModeAuto.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            mBinding.tvModeNight.setBackgroundResource(0);
            mBinding.tvModeNight.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
        } else {
            mBinding.tvModeNight.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            mBinding.tvModeNight.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            mBinding.tvModeAuto.setBackgroundResource(0);
            mBinding.tvModeAuto.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            mBinding.tvModeDaylight.setBackgroundResource(0);
            mBinding.tvModeDaylight.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
        }

        // Broadcast mode has only two explicit cases, 0 for voice and 1 for mute; any other value
        // leaves both views as they were inflated from the layout.
        if (mSetting.getBroadcastMode() == 0) {
            mBinding.tvVoiceBroadcast.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            mBinding.tvVoiceBroadcast.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            mBinding.tvMute.setBackgroundResource(0);
            mBinding.tvMute.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
        } else if (mSetting.getBroadcastMode() == 1) {
            mBinding.tvMute.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            mBinding.tvMute.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            mBinding.tvVoiceBroadcast.setBackgroundResource(0);
            mBinding.tvVoiceBroadcast.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
        }

    }

    /**
     * Uses the same white-on-blue versus grey-on-none styling as the inline code, and also sets
     * the view's selected flag, which the inline code in initView and onClick never changes; for
     * example, setViewSelect(tvMute, false) gives grey text, no background and selected=false.
     */
    private void setViewSelect(TextView view, boolean isSelect) {
        if (isSelect) {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            view.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            view.setSelected(true);
        } else {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            view.setBackgroundResource(0);
            view.setSelected(false);
        }
    }

    @Override
    protected void initEvent() {
        // All seven option views share this fragment as their listener, and onClick tells them
        // apart by view id.
        mBinding.tvCarHeadFront.setOnClickListener(this);
        mBinding.tvCarHeadNorth.setOnClickListener(this);
        mBinding.tvModeAuto.setOnClickListener(this);
        mBinding.tvModeDaylight.setOnClickListener(this);
        mBinding.tvModeNight.setOnClickListener(this);
        mBinding.tvVoiceBroadcast.setOnClickListener(this);
        mBinding.tvMute.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch follows the same order: repaint the group, store the new code in mSetting,
        // save mSetting through NavigationUserManager, then post it, so the event carries the
        // value that was just saved.
        int id = v.getId();
        if (id == R.id.tv_car_head_front) {
            mBinding.tvCarHeadFront.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            mBinding.tvCarHeadFront.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            mBinding.tvCarHeadNorth.setBackgroundResource(0);
            mBinding.tvCarHeadNorth.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            // Car heading values match initView: 0 here selects front, 1 in the next branch
            // selects north, and both post event code 3.
            mSetting.setCarHead(0);
            NavigationUserManager.getInstance().setNavigationUserSetting(mSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserSetting>(3, mSetting));
        } else if (id == R.id.tv_car_head_north) {
            mBinding.tvCarHeadNorth.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            mBinding.tvCarHeadNorth.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            mBinding.tvCarHeadFront.setBackgroundResource(0);
            mBinding.tvCarHeadFront.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            mSetting.setCarHead(1);
            NavigationUserManager.getInstance().setNavigationUserSetting(mSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserSetting>(3, mSetting));
        } else if (id == R.id.tv_mode_auto) {
            mBinding.tvModeAuto.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            mBinding.tvModeAuto.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            mBinding.tvModeDaylight.setBackgroundResource(0);
            mBinding.tvModeDaylight.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            mBinding.tvModeNight.setBackgroundResource(0);
            mBinding.tvModeNight.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            // All three light-mode taps post event code 2, so listeners can tell the groups apart
            // by code and read the actual value from the setting object.
            mSetting.setLightModel(0);
            NavigationUserManager.getInstance().setNavigationUserSetting(mSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserSetting>(2, mSetting));
        } else if (id == R.id.tv_mode_daylight) {
            mBinding.tvModeDaylight.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            mBinding.tvModeDaylight.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            mBinding.tvModeAuto.setBackgroundResource(0);
            mBinding.tvModeAuto.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            mBinding.tvModeNight.setBackgroundResource(0);
            mBinding.tvModeNight.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            mSetting.setLightModel(1);
            NavigationUserManager.getInstance().setNavigationUserSetting(mSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserSetting>(2, mSetting));
        } else if (id == R.id.tv_mode_night) {
            mBinding.tvModeNight.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            mBinding.tvModeNight.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            mBinding.tvModeAuto.setBackgroundResource(0);
            mBinding.tvModeAuto.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            mBinding.tvModeDaylight.setBackgroundResource(0);
            mBinding.tvModeDaylight.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            // Worked case: tapping night sets lightModel to 2; on the next initView, 2 is neither
            // 0 nor 1, so the else branch highlights night again.
            mSetting.setLightModel(2);
            NavigationUserManager.getInstance().setNavigationUserSetting(mSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserSetting>(2, mSetting));
        } else if (id == R.id.tv_voice_broadcast) {
            mBinding.tvVoiceBroadcast.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            mBinding.tvVoiceBroadcast.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            mBinding.tvMute.setBackgroundResource(0);
            mBinding.tvMute.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            // Voice broadcast writes 0 and mute writes 1, both with event code 4; these are the
            // only two values initView styles explicitly.
            mSetting.setBroadcastMode(0);
            NavigationUserManager.getInstance().setNavigationUserSetting(mSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserSetting>(4, mSetting));
        } else if (id == R.id.tv_mute) {
            mBinding.tvMute.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            mBinding.tvMute.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_white));
            mBinding.tvVoiceBroadcast.setBackgroundResource(0);
            mBinding.tvVoiceBroadcast.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            mSetting.setBroadcastMode(1);
            NavigationUserManager.getInstance().setNavigationUserSetting(mSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserSetting>(4, mSetting));
        }
    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the base class behaviour.
        super.onDestroy();
    }
}

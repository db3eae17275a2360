/*
 * Voice settings screen: a switch shows and writes the user's voice-broadcast preference through
 * NavigationUserManager, and taps on four text headers expand, collapse or switch content panels.
 * initData loads the preference, initView applies it to the switch, and initEvent routes the
 * switch and every header to this fragment, which tells the headers apart by view id in onClick.
 * Two headers are independent accordions whose trailing arrow tracks their panel, while the
 * find-location and search-line headers act as a pair of tabs.
 */
package com.tencent.navi.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.tencent.navi.R;
import com.tencent.navi.base.NavigatorBaseFragment;
import com.tencent.navi.databinding.NavigatorFragmentVoiceSettingBinding;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.view.SwitchButton;

/**
 * 语音
 */
public class NavigatorVoiceSettingFragment extends NavigatorBaseFragment implements SwitchButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * View binding created in onCreateView; all other methods reach their views through it, so
     * they only work after onCreateView has run.
     */
    private NavigatorFragmentVoiceSettingBinding mBinding;

    /**
     * Takes no arguments; the fragment gets its state from NavigationUserManager, not from a
     * Bundle.
     */
    public static NavigatorVoiceSettingFragment newInstance() {
        return new NavigatorVoiceSettingFragment();
    }

    //语音播报开关
    private Boolean mVoiceSetting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        mBinding = NavigatorFragmentVoiceSettingBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        // Read once here and kept for initView; nothing in this class reloads it later.
        mVoiceSetting = NavigationUserManager.getInstance().getNavigationUserVoiceSetting();
    }

    @Override
    protected void initView() {
        // Applies the preference that initData stored, so initData must have run first.
        mBinding.sbVoiceSetting.setChecked(mVoiceSetting);
    }

    @Override
    protected void initEvent() {
        // One listener object serves both the switch and the four header clicks.
        mBinding.sbVoiceSetting.setOnCheckedChangeListener(this);
        mBinding.tvVoiceSetting.setOnClickListener(this);
        mBinding.tvSkillsCenter.setOnClickListener(this);
        mBinding.tvFindLocation.setOnClickListener(this);
        mBinding.tvSearchLine.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
        // Each toggle is written straight to the manager; mVoiceSetting is not updated and keeps
        // the value from initData.
        NavigationUserManager.getInstance().setUserVoiceSetting(isChecked);
    }

    @Override
    public void onClick(View view) {
        // The panel's visibility is the only state: GONE means collapsed, so a tap flips it and
        // swaps the trailing arrow to match.
        if (view.getId() == R.id.tv_voice_setting) {//语音设置、模式
            if (mBinding.llVoiceSettingContent.getVisibility() == View.GONE) {
                mBinding.llVoiceSettingContent.setVisibility(View.VISIBLE);
                // The relative variant puts the arrow at the end side, which is the right in
                // left-to-right layouts and the left in right-to-left ones.
                mBinding.tvVoiceSetting.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.navigator_arrow_up), null);
            } else {
                //箭头 向上 代表展开；箭头向下 代表收起
                mBinding.llVoiceSettingContent.setVisibility(View.GONE);
                mBinding.tvVoiceSetting.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.navigator_arrow_down), null);
            }
        } else if (view.getId() == R.id.tv_skills_center) {//语音技能中心
            // Same toggle as the voice-setting header but for the skills-center panel; the two
            // open and close independently.
            if (mBinding.llSkillsCenterContent.getVisibility() == View.GONE) {
                mBinding.llSkillsCenterContent.setVisibility(View.VISIBLE);
                mBinding.tvSkillsCenter.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.navigator_arrow_up), null);
            } else {
                //箭头 向上 代表展开；箭头向下 代表收起
                mBinding.llSkillsCenterContent.setVisibility(View.GONE);
                mBinding.tvSkillsCenter.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.navigator_arrow_down), null);
            }
        } else if (view.getId() == R.id.tv_find_location) {
            // Tab behaviour: the tapped header gets the rounded grey background and black text,
            // the other loses its background (resource 0) and turns grey, and only the tapped
            // header's panel stays visible.
            mBinding.tvFindLocation.setBackgroundResource(R.drawable.navigator_bg_e9e9e9_radius_11);
            mBinding.tvFindLocation.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_black));
            mBinding.tvSearchLine.setBackgroundResource(0);
            mBinding.tvSearchLine.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            mBinding.llFindLocationContent.setVisibility(View.VISIBLE);
            mBinding.llSearchLineContent.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tv_search_line) {
            // Mirror of the find-location branch with the two headers' roles swapped.
            mBinding.tvSearchLine.setBackgroundResource(R.drawable.navigator_bg_e9e9e9_radius_11);
            mBinding.tvSearchLine.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_black));
            mBinding.tvFindLocation.setBackgroundResource(0);
            mBinding.tvFindLocation.setTextColor(ContextCompat.getColor(getContext(), R.color.navigator_color_999999));
            mBinding.llSearchLineContent.setVisibility(View.VISIBLE);
            mBinding.llFindLocationContent.setVisibility(View.GONE);
        }
    }
}

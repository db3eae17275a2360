/*
 * Restores nine reminder switches from a NavigationUserRemindSetting and writes each toggle back.
 * initData fetches the setting from NavigationUserManager, initView copies its nine booleans onto
 * the switches, and initEvent registers this fragment as the listener for all nine.
 * onCheckedChanged changes one field on the shared setting object, saves the whole object through
 * the manager, and posts it on NavigatorBus. The first three switches post event code 5, and the
 * other six post code 6.
 */
package com.tencent.navi.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.navi.R;
import com.tencent.navi.base.NavigatorBaseFragment;
import com.tencent.navi.databinding.NavigatorFragmentRemindSettingBinding;
import com.tencent.navi.entity.NavigationUserRemindSetting;
import com.tencent.navi.entity.NavigatorEvent;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.utils.bus.NavigatorBus;
import com.tencent.navi.view.SwitchButton;

/**
 * desc: 设置提醒
 */
public class NavigatorRemindSettingFragment extends NavigatorBaseFragment
        implements SwitchButton.OnCheckedChangeListener {
    private NavigatorFragmentRemindSettingBinding mBinding;
    /**
     * Fetched once in initData and then changed in place by every toggle; the same reference is
     * saved and posted each time, so this one object carries all nine flags.
     */
    private NavigationUserRemindSetting mRemindSetting;

    public static NavigatorRemindSettingFragment newInstance() {
        return new NavigatorRemindSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBinding = NavigatorFragmentRemindSettingBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        // Must have run before initView, which reads every flag from this object; a null result
        // would throw at the first isTrafficLightRemind call.
        mRemindSetting = NavigationUserManager.getInstance().getNavigationUserRemindSetting();
    }

    @Override
    protected void initView() {
        // Each stored flag goes to the switch with the matching meaning, in the same order as the
        // branches in onCheckedChanged.
        mBinding.sbTrafficLightWarning.setChecked(mRemindSetting.isTrafficLightRemind());
        mBinding.sbConstructionRemind.setChecked(mRemindSetting.isConstructionRemind());
        mBinding.sbAccidentRemind.setChecked(mRemindSetting.isAccidentRemind());
        mBinding.sbNavigationTrafficLightWarning.setChecked(mRemindSetting.isNavigationTrafficLightRemind());
        mBinding.sbStartRemind.setChecked(mRemindSetting.isNavigationStartRemind());
        mBinding.sbRunRedLightRemind.setChecked(mRemindSetting.isNavigationRunRedLightRemind());
        mBinding.sbGreenLightTrafficRemind.setChecked(mRemindSetting.isNavigationGreenWaveTrafficRemind());
        mBinding.sbNavigationConstructionRemind.setChecked(mRemindSetting.isNavigationConstructionRemind());
        mBinding.sbNavigationAccidentRemind.setChecked(mRemindSetting.isNavigationAccidentRemind());
    }

    @Override
    protected void initEvent() {
        // One listener serves all nine switches, and onCheckedChanged tells them apart by view id,
        // so adding a switch needs both a registration here and a branch there.
        mBinding.sbTrafficLightWarning.setOnCheckedChangeListener(this);
        mBinding.sbConstructionRemind.setOnCheckedChangeListener(this);
        mBinding.sbAccidentRemind.setOnCheckedChangeListener(this);
        mBinding.sbNavigationTrafficLightWarning.setOnCheckedChangeListener(this);
        mBinding.sbStartRemind.setOnCheckedChangeListener(this);
        mBinding.sbRunRedLightRemind.setOnCheckedChangeListener(this);
        mBinding.sbGreenLightTrafficRemind.setOnCheckedChangeListener(this);
        mBinding.sbNavigationConstructionRemind.setOnCheckedChangeListener(this);
        mBinding.sbNavigationAccidentRemind.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
        // Example: turning off sb_accident_remind sets accidentRemind to false, saves the full
        // setting and posts code 5; turning off sb_start_remind does the same for
        // navigationStartRemind but posts code 6.
        int id = buttonView.getId();
        // An id that matches none of the nine branches is ignored, with nothing saved or posted.
        if (id == R.id.sb_traffic_light_warning) {
            mRemindSetting.setTrafficLightRemind(isChecked);
            // The field is changed before both the save and the post, so the manager and the bus
            // receive the updated value together.
            NavigationUserManager.getInstance().setNavigationUserRemindSetting(mRemindSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserRemindSetting>(5, mRemindSetting));
        } else if (id == R.id.sb_construction_remind) {
            mRemindSetting.setConstructionRemind(isChecked);
            NavigationUserManager.getInstance().setNavigationUserRemindSetting(mRemindSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserRemindSetting>(5, mRemindSetting));
        } else if (id == R.id.sb_accident_remind) {
            mRemindSetting.setAccidentRemind(isChecked);
            NavigationUserManager.getInstance().setNavigationUserRemindSetting(mRemindSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserRemindSetting>(5, mRemindSetting));
        } else if (id == R.id.sb_navigation_traffic_light_warning) {
            // From here on, the switches belong to the code-6 group; only the three branches above
            // use code 5.
            mRemindSetting.setNavigationTrafficLightRemind(isChecked);
            NavigationUserManager.getInstance().setNavigationUserRemindSetting(mRemindSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserRemindSetting>(6, mRemindSetting));
        } else if (id == R.id.sb_start_remind) {
            mRemindSetting.setNavigationStartRemind(isChecked);
            NavigationUserManager.getInstance().setNavigationUserRemindSetting(mRemindSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserRemindSetting>(6, mRemindSetting));
        } else if (id == R.id.sb_run_red_light_remind) {
            mRemindSetting.setNavigationRunRedLightRemind(isChecked);
            NavigationUserManager.getInstance().setNavigationUserRemindSetting(mRemindSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserRemindSetting>(6, mRemindSetting));
        } else if (id == R.id.sb_green_light_traffic_remind) {
            mRemindSetting.setNavigationGreenWaveTrafficRemind(isChecked);
            NavigationUserManager.getInstance().setNavigationUserRemindSetting(mRemindSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserRemindSetting>(6, mRemindSetting));
        } else if (id == R.id.sb_navigation_construction_remind) {
            mRemindSetting.setNavigationConstructionRemind(isChecked);
            NavigationUserManager.getInstance().setNavigationUserRemindSetting(mRemindSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserRemindSetting>(6, mRemindSetting));
        } else if (id == R.id.sb_navigation_accident_remind) {
            mRemindSetting.setNavigationAccidentRemind(isChecked);
            NavigationUserManager.getInstance().setNavigationUserRemindSetting(mRemindSetting);
            NavigatorBus.getDefault().post(new NavigatorEvent<NavigationUserRemindSetting>(6, mRemindSetting));
        }
    }

}

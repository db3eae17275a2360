/*
 * Hosts four settings tabs (collection, navigation, reminders and voice) under a header with the
 * logged-in user's name, masked phone number and avatar. initData builds the four fragments and
 * reads the starting tab from the "position" extra set by openActivity. initView inflates the
 * layout, fills in the header, and shows that tab with a replace transaction. Later tab clicks
 * highlight the tab's icon and label through selectedTab and swap fragments with hide/add/show in
 * switchFragment, so each visited fragment keeps its instance. The log-out button calls
 * NavigationUserManager.logOut and closes the activity.
 */
package com.tencent.navi.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.navi.R;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.databinding.NavigatorActivitySettingBinding;
import com.tencent.navi.entity.NavigatorUserData;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.utils.ImageEngineManager;
import com.tencent.navi.utils.ViewUtils;
import com.tencent.navi.view.NavigatorVoiceView;

/**
 * desc: 设置页面
 */
public class NavigatorSettingActivity extends NavigatorBaseActivity implements View.OnClickListener {

    private NavigatorActivitySettingBinding mBinding;
    /**
     * Indexed by tab position 0 to 3, the same numbers used by selectedTab, onClick and the
     * position extra.
     */
    private Fragment[] mFragments = new Fragment[4];
    /**
     * The fragment now showing; switchFragment hides it and compares against it to skip
     * re-selecting the same tab.
     */
    private Fragment mCurrentFragment;



    /**
     * position chooses the first tab and must be 0 to 3, because initFragment indexes mFragments
     * with it directly.
     */
    public static void openActivity(Context context, int position) {
        Intent mIntent = new Intent(context, NavigatorSettingActivity.class);
        mIntent.putExtra("position", position);
        context.startActivity(mIntent);
    }

    @Override
    protected NavigatorVoiceView getVoiceView() {
        // mBinding is only assigned in initView, so calling this earlier throws a
        // NullPointerException.
        return mBinding.voiceView;
    }

    @Override
    protected void initData() {
        mFragments[0] = NavigatorAddressCollectionFragment.newInstance();
        mFragments[1] = NavigatorNavigationSettingFragment.newInstance();
        mFragments[2] = NavigatorRemindSettingFragment.newInstance();
        mFragments[3] = NavigatorVoiceSettingFragment.newInstance();
        // A missing extra falls back to 0, the collection tab; the mPosition field declared below
        // gets its initial 0 during construction, before this runs, so this value is not
        // overwritten.
        mPosition = getIntent().getIntExtra("position", 0);
    }

    private int mPosition = 0;


    @Override
    protected void initView() {
        mBinding = NavigatorActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        NavigatorUserData userData = NavigationUserManager.getInstance().getUserData();
        if (userData != null) {

            mBinding.tvPersonName.setText(userData.getUserName());
            String mobile = userData.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                if (mobile.length() > 10) {
                    // Masks the middle four digits of each 11-digit run, for example 12345678901
                    // becomes 123****8901; values of 10 characters or fewer, or longer strings
                    // with no such run, are shown unchanged.
                    String realMobile = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    mBinding.tvPersonPhone.setText(realMobile);
                } else {
                    mBinding.tvPersonPhone.setText(mobile);
                }
            }
            // The avatar is loaded only when an image engine has been registered; the view is
            // clipped to a circle before the load so the image is displayed round.
            if (ImageEngineManager.getInstance().getImageEngine() != null) {
                ViewUtils.setClipViewCircle(mBinding.ivHeadPortrait);
                ImageEngineManager.getInstance().getImageEngine().loadImage(userData.getAvtar(), mBinding.ivHeadPortrait,
                        R.drawable.navigator_ic_head_portrait_def);
            }
        }
        initFragment(mPosition);
    }

    private void initFragment(int position) {
        selectedTab(position);
        // The first fragment is put in with replace and tagged with its simple class name; later
        // switches rely on mCurrentFragment being set here so they can hide it.
        mCurrentFragment = mFragments[position];
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container,
                        mCurrentFragment,
                        mCurrentFragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    protected void initEvent() {
        mBinding.tvLogOut.setOnClickListener(this);

        mBinding.tvCollection.setOnClickListener(this);
        mBinding.ivCollection.setOnClickListener(this);

        mBinding.tvNavigationSetting.setOnClickListener(this);
        mBinding.ivNavigationSetting.setOnClickListener(this);

        mBinding.ivRemindSetting.setOnClickListener(this);
        mBinding.tvRemindSetting.setOnClickListener(this);

        mBinding.ivVoiceSetting.setOnClickListener(this);
        mBinding.tvVoiceSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_log_out) {
            NavigationUserManager.getInstance().logOut();
            finish();
        } else if (id == R.id.tv_collection || id == R.id.iv_collection) {
            selectedTab(0);
            switchFragment(mCurrentFragment, mFragments[0]);
        } else if (id == R.id.iv_navigation_setting || id == R.id.tv_navigation_setting) {
            selectedTab(1);
            switchFragment(mCurrentFragment, mFragments[1]);
        } else if (id == R.id.iv_remind_setting || id == R.id.tv_remind_setting) {
            selectedTab(2);
            switchFragment(mCurrentFragment, mFragments[2]);
        } else if (id == R.id.iv_voice_setting || id == R.id.tv_voice_setting) {
            selectedTab(3);
            switchFragment(mCurrentFragment, mFragments[3]);
        }
    }

    /**
     * 设置标签的选中状态
     *
     * @param position
     */
    private void selectedTab(int position) {
        // The icon and label of each tab are set from the same comparison, so a position outside 0
        // to 3 deselects all eight views.
        mBinding.ivCollection.setSelected(position == 0);
        mBinding.tvCollection.setSelected(position == 0);
        mBinding.ivNavigationSetting.setSelected(position == 1);
        mBinding.tvNavigationSetting.setSelected(position == 1);
        mBinding.ivRemindSetting.setSelected(position == 2);
        mBinding.tvRemindSetting.setSelected(position == 2);
        mBinding.ivVoiceSetting.setSelected(position == 3);
        mBinding.tvVoiceSetting.setSelected(position == 3);

    }

    private void switchFragment(Fragment lastFragment, Fragment targetFragment) {
        // Clicking the tab that is already showing commits no transaction at all.
        if (mCurrentFragment != targetFragment) {
            // Updated before the transaction is built, so the field already names the target even
            // though commit is carried out asynchronously.
            mCurrentFragment = targetFragment;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            //判断此Fragment是否已经被添加到Activity当中
            if (!targetFragment.isAdded()) {
                //如果没有添加那么就隐藏当前Fragment
                //注意，这个方法是添加Fragment
                transaction.hide(lastFragment).add(
                        R.id.frame_container,
                        targetFragment,
                        targetFragment.getClass().getSimpleName()).commit();
            } else {
                //如果添加了，就进行显示和隐藏的切换
                transaction.hide(lastFragment).show(targetFragment).commit();
            }
        }
    }

}

/*
 * Shows seven route-preference buttons, keeps them in step with one shared NavigationUserSetting,
 * and publishes every change. On creation the view inflates its binding into itself, loads the
 * stored setting from the NavigationUserManager singleton and paints each button from it. A click
 * flips the chosen flag, clears the flags it cannot be combined with, and turns intelligent
 * recommendation back on when nothing else is left selected. It then tells the optional listener,
 * saves the setting back and posts an event on NavigatorBus. Each button's selected state doubles
 * as the toggle state that later clicks and the fallback check read.
 */
package com.tencent.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.tencent.navi.R;
import com.tencent.navi.databinding.NavigatorIntelligentRouteViewBinding;
import com.tencent.navi.entity.NavigationUserSetting;
import com.tencent.navi.entity.NavigatorEvent;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.utils.bus.NavigatorBus;

/**
 * describe: 智能路线算路
 */
public class IntelligentRouteView extends ConstraintLayout implements View.OnClickListener {
    //控件绑定
    private NavigatorIntelligentRouteViewBinding mBinding;
    /**
     * Used only to resolve text colours in setViewSelect.
     */
    private Context mContext;

    //当前需要修改的用户数据
    private NavigationUserSetting mNavigationUserSetting;

    //切换监听
    private IntelligentRouteClickListener mRouteClickListener;

    /**
     * Every constructor ends in initView, so the view is fully built whichever one the inflater or
     * caller uses.
     */
    public IntelligentRouteView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public IntelligentRouteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IntelligentRouteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Inflating with attachToRoot true makes the layout's views children of this
        // ConstraintLayout, and the binding must exist before initData and the listener setup read
        // its fields.
        mBinding = NavigatorIntelligentRouteViewBinding.inflate(LayoutInflater.from(context), this, true);
        initData();

        // All seven buttons share onClick, which branches on the clicked view's id.
        mBinding.tvIntelligentRecommendation.setOnClickListener(this);
        mBinding.tvAvoidSpeedest.setOnClickListener(this);
        mBinding.tvAvoidTrifficJam.setOnClickListener(this);
        mBinding.tvLessPayment.setOnClickListener(this);
        mBinding.tvProritySpeedest.setOnClickListener(this);
        mBinding.tvRoadPreferred.setOnClickListener(this);
        mBinding.tvTheFastest.setOnClickListener(this);

    }

    //初始化数据，根据缓存 获取对应的选中模式
    private void initData() {
        // The setting fetched here is the object every click mutates in place and saves back, and
        // each button is painted straight from its flag, so a stored combination shows as it is.
        mNavigationUserSetting = NavigationUserManager.getInstance().getNavigationUserSetting();
        setViewSelect(mBinding.tvIntelligentRecommendation, mNavigationUserSetting.isIntelligentRecommendation());
        setViewSelect(mBinding.tvAvoidTrifficJam, mNavigationUserSetting.isAvoidCongestionEnabled());
        setViewSelect(mBinding.tvProritySpeedest, mNavigationUserSetting.isHighway());
        setViewSelect(mBinding.tvAvoidSpeedest, mNavigationUserSetting.isAvoidHighwayEnabled());
        setViewSelect(mBinding.tvLessPayment, mNavigationUserSetting.isAvoidTollEnabled());
        setViewSelect(mBinding.tvRoadPreferred, mNavigationUserSetting.isBigRoad());
        setViewSelect(mBinding.tvTheFastest, mNavigationUserSetting.isShortTime());
    }

    //设置点击事件监听
    @Override
    public void onClick(View v) {
        // Each branch runs the same steps in order: update the flags, repaint the buttons, run
        // setDefStatus, notify the listener, save, post. setDefStatus must come after the repaint
        // because it reads the buttons' selected state.
        int id = v.getId();
        // Intelligent recommendation is not a toggle: tapping it while already on keeps it on,
        // resets every other flag and button to off, and still notifies, saves and posts.
        if (id == R.id.tv_intelligent_recommendation) {
            setViewSelect(mBinding.tvIntelligentRecommendation, true);
            setViewSelect(mBinding.tvAvoidSpeedest, false);
            setViewSelect(mBinding.tvAvoidTrifficJam, false);
            setViewSelect(mBinding.tvLessPayment, false);
            setViewSelect(mBinding.tvProritySpeedest, false);
            setViewSelect(mBinding.tvRoadPreferred, false);
            setViewSelect(mBinding.tvTheFastest, false);

            //设置数据
            mNavigationUserSetting.setIntelligentRecommendation(true);
            mNavigationUserSetting.setAvoidCongestionEnabled(false);
            mNavigationUserSetting.setHighway(false);
            mNavigationUserSetting.setAvoidHighwayEnabled(false);
            mNavigationUserSetting.setAvoidTollEnabled(false);
            mNavigationUserSetting.setBigRoad(false);
            mNavigationUserSetting.setShortTime(false);

            //回调切换事件
            if (mRouteClickListener != null) {
                // The listener runs before the save and the bus post and receives the same object
                // that is then stored.
                mRouteClickListener.click(mNavigationUserSetting);
            }

            //存储改变的数据
            NavigationUserManager.getInstance().setNavigationUserSetting(mNavigationUserSetting);
            //发送重算事件
            NavigatorBus.getDefault().post(new NavigatorEvent<>(1, mNavigationUserSetting));
        } else if (id == R.id.tv_avoid_triffic_jam) {
            //设置数据
            mNavigationUserSetting.setAvoidCongestionEnabled(!mBinding.tvAvoidTrifficJam.isSelected());
            // Avoiding congestion clears only intelligent recommendation, so it combines with any
            // other preference. Its new value is read from the button before the button is
            // repainted; swapping those steps would store the opposite of what is shown.
            mNavigationUserSetting.setIntelligentRecommendation(false);

            //更新UI
            setViewSelect(mBinding.tvAvoidTrifficJam, !mBinding.tvAvoidTrifficJam.isSelected());
            setViewSelect(mBinding.tvIntelligentRecommendation, false);

            //恢复默认数据
            setDefStatus();

            //回调切换事件
            if (mRouteClickListener != null) {
                mRouteClickListener.click(mNavigationUserSetting);
            }

            //存储改变的数据
            NavigationUserManager.getInstance().setNavigationUserSetting(mNavigationUserSetting);
            //发送重算事件
            NavigatorBus.getDefault().post(new NavigatorEvent<>(1, mNavigationUserSetting));
        } else if (id == R.id.tv_prority_speedest) {
            //设置数据
            mNavigationUserSetting.setHighway(!mBinding.tvProritySpeedest.isSelected());
            // Highway priority combines only with congestion avoidance: every other flag is
            // cleared here and the matching buttons are turned off below.
            mNavigationUserSetting.setIntelligentRecommendation(false);
            mNavigationUserSetting.setAvoidHighwayEnabled(false);
            mNavigationUserSetting.setAvoidTollEnabled(false);
            mNavigationUserSetting.setBigRoad(false);
            mNavigationUserSetting.setShortTime(false);

            //更新UI
            setViewSelect(mBinding.tvProritySpeedest, !mBinding.tvProritySpeedest.isSelected());
            setViewSelect(mBinding.tvIntelligentRecommendation, false);
            setViewSelect(mBinding.tvAvoidSpeedest, false);
            setViewSelect(mBinding.tvLessPayment, false);
            setViewSelect(mBinding.tvRoadPreferred, false);
            setViewSelect(mBinding.tvTheFastest, false);

            //恢复默认数据
            setDefStatus();

            //回调切换事件
            if (mRouteClickListener != null) {
                mRouteClickListener.click(mNavigationUserSetting);
            }

            //存储改变的数据
            NavigationUserManager.getInstance().setNavigationUserSetting(mNavigationUserSetting);
            //发送重算事件
            NavigatorBus.getDefault().post(new NavigatorEvent<>(1, mNavigationUserSetting));
        } else if (id == R.id.tv_avoid_speedest) {
            //设置数据
            mNavigationUserSetting.setAvoidHighwayEnabled(!mBinding.tvAvoidSpeedest.isSelected());
            // Avoiding highways keeps the congestion and toll flags, so these three can be on
            // together, while highway priority, big road and shortest time are cleared.
            mNavigationUserSetting.setIntelligentRecommendation(false);
            mNavigationUserSetting.setHighway(false);
            mNavigationUserSetting.setBigRoad(false);
            mNavigationUserSetting.setShortTime(false);

            //更新UI
            setViewSelect(mBinding.tvAvoidSpeedest, !mBinding.tvAvoidSpeedest.isSelected());
            setViewSelect(mBinding.tvIntelligentRecommendation, false);
            setViewSelect(mBinding.tvRoadPreferred, false);
            setViewSelect(mBinding.tvTheFastest, false);
            setViewSelect(mBinding.tvProritySpeedest, false);

            //恢复默认数据
            setDefStatus();

            //回调切换事件
            if (mRouteClickListener != null) {
                mRouteClickListener.click(mNavigationUserSetting);
            }

            //存储改变的数据
            NavigationUserManager.getInstance().setNavigationUserSetting(mNavigationUserSetting);
            //发送重算事件
            NavigatorBus.getDefault().post(new NavigatorEvent<>(1, mNavigationUserSetting));
        } else if (id == R.id.tv_less_payment) {
            //设置数据
            mNavigationUserSetting.setAvoidTollEnabled(!mBinding.tvLessPayment.isSelected());
            // Toll avoidance mirrors the avoid-highway rule: it keeps congestion and avoid-highway
            // and clears highway priority, big road and shortest time.
            mNavigationUserSetting.setIntelligentRecommendation(false);
            mNavigationUserSetting.setHighway(false);
            mNavigationUserSetting.setBigRoad(false);
            mNavigationUserSetting.setShortTime(false);

            //更新UI
            setViewSelect(mBinding.tvLessPayment, !mBinding.tvLessPayment.isSelected());
            setViewSelect(mBinding.tvIntelligentRecommendation, false);
            setViewSelect(mBinding.tvRoadPreferred, false);
            setViewSelect(mBinding.tvTheFastest, false);
            setViewSelect(mBinding.tvProritySpeedest, false);

            //恢复默认数据
            setDefStatus();

            //回调切换事件
            if (mRouteClickListener != null) {
                mRouteClickListener.click(mNavigationUserSetting);
            }

            //存储改变的数据
            NavigationUserManager.getInstance().setNavigationUserSetting(mNavigationUserSetting);
            //发送重算事件
            NavigatorBus.getDefault().post(new NavigatorEvent<>(1, mNavigationUserSetting));
        } else if (id == R.id.tv_road_preferred) {
            //设置数据
            mNavigationUserSetting.setBigRoad(!mBinding.tvRoadPreferred.isSelected());
            // Big-road preference, like highway priority, leaves only congestion avoidance
            // untouched.
            mNavigationUserSetting.setIntelligentRecommendation(false);
            mNavigationUserSetting.setHighway(false);
            mNavigationUserSetting.setAvoidHighwayEnabled(false);
            mNavigationUserSetting.setAvoidTollEnabled(false);
            mNavigationUserSetting.setShortTime(false);

            //更新UI
            setViewSelect(mBinding.tvRoadPreferred, !mBinding.tvRoadPreferred.isSelected());
            setViewSelect(mBinding.tvIntelligentRecommendation, false);
            setViewSelect(mBinding.tvProritySpeedest, false);
            setViewSelect(mBinding.tvAvoidSpeedest, false);
            setViewSelect(mBinding.tvLessPayment, false);
            setViewSelect(mBinding.tvTheFastest, false);

            //恢复默认数据
            setDefStatus();

            //回调切换事件
            if (mRouteClickListener != null) {
                mRouteClickListener.click(mNavigationUserSetting);
            }

            //存储改变的数据
            NavigationUserManager.getInstance().setNavigationUserSetting(mNavigationUserSetting);
            //发送重算事件
            NavigatorBus.getDefault().post(new NavigatorEvent<>(1, mNavigationUserSetting));
        } else if (id == R.id.tv_the_fastest) {
            //设置数据
            mNavigationUserSetting.setShortTime(!mBinding.tvTheFastest.isSelected());
            // Shortest time follows the big-road rule; for example, with congestion and toll
            // avoidance on, tapping it keeps congestion, clears toll and selects itself.
            mNavigationUserSetting.setIntelligentRecommendation(false);
            mNavigationUserSetting.setHighway(false);
            mNavigationUserSetting.setAvoidHighwayEnabled(false);
            mNavigationUserSetting.setAvoidTollEnabled(false);
            mNavigationUserSetting.setBigRoad(false);

            //更新UI
            setViewSelect(mBinding.tvTheFastest, !mBinding.tvTheFastest.isSelected());
            setViewSelect(mBinding.tvIntelligentRecommendation, false);
            setViewSelect(mBinding.tvProritySpeedest, false);
            setViewSelect(mBinding.tvAvoidSpeedest, false);
            setViewSelect(mBinding.tvLessPayment, false);
            setViewSelect(mBinding.tvRoadPreferred, false);

            //恢复默认数据
            setDefStatus();

            //回调切换事件
            if (mRouteClickListener != null) {
                mRouteClickListener.click(mNavigationUserSetting);
            }

            //存储改变的数据
            NavigationUserManager.getInstance().setNavigationUserSetting(mNavigationUserSetting);
            //发送重算事件
            NavigatorBus.getDefault().post(new NavigatorEvent<>(1, mNavigationUserSetting));
        }
    }

    //检测默认状态
    private void setDefStatus() {
        // Returns as soon as any of the six specific buttons is selected; only when all are off
        // does it fall back to intelligent recommendation in both the button and the flag.
        // Example: with only congestion avoidance on, tapping it turns it off, all six checks
        // fail, and intelligent recommendation is switched on before the listener and the save see
        // the setting.
        if (mBinding.tvAvoidTrifficJam.isSelected()) {
            return;
        }
        if (mBinding.tvProritySpeedest.isSelected()) {
            return;
        }
        if (mBinding.tvAvoidSpeedest.isSelected()) {
            return;
        }
        if (mBinding.tvLessPayment.isSelected()) {
            return;
        }
        if (mBinding.tvRoadPreferred.isSelected()) {
            return;
        }
        if (mBinding.tvTheFastest.isSelected()) {
            return;
        } else {
            //更新UI
            setViewSelect(mBinding.tvIntelligentRecommendation, true);
            //设置数据
            mNavigationUserSetting.setIntelligentRecommendation(true);
        }
    }


    //设置数据回显
    public NavigationUserSetting getSettingData() {
        // Returns the same object that clicks keep mutating, so a caller holding it sees later
        // changes.
        return mNavigationUserSetting;
    }


    //设置选中状态
    private void setViewSelect(TextView textView, boolean select) {
        // setSelected is what onClick and setDefStatus read back as the toggle state; the colour
        // and background only mirror it.
        if (select) {
            //选中
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.navigator_color_white));
            textView.setBackgroundResource(R.drawable.navigator_bg_blue_circle_r4);
            textView.setSelected(true);
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.navigator_color_999999));
            textView.setBackgroundResource(R.drawable.navigator_bg_gray_circle_r4);
            textView.setSelected(false);
        }
    }


    /**
     * Only one listener is kept: a later call replaces it, and passing null stops callbacks
     * because every branch checks for null.
     */
    public void setIntelligentRouteClickListener(IntelligentRouteClickListener listener) {
        this.mRouteClickListener = listener;
    }


    /**
     * Receives the updated setting after each click, before it is saved and posted on the bus.
     */
    public interface IntelligentRouteClickListener {
        public void click(NavigationUserSetting setting);
    }


}

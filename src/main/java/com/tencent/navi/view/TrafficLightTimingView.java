/*
 * Shows signal-light countdown slots and an advice panel for traffic-light events. sendRemind
 * stops any earlier advice countdown, then picks the panel's direction icon and colour and speaks
 * the event's suggestion if it has one. It then starts a countdown that ticks once per second and
 * posts each tick to the main thread. On the last tick the countdown clears itself and, when
 * hosted in NavigationActivity, asks that activity to fetch light data again.
 * cleanRecommendedSpeed is the shared teardown, while cancelCountdown only resets the three light
 * slots whose views the getters hand to callers.
 */
package com.tencent.navi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.map.voice.TtsHelper;
import com.tencent.navi.R;
import com.tencent.navi.call.EventViewInterface;
import com.tencent.navi.databinding.NavigatorLayoutTrafficLightTimingBinding;
import com.tencent.navi.entity.NewRoadEntity;
import com.tencent.navi.entity.RemindEnum;
import com.tencent.navi.map.NavigationActivity;
import com.tencent.navi.utils.NavigatorLog;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 名称: 信号倒计时类型view
 */
public class TrafficLightTimingView extends LinearLayout implements EventViewInterface {

    /**
     * Generated binding for the layout; every child view is reached through it.
     */
    private NavigatorLayoutTrafficLightTimingBinding mBinding;
    /**
     * Set true while an advice countdown is active and back to false by cleanRecommendedSpeed.
     */
    private boolean isRemind = false;
    /**
     * Holds the subscriptions started by sendRemind so that cleanRecommendedSpeed can dispose
     * them.
     */
    private List<Disposable> mDisposableList;
    /**
     * Flowable.intervalRange emits on RxJava's computation scheduler by default, so each tick
     * posts its view updates to this main-looper handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int useType = 0;

    public TrafficLightTimingView(Context context) {
        super(context);
        initView(context);
    }

    public TrafficLightTimingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrafficLightTimingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor calls this. Inflating with attach true adds the layout under this view, and
     * the list must exist before sendRemind or cleanRecommendedSpeed run.
     */
    private void initView(final Context context) {
        mBinding = NavigatorLayoutTrafficLightTimingBinding.inflate(LayoutInflater
                .from(context), this, true);
        mDisposableList = new ArrayList<>();
    }


    public TextView getLightTimingOneTv() {
        return mBinding.tvLightTimingOne;
    }

    public ImageView getLightTimingOneIv() {
        return mBinding.ivLightOne;
    }

    public LinearLayout getLlLightOne() {
        return mBinding.llLightOne;
    }

    public TextView getLightTimingTwoTv() {
        return mBinding.tvLightTimingTwo;
    }

    public ImageView getLightTimingTwoIv() {
        return mBinding.ivLightTwo;
    }

    public LinearLayout getLlLightTwo() {
        return mBinding.llLightTwo;
    }

    public TextView getLightTimingThreeTv() {
        return mBinding.tvLightTimingThree;
    }

    public ImageView getLightTimingThreeIv() {
        return mBinding.ivLightThree;
    }

    public LinearLayout getLlLightThree() {
        return mBinding.llLightThree;
    }

    /**
     * Resets each light slot to "0" and hides the slots and the advice panel. Unlike
     * cleanRecommendedSpeed, it does not dispose advice subscriptions or remove pending handler
     * posts.
     */
    public void cancelCountdown() {
        mBinding.tvLightTimingOne.setText("0");
        mBinding.tvLightTimingTwo.setText("0");
        mBinding.tvLightTimingThree.setText("0");
        mBinding.llLightOne.setVisibility(GONE);
        mBinding.llLightTwo.setVisibility(GONE);
        mBinding.llLightThree.setVisibility(GONE);
        mBinding.clAdvice.setVisibility(GONE);
    }

    @Override
    public void sendRemind(NewRoadEntity.EventBean event, Integer lightType, int duration, int typeColor) {
        // Clearing first stops an earlier countdown from writing into the same views as the new
        // one.
        cleanRecommendedSpeed();
        isRemind = true;
        mBinding.llLightOne.setVisibility(GONE);
        mBinding.llLightTwo.setVisibility(GONE);
        mBinding.llLightThree.setVisibility(GONE);
        mBinding.clAdvice.setVisibility(VISIBLE);
        // lightType is unboxed for these comparisons, so a null value throws. A value of 1 picks
        // the straight-ahead icon, 2 picks left turn, and any other value picks right turn.
        if (lightType == 1) {
            mBinding.ivLightAdvice.setImageResource(R.drawable.navigator_ic_go_straight_white);
        } else if (lightType == 2) {
            mBinding.ivLightAdvice.setImageResource(R.drawable.navigator_ic_left_turn_white);
        } else {
            mBinding.ivLightAdvice.setImageResource(R.drawable.navigator_ic_right_turn_white);
        }
        // typeColor 0 picks the green tint and circle, 1 picks red, and any other value picks
        // yellow.
        if (typeColor == 0) {
            mBinding.ivLightAdvice.setColorFilter(ContextCompat.getColor(getContext(), R.color.navigator_color_35B387));
            mBinding.tvLightTimingAdvice.setBackgroundResource(R.drawable.navigator_bg_green_circle);
        } else if (typeColor == 1) {
            mBinding.ivLightAdvice.setColorFilter(ContextCompat.getColor(getContext(), R.color.navigator_color_e95456));
            mBinding.tvLightTimingAdvice.setBackgroundResource(R.drawable.navigator_bg_red_circle);
        } else {
            mBinding.ivLightAdvice.setColorFilter(ContextCompat.getColor(getContext(), R.color.navigator_color_F5B443));
            mBinding.tvLightTimingAdvice.setBackgroundResource(R.drawable.navigator_bg_yellow_circle);
        }
        // The suggestion is spoken only when it is non-empty, so events without one stay silent.
        if (!TextUtils.isEmpty(event.getSuggest())) {
            TtsHelper.getInstance().readSpeechText(event.getSuggest(), false, getContext());
        }
        // Event types split three ways: green pass shows a speed advice, red warning shows the
        // seconds left, and any other type is handled as a green start.
        if (event.getType() == RemindEnum.REMIND_GREEN_PASS.getType()) {
            NavigatorLog.e("事件:", "绿灯通行");
            mBinding.viewLine.setVisibility(VISIBLE);
            mBinding.ivSpeed.setVisibility(VISIBLE);
            mBinding.tvSpeedContent.setVisibility(VISIBLE);
            mBinding.tvSpeedTips.setVisibility(VISIBLE);
            mBinding.ivSpeed.setBackgroundResource(R.drawable.navigator_bg_green_circle);
            mBinding.ivSpeed.setImageResource(R.drawable.navigator_ic_advice_speed_white);
            mBinding.tvSpeedTips.setText("车速建议");
            // The speed is shown as given, with a km/h unit added.
            mBinding.tvSpeedContent.setText(event.getSpeed() + "km/h");
            // intervalRange(0, duration + 1, 0, 1s) emits 0 at once and then one value per second
            // up to duration, which is duration + 1 ticks. The display shows duration - tick, so a
            // duration of 3 shows 3, 2, 1, 0 over three seconds. A duration of 0 shows 0 and
            // finishes on the first tick.
            final Disposable subscribe = Flowable
                    .intervalRange(0, duration + 1, 0, 1, TimeUnit.SECONDS)
                    .doOnCancel(() -> {

                    })
                    .doOnComplete(() -> {

                    })
                    .doOnNext(aLong -> mHandler.post(() -> {
                        mBinding.tvLightTimingAdvice.setText(String.valueOf(duration - aLong));
                        // On the final tick, cleanRecommendedSpeed disposes this subscription and
                        // drops queued posts. The light-data refresh runs only when the context is
                        // a NavigationActivity.
                        if (aLong == duration) {
                            cleanRecommendedSpeed();
                            if (getContext() instanceof NavigationActivity) {
                                ((NavigationActivity) getContext()).getTrafficLight();
                            }
                        }
                    }))
                    .subscribe();
            mDisposableList.add(subscribe);
        } else if (event.getType() == RemindEnum.REMIND_RED_WARNING.getType()) {
            NavigatorLog.e("事件:", "红灯预警");
            mBinding.viewLine.setVisibility(VISIBLE);
            mBinding.ivSpeed.setVisibility(VISIBLE);
            mBinding.tvSpeedContent.setVisibility(VISIBLE);
            mBinding.tvSpeedTips.setVisibility(VISIBLE);
            mBinding.ivSpeed.setBackgroundResource(R.drawable.navigator_bg_red_circle);
            mBinding.ivSpeed.setImageResource(R.drawable.navigator_ic_traffic_advice_white);
            mBinding.tvSpeedTips.setText("即将红灯");
            final Disposable subscribe = Flowable
                    .intervalRange(0, duration + 1, 0, 1, TimeUnit.SECONDS)
                    .doOnNext(aLong -> mHandler.post(() -> {
                        // "%ss" adds an s to the seconds left, so 5 becomes "5s". The same number
                        // also goes into the advice circle.
                        mBinding.tvSpeedContent.setText(String.format("%ss", (duration - aLong)));
                        mBinding.tvLightTimingAdvice.setText(String.valueOf((duration - aLong)));
                        if (aLong == duration) {
                            cleanRecommendedSpeed();
                            if (getContext() instanceof NavigationActivity) {
                                ((NavigationActivity) getContext()).getTrafficLight();
                            }
                        }
                    }))
                    .doOnCancel(() -> {

                    })
                    .doOnComplete(() -> {

                    })
                    .subscribe();
            mDisposableList.add(subscribe);
        } else {
            // The fallback branch treats any event type other than the two checked above as a
            // green start and counts down to it.
            NavigatorLog.e("事件:", "绿灯起步");
            mBinding.viewLine.setVisibility(VISIBLE);
            mBinding.ivSpeed.setVisibility(VISIBLE);
            mBinding.tvSpeedContent.setVisibility(VISIBLE);
            mBinding.tvSpeedTips.setVisibility(VISIBLE);
            mBinding.ivSpeed.setBackgroundResource(R.drawable.navigator_bg_green_circle);
            mBinding.ivSpeed.setImageResource(R.drawable.navigator_ic_traffic_advice_white);
            mBinding.tvSpeedTips.setText("即将绿灯");
            final Disposable subscribe = Flowable
                    .intervalRange(0, duration + 1, 0, 1, TimeUnit.SECONDS)
                    .doOnCancel(() -> {

                    })
                    .doOnComplete(() -> {

                    })
                    .doOnNext(aLong -> mHandler.post(() -> {
                        // Same per-tick update and final-tick teardown as the red-warning branch.
                        mBinding.tvSpeedContent.setText(String.format("%ss", (duration - aLong)));
                        mBinding.tvLightTimingAdvice.setText(String.valueOf((duration - aLong)));
                        if (aLong == duration) {
                            cleanRecommendedSpeed();
                            if (getContext() instanceof NavigationActivity) {
                                ((NavigationActivity) getContext()).getTrafficLight();
                            }
                        }
                    }))
                    .subscribe();
            mDisposableList.add(subscribe);
        }
    }

    @Override
    public void cleanRecommendedSpeed() {
        isRemind = false;
        if (mDisposableList.size() > 0) {
            for (Disposable disposable : mDisposableList) {
                // Disposing stops further emissions, but ticks already posted to the handler could
                // still run; the removeCallbacksAndMessages call below drops those.
                disposable.dispose();
            }
        }
        mBinding.clAdvice.setVisibility(GONE);
        // A null token removes every pending runnable and message on this handler, so no tick from
        // a disposed countdown can update the views after cleanup.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setUsageScenarioType(int useType) {
        this.useType = useType;
    }
}

/*
 * Drives the traffic-light countdown panel for up to three lights: left, straight and right.
 * countDown styles each light that is present through setColor. It then does one of three things:
 * asks the caller for fresh data through the callback, reports 0, or starts a one-second RxJava
 * ticker that rewrites the seconds on the UI thread and reports the remaining time. The ticker's
 * Disposable is added to the caller's list so the caller can stop it. One shared instance is
 * reached through getInstance.
 */
package com.tencent.navi.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.navi.R;
import com.tencent.navi.call.Callback;
import com.tencent.navi.call.EventViewInterface;
import com.tencent.navi.entity.NewRoadEntity;
import com.tencent.navi.entity.TrafficLightEnum;
import com.tencent.navi.view.TrafficLightTimingView;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TrafficLightUtils {
    /**
     * The JVM creates the single instance when this holder class is first used, on the first
     * getInstance call.
     */
    private static class SingletonInstance{
        private static TrafficLightUtils INSTANCE = new TrafficLightUtils();
    }

    private TrafficLightUtils(){

    }

    public static TrafficLightUtils getInstance(){
        return SingletonInstance.INSTANCE;
    }

    /**
     * 红绿灯倒计时
     * @param backupLightBefore   备用数据
     */
    public void countDown(Activity activity,
                          final NewRoadEntity.LightsBean lightBefore,
                          final NewRoadEntity.LightsBean light,
                          final NewRoadEntity.LightsBean lightNext,
                          NewRoadEntity.LightsBean backupLightBefore,
                          NewRoadEntity.LightsBean backupLight,
                          NewRoadEntity.LightsBean backupLightNext,
                          TrafficLightTimingView customView,
                          TextView tvBefore,
                          ImageView trafficLightBefore,
                          LinearLayout lightBeforeLayout,
                          TextView tv,
                          ImageView trafficLightBg,
                          LinearLayout lightLayout,
                          TextView tvNext,
                          ImageView trafficLightBgNext,
                          LinearLayout lightNextLayout,
                          int direction,
                          List<Disposable> disposables, boolean isShow,
                          Callback<Long> callback){
        // isShow only toggles visibility; styling, refresh requests and the countdown run either
        // way. A callback value of 0 means no countdown is running, and positive values are
        // seconds left. The delayed refresh uses new Handler(), which binds to the calling
        // thread's Looper, so this must run on a thread that has one, such as the main thread.
        if (isShow){
            //显示
            customView.setVisibility(View.VISIBLE);
            // Each row is shown only when its light is non-null.
            lightBeforeLayout.setVisibility(lightBefore!=null?View.VISIBLE:View.GONE);
            lightLayout.setVisibility(light!=null?View.VISIBLE:View.GONE);
            lightNextLayout.setVisibility(lightNext!=null?View.VISIBLE:View.GONE);
        }else {
            //全隐藏
            customView.setVisibility(View.GONE);
        }

        //是否执行计时器
        boolean isCountDown = false;
        //直行是否根据备用数据刷新
        boolean isRefreshData = false;
        //右侧是否根据备用数据刷新
        boolean isRefreshDataNext = false;
        //左侧是否根据备用数据刷新
        boolean isRefreshDataBefore = false;
        // Starts at 1000 so any real positive time replaces it; with times 30, 12 and 45 it ends
        // at 12, the shortest remaining light. Lights with a time of 0 or less leave it unchanged.
        long minTime = 1000;
        // A light with a positive time joins the countdown. A time of 0 or less asks for new data
        // when there is no backup or the backup still has a positive time. If the backup is also 0
        // or less, both count as wrong and the row keeps its old text.
        if (lightBefore != null){
            // direction chooses the highlighted row: 2 is left, 1 is straight and 3 is right; any
            // other value highlights none.
            setColor(activity,lightBefore,direction == 2,tvBefore,trafficLightBefore);
            //根据时间确定是否开始倒数
            if (lightBefore.getTime() > 0){
                minTime = Math.min(minTime,lightBefore.getTime());
                tvBefore.setText(String.valueOf(lightBefore.getTime() < 0?0:lightBefore.getTime()));
                isCountDown = true;
            }else{
                //没有备用数据或备用数据有效时重新请求
                if (backupLightBefore == null || backupLightBefore.getTime() > 0){
                    NavigatorLog.e("测试红绿灯计时","左侧为正常数据");
                    isRefreshDataBefore = true;
                }else{
                    //都是错的
                    NavigatorLog.e("测试红绿灯计时","左侧为错误数据");
                }
            }
        }

        if (light != null){
            setColor(activity,light,direction == 1,tv,trafficLightBg);
            //根据时间确定是否开始倒数
            if (light.getTime() > 0){
                minTime = Math.min(minTime,light.getTime());
                tv.setText(String.valueOf(light.getTime() < 0?0:light.getTime()));
                isCountDown = true;
            }else{
                //没有备用数据或备用数据有效时重新请求
                if (backupLight == null || backupLight.getTime() > 0){
                    NavigatorLog.e("测试红绿灯计时","直行为正常数据");
                    isRefreshData = true;
                }else{
                    //都是错的
                    NavigatorLog.e("测试红绿灯计时","直行为错误数据");
                }
            }
        }

        if (lightNext != null){
            setColor(activity,lightNext,direction == 3,tvNext,trafficLightBgNext);
            //根据时间确定是否开始倒数
            if (lightNext.getTime() > 0){
                minTime = Math.min(minTime,lightNext.getTime());
                tvNext.setText(String.valueOf(lightNext.getTime() < 0?0:lightNext.getTime()));
                isCountDown = true;
            }else{
                //没有备用数据或备用数据有效时重新请求
                if (backupLightNext == null || backupLightNext.getTime() > 0){
                    NavigatorLog.e("测试红绿灯计时","右侧为正常数据");
                    isRefreshDataNext = true;
                }else{
                    //都是错的
                    NavigatorLog.e("测试红绿灯计时","右侧为错误数据");
                }
            }
        }
        //重新获取数据
        if (isRefreshDataBefore){
            // The refresh checks run left, then straight, then right. The first that applies posts
            // one callback(0) a second later and returns before any countdown starts, so at most
            // one delayed call is made per invocation.
            NavigatorLog.e("测试红绿灯计时","左侧为正常数据,重新请求");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.call(0l);
                }
            },1000);
            return;
        }
        //重新获取数据
        if (isRefreshData){
            NavigatorLog.e("测试红绿灯计时","直行为正常数据,重新请求");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.call(0l);
                }
            },1000);
            return;
        }
        //重新获取数据
        if (isRefreshDataNext){
            NavigatorLog.e("测试红绿灯计时","右侧为正常数据,重新请求");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.call(0l);
                }
            },1000);
            return;
        }
        //都没有数据不执行计时
        if (!isCountDown){
            // Reached when no light has a positive time and none qualified for a refresh, which
            // includes the case where all three lights are null.
            NavigatorLog.e("测试红绿灯计时","所有数据都错误");
            callback.call(0l);
            return;
        }

        NavigatorLog.e("测试红绿灯计时","所有数据都正常");

        //回调告诉activity当前时间
        callback.call(minTime);
        // intervalRange(0, minTime + 1, 0, 1, SECONDS) emits 0, 1, ..., minTime at one-second
        // steps, starting at once, on RxJava's computation scheduler, hence runOnUiThread. The
        // ticker stops when the shortest light reaches zero, even though longer lights still have
        // time left.
        final long countDownTime = minTime;
        //倒数
        Disposable disposable = Flowable.intervalRange(0, minTime + 1, 0, 1, TimeUnit.SECONDS)
                .doOnNext(aLong -> {
                    activity.runOnUiThread(() -> {
                        if (lightBefore != null){
                            // Each row shows its own time minus the elapsed seconds, floored at 0;
                            // a left time of 30 at tick 5 shows 25. A light whose time was 0 or
                            // less shows 0 from the first tick.
                            tvBefore.setText(String.valueOf(lightBefore.getTime()-aLong <0?0:lightBefore.getTime()-aLong));
                        }

                        if (light != null){
                            tv.setText(String.valueOf(light.getTime()-aLong <0?0:light.getTime()-aLong));
                        }

                        if (lightNext != null){
                            tvNext.setText(String.valueOf(lightNext.getTime()-aLong <0?0:lightNext.getTime()-aLong));
                        }
                        // With minTime 12, callback(12) is sent before subscribing. The ticks then
                        // report 13, 12, ..., 1 (tick 0 gives 13, tick 12 gives 1), and completion
                        // reports 0.
                        callback.call(countDownTime + 1 - aLong);
                    });
                })
                .doOnCancel(() -> {
                })
                .doOnComplete(() -> {
                    // Completion sends 0 on the UI thread; disposing the ticker early sends
                    // nothing, because the cancel handler is empty.
                    NavigatorLog.e("导航:","红绿灯计时完毕");
                    activity.runOnUiThread(() -> {
                        callback.call(0l);
                    });
                })
                .subscribe();
        // With a null list the Disposable is not kept anywhere, and the ticker runs until it
        // completes.
        if (disposables != null){
            disposables.add(disposable);
        }

    }

    /**
     * 设置红绿灯颜色
     */
    private void setColor(Context context,NewRoadEntity.LightsBean light,boolean select,TextView tv,ImageView trafficLightBg){
        // RDD and GREEN ids, plain or flashing, take the red or green styling; every other id,
        // including unknown ones, takes the yellow styling.
        if (light.getLight() == TrafficLightEnum.RDD.getId()||light.getLight() == TrafficLightEnum.GREEN.getId()||light.getLight() == TrafficLightEnum.RDD_FLASHING.getId()||light.getLight() == TrafficLightEnum.GREEN_FLASHING.getId()){
            if (light.getLight() == TrafficLightEnum.RDD.getId()||light.getLight() == TrafficLightEnum.RDD_FLASHING.getId()){
                //红灯
                NavigatorLog.e("导航:","红灯");
                // A selected row gets white text on a circle in the light's color; an unselected
                // row gets text in the light's color on a black circle. The lamp image always
                // takes the light's color.
                if (select){
                    //选中色
                    tv.setTextColor(context.getResources().getColor(R.color.navigator_color_white));
                    tv.setBackgroundResource(R.drawable.navigator_bg_red_circle);
                }else {
                    tv.setTextColor(context.getResources().getColor(R.color.navigator_color_e95456));
                    tv.setBackgroundResource(R.drawable.navigator_bg_black_circle);
                }
                trafficLightBg.setBackgroundResource(R.drawable.navigator_bg_traffic_light_red);
            }else{
                //绿灯
                NavigatorLog.e("导航:","绿灯");
                if (select){
                    //选中色
                    tv.setTextColor(context.getResources().getColor(R.color.navigator_color_white));
                    tv.setBackgroundResource(R.drawable.navigator_bg_green_circle);
                }else {
                    tv.setTextColor(context.getResources().getColor(R.color.navigator_color_35B387));
                    tv.setBackgroundResource(R.drawable.navigator_bg_black_circle);
                }
                trafficLightBg.setBackgroundResource(R.drawable.navigator_bg_traffic_light_green);
            }
        }else {
            //黄灯
            if (select){
                //选中色
                tv.setTextColor(context.getResources().getColor(R.color.navigator_color_white));
                tv.setBackgroundResource(R.drawable.navigator_bg_yellow_circle);
            }else {
                tv.setTextColor(context.getResources().getColor(R.color.navigator_color_F5B443));
                tv.setBackgroundResource(R.drawable.navigator_bg_black_circle);
            }
            trafficLightBg.setBackgroundResource(R.drawable.navigator_bg_traffic_light_yellow);
            NavigatorLog.e("导航:","黄灯");
        }
    }

    //空实现
    public void countDown(Activity activity,
                          final NewRoadEntity.LightsBean lightDora,
                          TrafficLightTimingView customView,
                          ImageView trafficLightBg,
                          TextView tv,
                          LinearLayout align,
                          EventViewInterface eventViewInterface,
                          boolean reUpdata,boolean isShow,
                          int direction,
                          List<Disposable> disposables,
                          Callback<Boolean> callback) {
    }

}

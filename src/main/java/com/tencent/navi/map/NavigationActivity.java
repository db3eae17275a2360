/*
 * Runs turn-by-turn driving on the shared car navigation manager. initView attaches the map view
 * and listener and starts navigation on the strategy passed in the Intent, and the listener keeps
 * the last two matched locations and the newest navigation data. Fence events from NavigatorBus
 * set the current intersection's id; getTrafficLight then sends those locations and speeds to the
 * message center, and each reply restarts a countdown that asks again at zero. Leaving the fence
 * or the screen clears the ids and stops the countdown, and onDestroy also detaches from the
 * manager.
 */
package com.tencent.navi.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.map.navi.TencentNaviListener;
import com.tencent.map.navi.car.NaviMode;
import com.tencent.map.navi.car.TencentCarNaviManager;
import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.NaviTts;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.databinding.NavigatorActivityNavigationBinding;
import com.tencent.navi.entity.LocationData;
import com.tencent.navi.entity.NewRoadEntity;
import com.tencent.navi.fence.ReceiverFenceEntity;
import com.tencent.navi.network.MessageCenterHttpSource;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.utils.NavigatorLog;
import com.tencent.navi.utils.TencentNaviManagerSingle;
import com.tencent.navi.utils.ToastUtils;
import com.tencent.navi.utils.TrafficLightUtils;
import com.tencent.navi.utils.bus.NavigatorBus;
import com.tencent.navi.utils.bus.NavigatorSubscribe;
import com.tencent.navi.utils.bus.NavigatorThreadMode;
import com.tencent.navi.view.NavigatorVoiceView;
import com.tencent.navi.view.TrafficLightTimingView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 驾车导航: navigation along the route chosen on the route screen (the car manager's last search),
 * drawn on CarNaviView; the bottom panel shows what the SDK computes as the device's location moves, and
 * the traffic lights of an intersection the car enters. Leaving the screen stops the navigation.
 */
public class NavigationActivity extends NavigatorBaseActivity {

    private static final String TAG = NavigationActivity.class.getSimpleName();

    /**
     * Extra keys: openActivity writes all four, and initData reads IS_MULTI and STRATEGY.
     */
    public static final String IS_MULTI = "key_is_multi";
    public static final String STRATEGY = "key_strategy";
    public static final String START_LOCATION = "key_start_location";
    public static final String END_LOCATION = "key_end_location";

    private NavigatorActivityNavigationBinding mBinding;
    private TencentCarNaviManager mTencentCarNaviManager;
    private boolean mIsMulti;
    private int mStrategy;
    /**
     * The matched location before mLocation; together with it, it gives the two points of the
     * traffic light request.
     */
    private AttachedLocation mLastLocation;
    private AttachedLocation mLocation;
    private NavigationData mNavigationData;
    private String mRsuId;
    /**
     * The record id of the last reply, sent back on the next request for the same intersection and
     * cleared when the fence is left.
     */
    private String mRecordId;
    /**
     * Subscriptions of the running countdown, disposed and emptied by stopCountdown.
     */
    private final List<Disposable> mDisposables = new ArrayList<>();

    public static void openActivity(Activity activity, Boolean isMulti, int strategy, LocationData start, LocationData end) {
        Intent intent = new Intent(activity, NavigationActivity.class);
        // A null isMulti counts as false, so the extra is always a plain boolean.
        intent.putExtra(IS_MULTI, isMulti != null && isMulti);
        intent.putExtra(STRATEGY, strategy);
        intent.putExtra(START_LOCATION, start);
        intent.putExtra(END_LOCATION, end);
        activity.startActivity(intent);
    }

    private final TencentNaviListener mNaviListener = new TencentNaviListener() {
        @Override
        public void onStartNavi() {
        }

        @Override
        public void onStopNavi() {
        }

        @Override
        public void onArrivedDestination() {
            ToastUtils.showShort("已到达目的地");
            finish();
        }

        @Override
        public void onOffRoute() {
        }

        @Override
        public int onVoiceBroadcast(NaviTts tts) {
            return 0;
        }

        @Override
        public void onGpsRssiChanged(int rssi) {
        }

        @Override
        public void onGpsWeakNotify() {
        }

        @Override
        public void onGpsStatusChanged(boolean gpsOK) {
        }

        @Override
        public void onUpdateAttachedLocation(AttachedLocation attachedLocation) {
            // Shifts the previous match into mLastLocation before storing the new one, so the pair
            // holds the two most recent matches.
            mLastLocation = mLocation;
            mLocation = attachedLocation;
        }

        @Override
        public void onUpdateNavigationData(NavigationData navigationData) {
            // Kept for getTrafficLight, which reads the current speed and the speed limit from it.
            mNavigationData = navigationData;
            mBinding.ndvCustomNavigationLayout.setNavigationData(navigationData);
        }

        @Override
        public void onUpdateCurrentRoute(RouteData routeData) {
            mBinding.ndvCustomNavigationLayout.setTrafficLightNumber(routeData.getTrafficLightNumber());
        }

        @Override
        public void onChangeRes(boolean dayMode) {
        }
    };

    @Override
    protected void initData() {
        mIsMulti = getIntent().getBooleanExtra(IS_MULTI, false);
        mStrategy = getIntent().getIntExtra(STRATEGY, 0);
        // The check keeps a repeated call from registering this screen twice.
        if (!NavigatorBus.getDefault().isRegistered(this)) {
            NavigatorBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        mBinding = NavigatorActivityNavigationBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // Alternative routes are drawn only when several routes were requested.
        mBinding.carNaviView.setBackupRoutesHidden(!mIsMulti);
        // Hidden until a light countdown starts.
        mBinding.trafficTimingView.setVisibility(View.GONE);
        // Shows the light count of the chosen route before the first onUpdateCurrentRoute arrives;
        // a null route leaves the field as it is.
        RouteData routeData = TencentNaviManagerSingle.getInstance().getRouteData(mStrategy);
        if (routeData != null) {
            mBinding.ndvCustomNavigationLayout.setTrafficLightNumber(routeData.getTrafficLightNumber());
        }
        mTencentCarNaviManager = TencentNaviManagerSingle.getInstance().getTencentCarNaviManager();
        // View and listener are attached before navigation starts; onDestroy detaches both.
        mTencentCarNaviManager.addNaviView(mBinding.carNaviView);
        mTencentCarNaviManager.addTencentNaviListener(mNaviListener);
        try {
            // On failure the error is logged, a toast is shown and the screen closes; onDestroy
            // then stops the manager and removes the view and the listener.
            mTencentCarNaviManager.startNavi(mStrategy);
        } catch (Exception e) {
            NavigatorLog.e(TAG, "导航异常" + e.getLocalizedMessage());
            ToastUtils.showShort("导航失败");
            finish();
        }
    }

    @Override
    protected void initEvent() {
        mBinding.ndvCustomNavigationLayout.setOnExitNaviListener(v -> finish());
        mBinding.ivGensui.setOnClickListener(v -> mBinding.carNaviView.setNaviMode(NaviMode.MODE_3DCAR_TOWARDS_UP));
    }

    @Override
    protected NavigatorVoiceView getVoiceView() {
        return mBinding.voiceView;
    }

    /** Entering an intersection's fence shows its lights; leaving it hides them. */
    @NavigatorSubscribe(threadMode = NavigatorThreadMode.MainThread)
    public void intersectionFenceChange(ReceiverFenceEntity fence) {
        // Only an entry that carries an intersection starts a request; any other event, whether an
        // exit or an entry without one, clears the ids and hides the lights.
        if (fence.isEnter() && fence.getIntersectionLocationEntity() != null) {
            mRsuId = fence.getIntersectionLocationEntity().getRsuid();
            getTrafficLight();
        } else {
            mRsuId = null;
            // Clearing mRsuId also makes onSuccess drop a reply still in flight.
            mRecordId = null;
            mBinding.trafficTimingView.cleanRecommendedSpeed();
            stopCountdown();
        }
    }

    /**
     * Asks the message center for the lights of the intersection the car is in, from the last two
     * matched locations and the speeds the SDK computed; TrafficLightTimingView asks again when its
     * countdown runs out.
     */
    public void getTrafficLight() {
        // There is nothing to ask before a fence entry or before the first matched location.
        if (mRsuId == null || mLocation == null) {
            return;
        }
        // On the first request only one match exists, so the same point is sent as both the
        // previous and the current location.
        AttachedLocation last = mLastLocation != null ? mLastLocation : mLocation;
        // Before the first navigation data arrives, both speeds go out as 0.
        double speed = mNavigationData != null ? mNavigationData.getCurrentSpeed() : 0;
        double limitSpeed = mNavigationData != null ? mNavigationData.getLimitSpeed() : 0;
        MessageCenterHttpSource.getTrafficLight(this, speed, limitSpeed,
                last.getAttachedLatitude(), last.getAttachedLongitude(),
                mLocation.getAttachedLatitude(), mLocation.getAttachedLongitude(),
                mRecordId, mRsuId, new IBaseListener<NewRoadEntity>() {
                    @Override
                    public void onSuccess(NewRoadEntity data) {
                        // An empty reply is ignored, and so is one that arrives after the car has
                        // left the fence, since mRsuId is then null.
                        if (data == null || data.getLights() == null || data.getLights().isEmpty() || mRsuId == null) {
                            return;
                        }
                        // Saved for the next request, including the one the countdown makes at
                        // zero.
                        mRecordId = data.getRecordId();
                        showCountdown(data.getLights().get(0));
                    }

                    @Override
                    public void onError(BaseException e) {
                    }
                });
    }

    /** The light in force is counted down as the straight-ahead light; at 0 the next phase is asked for. */
    private void showCountdown(NewRoadEntity.LightsBean light) {
        // Stopping first keeps a single countdown running; a reply that arrives while one runs
        // replaces it.
        stopCountdown();
        TrafficLightTimingView view = mBinding.trafficTimingView;
        TrafficLightUtils.getInstance().countDown(this, null, light, null, null, null, null, view,
                view.getLightTimingOneTv(), view.getLightTimingOneIv(), view.getLlLightOne(),
                view.getLightTimingTwoTv(), view.getLightTimingTwoIv(), view.getLlLightTwo(),
                view.getLightTimingThreeTv(), view.getLightTimingThreeIv(), view.getLlLightThree(),
                1, mDisposables, NavigationUserManager.getInstance().getNavigationUserRemindSetting().isNavigationTrafficLightRemind(),
                time -> {
                    // When the callback reports 0, the next light state is asked for with the
                    // record id saved from this reply.
                    if (time == 0) {
                        getTrafficLight();
                    }
                });
    }

    /**
     * Disposes every countdown subscription, empties the list and hides the timing view; called
     * with nothing running, it only hides the view.
     */
    private void stopCountdown() {
        for (Disposable disposable : mDisposables) {
            disposable.dispose();
        }
        mDisposables.clear();
        mBinding.trafficTimingView.cancelCountdown();
        mBinding.trafficTimingView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity's resume and pause.
        mBinding.carNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBinding.carNaviView.onPause();
    }

    /** Leaving the screen stops the navigation and lets go of the view and the listener. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops fence events from reaching the closing screen.
        if (NavigatorBus.getDefault().isRegistered(this)) {
            NavigatorBus.getDefault().unregister(this);
        }
        // Null if initView never ran; initView sets it before startNavi.
        if (mTencentCarNaviManager != null) {
            mTencentCarNaviManager.stopNavi();
            mTencentCarNaviManager.removeTencentNaviListener(mNaviListener);
            mTencentCarNaviManager.removeNaviView(mBinding.carNaviView);
        }
        mBinding.trafficTimingView.cleanRecommendedSpeed();
        stopCountdown();
        // The map view is destroyed last, after the manager has stopped and let go of it.
        mBinding.carNaviView.onDestroy();
    }
}

/*
 * Runs one walking navigation. initData takes the strategy index and the two points from the
 * intent. initView registers WalkNaviView and a listener on the shared walk manager and starts the
 * search, and onRouteSearchSuccess starts navigation on a returned route. Arrival, a failed search
 * or start, and the exit button finish the screen. onDestroy stops navigation and removes both
 * listeners from the manager, which the route planning screen also searches with.
 */
package com.tencent.navi.map;

import android.app.Activity;
import android.content.Intent;

import com.tencent.map.navi.TencentWalkNaviListener;
import com.tencent.map.navi.TencentRouteSearchCallback;
import com.tencent.map.navi.car.NaviMode;
import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.CalcRouteResult;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.NaviTts;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.walk.TencentWalkNaviManager;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.databinding.NavigatorActivityNavigationWalkBinding;
import com.tencent.navi.entity.LocationData;
import com.tencent.navi.utils.NavigatorLog;
import com.tencent.navi.utils.TencentNaviManagerSingle;
import com.tencent.navi.utils.ToastUtils;
import com.tencent.navi.view.NavigatorVoiceView;

import java.util.ArrayList;

/**
 * 步行导航: searches the walk from the start to the end with the walk manager, then navigates the
 * chosen route on WalkNaviView; the bottom panel shows what is left. A refused search is shown
 * with the manager's message and closes the screen. Leaving the screen stops the navigation.
 */
public class NavigationWalkActivity extends NavigatorBaseActivity implements TencentRouteSearchCallback {

    private static final String TAG = NavigationWalkActivity.class.getSimpleName();

    private NavigatorActivityNavigationWalkBinding mBinding;
    private TencentWalkNaviManager mTencentWalkNaviManager;
    private int mStrategy;
    private LocationData mStartLocalData;
    private LocationData mEndLocalData;

    /**
     * Uses the same NavigationActivity keys as the ride screen; a null isMulti is stored as false.
     */
    public static void openActivity(Activity activity, Boolean isMulti, int strategy, LocationData start, LocationData end) {
        Intent intent = new Intent(activity, NavigationWalkActivity.class);
        intent.putExtra(NavigationActivity.IS_MULTI, isMulti != null && isMulti);
        intent.putExtra(NavigationActivity.STRATEGY, strategy);
        intent.putExtra(NavigationActivity.START_LOCATION, start);
        intent.putExtra(NavigationActivity.END_LOCATION, end);
        activity.startActivity(intent);
    }

    /**
     * Arrival and navigation data updates are the only callbacks with an effect; the rest are
     * empty, and onVoiceBroadcast returns 0.
     */
    private final TencentWalkNaviListener mNaviListener = new TencentWalkNaviListener() {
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
        public void onRecalculateRouteSuccess(ArrayList<RouteData> routes) {
        }

        @Override
        public int onVoiceBroadcast(NaviTts tts) {
            return 0;
        }

        @Override
        public void onGpsRssiChanged(int rssi) {
        }

        @Override
        public void onGpsStrongNotify() {
        }

        @Override
        public void onGpsWeakNotify() {
        }

        @Override
        public void onGpsStatusChanged(boolean gpsOK) {
        }

        @Override
        public void onUpdateAttachedLocation(AttachedLocation attachedLocation) {
        }

        @Override
        public void onUpdateNavigationData(NavigationData navigationData) {
            // mBinding is set in initView before this listener is registered, so updates always
            // find the panel.
            mBinding.ndvCustomNavigationLayout.setNavigationData(navigationData);
        }

        @Override
        public void onUpdateCurrentRoute(RouteData routeData) {
        }

        @Override
        public void onChangeRes(boolean dayMode) {
        }

        @Override
        public void onDirectionUpdateBySensor(float direction) {
        }
    };

    @Override
    protected void initData() {
        // A missing strategy extra means route 0.
        mStrategy = getIntent().getIntExtra(NavigationActivity.STRATEGY, 0);
        mStartLocalData = getIntent().getParcelableExtra(NavigationActivity.START_LOCATION);
        mEndLocalData = getIntent().getParcelableExtra(NavigationActivity.END_LOCATION);
    }

    @Override
    protected void initView() {
        mBinding = NavigatorActivityNavigationWalkBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // The walk manager is shared through the singleton, so listeners added here stay on it
        // until onDestroy removes them.
        mTencentWalkNaviManager = TencentNaviManagerSingle.getInstance().getTencentWalkNaviManager();
        // WalkNaviView listens from before the search, so it is ready when startNavi runs in the
        // callback.
        mTencentWalkNaviManager.addTencentNaviListener(mBinding.walkNaviView);
        mTencentWalkNaviManager.addTencentNaviListener(mNaviListener);
        showLoadingDialog();
        try {
            // Unlike the ride search, the walk search takes no options object. An exception here,
            // a missing start or end included, is logged, the dialog closed and the screen
            // finished.
            mTencentWalkNaviManager.searchRoute(new NaviPoi(mStartLocalData.getLatitude(), mStartLocalData.getLongitude()),
                    new NaviPoi(mEndLocalData.getLatitude(), mEndLocalData.getLongitude()), this);
        } catch (Exception e) {
            NavigatorLog.e(TAG, "算路异常" + e.getLocalizedMessage());
            dismissLoadingDialog();
            finish();
        }
    }

    @Override
    protected void initEvent() {
        mBinding.ndvCustomNavigationLayout.setOnExitNaviListener(v -> finish());
        // Sets the view back to MODE_3DCAR_TOWARDS_UP.
        mBinding.ivGensui.setOnClickListener(v -> mBinding.walkNaviView.setNaviMode(NaviMode.MODE_3DCAR_TOWARDS_UP));
    }

    @Override
    protected NavigatorVoiceView getVoiceView() {
        return mBinding.voiceView;
    }

    @Override
    public void onRouteSearchSuccess(ArrayList<RouteData> routeDatas) {
        dismissLoadingDialog();
        try {
            // An out-of-range strategy falls back to the first route, so strategy 1 with one route
            // gives 0. A null list or a failing start is caught, shown as 导航失败, and closes the
            // screen.
            mTencentWalkNaviManager.startNavi(mStrategy < routeDatas.size() ? mStrategy : 0);
        } catch (Exception e) {
            NavigatorLog.e(TAG, "导航异常" + e.getLocalizedMessage());
            ToastUtils.showShort("导航失败");
            finish();
        }
    }

    @Override
    public void onRouteSearchFailure(int code, String msg) {
        NavigatorLog.e(TAG, "算路失败,code:" + code + "msg:" + msg);
        dismissLoadingDialog();
        // The manager's message is shown, and the screen closes because it has nothing to
        // navigate.
        ToastUtils.showShort(msg);
        finish();
    }

    @Override
    public void onCalcRouteSuccess(CalcRouteResult calcRouteResult) {
    }

    @Override
    public void onCalcRouteFailure(CalcRouteResult calcRouteResult) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WalkNaviView is resumed and paused along with the activity.
        mBinding.walkNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBinding.walkNaviView.onPause();
    }

    /** Leaving the screen stops the navigation and lets go of the view and the listener. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTencentWalkNaviManager.stopNavi();
        mTencentWalkNaviManager.removeTencentNaviListener(mNaviListener);
        mTencentWalkNaviManager.removeTencentNaviListener(mBinding.walkNaviView);
        mBinding.walkNaviView.onDestroy();
    }
}

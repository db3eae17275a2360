/*
 * Plans routes between two points before navigation. initData restores the travel type saved for
 * the user. selectTravelType, reached from initView and the tabs, saves the type and runs
 * searchRoute, which the swap button also runs. Car, walk and ride searches go to the shared
 * navigation managers and come back through the TencentRouteSearchCallback methods into
 * mRouteDatas and the three route cards. Bus goes to the place search client and fills the transit
 * list instead. mRouteDatas and mSelectIndex, set by tapping a card, decide what startNavigator
 * opens.
 */
package com.tencent.navi.map;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.TransitParam;
import com.tencent.lbssearch.object.result.TransitResultObject;

import com.tencent.map.navi.TencentRouteSearchCallback;
import com.tencent.map.navi.car.CarRouteSearchOptions;
import com.tencent.map.navi.data.CalcRouteResult;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.ride.RideRouteSearchOptions;
import com.tencent.navi.R;
import com.tencent.navi.adapter.TransitRouteAdapter;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.databinding.NavigatorActivityNavigationRouteBinding;
import com.tencent.navi.entity.LocationData;
import com.tencent.navi.entity.NavigationTravelType;
import com.tencent.navi.entity.VoiceWakeUpStatus;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.utils.NavigationJumpUtils;
import com.tencent.navi.utils.NavigatorCommonUtils;
import com.tencent.navi.utils.NavigatorLog;
import com.tencent.navi.utils.TencentNaviManagerSingle;
import com.tencent.navi.utils.ToastUtils;
import com.tencent.navi.view.NavigatorVoiceView;
import com.tencent.navi.view.RouteView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * 路线规划: the routes from the start to the target by car, on foot or by bike, searched with the
 * SDK's managers; "开始导航" opens the navigation screen of the chosen travel type and route.
 * "公交" lists the transit plans of the place search client; a plan tapped opens its detail.
 */
public class NavigationRouteActivity extends NavigatorBaseActivity implements View.OnClickListener, TencentRouteSearchCallback {

    private static final String TAG = NavigationRouteActivity.class.getSimpleName();

    /**
     * Intent keys for the target, the start point and whether the screen was opened by voice.
     */
    public static final String TARGET_LOCATION = "key_target_location";
    public static final String CURRENT_LOCATION = "key_current_location";
    public static final String IS_VOICE = "key_is_voice";

    // travel types as NavigationJumpUtils.getNavigatorActivity takes them
    private static final int TYPE_CAR = 1;
    private static final int TYPE_WALK = 2;
    private static final int TYPE_RIDE = 3;
    private static final int TYPE_BUS = 4;

    private NavigatorActivityNavigationRouteBinding mBinding;
    private LocationData mStartLocalData;
    private LocationData mTargetLocalData;
    private boolean mIsWakeUp;
    /**
     * Car unless initData finds another saved type.
     */
    private int mTravelType = TYPE_CAR;
    private int mSelectIndex = 0;
    /**
     * The three route cards from the layout, in display order; a card's index is the index of its
     * route in mRouteDatas.
     */
    private List<RouteView> mRouteViews;
    /**
     * Starts empty and is replaced by each successful search. searchRoute clears it first, so an
     * empty list means there is no route to navigate.
     */
    private ArrayList<RouteData> mRouteDatas = new ArrayList<>();
    private TransitRouteAdapter mTransitAdapter;

    public static void openActivity(Activity activity, LocationData currentData, LocationData targetData, boolean isVoice) {
        Intent intent = new Intent(activity, NavigationRouteActivity.class);
        intent.putExtra(CURRENT_LOCATION, currentData);
        intent.putExtra(TARGET_LOCATION, targetData);
        intent.putExtra(IS_VOICE, isVoice);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        mStartLocalData = getIntent().getParcelableExtra(CURRENT_LOCATION);
        mTargetLocalData = getIntent().getParcelableExtra(TARGET_LOCATION);
        mIsWakeUp = getIntent().getBooleanExtra(IS_VOICE, false);
        // Any saved type other than walk, ride or bus, 0 for example, leaves the default car.
        int travelType = NavigationUserManager.getInstance().getNavigationTravelType().getTravelType();
        if (travelType == TYPE_WALK || travelType == TYPE_RIDE || travelType == TYPE_BUS) {
            mTravelType = travelType;
        }
    }

    @Override
    protected void initView() {
        mBinding = NavigatorActivityNavigationRouteBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.titleBar.tvTitle.setText("路线规划");
        mRouteViews = Arrays.asList(mBinding.routeOne, mBinding.routeTwo, mBinding.routeThree);
        // A tapped plan sends the whole route list as a sticky EventBus event, which is kept for
        // subscribers that register later, and only its position goes in the intent. Unit.INSTANCE
        // is the return value the Kotlin callback type needs.
        mTransitAdapter = new TransitRouteAdapter(this, (routes, position) -> {
            EventBus.getDefault().postSticky(routes);
            startActivity(new Intent(this, NavigationTransitDetailActivity.class).putExtra("position", position));
            return Unit.INSTANCE;
        });
        mBinding.rvTransitRoute.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvTransitRoute.setAdapter(mTransitAdapter);
        // The names are shown before the first search. The voice standby state is set only when
        // the screen was opened by voice.
        showLocations();
        if (mIsWakeUp) {
            wakeUpChange(VoiceWakeUpStatus.VOICE_WAKEUP_STANDBY);
        }
        // Runs the first search for the restored type.
        selectTravelType(mTravelType);
    }

    @Override
    protected void initEvent() {
        mBinding.titleBar.ivBack.setOnClickListener(this);
        mBinding.ivLocationChange.setOnClickListener(this);
        mBinding.tvCar.setOnClickListener(this);
        mBinding.tvBus.setOnClickListener(this);
        mBinding.tvWalking.setOnClickListener(this);
        mBinding.tvCycling.setOnClickListener(this);
        mBinding.tvStartNavi.setOnClickListener(this);
        // All three cards share onClick and are told apart by their index.
        for (RouteView routeView : mRouteViews) {
            routeView.setOnClickListener(this);
        }
    }

    @Override
    protected NavigatorVoiceView getVoiceView() {
        return mBinding.voiceView;
    }

    private void showLocations() {
        // A start without a title is shown as 我的位置; the target title is shown as it is.
        mBinding.tvStartLocation.setText(!TextUtils.isEmpty(mStartLocalData.getTitle()) ? mStartLocalData.getTitle() : "我的位置");
        mBinding.tvEndLocation.setText(mTargetLocalData.getTitle());
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_location_change) {
            // Swapping start and target redraws the names and searches again with the current
            // travel type.
            LocationData start = mStartLocalData;
            mStartLocalData = mTargetLocalData;
            mTargetLocalData = start;
            showLocations();
            searchRoute();
        } else if (id == R.id.tv_car) {
            selectTravelType(TYPE_CAR);
        } else if (id == R.id.tv_bus) {
            selectTravelType(TYPE_BUS);
        } else if (id == R.id.tv_walking) {
            selectTravelType(TYPE_WALK);
        } else if (id == R.id.tv_cycling) {
            selectTravelType(TYPE_RIDE);
        } else if (id == R.id.tv_start_navi) {
            startNavigator();
        } else if (mRouteViews.contains(v)) {
            selectRoute(mRouteViews.indexOf(v));
        }
    }

    /** The chosen travel type is kept as the user's, then its routes are searched. */
    private void selectTravelType(int travelType) {
        mTravelType = travelType;
        NavigationTravelType type = NavigationUserManager.getInstance().getNavigationTravelType();
        // The updated type is saved, so the next time this screen opens, initData restores it.
        NavigationUserManager.getInstance().setNavigationTravelType(type.setTravelType(travelType));
        mBinding.tvCar.setSelected(travelType == TYPE_CAR);
        mBinding.tvWalking.setSelected(travelType == TYPE_WALK);
        mBinding.tvCycling.setSelected(travelType == TYPE_RIDE);
        mBinding.tvBus.setSelected(travelType == TYPE_BUS);
        // Bus hides the route cards and the start button and shows the transit list; every other
        // type does the reverse.
        mBinding.cardRoutesRoot.setVisibility(travelType == TYPE_BUS ? View.GONE : View.VISIBLE);
        mBinding.tvStartNavi.setVisibility(travelType == TYPE_BUS ? View.GONE : View.VISIBLE);
        mBinding.rvTransitRoute.setVisibility(travelType == TYPE_BUS ? View.VISIBLE : View.GONE);
        searchRoute();
    }

    private void searchRoute() {
        // Bus plans leave mRouteDatas and the cards alone, since those are hidden for this type.
        if (mTravelType == TYPE_BUS) {
            searchTransit();
            return;
        }
        // Old routes are cleared and redrawn before searching. This hides all cards and disables
        // the start button until new results arrive.
        mRouteDatas.clear();
        showRoutes();
        NaviPoi from = new NaviPoi(mStartLocalData.getLatitude(), mStartLocalData.getLongitude());
        NaviPoi to = new NaviPoi(mTargetLocalData.getLatitude(), mTargetLocalData.getLongitude());
        showLoadingDialog();
        try {
            if (mTravelType == TYPE_WALK) {
                TencentNaviManagerSingle.getInstance().getTencentWalkNaviManager().searchRoute(from, to, this);
            } else if (mTravelType == TYPE_RIDE) {
                TencentNaviManagerSingle.getInstance().getTencentRideNaviManager().searchRoute(from, to, new RideRouteSearchOptions(), this);
            } else {
                // The car search takes null as its third argument and
                // CarRouteSearchOptions.create() as options; the walk search takes no options.
                TencentNaviManagerSingle.getInstance().getTencentCarNaviManager().searchRoute(from, to, null, CarRouteSearchOptions.create(), this);
            }
        } catch (Exception e) {
            // A failing call is logged and the dialog closed; the cleared list keeps navigation
            // off.
            NavigatorLog.e(TAG, "算路异常" + e.getLocalizedMessage());
            dismissLoadingDialog();
        }
    }

    private void searchTransit() {
        // The list is emptied first so old plans don't show while the new query runs.
        mTransitAdapter.setData(new ArrayList<>());
        TransitParam param = new TransitParam(new LatLng(mStartLocalData.getLatitude(), mStartLocalData.getLongitude()),
                new LatLng(mTargetLocalData.getLatitude(), mTargetLocalData.getLongitude()));
        showLoadingDialog();
        // A new client is made for each query, and both callbacks close the dialog.
        new TencentSearch(this).getRoutePlan(param, new HttpResponseListener<TransitResultObject>() {
            @Override
            public void onSuccess(int statusCode, TransitResultObject result) {
                dismissLoadingDialog();
                // The adapter gets the routes of the result as they come.
                mTransitAdapter.setData(result.result.routes);
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable throwable) {
                NavigatorLog.e(TAG, "公交规划失败,code:" + statusCode + "msg:" + msg);
                dismissLoadingDialog();
                ToastUtils.showShort(msg);
            }
        });
    }

    /** One card for each route found (three at most); the first is chosen. */
    private void showRoutes() {
        for (int i = 0; i < mRouteViews.size(); i++) {
            RouteView routeView = mRouteViews.get(i);
            if (i < mRouteDatas.size()) {
                RouteData routeData = mRouteDatas.get(i);
                routeView.setVisibility(View.VISIBLE);
                // Titles go by position: with three routes the cards read 推荐, 方案2, 方案3.
                routeView.setRouteTitle(i == 0 ? "推荐" : "方案" + (i + 1));
                routeView.setRouteTime(NavigatorCommonUtils.parseTime(routeData.getTime()));
                routeView.setRouteDistance(NavigatorCommonUtils.formatDistance(routeData.getDistance()));
                // Shown as 红绿灯N个, where N is the route's traffic light count.
                routeView.setRouteraffic("红绿灯" + routeData.getTrafficLightNumber() + "个");
            } else {
                routeView.setVisibility(View.GONE);
            }
        }
        // The start button works only when at least one route came back.
        mBinding.tvStartNavi.setEnabled(!mRouteDatas.isEmpty());
        selectRoute(0);
    }

    private void selectRoute(int index) {
        // This index is what startNavigator passes on. showRoutes resets it to 0 after each
        // redraw.
        mSelectIndex = index;
        for (int i = 0; i < mRouteViews.size(); i++) {
            mRouteViews.get(i).setSelect(i == index);
        }
    }

    @Override
    public void onRouteSearchSuccess(ArrayList<RouteData> routeDatas) {
        dismissLoadingDialog();
        // A null result keeps the list that searchRoute cleared, so nothing can be navigated.
        if (routeDatas == null) {
            return;
        }
        mRouteDatas = routeDatas;
        // The routes are also put into the shared singleton, where other screens can reach them.
        TencentNaviManagerSingle.getInstance().setRouteDatas(routeDatas);
        showRoutes();
    }

    @Override
    public void onRouteSearchFailure(int code, String msg) {
        NavigatorLog.e(TAG, "算路失败,code:" + code + "msg:" + msg);
        dismissLoadingDialog();
        // Unlike the navigation screens, this one stays open after a failure, so the user can
        // change the type or swap the points.
        ToastUtils.showShort(msg);
    }

    @Override
    public void onCalcRouteSuccess(CalcRouteResult calcRouteResult) {
    }

    @Override
    public void onCalcRouteFailure(CalcRouteResult calcRouteResult) {
    }

    /** "开始导航", by hand or by voice: the navigation screen of the travel type, on the chosen route. */
    @Override
    public void startNavigator() {
        super.startNavigator();
        // With no routes, nothing more happens after the base class's handling.
        if (mRouteDatas.isEmpty()) {
            return;
        }
        // Opens the screen for the travel type with false as the flag and the chosen card's index.
        // Start and target are passed as they stand, so any swap is kept.
        NavigationJumpUtils.getNavigatorActivity(this, false, mSelectIndex, mStartLocalData, mTargetLocalData, mTravelType);
    }
}

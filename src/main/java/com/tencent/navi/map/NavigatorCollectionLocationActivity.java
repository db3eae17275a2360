/*
 * Shows one destination on a map and lets the user start car navigation to it, open the routes
 * view, mark it as a favourite, pick a different destination or trigger voice wake-up. The start
 * and target LocationData arrive in the launching intent; the target is drawn as a marker and as
 * text, and a non-empty target id stands for "already a favourite". That id is fetched from the
 * server on setup and again whenever a login event arrives on the bus. Starting navigation runs a
 * car route search from start to target, stores the routes in a shared singleton and opens the
 * navigator screen. A location helper feeds fixes into onLocation, which moves a current-position
 * marker that a sensor helper rotates.
 */
package com.tencent.navi.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.navi.TencentRouteSearchCallback;
import com.tencent.map.navi.car.CarRouteSearchOptions;
import com.tencent.map.navi.car.TencentCarNaviManager;
import com.tencent.map.navi.data.CalcRouteResult;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.RouteData;
import com.tencent.navi.R;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.databinding.NavigatorActivityCollectionLocationBinding;
import com.tencent.navi.entity.LocationData;
import com.tencent.navi.entity.MyCollectRouteData;
import com.tencent.navi.entity.NavigatorUserData;
import com.tencent.navi.entity.VoiceWakeUpStatus;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.network.UserCenterHttpSource;
import com.tencent.navi.utils.NavigationInitUtils;
import com.tencent.navi.utils.NavigationJumpUtils;
import com.tencent.navi.utils.NavigatorLog;
import com.tencent.navi.utils.NavigatorManager;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.navi.utils.SensorEventHelper;
import com.tencent.navi.utils.TencentLocationHelper;
import com.tencent.navi.utils.TencentNaviManagerSingle;
import com.tencent.navi.utils.ToastUtils;
import com.tencent.navi.utils.bus.NavigatorBus;
import com.tencent.navi.utils.bus.NavigatorSubscribe;
import com.tencent.navi.utils.bus.NavigatorThreadMode;
import com.blankj.utilcode.util.PermissionUtils;
import com.tencent.navi.view.NavigatorVoiceView;
import com.tencent.navi.view.TrafficLocationView;
import com.tencent.navi.view.dialog.HintDialog;
import com.tencent.navi.view.dialog.VoicePermissionDialog;
import com.tencent.navi.view.pop.AccidentReportDialog;
import com.tencent.navi.voice.VoiceManger;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, route-search callback and location callback, so all three kinds
 * of result come back to methods of this activity.
 */
public class NavigatorCollectionLocationActivity extends NavigatorBaseActivity implements View.OnClickListener, TencentRouteSearchCallback, TencentLocationHelper.LocationCallback {

    private static final String TAG = NavigatorCollectionLocationActivity.class.getSimpleName();

    /**
     * Extra keys for the two parcelable LocationData values; the wake-up flag is sent and read
     * under the literal "key_is_wake_up" instead.
     */
    public static final String TARGET_LOCATION = "key_target_location";
    public static final String CURRENT_LOCATION = "key_current_location";
    public static final String IS_VOICE = "key_is_voice";

    private NavigatorActivityCollectionLocationBinding mBinding;
    /**
     * Start point for route searches; assigned only from the intent in initData.
     */
    private LocationData mStartLocalData;
    /**
     * Current destination; replaced when the user picks another place, and its id is non-empty
     * only while it is stored as a favourite.
     */
    private LocationData mTargetLocalData;
    /**
     * Created together with mTencentCarNaviManager on the first startSearch and reused for later
     * searches.
     */
    private CarRouteSearchOptions mCarSearchOptions;
    private TencentMap mTencentMap;
    private TencentLocationManager locationManager = null;
    private TencentLocationRequest locationRequest;
    private TencentLocationHelper mTencentLocationHelper;
    private TencentCarNaviManager mTencentCarNaviManager;
    private ActivityResultLauncher<Intent> mLauncher = null;
    /**
     * Destination marker; removed before a newly picked target is drawn, so only one stays on the
     * map.
     */
    private Marker mMarker;
    /**
     * Kept in a field so onResume and onActivityResult can forward lifecycle and photo results to
     * the open report dialog.
     */
    private AccidentReportDialog mDialog;
    private SensorEventHelper mSensorHelper;
    /**
     * Current-position marker, created on the first fix and moved on later ones.
     */
    private Marker mCurrentMarker;
    /**
     * Last fix; null until the first callback, and the locate-current button does nothing while it
     * is null.
     */
    private TencentLocation mTencentLocation;
    /**
     * One-shot flag set just before a locate-current camera move and cleared by the camera
     * listener when that move finishes.
     */
    private boolean isLocationCurrent = false;
    private boolean mIsWakeUp;
    /**
     * Request code matched in onRequestPermissionsResult so that results of other permission
     * requests are ignored.
     */
    private static final int REQ_PERMISSION_CODE = 0x1000;
    private static final int NON_PERMISSION_CODE = 0x1001;

    /**
     * Packs both locations and the wake-up flag into the intent that initData unpacks.
     */
    public static void openActivity(Context context, LocationData currentData, LocationData targetData, boolean isVoice) {
        Intent intent = new Intent(context, NavigatorCollectionLocationActivity.class);
        intent.putExtra(TARGET_LOCATION, targetData);
        intent.putExtra(CURRENT_LOCATION, currentData);
        intent.putExtra("key_is_wake_up", isVoice);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        mStartLocalData = getIntent().getParcelableExtra(CURRENT_LOCATION);
        mTargetLocalData = getIntent().getParcelableExtra(TARGET_LOCATION);
        mIsWakeUp = getIntent().getBooleanExtra("key_is_wake_up", false);
        // Guarded so a second call cannot register twice; onDestroy unregisters with the same
        // check.
        if(!NavigatorBus.getDefault().isRegistered(this)) {
            NavigatorBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        mBinding = NavigatorActivityCollectionLocationBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map must be fetched first, because enableLocation, initTargetLocation and the camera
        // listener all use mTencentMap.
        mTencentMap = supportMapFragment.getMap();
        mTencentMap.getUiSettings().setLogoScale(0F);
        initTitleBar();
        // When permission is missing, checkPermission shows a dialog and returns false; location
        // is then started from onRequestPermissionsResult once the grant arrives.
        if (checkPermission()) {
            enableLocation();
        }
        mBinding.searchTitleBar.etSearch.setVisibility(View.GONE);
        mBinding.searchTitleBar.tvSearch.setVisibility(View.VISIBLE);
        initTargetLocation();
        getAddressStatus();
        initSensor();
        if(mIsWakeUp) {
            wakeUpChange(VoiceWakeUpStatus.VOICE_WAKEUP_STANDBY);
        }

        mTencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                // Only a move started by the locate-current button leaves the button in its "on
                // current position" state; the flag is consumed here, so the next move, such as a
                // user pan, turns that state off again.
                if(isLocationCurrent){
                    isLocationCurrent = false;
                    mBinding.trafficLocationView.setLocationCurrent(true);
                } else{
                    mBinding.trafficLocationView.setLocationCurrent(false);
                }
            }
        });
    }

    private void initSensor() {
        mSensorHelper = new SensorEventHelper(this);
        // Listening also starts in onResume and stops in onPause and onDestroy.
        mSensorHelper.registerSensorListener();
    }

    private void initTargetLocation() {
        // Draws the marker and fills both the detail card and the title bar from the same target,
        // so all three always show one place.
        addMark(mTargetLocalData.getLatitude(), mTargetLocalData.getLongitude());
        mBinding.tvAddressName.setText(mTargetLocalData.getTitle());
        mBinding.tvAddressLocation.setText(mTargetLocalData.getAddress());
        mBinding.searchTitleBar.tvSearch.setText(mTargetLocalData.getTitle());
    }

    private void getAddressStatus() {
        // A logged-in user gets the favourite state from the server, looked up by the target's
        // address. A non-null result copies its id into the target and highlights the button; a
        // null result or an error leaves the button as it is. A logged-out user always sees the
        // plain button.
        if(NavigationUserManager.getInstance().isLogin()) {
            showLoadingDialog();
            UserCenterHttpSource.getAddressState(NavigatorCollectionLocationActivity.this, mTargetLocalData.getAddress(), new IBaseListener<MyCollectRouteData>() {
                @Override
                public void onSuccess(MyCollectRouteData myCollectRouteData) {
                    if(myCollectRouteData != null){
                        mTargetLocalData.setId(myCollectRouteData.getId());
                        setCollectionStatus(true);
                    }
                }

                @Override
                public void onError(BaseException e) {
                }
            });
        } else{
            setCollectionStatus(false);
        }
    }

    @Override
    protected NavigatorVoiceView getVoiceView() {
        return mBinding.voiceView;
    }

    private void initTitleBar() {
        // Top padding equal to the status bar height keeps the title bar from being drawn under
        // the status bar.
        mBinding.searchTitleBar.container.setPadding(0, getStatusHeight(), 0, 0);
    }

    private void addMark(double lat, double lng) {
        final BitmapDescriptor mCurrentLocationMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.navigator_ic_mark_default);
        LatLng mCurrentLateLng = new LatLng(lat, lng);
        MarkerOptions markerOptions = new MarkerOptions(mCurrentLateLng)
                .icon(mCurrentLocationMarker)
                .flat(true);
        mMarker = mTencentMap.addMarker(markerOptions);
        // Jumps straight to zoom 15 on the point, then animates in to zoom 20, so the view eases
        // into the closer level.
        mTencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(mCurrentLateLng, 15, 0, 0)));

        CameraUpdate level = CameraUpdateFactory.zoomTo(20);
        mTencentMap.animateCamera(level);
    }

    @Override
    protected void initEvent() {
        mBinding.trafficLocationView.setTrafficLocationListener(new TrafficLocationView.TrafficLocationListener() {
            @Override
            public void clickTrafficTips() {

            }

            @Override
            public void clickAccidentReport() {
                // A fresh dialog is created on each tap and replaces the one in mDialog.
                mDialog = new AccidentReportDialog(NavigatorCollectionLocationActivity.this);
                new XPopup.Builder(NavigatorCollectionLocationActivity.this)
                        .asCustom(mDialog)
                        .show();
            }

            @Override
            public void clickLocationCurrent() {
                if (mTencentLocation != null) {
                    locationCurrentPosition(mTencentLocation.getLatitude(), mTencentLocation.getLongitude(),
                            true);
                }
            }

            @Override
            public void clickUserSetting() {

            }

        });
        mBinding.searchTitleBar.ivBack.setOnClickListener(this);
        mBinding.tvNavigation.setOnClickListener(this);
        mBinding.tvRoutes.setOnClickListener(this);
        mBinding.tvCollection.setOnClickListener(this);
        mBinding.searchTitleBar.tvSearch.setOnClickListener(this);
        mBinding.searchTitleBar.ivRecord.setOnClickListener(this);

        // AndroidX requires result launchers to be registered before the activity is started, so
        // the launcher is created here during setup instead of when the search bar is tapped.
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                LocationData locationData = data.getParcelableExtra(NavigatorSetLocationActivity.SELECT_LOCATION);
                // The old target marker is removed first; otherwise each new pick would leave
                // another marker on the map.
                if(mMarker != null) {
                    mMarker.remove();
                }
                mTargetLocalData = locationData;
                initTargetLocation();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume event on to the report dialog if one has been opened.
        if (mDialog != null) {
            mDialog.bindActivityLifeCircleOnResume();
        }

        if(mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }

        mBinding.trafficLocationView.setLightMode(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sensor updates are stopped while the activity is paused and started again in onResume.
        if(mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates, the sensor listener and the bus subscription all end here; clearing
        // the sensor helper's marker drops its reference to the map marker.
        if (mTencentLocationHelper != null) {
            mTencentLocationHelper.deactivate();
        }
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;
        }
        if(NavigatorBus.getDefault().isRegistered(this)) {
            NavigatorBus.getDefault().unregister(this);
        }
    }

    /**
     * Centres the camera on the given point at zoom 15. The flag is set before moveCamera, so
     * onCameraChangeFinished can tell this move apart from a user gesture.
     */
    private void locationCurrentPosition(double lat, double lng, boolean isLocationCurrent) {
        if (checkPermission()) {
            if (mTencentMap != null) {
                final CameraPosition cameraPosition = new CameraPosition(
                        new LatLng(lat, lng),
                        15,
                        0,
                        0);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                if(isLocationCurrent) {
                    this.isLocationCurrent = true;
                }
                mTencentMap.moveCamera(cameraUpdate);
            } else {
                enableLocation();
            }
        }
    }

    private boolean checkPermission() {
        // Before API 23, location permissions are granted at install, so the method returns true
        // without asking.
        if(Build.VERSION.SDK_INT>=23){
            //创建权限容器，存放需要申请动态权限的集合
            final List<String> unGrantedPermissions = new ArrayList<>();
            //添加定位权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                unGrantedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            //添加模糊定位权限
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                unGrantedPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            //一次性申请权限
            if(unGrantedPermissions.size()!=0){
                //申请定位权限，文本提示申请原因
                HintDialog hintDialog = new HintDialog();
                hintDialog.setTitle("地理位置授权").setContent("是否允许获取设备的位置信息？").setOnCancelClickListener(() -> hintDialog.dismiss()).setOnConfirmClickListener(() -> {
                    hintDialog.dismiss();
                    //申请权限
                    ActivityCompat.requestPermissions(NavigatorCollectionLocationActivity.this,unGrantedPermissions.toArray(new String[0]),REQ_PERMISSION_CODE);
                }).show(getFragmentManager(), TAG);
                // False means "asking now"; callers skip location setup and wait for
                // onRequestPermissionsResult.
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was cancelled, so nothing is enabled.
        if (requestCode != REQ_PERMISSION_CODE || grantResults.length == 0) {
            return;
        }
        // Fine and coarse location must both be granted; a single denial leaves location off.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        enableLocation();
    }

    /**
     * Does nothing without a map. Otherwise it starts location updates with this activity as the
     * callback, which leads to onLocation, and then sets the map's display options: no 3D
     * buildings, frame rate and live traffic.
     */
    private void enableLocation() {
        if (mTencentMap == null) {
            return;
        }
        mTencentLocationHelper = new TencentLocationHelper(NavigationInitUtils.getContext());
        mTencentLocationHelper.startLocation(this);

        // 设置3D楼块效果
        mTencentMap.setBuilding3dEffectEnable(false);
        // 设置地图帧率（FPS）
        mTencentMap.setMapFrameRate(100f);

        // 显示实时路况
        mTencentMap.setTrafficEnabled(true);

        // 设置3D楼块效果
        mTencentMap.setBuilding3dEffectEnable(false);
        // 设置地图帧率（FPS）
        mTencentMap.setMapFrameRate(100f);

        // 显示实时路况
        mTencentMap.setTrafficEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, so each view registered in initEvent needs a branch
        // here.
        final int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_navigation) {// 开始导航
            // Both locations must be non-empty before a route search starts; otherwise the tap is
            // ignored.
            if (ObjectUtils.isNotEmpty(mStartLocalData) && ObjectUtils.isNotEmpty(mTargetLocalData)) {
                NavigationJumpUtils.getDistanceByNavigationLocationData(mTargetLocalData);
                startSearch();
            }
        } else if (id == R.id.tv_routes) {

            NavigationJumpUtils.navigationTipsFromDistance(this, mTargetLocalData, false);

        } else if (id == R.id.tv_collection) {
            // A logged-out user is sent to login; the login event that follows calls
            // getAddressStatus through loginStatusChange.
            if (!NavigationUserManager.getInstance().isLogin()) {
                NavigatorManager.getInstance().startLogin(this, 3);
                return;
            }
            // An empty id means the target is not a favourite yet, so the tap adds it; otherwise
            // it deletes it by that id.
            if(TextUtils.isEmpty(mTargetLocalData.getId())) {
                addCollection();
            } else{
                deleteCollection(mTargetLocalData.getId());
            }
        } else if(id == R.id.tv_search){
            // The chosen place comes back through mLauncher, whose callback swaps the target and
            // redraws it.
            NavigatorSetLocationActivity.openActivity(this, "",null, mLauncher);
        } else if(id == R.id.iv_record) {
            checkRecordPermission();
        }
    }

    /**
     * Posts address, coordinates, title and a type value of 3 as JSON. On success the server's id
     * is stored in the target, so the next tap on the button deletes it.
     */
    private void addCollection() {
        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("address", mTargetLocalData.getAddress());
        jsonObject.addProperty("lat", mTargetLocalData.getLatitude());
        jsonObject.addProperty("lon", mTargetLocalData.getLongitude());
        jsonObject.addProperty("title", mTargetLocalData.getTitle());
        jsonObject.addProperty("type", 3);
        UserCenterHttpSource.requestCollectionAddress(this, jsonObject, new IBaseListener<MyCollectRouteData>() {
            @Override
            public void onSuccess(MyCollectRouteData myCollectRouteData) {
                if(myCollectRouteData != null){
                    mTargetLocalData.setId(myCollectRouteData.getId());
                    setCollectionStatus(true);
                }
            }

            @Override
            public void onError(BaseException error) {
                dismissLoadingDialog();
            }
        });
    }

    private void deleteCollection(String id) {
        showLoadingDialog();
        UserCenterHttpSource.deleteAddressCollectState(this, id, new IBaseListener<String>() {
            @Override
            public void onSuccess(String s) {
                // Clearing the id makes the next tap on the button add the place again.
                mTargetLocalData.setId(null);
                setCollectionStatus(false);
            }

            @Override
            public void onError(BaseException e) {
            }
        });
    }

    private void setCollectionStatus(boolean isCollect) {
        // The same flag picks both the text colour and the start icon, so the two always agree.
        mBinding.tvCollection.setTextColor(getResources().getColor(isCollect? R.color.navigator_color_0086f5 : R.color.navigator_color_black));
        mBinding.tvCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(isCollect?R.drawable.navigator_ic_collection_selected: R.drawable.navigator_ic_collection_normal,
                0, 0, 0);
    }

    public void startSearch() {
        showLoadingDialog();
        // The navigation manager and search options are set up once and reused by later searches.
        if (null == mTencentCarNaviManager) {
            mTencentCarNaviManager = TencentNaviManagerSingle.getInstance().getTencentCarNaviManager();
            mTencentCarNaviManager.setIsDefaultRes(true);
            mCarSearchOptions = CarRouteSearchOptions.create();
        }
        // A 0/0 start or target is treated as unset and no route is searched; the loading
        // dialog shown above is dismissed on this path.
        if ((mStartLocalData.getLatitude() == 0 && mStartLocalData.getLongitude() == 0)
                ||
                (mTargetLocalData.getLatitude() == 0 &&
                        mTargetLocalData.getLongitude() == 0)) {
            NavigatorLog.e("params error!!!");
            dismissLoadingDialog();
            ToastUtils.showLongSafe("算路失败");
        } else {
            try {
                // Both points start at 0,0 and get their real coordinates next. For a start of
                // 39.9/116.4, naviFrom ends with latitude 39.9 and longitude 116.4.
                NaviPoi naviFrom = new NaviPoi(0, 0);
                NaviPoi naviTo = new NaviPoi(0, 0);

                naviFrom.setLongitude(mStartLocalData.getLongitude());
                naviFrom.setLatitude(mStartLocalData.getLatitude());
                naviTo.setLongitude(mTargetLocalData.getLongitude());
                naviTo.setLatitude(mTargetLocalData.getLatitude());

                // No waypoints are passed; the result arrives in onRouteSearchSuccess or
                // onRouteSearchFailure.
                mTencentCarNaviManager.searchRoute(naviFrom, naviTo, null, mCarSearchOptions, this);
            } catch (Exception e) {
                e.printStackTrace();
                NavigatorLog.e("鉴权异常" + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onRouteSearchFailure(int code, String msg) {
        NavigatorLog.e("算路失败,code:" + code + "msg:" + msg);
        ToastUtils.showLongSafe("算路失败");
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void onRouteSearchSuccess(ArrayList<RouteData> routeDatas) {
        // The routes go into the shared singleton before the navigator screen opens. An empty or
        // null list is only logged.
        if (routeDatas != null && routeDatas.size() > 0) {
            TencentNaviManagerSingle.getInstance().setRouteDatas(routeDatas);
            dismissLoadingDialog();
            NavigationJumpUtils.getNavigatorActivity(this, false, 0, mStartLocalData,mTargetLocalData);
        } else {
            NavigatorLog.e("failed to search");
        }
    }

    /**
     * Route calculation results are not used here; only the search callbacks above act.
     */
    @Override
    public void onCalcRouteSuccess(CalcRouteResult calcRouteResult) {
    }

    @Override
    public void onCalcRouteFailure(CalcRouteResult calcRouteResult) {

    }

    /**
     * Runs on the main thread because it updates views; any change in login state reloads the
     * favourite state of the current target.
     */
    @NavigatorSubscribe(threadMode = NavigatorThreadMode.MainThread)
    public void loginStatusChange(NavigatorUserData userData){
        getAddressStatus();
    }

    @Override
    public void onLocation(TencentLocation tencentLocation) {
        // The latest fix is kept for the locate-current button, and each fix moves the
        // current-position marker.
        this.mTencentLocation = tencentLocation;
        Location location = new Location(tencentLocation.getProvider());
        location.setLatitude(tencentLocation.getLatitude());
        location.setLongitude(tencentLocation.getLongitude());
        location.setAccuracy(tencentLocation.getAccuracy());
        location.setBearing(tencentLocation.getBearing());
        addMarker(new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude()));
        if (null != mSensorHelper) {
            // The helper is given the marker on each fix, so it can rotate it with the device
            // heading.
            mSensorHelper.setCurrentMarker(mCurrentMarker);//定位图标随方向旋转
        }
    }

    @Override
    public void onStatus(boolean b, String s) {

    }

    /**
     * Voice needs both the microphone and storage groups. When either is missing, a dialog
     * explains why, then the system request follows, and voice starts only if every permission in
     * both groups is granted. With both already granted, voice starts at once.
     */
    private void checkRecordPermission() {

        //microphone + storage [dangerous]
        boolean permission = PermissionUtils.isGranted("MICROPHONE","STORAGE");
        if(!permission) {
            VoicePermissionDialog mVoicePermissionDialog = new VoicePermissionDialog();
            mVoicePermissionDialog.setOnConfirmClickListener(() -> {
                mVoicePermissionDialog.dismiss();
                PermissionUtils.permissionGroup("MICROPHONE","STORAGE").callback((allGranted, grantedList, deniedList, permanentDeniedList) -> {
                    if(allGranted) {
                        VoiceManger.getInstance().initVoice();
                        VoiceManger.getInstance().wakeUp();
                    }
                }).request();
            }).show(getSupportFragmentManager(), TAG);
        } else {
            VoiceManger.getInstance().initVoice();
            VoiceManger.getInstance().wakeUp();
        }
    }

    private void addMarker(LatLng latlng) {
        // The marker is created only on the first fix, with a centred anchor so its middle sits on
        // the position; later fixes just move it.
        if (null != mCurrentMarker) {
            mCurrentMarker.setPosition(latlng);
        } else {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.navigator_map_gps_locked)));
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.position(latlng);
            mCurrentMarker = mTencentMap.addMarker(markerOptions);
        }
    }

    @Override
    public void startNavigator() {
        super.startNavigator();
        if (ObjectUtils.isNotEmpty(mStartLocalData) && ObjectUtils.isNotEmpty(mTargetLocalData)) {
            startSearch();
        }
        exitWakeUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 9999 that carry data are passed to the report dialog as a
        // chosen photo.
        if (requestCode == 9999 && resultCode == RESULT_OK && data != null) {
            mDialog.onActivityPhotoChose(data);
        }
    }
}

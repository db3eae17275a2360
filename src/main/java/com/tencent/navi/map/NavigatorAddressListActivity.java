/*
 * Shows the results of a place search as a list in a bottom sheet and as markers on a Tencent map,
 * with a blue dot for the device's own position. Extras written by openActivity are read in
 * initData, then initView builds the map, starts location and the orientation sensor, and either
 * shows the results it was given or fetches them for the keyword. mSearchResultList is the one
 * list shared by the adapter and addMarkList, so a new search refills it in place and redraws the
 * markers. initEvent uses the adapter and map created in initView, so it has to run after
 * initView.
 */
package com.tencent.navi.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.navi.car.CarRouteSearchOptions;
import com.tencent.map.navi.car.TencentCarNaviManager;
import com.tencent.navi.R;
import com.tencent.navi.adapter.SearchResultAdapter;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.databinding.NavigatorActivityAddressListBinding;
import com.tencent.navi.entity.LocationData;
import com.tencent.navi.entity.SearchResultItemDate;
import com.tencent.navi.entity.VoiceWakeUpStatus;
import com.tencent.navi.network.MapHttpSource;
import com.tencent.navi.utils.DeviceUtils;
import com.tencent.navi.utils.LocationManager;
import com.tencent.navi.utils.NavigationInitUtils;
import com.tencent.navi.utils.NavigationJumpUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.tencent.navi.utils.SensorEventHelper;
import com.tencent.navi.utils.StatusBarUtil;
import com.tencent.navi.utils.SystemUtil;
import com.tencent.navi.utils.TencentLocationHelper;
import com.blankj.utilcode.util.PermissionUtils;
import com.tencent.navi.view.NavigatorVoiceView;
import com.tencent.navi.view.dialog.HintDialog;
import com.tencent.navi.view.dialog.VoicePermissionDialog;
import com.tencent.navi.voice.VoiceManger;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表页面
 */
public class NavigatorAddressListActivity extends NavigatorBaseActivity implements View.OnClickListener, TencentLocationHelper.LocationCallback {

    private static final String TAG = NavigatorAddressListActivity.class.getSimpleName();

    private NavigatorActivityAddressListBinding mBinding;

    // 腾讯地图
    private TencentMap mTencentMap;

    // 搜索条件
    private String mKeyword;

    // 上一个页面传递过来的搜索地址数据
    private ArrayList<SearchResultItemDate> mSearchResultList = new ArrayList<>();

    // 地址列表适配器
    private SearchResultAdapter mSearchResultAdapter;

    private LocationData mStartLocalData;

    private LocationData mTargetLocalData;

    // 智能出行
    private TencentCarNaviManager mTencentCarNaviManager;

    // 车辆路线搜索参数
    private CarRouteSearchOptions mCarSearchOptions;

    /**
     * Registered in initEvent and used by onClick to open the location picker; the picked title
     * then starts a new search.
     */
    private ActivityResultLauncher<Intent> mLauncher = null;

    /**
     * Latest location fix, stored by onLocation. It stays null until the first callback, and until
     * then the locate-me button does nothing.
     */
    private TencentLocation mTencentLocation;

    private TencentLocationHelper mTencentLocationHelper;

    // 是否是唤醒过来的页面
    private boolean mIsWakeUp;

    /**
     * Markers for the search results only. addMarkList removes these before adding new ones; the
     * blue dot is kept apart in mCurrentMarker.
     */
    private List<Marker> mMarkerList = new ArrayList<>();

    private SensorEventHelper mSensorHelper;

    /**
     * Blue dot for the device position: created on the first fix, then moved on later fixes, and
     * passed to the sensor helper so it can rotate.
     */
    private Marker mCurrentMarker;

    // 算上状态高度的margin top
    private int mMarginTop;

    /**
     * 页面跳转
     *
     * @param context
     * @param keyword
     */
    public static void openActivity(Context context, String keyword, boolean isWakeUp) {
        // Passes an empty list, so initView finds no results and, for a non-empty keyword, fetches
        // them from the network.
        openActivity(context, keyword, new ArrayList<>(), isWakeUp);
    }

    /**
     * 页面跳转
     *
     * @param context
     */
    public static void openActivity(Context context, String keyword, ArrayList<SearchResultItemDate> searchResultList, boolean isWakeUp) {
        // The extras are read back in initData with the same three keys, so any key renamed here
        // must also be renamed there.
        Intent intent = new Intent(context, NavigatorAddressListActivity.class);
        intent.putExtra("key_search_keyword", keyword);
        intent.putExtra("key_search_result", searchResultList);
        intent.putExtra("key_is_wake_up", isWakeUp);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        mKeyword = getIntent().getStringExtra("key_search_keyword");
        // The cast restores the list passed to openActivity; openActivity always puts one, but
        // initView still checks for null.
        mSearchResultList = (ArrayList<SearchResultItemDate>) getIntent().getSerializableExtra("key_search_result");
        mIsWakeUp = getIntent().getBooleanExtra("key_is_wake_up", false);
        // 状态栏高度 + 90dp
        mMarginTop = DeviceUtils.dp2px(this, 90) + StatusBarUtil.getStatusBarHeight(this);
    }

    @Override
    protected void initView() {
        mBinding = NavigatorActivityAddressListBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        initTitleBar();

        // 设置输入框不可编辑
        mBinding.searchTitleBar.etSearch.setVisibility(View.GONE);
        mBinding.searchTitleBar.tvSearch.setVisibility(View.VISIBLE);

        // Requires a SupportMapFragment with id map in the inflated layout; every later map call
        // goes through mTencentMap.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mTencentMap = mapFragment.getMap();
        UiSettings uiSettings = mTencentMap.getUiSettings();
        uiSettings.setLogoScale(0);

        //  移动到屏幕中间
        LatLng centerLatLng = LocationManager.getInstance().getCurrentLocation();
        // Centres the map at zoom 15 on the position LocationManager last stored, before this page
        // gets its own location fix.
        CameraUpdate centerLocation = CameraUpdateFactory.newLatLngZoom(new LatLng(centerLatLng.getLatitude(), centerLatLng.getLongitude()), 15f);
        mTencentMap.moveCamera(centerLocation);
        // 动态获取权限
        if (checkPermission()) {
            // When permission is missing, checkPermission shows a dialog and returns false; if it
            // is then granted, its callback starts location instead.
            enableLocation();
        }

        initSensor();

        // 初始化请求结果，
        if (!TextUtils.isEmpty(mKeyword)) {
            mBinding.searchTitleBar.tvSearch.setText(mKeyword);
            // 说明上个页面已经有搜索历史了
            if (mSearchResultList != null && mSearchResultList.size() != 0) {
                // Results passed from the previous page are shown as they are, with no new
                // request.
                mBinding.bottomSheet.setVisibility(View.VISIBLE);
            } else {
                mBinding.bottomSheet.setVisibility(View.GONE);
                // The list is replaced with a new empty one before the adapter is created on the
                // next lines, so the adapter and the search callback share this one instance.
                mSearchResultList = new ArrayList<>();
                getSearchLocationResult(mKeyword);
            }
        }
        // 地址列表
        mBinding.addressSheet.rvAddress.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds mSearchResultList itself, which is why getSearchLocationResult uses
        // clear and addAll rather than assigning a new list.
        mSearchResultAdapter = new SearchResultAdapter(this, mSearchResultList);
        mBinding.addressSheet.rvAddress.setAdapter(mSearchResultAdapter);
        mSearchResultAdapter.setDataType(4);

        // Draws markers at once for results passed in; for a network search it runs again when the
        // results arrive.
        addMarkList();

        // mMarginTop is 90dp plus the status bar height; at density 3 with a 72px status bar that
        // is 270 + 72 = 342px. The sheet stops that far below the top when fully expanded.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(mBinding.bottomSheet);
        // 设置展开高度上下边距是多少
        behavior.setExpandedOffset(mMarginTop);
        // 监听开关状态
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            int state = 0;

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // 限制列表最大高度
                ViewGroup.LayoutParams layoutParams = mBinding.addressSheet.rvAddress.getLayoutParams();
                // Caps the list height so the sheet fits below the title area. With a 2000px
                // screen, mMarginTop 342 and 14dp = 42px, the list is limited to 2000 - 384 =
                // 1616px. The check runs on each state change, not while the sheet is sliding.
                if (bottomSheet.getHeight() > ScreenUtils.getScreenHeight() - (mMarginTop + DeviceUtils.dp2px(NavigatorAddressListActivity.this, 14))) {
                    layoutParams.height = ScreenUtils.getScreenHeight() - (mMarginTop + DeviceUtils.dp2px(NavigatorAddressListActivity.this, 14));
                    mBinding.addressSheet.rvAddress.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        // A page opened by voice wake-up passes the standby status on to the base class's voice
        // handling.
        if (mIsWakeUp) {
            wakeUpChange(VoiceWakeUpStatus.VOICE_WAKEUP_STANDBY);
        }

    }


    private void resetMapHeight() {
        // 如果列表有数据
        if (mSearchResultList != null && mSearchResultList.size() > 0) {
            // Runs only when there are results. After a 500ms delay it gives the map container a
            // 400dp bottom margin, so the visible map area ends above the list. The margin is
            // never reset here.
            mBinding.addressSheet.rvAddress.postDelayed(() -> {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.mapContainer.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, DeviceUtils.dp2px(NavigatorAddressListActivity.this, 400));
                mBinding.mapContainer.setLayoutParams(layoutParams);

            }, 500);
        }
    }

    /**
     * init sensor
     */
    private void initSensor() {
        // Registered for the whole life of the page and unregistered in onDestroy.
        mSensorHelper = new SensorEventHelper(this);
        mSensorHelper.registerSensorListener();
    }

    /**
     * 开启自带定位
     */
    private void enableLocation() {
        // Returns early without a map, so the call from locationCurrentPosition's null-map branch
        // starts nothing either.
        if (mTencentMap == null) {
            return;
        }
        // Location updates arrive in onLocation and are stopped by deactivate in onDestroy.
        mTencentLocationHelper = new TencentLocationHelper(NavigationInitUtils.getContext());
        mTencentLocationHelper.startLocation(NavigatorAddressListActivity.this);
        //设置是否显示3D楼块效果， 默认显示
        mTencentMap.setBuilding3dEffectEnable(false);
        mTencentMap.setMapFrameRate(100);
        mTencentMap.setTrafficEnabled(true);
        mTencentMap.setBuilding3dEffectEnable(false);
        mTencentMap.setMapFrameRate(100);
        mTencentMap.setTrafficEnabled(true);
    }

    /**
     * 检测权限
     */
    private void checkRecordPermission() {
        // When both permission groups are granted, voice starts at once. Otherwise a dialog
        // explains the request first, and voice starts only if every requested permission is
        // granted; a partial grant leaves voice off.
        if (!PermissionUtils.isGranted("MICROPHONE", "STORAGE")) {
            VoicePermissionDialog permissionDialog = new VoicePermissionDialog();
            permissionDialog.setOnConfirmClickListener(() -> {
                // 权限
                permissionDialog.dismiss();
                // Dismisses the explanation dialog before the system permission prompt appears.
                PermissionUtils.permissionGroup("MICROPHONE", "STORAGE").callback((allGranted, granted, deniedForever, denied) -> {
                    if (allGranted) {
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

    @Override
    protected NavigatorVoiceView getVoiceView() {
        return mBinding.voiceView;
    }

    private void initTitleBar() {
        // Adds top padding equal to the status bar height so the title bar content sits below it.
        mBinding.searchTitleBar.container.setPadding(0, getStatusHeight(), 0, 0);
    }

    @Override
    protected void initEvent() {
        mBinding.searchTitleBar.tvSearch.setOnClickListener(this);

        // 语音输入按钮
        mBinding.searchTitleBar.ivRecord.setOnClickListener(view -> checkRecordPermission());

        // 返回按钮
        mBinding.searchTitleBar.ivBack.setOnClickListener(view -> onBackPressed());

        // 清除按钮
        mBinding.searchTitleBar.ivClear.setOnClickListener(view -> {
            mBinding.searchTitleBar.etSearch.setText("");
        });

        // 定位到自己的当前位置
        mBinding.ivLocationCurrent.setOnClickListener(view -> {
            // Passes true so the camera listener can show the locate-me icon in its active state.
            if (mTencentLocation != null) {
                locationCurrentPosition(mTencentLocation.getLatitude(), mTencentLocation.getLongitude(), true);
            }
        });

        // 列表点击事件
        mSearchResultAdapter.setItemClickListener((view, data, position) -> {
            // 展示详情
            NavigationJumpUtils.getTargetCollectionLocationToNavigation(NavigatorAddressListActivity.this, data, false);
            finish();
        });
        // The route button hands the chosen result to the route screen and finishes this page, so
        // Back does not come back to the list.
        mSearchResultAdapter.setRouteClickListener((view, data, position) -> {
            NavigationJumpUtils.getTargetRouteToNavigation(data,this,false);
            finish();
        });
        // Moves the camera to the tapped result at zoom 15, then animates in to zoom 20. Because
        // isCurrent is false, the locate-me icon turns black afterwards.
        mSearchResultAdapter.setItemClickListener((view, data, position) -> {
            // 定位到当前地址，展示详情
            locationCurrentPosition(data.getLatitude(), data.getLongitude(),false);
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(20);
            mTencentMap.animateCamera(cameraUpdate);
        });
        // AndroidX requires registration before the activity is started, which is why it is done
        // during setup and not inside onClick.
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent resultIntent = result.getData();
                // Only a RESULT_OK reply is handled; a cancelled picker leaves the current keyword
                // and results as they are.
                LocationData locationData = resultIntent.getParcelableExtra(NavigatorSetLocationActivity.SELECT_LOCATION);
                mBinding.searchTitleBar.tvSearch.setText(locationData.getTitle());
                getSearchLocationResult(locationData.getTitle());
            }
        });
        // The locate-me icon reflects whether the last camera move came from that button.
        mTencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                // The flag is used once and then cleared: a move to the user's own position turns
                // the icon blue, and any later pan, zoom or result tap turns it black.
                if (isLocationCurrent) {
                    isLocationCurrent = false;
                    mBinding.ivLocationCurrent.setImageResource(R.drawable.navigator_ic_location_current_blue);
                } else {
                    mBinding.ivLocationCurrent.setImageResource(R.drawable.navigator_ic_location_current_black);
                }
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
        });
    }

    /**
     * 获取可能的地点列表
     */
    public void getSearchLocationResult(String keyword) {
        // The fetch is asynchronous and the result arrives in the callback below.
        MapHttpSource.getAddressList(this, keyword, true, new IBaseListener<ArrayList<SearchResultItemDate>>() {

            @Override
            public void onSuccess(ArrayList<SearchResultItemDate> datas) {
                // An empty or null reply changes nothing, so the old list, markers and sheet state
                // stay. Errors are ignored the same way.
                if (datas != null && datas.size() > 0) {
                    mBinding.bottomSheet.setVisibility(View.VISIBLE);
                    // The shared list is refilled in place so the adapter and addMarkList both see
                    // the new results.
                    mSearchResultList.clear();
                    mSearchResultList.addAll(datas);
                    mSearchResultAdapter.notifyDataSetChanged();
                    addMarkList();
                }
            }

            @Override
            public void onError(BaseException e) {

            }
        });
    }

    // 是否选中当前位置
    private boolean isLocationCurrent = false;
    // 定位到地点当前位置
    private void locationCurrentPosition(double latitude, double longitude, boolean isCurrent) {
        // Without location permission the camera does not move; checkPermission shows its dialog
        // instead.
        if (checkPermission()) {
            if (mTencentMap != null) {
                // The position uses zoom 15 with no tilt or rotation, the same zoom as the first
                // centring in initView.
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 15, 0, 0));
                if (isCurrent) {
                    isLocationCurrent = true;
                }
                mTencentMap.moveCamera(update);
            } else {
                // Reached only when the map is missing; enableLocation then returns early.
                enableLocation();
            }
        }

    }

    /**
     * 添加标记
     */
    private void addMarkList() {
        // An empty or null list returns at once, so the markers from an earlier search are not
        // removed.
        if (mSearchResultList != null && mSearchResultList.size() > 0) {
            // 移除地点
            for (Marker marker : mMarkerList) {
                marker.remove();
            }

            mMarkerList.clear();

            List<LatLng> locationList = new ArrayList<>();

            for (SearchResultItemDate searchResult : mSearchResultList) {
                // Results whose view type is 2 get neither a marker nor a place in the bounds; all
                // other results get both.
                if (searchResult.getItenViewType() != 2) {
                    BitmapDescriptor markerPoint = BitmapDescriptorFactory.fromResource(R.drawable.navigator_ic_mark_default);
                    MarkerOptions options = new MarkerOptions(new LatLng(searchResult.getLocation().getLat(), searchResult.getLocation().getLng()))
                            .icon(markerPoint)
                            .flat(true);
                    Marker marker = mTencentMap.addMarker(options);
                    mMarkerList.add(marker);
                    locationList.add(new LatLng(searchResult.getLocation().getLat(), searchResult.getLocation().getLng()));
                }
            }

            // Called before the early return below, so the map margin is set even when there is
            // only one marker.
            resetMapHeight();

            // Zero or one marker leaves the camera where it is; fitting bounds needs at least two
            // points.
            if (locationList.size() <= 1) {
                return;
            }
            // 自动缩放地图
            SearchResultItemDate searchResult = mSearchResultList.get(0);
            // 中点地址，取列表中第 0 个
            LatLng resultLatLng = new LatLng(searchResult.getLocation().getLat(), searchResult.getLocation().getLng());

            // For example, with three results where one has type 2, the bounds cover the other two
            // points. The camera centres on result 0 whatever its type, with 100 padding.
            LatLngBounds latLngBounds = new LatLngBounds.Builder().include(locationList).build();

            mTencentMap.animateCamera(CameraUpdateFactory.newLatLngBoundsWithMapCenter(latLngBounds, resultLatLng, 100));
        }
    }

    @Override
    public void onClick(View v) {
        // The picker opens with the current keyword trimmed, and its reply goes to mLauncher's
        // callback in initEvent.
        if (v.getId() == R.id.tv_search) {
            NavigatorSetLocationActivity.openActivity(this, mBinding.searchTitleBar.tvSearch.getText().toString().trim(), null, mLauncher);
        }
    }

    private boolean checkPermission() {
        // Before Android M, permissions are granted at install time, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            // If either the fine or the coarse permission is missing, an explanation dialog opens;
            // cancel just closes it.
            if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                HintDialog hintDialog = new HintDialog();
                hintDialog.setTitle("地理位置授权").setContent("是否允许获取设备的位置信息？").setOnCancelClickListener(() -> hintDialog.dismiss()).setOnConfirmClickListener(() -> {
                    hintDialog.dismiss();
                    // Asks for the whole LOCATION group. Location starts only if every permission
                    // in the group is granted; otherwise a toast is shown.
                    PermissionUtils.permissionGroup("LOCATION").callback((allGranted, granted, deniedForever, denied) -> {
                        if (allGranted) {
                            enableLocation();
                            // 获取 IMEI 号，用于算路上报
                            String imei = SystemUtil.getIMEI(NavigatorAddressListActivity.this);
                            SPUtils.getInstance("Navigator").put("key_user_device_id", imei);
                        } else {
                            Toast.makeText(NavigatorAddressListActivity.this, "用户没有允许需要的权限", Toast.LENGTH_SHORT).show();
                        }
                    }).request();
                }).show(getFragmentManager(), TAG);

                // Returns false while the dialog is open, so callers skip their location work; a
                // later grant is handled only in the callback above.
                return false;
            }
        }

        return true;
    }

    @Override
    public void onLocation(TencentLocation tencentLocation) {
        // Saved so the locate-me button can centre on the latest fix.
        this.mTencentLocation = tencentLocation;
        Location location = new Location(tencentLocation.getProvider());
        location.setLatitude(tencentLocation.getLatitude());
        location.setLongitude(tencentLocation.getLongitude());
        location.setAccuracy(tencentLocation.getAccuracy());
        location.setBearing(tencentLocation.getBearing());

        // 更新当前位置
        addMarker(new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude()));
        // The sensor helper is created in initView after location may already have started, so a
        // fix can arrive before it exists.
        if (mSensorHelper != null) {
            mSensorHelper.setCurrentMarker(mCurrentMarker);// 定位图标可随着设备的方向
        }
    }

    @Override
    public void onStatus(boolean i, String s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and the sensor so neither keeps calling back into a destroyed
        // page.
        if (mTencentLocationHelper != null) {
            mTencentLocationHelper.deactivate();
        }
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
        }
    }

    /**
     * 添加当前位置蓝点
     */
    private void addMarker(LatLng mLatLng) {
        // Only one blue-dot marker is kept: the first fix creates it, and each later fix just
        // moves it.
        if (mCurrentMarker != null) {
            // 显示蓝点
            mCurrentMarker.setPosition(mLatLng);
        } else {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.navigator_map_gps_locked)));
            // An anchor of 0.5 and 0.5 centres the icon on the location instead of placing its
            // bottom edge there.
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.position(mLatLng);
            mCurrentMarker = mTencentMap.addMarker(markerOptions);
        }
    }

}

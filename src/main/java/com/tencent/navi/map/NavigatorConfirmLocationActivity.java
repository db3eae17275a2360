/*
 * Shows a map with a bottom-sheet list of search results, and draws a marker for each result whose
 * item view type is not 2. Results come in the launching Intent. When a keyword arrives with no
 * results, they are fetched from MapHttpSource into the same list the adapter holds, and then
 * addMarkList redraws the markers and fits the camera. Location fixes from TencentLocationHelper
 * move one own-position marker, which SensorEventHelper rotates. initEvent needs the adapter and
 * map that initView creates, and the isLocationCurrent flag links the locate button to the camera
 * listener that sets the button icon.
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
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.navi.R;
import com.tencent.navi.adapter.SearchResultAdapter;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.databinding.NavigatorActivityConfirmLocationBinding;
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
import com.tencent.navi.voice.VoiceManger;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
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
 * 确认地址页面：展示搜索结果列表及其地图标记。
 */
public class NavigatorConfirmLocationActivity extends NavigatorBaseActivity implements View.OnClickListener, TencentLocationHelper.LocationCallback {
    private static final String TAG = NavigatorConfirmLocationActivity.class.getSimpleName();
    private NavigatorActivityConfirmLocationBinding mBinding;
    private TencentMap mTencentMap;
    private TencentLocation mTencentLocation;
    private Marker mCurrentMarker;
    private SensorEventHelper mSensorHelper;
    /**
     * Shared by reference with mSearchResultAdapter once initView creates it, so later updates
     * must change this instance in place rather than reassign it.
     */
    private ArrayList<SearchResultItemDate> mSearchResultList = new ArrayList<>();
    private SearchResultAdapter mSearchResultAdapter;
    private ActivityResultLauncher<Intent> mLauncher = null;
    /**
     * Markers drawn for search results; addMarkList removes them all and rebuilds them each time
     * it runs.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    private TencentLocationHelper mTencentLocationHelper;
    private String mKeyword;
    private String mTilte;
    /**
     * Top offset of the expanded bottom sheet, 90dp plus the status bar; for example, at density 3
     * with a 72px status bar it is 270 + 72 = 342px.
     */
    private int mMarginTop;
    /**
     * Set true only by the locate button and cleared by the next finished camera change, so that
     * one change paints the button blue.
     */
    private boolean isLocationCurrent = false;
    private boolean mIsWakeUp;

    /**
     * 打开搜索地址列表
     */
    public static void openActivity(Context context, String mKeyword, String tilte, boolean mIsWakeUp) {
        // An empty list makes initView fetch results for the keyword instead of showing passed-in
        // ones.
        openActivity(context, mKeyword, tilte, new ArrayList<>(), mIsWakeUp);
    }

    /**
     * 打开地址列表
     */
    public static void openActivity(Context activity, String keyword, String tilte, ArrayList<SearchResultItemDate> searchResultList, boolean isWakeUp) {
        Intent intent = new Intent(activity, NavigatorConfirmLocationActivity.class);
        intent.putExtra("key_search_keyword", keyword);
        intent.putExtra("key_title", tilte);
        // Read back in initData with getSerializableExtra and cast to an ArrayList.
        intent.putExtra("key_search_result", searchResultList);
        intent.putExtra("key_is_wake_up", isWakeUp);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        mKeyword = getIntent().getStringExtra("key_search_keyword");
        mTilte = getIntent().getStringExtra("key_title");
        // Null when the extra is absent; initView replaces a null or empty list only when a
        // keyword is present.
        mSearchResultList = (ArrayList<SearchResultItemDate>) getIntent().getSerializableExtra("key_search_result");
        mIsWakeUp = getIntent().getBooleanExtra("key_is_wake_up", false);
        mMarginTop = DeviceUtils.dp2px(this, 90) + StatusBarUtil.getStatusBarHeight(this);
    }

    @Override
    protected void initView() {
        mBinding = NavigatorActivityConfirmLocationBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mTencentMap = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap();
        mTencentMap.getUiSettings().setLogoScale(0);
        // Starts at the stored location at zoom 15, before any fresh fix arrives.
        LatLng latLng = LocationManager.getInstance().getCurrentLocation();
        LatLng target = new LatLng(latLng.getLatitude(), latLng.getLongitude());
        mTencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 15));
        // When permission is missing, checkPermission shows a dialog and returns false;
        // enableLocation then runs from the permission callback instead.
        if (checkPermission()) {
            enableLocation();
        }
        initSensor();
        if (!TextUtils.isEmpty(mKeyword)) {
            // Results passed in show the sheet at once; otherwise the sheet stays hidden until a
            // fetch returns a non-empty list.
            if (mSearchResultList != null && mSearchResultList.size() != 0) {
                mBinding.bottomSheet.setVisibility(View.VISIBLE);
            } else {
                mBinding.bottomSheet.setVisibility(View.GONE);
                // A fresh list is created before the adapter below, so the adapter and the fetch
                // callback both hold this one instance.
                mSearchResultList = new ArrayList<>();
                // 根据参数获取地址列表
                getSearchLocationResult(mKeyword);
            }
        }
        mBinding.addressSheet.rvAddress.setLayoutManager(new LinearLayoutManager(this));
        //4.创建adapter对象，向RecyclerView设置adpater
        mSearchResultAdapter = new SearchResultAdapter(this, mSearchResultList);
        mBinding.addressSheet.rvAddress.setAdapter(mSearchResultAdapter);
        mSearchResultAdapter.setDataType(5);
        // 添加地址
        addMarkList();
        BottomSheetBehavior from = BottomSheetBehavior.from(mBinding.bottomSheet);
        from.setExpandedOffset(mMarginTop);
        from.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            int state = 0;

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                ViewGroup.LayoutParams layoutParams = mBinding.addressSheet.rvAddress.getLayoutParams();
                // Caps the list height when the sheet is taller than the screen minus the top
                // margin and 14dp; for example, a 2400px screen with a 342px margin and 14dp =
                // 42px gives a cap of 2016px.
                if (bottomSheet.getHeight() > ScreenUtils.getScreenHeight() - (mMarginTop + DeviceUtils.dp2px(NavigatorConfirmLocationActivity.this, 14))) {
                    layoutParams.height = ScreenUtils.getScreenHeight() - (mMarginTop + DeviceUtils.dp2px(NavigatorConfirmLocationActivity.this, 14));
                    mBinding.addressSheet.rvAddress.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Put the voice view into standby when the page was opened by voice wake-up.
        if (mIsWakeUp) {
            wakeUpChange(VoiceWakeUpStatus.VOICE_WAKEUP_STANDBY);
        }
    }

    /**
     * Runs only when there are results; after 500 ms it gives the map container a 400dp bottom
     * margin so the map sits above the result sheet.
     */
    private void resetMapHeight() {
        // 有搜索结果时，延时调整地图底部边距，为结果列表留出空间
        if (mSearchResultList != null && mSearchResultList.size() > 0) {
            mBinding.addressSheet.rvAddress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.mapContainer.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, DeviceUtils.dp2px(NavigatorConfirmLocationActivity.this, 400));
                    mBinding.mapContainer.setLayoutParams(layoutParams);
                }
            }, 500);
        }
    }

    private void initSensor() {
        mSensorHelper = new SensorEventHelper(this);
        mSensorHelper.registerSensorListener();
    }

    /**
     * 开始定位并显示，必须在定位权限获取到后调用。
     */
    private void enableLocation() {
        // Without a map there is nothing to show, so location is not started either.
        if (mTencentMap == null) {
            return;
        }
        // The helper reports fixes to this activity through onLocation and is stopped in
        // onDestroy.
        mTencentLocationHelper = new TencentLocationHelper(NavigationInitUtils.getContext());
        mTencentLocationHelper.startLocation(this);
        mTencentMap.setBuilding3dEffectEnable(false);
        mTencentMap.setMapFrameRate(100f);
        mTencentMap.setTrafficEnabled(true);
        mTencentMap.setBuilding3dEffectEnable(false);
        mTencentMap.setMapFrameRate(100f);
        mTencentMap.setTrafficEnabled(true);
    }

    // 波动组件
    @Override
    protected NavigatorVoiceView getVoiceView() {
        return mBinding.voiceView;
    }

    @Override
    protected void initEvent() {
        mBinding.titleBar.ivBack.setOnClickListener(this);
        mBinding.ivLocationCurrent.setOnClickListener(this);
        // 列表项点击，跳转导航（随后被下方的点击监听替换）
        mSearchResultAdapter.setItemClickListener((view, data, position) -> {
            NavigationJumpUtils.getTargetCollectionLocationToNavigation(this, data, false);
            finish();
        });
        // 行程路程点击
        mSearchResultAdapter.setRouteClickListener((view, data, position) -> {
            NavigationJumpUtils.getTargetRouteToNavigation(data, this, false);
            finish();
        });
        // 点击列表移动地图
        mSearchResultAdapter.setItemClickListener((view, data, position) -> {
            locationCurrentPosition(data.getLatitude(), data.getLongitude(), false);
            CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(20);
            mTencentMap.animateCamera(mCameraUpdate);
        });
        // Repaints the locate button after each camera move: blue once after a locate-button move,
        // black after any other move.
        mTencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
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
     * 获取地址列表
     */
    public void getSearchLocationResult(String key) {
        MapHttpSource.getAddressList(this, key, true, new IBaseListener<ArrayList<SearchResultItemDate>>() {
            @Override
            public void onSuccess(ArrayList<SearchResultItemDate> itemDates) {
                // A null or empty result, or an error, leaves the sheet, the list and the markers
                // unchanged.
                if (itemDates != null && itemDates.size() > 0) {
                    mBinding.bottomSheet.setVisibility(View.VISIBLE);
                    // clear and addAll keep the adapter's reference valid, where assigning a new
                    // list would leave the adapter showing the old one.
                    mSearchResultList.clear();
                    mSearchResultList.addAll(itemDates);
                    mSearchResultAdapter.notifyDataSetChanged();
                    // 添加地址
                    addMarkList();
                }
            }

            @Override
            public void onError(BaseException e) {

            }
        });
    }

    /**
     * 将地图移动到指定位置。
     */
    private void locationCurrentPosition(double latitude, double longitude, boolean isLocationCurrent) {
        // Without permission, the dialog is shown and the camera does not move.
        if (checkPermission()) {
            if (mTencentMap != null) {
                CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 15, 0, 0));
                // Only ever sets the field to true here; the camera listener clears it.
                if (isLocationCurrent) {
                    this.isLocationCurrent = true;
                }
                // moveCamera jumps without animation, so the change-finished callback sees the
                // flag that was just set.
                mTencentMap.moveCamera(mCameraUpdate);
            } else {
                // 定位功能
                enableLocation();
            }
        }
    }


    // 添加地址
    private void addMarkList() {
        // Without this check, get(0) below would throw on an empty list.
        if (mSearchResultList != null && mSearchResultList.size() > 0) {
            // 移除上一次的
            for (Marker marker : mMarkerList) {
                marker.remove();
            }
            mMarkerList.clear();
            // 添加地址
            List<LatLng> list = new ArrayList<>();
            for (int i = 0; i < mSearchResultList.size(); i++) {
                SearchResultItemDate searchResultItemDate = mSearchResultList.get(i);
                // Items of view type 2 get no marker and are left out of the bounds.
                if (searchResultItemDate.getItenViewType() != 2) {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.navigator_ic_mark_default);
                    MarkerOptions markerOptionsA = new MarkerOptions(new LatLng(searchResultItemDate.getLocation().getLat(), searchResultItemDate.getLocation().getLng())).icon(bitmapDescriptor).flat(true);
                    Marker markerA = mTencentMap.addMarker(markerOptionsA);
                    mMarkerList.add(markerA);
                    list.add(new LatLng(searchResultItemDate.getLocation().getLat(), searchResultItemDate.getLocation().getLng()));
                }
            }
            // 调整mapFrameLayout的布局
            resetMapHeight();
            // The first list item becomes the map center, even when its type kept it out of the
            // bounds.
            SearchResultItemDate searchResultItemDate = mSearchResultList.get(0);
            LatLng latLng = new LatLng(searchResultItemDate.getLocation().getLat(), searchResultItemDate.getLocation().getLng());
            LatLngBounds latLngBounds = new LatLngBounds.Builder().include(list).build();
            // Fits every marked result within the map with 100 padding around the chosen center.
            mTencentMap.animateCamera(CameraUpdateFactory.newLatLngBoundsWithMapCenter(latLngBounds, latLng, 100));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The title is applied on each resume, and only when one was passed in.
        if (!TextUtils.isEmpty(mTilte)) {
            mBinding.titleBar.tvTitle.setText(mTilte);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and the sensor listener that initView and enableLocation started.
        if (mTencentLocationHelper != null) {
            mTencentLocationHelper.deactivate();
        }
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_location_current) {
            // 尚未获得定位结果时忽略点击
            if (mTencentLocation != null) {
                // Passing true makes the next finished camera change paint the button blue.
                locationCurrentPosition(mTencentLocation.getLatitude(), mTencentLocation.getLongitude(), true);
            }
        } else if (viewId == R.id.iv_back) {
            finish();
        }
    }

    // 权限检查
    private boolean checkPermission() {
        // Below API 23 the permissions are granted at install, so the method always returns true
        // there.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // If either location permission is missing, a hint dialog is shown and false is
            // returned at once; the real request happens only when the user confirms.
            if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                HintDialog mHintDialog = new HintDialog();
                mHintDialog.setTitle("\u5730\u7406\u4f4d\u7f6e\u6388\u6743")
                        .setContent("\u662f\u5426\u5141\u8bb8\u83b7\u53d6\u8bbe\u5907\u7684\u4f4d\u7f6e\u4fe1\u606f\uff1f")
                        .setOnCancelClickListener(() -> {
                            mHintDialog.dismiss();
                        }).setOnConfirmClickListener(() -> {
                            mHintDialog.dismiss();
                            // On a full grant, location is started and the device ID is stored
                            // under key_user_device_id in the Navigator preferences; otherwise a
                            // short toast is shown.
                            PermissionUtils.permissionGroup("LOCATION").callback((isAllGranted, granted, deniedForever, denied) -> {
                                if (isAllGranted) {
                                    // 定位功能
                                    enableLocation();
                                    // 获取设备ID
                                    String imei = SystemUtil.getIMEI(this);
                                    // 设备ID存储本地
                                    SPUtils.getInstance("Navigator").put("key_user_device_id", imei);
                                } else {
                                    Toast.makeText(this, "\u7528\u6237\u6ca1\u6709\u5141\u8bb8\u9700\u8981\u7684\u6743\u9650", Toast.LENGTH_SHORT).show();
                                }
                            }).request();
                        })
                        .show(getFragmentManager(), TAG);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onLocation(TencentLocation tencentLocation) {
        // Kept so that the locate button can move to the latest fix.
        mTencentLocation = tencentLocation;
        Location location = new Location(tencentLocation.getProvider());
        //设置经纬度
        location.setLatitude(tencentLocation.getLatitude());
        location.setLongitude(tencentLocation.getLongitude());
        //设置精确度
        location.setAccuracy(tencentLocation.getAccuracy());
        location.setBearing(tencentLocation.getBearing());
        // The first fix creates the own-position marker, and later fixes only move it.
        addMarker(new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude()));
        if (mSensorHelper != null) {
            // Passes the marker to the sensor helper each time so that it rotates the current
            // marker.
            mSensorHelper.setCurrentMarker(mCurrentMarker);//定位图标旋转
        }
    }

    /**
     * Creates the marker once, centered on the point by the 0.5 anchor; later calls only set its
     * position.
     */
    private void addMarker(LatLng mapLatLng) {
        if (mCurrentMarker != null) {
            mCurrentMarker.setPosition(mapLatLng);
            return;
        }
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.navigator_map_gps_locked)));
        options.anchor(0.5f, 0.5f);
        options.position(mapLatLng);
        mCurrentMarker = mTencentMap.addMarker(options);
    }

    @Override
    public void onStatus(boolean i, String s) {

    }

    @Override
    public void selectIndex(int index) {
        super.selectIndex(index);
        VoiceManger.FilterVoiceType filterType = VoiceManger.getInstance().getFilterType();
        if (filterType.getStatus() == 10) {
            if (filterType.getEnd() == null) {
                VoiceManger.getInstance().searchEndLocation();
                finish();
            } else if (filterType.getEnd() != null) {
                finish();
            }
        }
    }

}

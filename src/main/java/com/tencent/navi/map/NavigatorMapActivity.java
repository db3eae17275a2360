/*
 * Runs the cruising map screen. initView sets up the map, the sensor helper, the marker helpers
 * and the geofences, then starts location once permission is held. Each fix in onLocation moves
 * the user marker and centres the camera on the first fix. It also feeds the fix to the geofence
 * manager and reloads nearby events and cameras after each 500 m of movement. Fence entry and exit
 * arrive over NavigatorBus in fenceChange, which sets or clears mIntersection and starts or stops
 * the light countdown. A countdown reaching zero asks for the next phase, reusing the record id
 * the server returned, and mDisposables holds the running countdown until stopCountdown empties
 * it.
 */
package com.tencent.navi.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.navi.R;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.databinding.NavigatorActivityMapBinding;
import com.tencent.navi.entity.MonitoringInfo;
import com.tencent.navi.entity.NewRoadEntity;
import com.tencent.navi.entity.RoadEventInfo;
import com.tencent.navi.fence.GeofenceManager;
import com.tencent.navi.fence.IntersectionLocationEntity;
import com.tencent.navi.fence.ReceiverFenceEntity;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.network.MessageCenterHttpSource;
import com.tencent.navi.utils.EventInfoMarkHelper;
import com.tencent.navi.utils.MarkManager;
import com.tencent.navi.utils.MonitoringMarkHelper;
import com.tencent.navi.utils.NavigationInitUtils;
import com.tencent.navi.utils.SensorEventHelper;
import com.tencent.navi.utils.TencentLocationHelper;
import com.tencent.navi.utils.TrafficLightUtils;
import com.tencent.navi.utils.bus.NavigatorBus;
import com.tencent.navi.utils.bus.NavigatorSubscribe;
import com.tencent.navi.utils.bus.NavigatorThreadMode;
import com.blankj.utilcode.util.PermissionUtils;
import com.tencent.navi.view.NavigatorVoiceView;
import com.tencent.navi.view.TrafficLightTimingView;
import com.tencent.navi.view.TrafficLocationView;
import com.tencent.navi.view.dialog.HintDialog;
import com.tencent.navi.view.dialog.MonitoringDialog;
import com.tencent.navi.view.dialog.VoicePermissionDialog;
import com.tencent.navi.view.pop.AccidentReportDialog;
import com.tencent.navi.voice.VoiceManger;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's start screen (cruising): the map around the user with the intersections, the road
 * events and the cameras near, the countdown of the lights of the intersection the user is in,
 * the search bar, the voice assistant and the side buttons (locate, settings, light reminder,
 * accident report).
 */
public class NavigatorMapActivity extends NavigatorBaseActivity implements View.OnClickListener,
        TencentLocationHelper.LocationCallback {

    private static final String TAG = NavigatorMapActivity.class.getSimpleName();
    /**
     * Ties onRequestPermissionsResult to the location permission request made from
     * checkPermission's dialog.
     */
    private static final int REQ_PERMISSION_CODE = 0x1000;

    private NavigatorActivityMapBinding mBinding;
    private TencentMap mTencentMap;
    private TencentLocationHelper mTencentLocationHelper;
    private SensorEventHelper mSensorHelper;
    private GeofenceManager mGeofenceManager;
    /**
     * Created once with the activity, so every nearby-data refresh goes through the same helper.
     */
    private final EventInfoMarkHelper mEventInfoMarkHelper = new EventInfoMarkHelper();
    private final MonitoringMarkHelper mMonitoringMarkHelper = new MonitoringMarkHelper();
    /**
     * Disposables of the running light countdown, filled by TrafficLightUtils.countDown and
     * emptied only by stopCountdown.
     */
    private final List<Disposable> mDisposables = new ArrayList<>();
    /**
     * The accident dialog shown last, kept so onResume and the photo result can reach it.
     */
    private AccidentReportDialog mDialog;
    /**
     * The user's position marker, made on the first fix and moved on later ones; the sensor helper
     * is handed it.
     */
    private Marker mCurrentMarker;
    /**
     * Latest fix, null until the first one arrives; the locate button and light requests read it.
     */
    private TencentLocation mTencentLocation;
    /**
     * The fix at which nearby events and cameras were last loaded, the reference point for the 500
     * m rule.
     */
    private TencentLocation mNearLocation;
    /**
     * The fix before the latest, sent as the start point of light requests.
     */
    private TencentLocation mLastLocation;
    /**
     * Intersection whose fence the user is in, or null; only fenceChange sets and clears it.
     */
    private IntersectionLocationEntity mIntersection;
    /**
     * Record id from the last light answer, sent with the next light request and reset on each
     * fence entry.
     */
    private String mRecordId;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NavigatorMapActivity.class);
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // The guard keeps a repeated call from registering twice; onDestroy unregisters.
        if (!NavigatorBus.getDefault().isRegistered(this)) {
            NavigatorBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        mBinding = NavigatorActivityMapBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // The map comes from the fragment declared in the layout, so it can only be read after
        // setContentView.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mTencentMap = supportMapFragment.getMap();
        mTencentMap.getUiSettings().setLogoScale(0F);
        mBinding.searchBgRoot.setPadding(0, getStatusHeight(), 0, 0);
        // The countdown starts stopped and hidden and appears only when a light answer arrives.
        mBinding.trafficTimingView.cancelCountdown();
        mBinding.trafficTimingView.setVisibility(View.GONE);
        // The guide shows until the preference is set false; an unset key counts as true.
        mBinding.guideView.setVisibility(SPUtils.getInstance("Navigator").getBoolean("key_user_is_guide_usage", true)
                ? View.VISIBLE : View.GONE);
        mSensorHelper = new SensorEventHelper(this);
        mSensorHelper.registerSensorListener();

        MarkManager.getInstance().addMarkToMap(mTencentMap);
        mMonitoringMarkHelper.addMarkToMap(mTencentMap);
        // A tap on a camera marker loads that device's snapshot, using the marker key as device
        // id.
        mMonitoringMarkHelper.setOnMarkClickListener((key, clickMarker) -> showSnapPicture(key));
        // The fence manager must exist before location starts, because onLocation hands every fix
        // to it.
        mGeofenceManager = new GeofenceManager(this);
        mGeofenceManager.startAddFence();
        // With permission missing, checkPermission shows a dialog and location starts later from
        // onRequestPermissionsResult.
        if (checkPermission()) {
            enableLocation();
        }
    }

    @Override
    protected void initEvent() {
        mBinding.trafficLocationView.setTrafficLocationListener(new TrafficLocationView.TrafficLocationListener() {
            @Override
            public void clickTrafficTips() {
                // The reminder switch shows or hides the countdown of the intersection the user is in.
                if (NavigationUserManager.getInstance().getNavigationUserRemindSetting().isTrafficLightRemind()) {
                    getTrafficLight();
                } else {
                    stopCountdown();
                }
            }

            @Override
            public void clickLocationCurrent() {
                // Before the first fix there is nothing to centre on, so the tap does nothing.
                if (mTencentLocation != null) {
                    locationCurrentPosition(mTencentLocation.getLatitude(), mTencentLocation.getLongitude());
                }
            }

            @Override
            public void clickUserSetting() {
            }

            @Override
            public void clickAccidentReport() {
                // A new dialog on each tap; mDialog points at the latest for onResume and
                // onActivityResult.
                mDialog = new AccidentReportDialog(NavigatorMapActivity.this);
                new XPopup.Builder(NavigatorMapActivity.this)
                        .asCustom(mDialog)
                        .show();
            }
        });
        mBinding.ivBack.setOnClickListener(this);
        mBinding.etSearch.setOnClickListener(this);
        mBinding.ivRecord.setOnClickListener(this);
        mBinding.ivClear.setOnClickListener(this);
    }

    @Override
    protected NavigatorVoiceView getVoiceView() {
        return mBinding.voiceView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.et_search) {
            NavigatorMapSearchActivity.startActivity(this);
        } else if (id == R.id.iv_clear) {
            mBinding.etSearch.setText("");
        } else if (id == R.id.iv_record) {
            checkRecordPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDialog != null) {
            mDialog.bindActivityLifeCircleOnResume();
        }
        if (mSensorHelper != null) {
            // Sensors listen only while the screen is in front; onPause unregisters them.
            mSensorHelper.registerSensorListener();
        }
        mBinding.trafficLocationView.setLightMode(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the countdown so its timers cannot call getTrafficLight after the activity is
        // gone.
        stopCountdown();
        if (mTencentLocationHelper != null) {
            mTencentLocationHelper.deactivate();
        }
        if (mGeofenceManager != null) {
            mGeofenceManager.destroy();
        }
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            // Drops the helper's reference to the marker before the helper itself is released.
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;
        }
        if (NavigatorBus.getDefault().isRegistered(this)) {
            NavigatorBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data for request code 9999 is passed to the accident dialog
        // as the chosen photo.
        if (requestCode == 9999 && resultCode == RESULT_OK && data != null) {
            mDialog.onActivityPhotoChose(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-runs checkPermission instead of reading grantResults; if a permission is still
        // missing, the hint dialog shows again.
        if (requestCode == REQ_PERMISSION_CODE && checkPermission()) {
            enableLocation();
        }
    }

    /**
     * Returns true only when fine and coarse location are both granted; otherwise it collects the
     * missing ones, shows a dialog whose confirm button requests them, and returns false.
     */
    private boolean checkPermission() {
        final List<String> unGrantedPermissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            unGrantedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            unGrantedPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (unGrantedPermissions.size() != 0) {
            HintDialog hintDialog = new HintDialog();
            hintDialog.setTitle("地理位置授权").setContent("是否允许获取设备的位置信息？").setOnCancelClickListener(() -> hintDialog.dismiss()).setOnConfirmClickListener(() -> {
                hintDialog.dismiss();
                ActivityCompat.requestPermissions(NavigatorMapActivity.this, unGrantedPermissions.toArray(new String[0]), REQ_PERMISSION_CODE);
            }).show(getFragmentManager(), TAG);
            return false;
        }
        return true;
    }

    private void enableLocation() {
        // Location starts once; a later permission result creates no second helper and no second
        // stream of fixes.
        if (mTencentLocationHelper != null) {
            return;
        }
        mTencentLocationHelper = new TencentLocationHelper(NavigationInitUtils.getContext());
        mTencentLocationHelper.startLocation(this);
        mTencentMap.setBuilding3dEffectEnable(false);
        mTencentMap.setMapFrameRate(100f);
        mTencentMap.setTrafficEnabled(true);
    }

    private void locationCurrentPosition(double lat, double lng) {
        // Zoom 15 with no tilt or rotation; the locate button is then shown as on the current
        // position.
        mTencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), 15, 0, 0)));
        mBinding.trafficLocationView.setLocationCurrent(true);
    }

    private void checkRecordPermission() {
        // Voice starts at once when microphone and storage are both granted; otherwise the
        // dialog's confirm requests them and voice starts only if all are granted.
        if (!PermissionUtils.isGranted("MICROPHONE", "STORAGE")) {
            VoicePermissionDialog mVoicePermissionDialog = new VoicePermissionDialog();
            mVoicePermissionDialog.setOnConfirmClickListener(() -> {
                mVoicePermissionDialog.dismiss();
                PermissionUtils.permissionGroup("MICROPHONE", "STORAGE").callback((allGranted, grantedList, deniedList, permanentDeniedList) -> {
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
    public void onLocation(TencentLocation tencentLocation) {
        // Read before the fields change, so only the very first fix centres the camera.
        boolean first = mTencentLocation == null;
        mLastLocation = mTencentLocation;
        mTencentLocation = tencentLocation;
        LatLng latLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
        if (mCurrentMarker != null) {
            mCurrentMarker.setPosition(latLng);
        } else {
            mCurrentMarker = mTencentMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.navigator_map_gps_locked)))
                    .anchor(0.5f, 0.5f)
                    .position(latLng));
            // The sensor helper is null after onDestroy, so it is handed the marker only while it
            // exists.
            if (mSensorHelper != null) {
                mSensorHelper.setCurrentMarker(mCurrentMarker);
            }
        }
        if (first) {
            locationCurrentPosition(latLng.getLatitude(), latLng.getLongitude());
        }
        mGeofenceManager.setTencentLocation(tencentLocation, 0, "");
        // Events and cameras are asked for again each time the user has moved 500 m.
        if (mNearLocation == null || distance(mNearLocation, tencentLocation) > 500) {
            mNearLocation = tencentLocation;
            getNearData(tencentLocation.getLatitude(), tencentLocation.getLongitude());
        }
    }

    @Override
    public void onStatus(boolean isValid, String msg) {
    }

    private static double distance(TencentLocation a, TencentLocation b) {
        float[] result = new float[1];
        // The distance in metres between the two fixes, written into result[0].
        android.location.Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result[0];
    }

    private void getNearData(double lat, double lon) {
        // Events and cameras load independently, and an error in either leaves its markers as they
        // were.
        MessageCenterHttpSource.getEventList(this, lat, lon, new IBaseListener<List<RoadEventInfo>>() {
            @Override
            public void onSuccess(List<RoadEventInfo> roadEventInfos) {
                mEventInfoMarkHelper.setMarkers(mTencentMap, roadEventInfos, NavigatorMapActivity.this,
                        NavigationUserManager.getInstance().getNavigationUserRemindSetting());
            }

            @Override
            public void onError(BaseException e) {
            }
        });
        MessageCenterHttpSource.getTrafficDeviceList(this, lat, lon, new IBaseListener<List<MonitoringInfo>>() {
            @Override
            public void onSuccess(List<MonitoringInfo> monitoringInfos) {
                mMonitoringMarkHelper.setMarkers(mTencentMap, monitoringInfos);
            }

            @Override
            public void onError(BaseException e) {
            }
        });
    }

    private void showSnapPicture(String deviceId) {
        MessageCenterHttpSource.getSnapPicture(this, deviceId, new IBaseListener<String>() {
            @Override
            public void onSuccess(String img) {
                // A null image shows nothing, and the check on isFinishing keeps the dialog off a
                // closing activity.
                if (img != null && !isFinishing()) {
                    new MonitoringDialog().setData(img).show(getFragmentManager(), TAG);
                }
            }

            @Override
            public void onError(BaseException e) {
            }
        });
    }

    /**
     * Entering an intersection's fence starts its light countdown; leaving it ends the countdown.
     */
    @NavigatorSubscribe(threadMode = NavigatorThreadMode.MainThread)
    public void fenceChange(ReceiverFenceEntity entity) {
        // An entry replaces any current intersection and clears the record id, so its first light
        // request carries no old record.
        if (entity.isEnter()) {
            mIntersection = entity.getIntersectionLocationEntity();
            mRecordId = null;
            getTrafficLight();
        } else if (mIntersection != null && mIntersection.getRsuid().equals(entity.getIntersectionLocationEntity().getRsuid())) {
            mIntersection = null;
            stopCountdown();
        }
    }

    private void getTrafficLight() {
        // Needs both an intersection and a fix; without either there is nothing to ask for.
        if (mIntersection == null || mTencentLocation == null || isFinishing()) {
            return;
        }
        // Until a second fix exists, the current fix is also the start point.
        TencentLocation last = mLastLocation != null ? mLastLocation : mTencentLocation;
        // The factor 3.6 turns metres per second into kilometres per hour, e.g. 10 m/s becomes 36.
        MessageCenterHttpSource.getTrafficLight(this, mTencentLocation.getSpeed() * 3.6, mIntersection.getLimit(),
                last.getLatitude(), last.getLongitude(), mTencentLocation.getLatitude(), mTencentLocation.getLongitude(),
                mRecordId, mIntersection.getRsuid(), new IBaseListener<NewRoadEntity>() {
                    @Override
                    public void onSuccess(NewRoadEntity data) {
                        // The fence may have been left while the request ran, so a null
                        // mIntersection drops the answer; an empty light list shows nothing
                        // either.
                        if (data == null || data.getLights() == null || data.getLights().isEmpty() || mIntersection == null) {
                            return;
                        }
                        // Kept so the request made when this phase ends continues the same record.
                        mRecordId = data.getRecordId();
                        // Only the first light of the answer is shown.
                        showCountdown(data.getLights().get(0));
                    }

                    @Override
                    public void onError(BaseException e) {
                    }
                });
    }

    /**
     * The light in force is shown as the straight-ahead light and counted down; at 0 the next
     * phase is asked for.
     */
    private void showCountdown(NewRoadEntity.LightsBean light) {
        // Disposes the previous countdown first, so two timers never drive the view or trigger
        // requests together.
        stopCountdown();
        TrafficLightTimingView view = mBinding.trafficTimingView;
        TrafficLightUtils.getInstance().countDown(this, null, light, null, null, null, null, view,
                view.getLightTimingOneTv(), view.getLightTimingOneIv(), view.getLlLightOne(),
                view.getLightTimingTwoTv(), view.getLightTimingTwoIv(), view.getLlLightTwo(),
                view.getLightTimingThreeTv(), view.getLightTimingThreeIv(), view.getLlLightThree(),
                1, mDisposables, NavigationUserManager.getInstance().getNavigationUserRemindSetting().isTrafficLightRemind(),
                time -> {
                    // At zero the next phase is requested, which calls showCountdown again. The
                    // loop ends when the fence is left or stopCountdown runs.
                    if (time == 0) {
                        getTrafficLight();
                    }
                });
    }

    private void stopCountdown() {
        // Disposing stops each timer, and clearing leaves the list empty for the next countdown.
        for (Disposable disposable : mDisposables) {
            disposable.dispose();
        }
        mDisposables.clear();
        mBinding.trafficTimingView.cancelCountdown();
        mBinding.trafficTimingView.setVisibility(View.GONE);
    }
}

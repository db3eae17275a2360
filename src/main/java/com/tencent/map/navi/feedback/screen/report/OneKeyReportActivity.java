/*
 * Shows a panel of report choices. Five buttons each start one report type, 0 to 4, through
 * OneKeyReportManager, and tapping the background layout closes the panel. The voice entry records
 * the screen with audio before starting report type 5. That flow needs RECORD_AUDIO first: it
 * requests that permission with code 2, and a grant leads to a screen-capture request with code 1.
 * Above API 28, onActivityResult stores the capture result and binds TnkReportService, whose
 * binder starts the projection with a foreground notification once connected. On older versions
 * the activity gets the MediaProjection itself and hands it to ScreenRecordManager. Below API 21,
 * onCreate returns before any layout or listener is set.
 */
package com.tencent.map.navi.feedback.screen.report;

import navi.util.StoragePathHelper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.map.navi.data.ForegroundOptions;
import com.tencent.map.navi.feedback.screen.percentor.UploadPercentor;
import com.tencent.map.navi.route.ForegroundNotificationBuilder;
import com.tencent.map.navisdk.R;
import com.tencent.map.screen.ScreenRecordManager;
import com.tencent.navi.surport.logutil.TLog;

import java.io.Serializable;
import java.lang.reflect.Method;

public class OneKeyReportActivity extends Activity implements View.OnClickListener {
    private LinearLayout accidentLayout, roadCloseLayout,
            congestionLayout, trafficControlLayout, roadworksLayout;
    private RelativeLayout voiceLayout;
    private RelativeLayout allLayout;
    private ForegroundOptions foregroundOptions;
    private MediaProjectionManager projectionManager;
    /**
     * Assigned only on the API 28-and-below path. Above 28 it stays null, so every voice tap
     * requests screen capture again.
     */
    private MediaProjection mediaProjection;
    /**
     * Together with resultData, this carries the capture result from onActivityResult to
     * onServiceConnected.
     */
    private int resultCode;
    private Intent resultData;
    /**
     * Lets bindRecordService unbind an earlier connection first, and lets unbindRecordService skip
     * unbinding when nothing is bound.
     */
    private boolean serviceBound = false;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TnkReportService.ReportBinder binder = (TnkReportService.ReportBinder) service;
            if (binder == null) {
                return;
            }
            // Checks audio permission again at connect time. If it is missing on API 23+, it asks
            // again, and a grant restarts the capture request through onRequestPermissionsResult.
            if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
                // Report type 5 starts only when the binder reports that the projection started.
                if (binder.startProjection(projectionManager, resultCode, resultData,
                        StoragePathHelper.getRecordPath(getHostActivity()), createForegroundNotification())) {
                    OneKeyReportManager.getInstance().startReport(getHostActivity(), 5);
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    OneKeyReportActivity.this.requestAudioPermission();
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    // 初始化View
    private void initViews() {
        accidentLayout = (LinearLayout) findViewById(R.id.report_accident_layout);
        roadworksLayout = (LinearLayout) findViewById(R.id.report_roadworks_layout);
        roadCloseLayout = (LinearLayout) findViewById(R.id.report_road_close_layout);
        congestionLayout = (LinearLayout) findViewById(R.id.report_congestion_layout);
        trafficControlLayout = (LinearLayout) findViewById(R.id.report_traffic_control_layout);
        voiceLayout = (RelativeLayout) findViewById(R.id.report_voice_layout);
        allLayout = (RelativeLayout) findViewById(R.id.all_layout);
        // The voice entry needs MediaProjection, which exists only from API 21.
        if (UploadPercentor.voiceHidden || Build.VERSION.SDK_INT < 21) {
            voiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取录屏权限
     */
    private void requestScreenCapture() {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
    }

    /**
     * 请求录音权限
     */
    private void requestAudioPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // Both permissions are requested, but onRequestPermissionsResult only checks whether
        // audio, the first entry, was granted.
        final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean shouldRequest = false;
        for (String s : permissions) {
            // If any permission needs a rationale, a dialog comes first. Cancelling the dialog
            // requests nothing.
            shouldRequest |= shouldShowRequestPermissionRationale(s);
        }
        if (!shouldRequest) {
            requestPermissions(permissions, 2);
        } else {
            new AlertDialog
                    .Builder(this)
                    .setMessage("使用mic录音")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(permissions, 2);
                        }
                    }).setNegativeButton(android.R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    /**
     * 启动录音Service
     */
    private void bindRecordService() {
        Intent intent = new Intent(this, TnkReportService.class);
        // Unbinds an earlier connection so that only one binding is held at a time.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        serviceBound = true;
    }

    /**
     * 解绑录音Service
     */
    private void unbindRecordService() {
        // Mirrors onActivityResult, which binds only above API 28.
        if (Build.VERSION.SDK_INT <= 28) {
            return;
        }
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the no_slide animation for both entering and exiting.
        if (Build.VERSION.SDK_INT > 5) {
            this.overridePendingTransition(R.anim.no_slide, R.anim.no_slide);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to OneKeyReportManager at the end, except when a null
        // projection returns early below.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (Build.VERSION.SDK_INT > 28) {
                    // SDK 28以上先绑定录屏service，在service连接后开始录屏
                    this.resultCode = resultCode;
                    this.resultData = data;
                    bindRecordService();
                } else {
                    // Below API 29 the projection is obtained right here, without the service.
                    MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                    if (mediaProjection == null) {
                        TLog.e("MediaProjection", 1, "media projection is null");
                        return;
                    }
                    this.mediaProjection = mediaProjection;
                    startScreenRecord(mediaProjection);
                }
            }
        }
        OneKeyReportManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 道路事故
        if (id == R.id.report_accident_layout) {
            OneKeyReportManager.getInstance().startReport(this, 0);
        } else if (id == R.id.report_roadworks_layout) {
            // 道路施工
            OneKeyReportManager.getInstance().startReport(this, 1);
        } else if (id == R.id.report_road_close_layout) {
            // 道路封闭
            OneKeyReportManager.getInstance().startReport(this, 2);
        } else if (id == R.id.report_congestion_layout) {
            // 拥堵
            OneKeyReportManager.getInstance().startReport(this, 3);
        } else if (id == R.id.report_traffic_control_layout) {
            // 交通管制
            OneKeyReportManager.getInstance().startReport(this, 4);
        } else if (id == R.id.report_voice_layout) {
            // 录音
            if (Build.VERSION.SDK_INT < 21) {
                return;
            }
            // Passes the stored projection. While it is null, startScreenRecord requests capture
            // instead of recording.
            startScreenRecord(mediaProjection);
        } else if (id == R.id.all_layout) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        setContentView(R.layout.navi_report_task_activity);
        projectionManager = (MediaProjectionManager) getApplicationContext().
                getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        // Optional extra. When it is absent or of another type, the field stays null and
        // buildForegroundOptions uses its defaults.
        Serializable tempOptions = getIntent().getSerializableExtra("foregroundOptions");
        if (tempOptions != null && tempOptions instanceof ForegroundOptions) {
            foregroundOptions = (ForegroundOptions) tempOptions;
        }
        initViews();
        //点击监听
        setClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindRecordService();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 comes from requestAudioPermission.
        if (requestCode == 2) {
            // Screen capture is requested only if the first listed permission, audio, was granted.
            if (permissions.length != 0 && permissions[0].equals(Manifest.permission.RECORD_AUDIO)
                    && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= 21) {
                    requestScreenCapture();
                }
            }
        }
    }

    /**
     * 设置点击监听
     */
    private void setClickListeners() {
        accidentLayout.setOnClickListener(this);
        roadworksLayout.setOnClickListener(this);
        roadCloseLayout.setOnClickListener(this);
        congestionLayout.setOnClickListener(this);
        trafficControlLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        allLayout.setOnClickListener(this);
    }

    /**
     * 开始录屏
     *
     * @param mediaProjection MediaProjection
     */
    private void startScreenRecord(MediaProjection mediaProjection) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // A tap while a recording is running is ignored.
        if (ScreenRecordManager.getInctance().isRecording()) {
            return;
        }
        if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
            // The field, not the parameter, decides whether capture must be requested first. Both
            // callers pass the field's current value.
            if (this.mediaProjection == null) {
                requestScreenCapture();
            } else {
                if (mediaProjection != null) {
                    ScreenRecordManager.getInctance().init(mediaProjection,
                            StoragePathHelper.getRecordPath(getHostActivity()));
                }
                // Starts report type 5 even when the parameter was null and no recorder was
                // initialised.
                OneKeyReportManager.getInstance().startReport(OneKeyReportActivity.this, 5);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                requestAudioPermission();
            }
        }
    }

    /**
     * 判断是否有相应权限
     *
     * @param permission permission
     * @return boolean
     */
    private boolean hasPermission(String permission) {
        // On API 23+, Context.checkSelfPermission is called by reflection, and any reflective
        // failure counts as not granted. Below 23, the package manager is asked instead.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class<?> context = Class.forName("android.content.Context");
                Method method = context.getMethod("checkSelfPermission", String.class);
                int result = (Integer) method.invoke(this, permission);
                return result == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                return false;
            }
        } else {
            PackageManager pm = getPackageManager();
            return pm.checkPermission(permission, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 建立前台服务通知
     *
     * @return Notification
     */
    private Notification createForegroundNotification() {
        ForegroundNotificationBuilder builder = new ForegroundNotificationBuilder();
        return builder.buildNotification(this, buildForegroundOptions());
    }

    /**
     * build ForegroundOptions
     *
     * @return ForegroundOptions
     */
    private ForegroundOptions buildForegroundOptions() {
        // Options supplied by the caller take precedence. Otherwise the defaults are built fresh,
        // with the notification time set to this call.
        if (foregroundOptions != null) {
            return foregroundOptions;
        }
        return new ForegroundOptions()
                .setSmallIcon(R.mipmap.default_notification_icon)
                .setContentTitle("一键反馈")
                .setContentText("录音反馈中..")
                .setWhen(System.currentTimeMillis());
    }

    private Activity getHostActivity() {
        return this;
    }
}

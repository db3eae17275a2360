/*
 * Drives a one-key problem report from a single shared instance. showOneKeyReportDialog stores the
 * caller's context, binds TnkReportService above API level P and opens OneKeyReportActivity, which
 * later calls startReport with the user's choice. Choices 0 to 4 upload directly through
 * UploadPercentor, while choice 5 shows OneKeyReportPopup, whose callbacks start screen recording
 * with a countdown thread, cancel it, or stop it and upload the saved video. The stored context,
 * the bound flag and the countdown thread are state shared by these calls, so
 * showOneKeyReportDialog must run before any upload. Upload results return through
 * feedbackCallback.
 */
package com.tencent.map.navi.feedback.screen.report;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.tencent.map.navi.car.DayNightMode;
import com.tencent.map.navi.report.upload.callback.ReportStatusListener;
import com.tencent.map.navi.data.ForegroundOptions;
import com.tencent.map.navi.feedback.screen.percentor.UploadPercentor;
import com.tencent.map.navi.toast.TencentToastTipsManager;
import com.tencent.map.screen.ScreenRecordManager;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.navi.surport.utils.DeviceUtils;

import java.io.File;

/**
 * 一键上报管理类，包括倒计时、监听、时间设定等
 */
public class OneKeyReportManager {

    private ReportCountdownThread countdownThread = null;
    private boolean serviceBound = false;
    private Context context;
    private TencentToastTipsManager toastManager;
    private ForegroundOptions foregroundOptions;



    /**
     * Shared by every UploadPercentor this class creates; on success a toast is shown on the
     * stored context, and the toast manager is created on first use because destoryOneKeyReport
     * clears it.
     */
    ReportStatusListener feedbackCallback = new ReportStatusListener() {
        @Override
        public void onFeedbackSuccess() {
            if (toastManager == null) {
                toastManager = new TencentToastTipsManager();
            }
            toastManager.showTips(context, 0, "问题上报成功，感谢您的反馈", DayNightMode.DAY_MODE);
        }

        @Override
        public void onFeedbackError() {
            TLog.e("OneKeyReport", 1, "onFeedbackError !!");
        }

    };

    /**
     * Screen service Connection Service
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Private, so the only instance is the one held by InstanceHolder.
     */
    private OneKeyReportManager() {
    }

    /**
     * 获得OneKeyReportManager的实例
     *
     * @return 返回OneKeyReportManager的实例
     */
    public static OneKeyReportManager getInstance() {
        // The holder class is initialized on the first call, so the instance is created lazily,
        // and JVM class initialization creates it once even across threads.
        return InstanceHolder.instance;
    }

    /**
     * 绑定上报服务
     */
    private void bindRecordService() {
        // bind service
        Intent intent = new Intent(context, TnkReportService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; serviceBound is set right
        // after without waiting for onServiceConnected, and unbindRecordService relies on it.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        //onBind
        serviceBound = true;
    }

    /**
     * 上传录屏产生的视频
     */
    private void uploadRecording() {
        // The path is read before the recorder is stopped, so the file that was being written is
        // the one uploaded.
        final File report = new File(ScreenRecordManager.getInctance().getSavePath());
        if (ScreenRecordManager.getInctance().isRecording()) {
            ScreenRecordManager.getInctance().stopRecorder();
        }
        // upload
        final Handler handler = new Handler();
        // The Handler binds to the calling thread's Looper, so this must run on a Looper thread;
        // here callers are popup callbacks or the main-looper post from the countdown. The upload
        // starts 1000 ms after the stop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UploadPercentor feedbackPercentor = new UploadPercentor(context, feedbackCallback);
                feedbackPercentor.uploadFile(report);
            }
        }, 1000);
    }

    /**
     * 解绑上报service服务
     */
    private void unbindRecordService() {
        // Unbinds only when a bind was recorded and only above API level P, the same condition
        // under which bindRecordService runs; otherwise serviceBound keeps its value.
        if (serviceBound) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                context.unbindService(serviceConnection);
                serviceBound = false;
            }
        }
    }

    /**
     * 释放服务
     */
    public void destoryOneKeyReport() {
        if (serviceBound) {
            unbindRecordService();
        }
        if (toastManager != null) {
            toastManager = null;
        }
        if (context != null) {
            // Replaces the stored context with the application context, so later toasts and
            // uploads no longer hold the caller's Activity.
            context = context.getApplicationContext();
        }
    }


    /**
     * 设置Service前台显示标识
     *
     * @param foregroundOptions 前台显示参数
     */
    public void setForegroundOptions(ForegroundOptions foregroundOptions) {
        // Options are kept only above API level P; on older versions the field keeps its previous
        // value, which is null unless set before.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            this.foregroundOptions = foregroundOptions;
        }
    }

    /**
     * 显示上报提示框
     *
     * @param context 上下文
     */
    public void showOneKeyReportDialog(Context context) {
        if (context == null) {
            TLog.e("OneKeyReport", 1, "one key report manager :context is null");
            return;
        }
        // Stored before the recording check, so feedbackCallback and later uploads use the newest
        // caller's context even when this call returns early.
        this.context = context;

        // A running recording means a report is already under way, so no second report screen
        // opens.
        if(ScreenRecordManager.getInctance().isRecording()){
            return;
        }

        // show dialog
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // bind to service
            bindRecordService();
        }

        // Tags recordings with this device's UUID before the report screen opens.
        ScreenRecordManager.setUuid(DeviceUtils.getUUID());

        // show feedback dialog project
        Intent intent = new Intent(this.context, OneKeyReportActivity.class);
        if (foregroundOptions != null) {
            intent.putExtra("foregroundOptions", foregroundOptions);
        }
        this.context.startActivity(intent);

    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 显示报告选择项
     */
    private void showPopup() {
        showReportPopup(context);
    }

    /**
     * 开始录屏
     */
    private void startRecording() {
        // Starts only when the recorder has been initialized and is idle, so a second start during
        // a recording does nothing; the countdown and the recorder start together, so the
        // countdown times the recording.
        if (ScreenRecordManager.getInctance().isInited()) {
            if (!ScreenRecordManager.getInctance().isRecording()) {
                countdownThread = new ReportCountdownThread();
                countdownThread.start();
                ScreenRecordManager.getInctance().startRecord();
            }
        }
    }

    /**
     * 根据type进行相应上报
     *
     * @param activity activity的引用
     * @param type     上报状态
     */
    public void startReport(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        // The activity is finished before dispatch, also for types outside 0 to 5, which only log.
        activity.finish();
        TLog.d("OneKeyReport", 1, "reportInfoByType: " + type);
        // Types 0, 1, 2, 3 and 4 map to upload types 4, 2, 3, 1 and 5 and release the service at
        // once; type 5 keeps it bound because the popup may start a screen recording.
        switch (type) {
            case 0:
                new UploadPercentor(context, feedbackCallback).uploadByType(4);
                releaseService();
                break;
            case 1:
                new UploadPercentor(context, feedbackCallback).uploadByType(2);
                releaseService();
                break;
            case 2:
                new UploadPercentor(context, feedbackCallback).uploadByType(3);
                releaseService();
                break;
            case 3:
                new UploadPercentor(context, feedbackCallback).uploadByType(1);
                releaseService();
                break;
            case 4:
                new UploadPercentor(context, feedbackCallback).uploadByType(5);
                releaseService();
                break;
            case 5:
                showPopup();
                break;
        }
    }

    /**
     * 回收service
     */
    private void releaseService() {
        unbindRecordService();
    }

    /**
     * 显示上报popup
     */
    private void showReportPopup(Context context) {
        if (context == null) {
            return;
        }
        OneKeyReportPopup popup = new OneKeyReportPopup(context, new OneKeyReportPopup.PopupListener() {
            @Override
            public void onProgressChanged(int remains) {

            }

            @Override
            public void onReportCancel() {
                // Setting stopped ends the countdown loop after its current sleep;
                // remainingSeconds is then above zero, so the thread does not upload.
                if (countdownThread != null) {
                    countdownThread.stopped = true;
                    if (!countdownThread.isInterrupted()) {
                        countdownThread.isInterrupted();
                    }
                }
                if (ScreenRecordManager.getInctance().isRecording()) {
                    ScreenRecordManager.getInctance().stopRecorder();
                }
                unbindRecordService();
            }

            @Override
            public void onReportStart() {
                startRecording();
            }

            @Override
            public void onReportFinish() {
                // Same stop as on cancel, but the video is uploaded right away here, so the
                // thread's own upload is skipped as long as it has not already counted down to
                // zero.
                if (countdownThread != null) {
                    countdownThread.stopped = true;
                    if (!countdownThread.isInterrupted()) {
                        countdownThread.isInterrupted();
                    }
                }
                uploadRecording();
                unbindRecordService();
            }
        });
        popup.show();
    }

    /**
     * 单例持有类
     */
    private static class InstanceHolder {
        private static OneKeyReportManager instance = new OneKeyReportManager();
    }

    /**
     * 录屏倒计时，倒计时结束后自动上传录屏产生的视频
     */
    class ReportCountdownThread extends Thread {

        /**
         * Set from popup callbacks to end the loop early.
         */
        public boolean stopped = false;
        private int remainingSeconds = 60;

        @Override
        public void run() {
            try {
                // Pre-decrement from 60 gives 59 sleeps: the test sees 59 down to 1 and sleeps
                // each time, then 0 fails it, so the automatic upload comes after about 59
                // seconds.
                while (!stopped && --remainingSeconds > 0) {
                    Thread.sleep(1000);
                }
                // Only a countdown that ran out reaches zero; a stopped one leaves a positive
                // value and skips the upload. The upload is posted to the main looper because
                // uploadRecording creates a Handler on the current thread.
                if (remainingSeconds <= 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            uploadRecording();
                        }
                    });
                }
            } catch (InterruptedException e) {
                // An interrupt ends the countdown with a positive remainder, so no upload follows.
                stopped = true;
            }
        }
    }
}

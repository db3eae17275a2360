package com.tencent.map.navi.feedback.screen.report;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.tencent.map.screen.ScreenRecordManager;
import com.tencent.navi.surport.logutil.TLog;

/**
 * 录屏服务，通过notification设置为前台服务
 */
public class TnkReportService extends Service {

    private MediaProjectionManager projectionManager;
    private int resultCode;
    private Intent resultData;

    @Override
    public IBinder onBind(Intent intent) {
        return new ReportBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (projectionManager != null) {
            projectionManager = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Foreground state is dropped and the notification removed once the manager unbinds.
            stopForeground(true);
        }
        return super.onUnbind(intent);
    }

    /**
     * 开启前台forground
     *
     * @param notification the notification which need to be in forground
     */
    private void showForeground(Notification notification) {
        if (notification == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The foreground notification is shown before recording starts. A null notification
            // skips foreground mode entirely.
            startForeground(100020, notification);
        }
    }

    /**
     * init the screen recorder with the media projection
     * @param savePath save path
     * @return whether the recorder was initialized
     */
    private boolean startRecord(String savePath) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This requires startProjection to have set the manager, code and data first.
            // Otherwise projectionManager is null here.
            MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, resultData);
            if (mediaProjection == null) {
                TLog.e("MediaProjection", 1, "media projection is null");
                return false;
            }
            // A recording that is already in progress is left alone, and this call reports failure
            // without re-initialising.
            if (ScreenRecordManager.getInctance().isRecording()) {

                return false;
            }
            if (mediaProjection != null) {
                ScreenRecordManager.getInctance().init(mediaProjection, savePath);
                return true;
            }
        }
        return false;
    }

    /**
     * front service binder exchange object
     */
    class ReportBinder extends Binder {

        /**
         *  start the projection service
         * @param projectionManager projection manager
         * @param resultCode result code
         * @param resultData  result data
         * @param savePath  the file save path
         * @param notification front service notification
         * @return whether the recorder was initialized
         */
        public boolean startProjection(MediaProjectionManager projectionManager, int resultCode, Intent resultData, String savePath, Notification notification) {

            // Stores the projection grant so startRecord can turn it into a MediaProjection. The
            // resultCode and resultData come from the user's screen-capture consent.
            TnkReportService.this.projectionManager = projectionManager;
            TnkReportService.this.resultCode = resultCode;
            TnkReportService.this.resultData = resultData;

            showForeground(notification);

            boolean res = startRecord(savePath);

            return res;
        }

    }
}

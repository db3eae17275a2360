/*
 * Evaluates GPS fix quality on the looper passed to startHandler, which must be called before
 * sendMessage. A message with code 10008 carries a raw fix, which is converted with
 * CipherUtil.deflect, added to the GpsQualityStrategy and checked, and the counts and check
 * results are reported. Codes 10009 and 10010 both reset the recorder. When a fix's time is more
 * than 5 s past the last request, an altitude request is posted to a background thread, and a
 * successful reply sets the height and std on the recorder.
 */
package app.geometry;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class GpsQualityEvaluator {

    class QualityHandler extends Handler {

        public QualityHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            // Processing errors are logged here so they do not escape the looper.
            super.handleMessage(msg);
            try {
                processMessage(msg);
            } catch (final Throwable t) {
                Logger.error(logTag, "", t);
            }
        }

        private void processMessage(final Message msg) {
            switch (msg.what) {
                case 10008:
                    Logger.info(logTag, "gps come");
                    final Location rawGPS = (Location) msg.obj;
                    if (null == rawGPS) {
                        Logger.info(logTag, "gps is null");
                        return;
                    }
                    evaluateGpsQuality(rawGPS);
                    break;

                case 10009:
                    Logger.info(logTag, "gps qulity start");
                    toggleQuality();
                    break;

                case 10010:
                    Logger.info(logTag, "gps qulity stop");
                    toggleQuality();
                    break;
                default:
                    break;
            }
        }

        private void toggleQuality() {
            if (null != qualityRecorder) {
                qualityRecorder.reset();
            }
        }

        private void evaluateGpsQuality(final Location rawGPS) {
            // The whole evaluation is skipped unless the config switch is on.
            if (!ConfigManager.getInstance()
                    .getBoolean("enable_gps_qulity_eva")) {
                return;
            }

            final double[] deflected = new double[2];
            final int recheckTime = 3;
            // 此处加0判断，确保数据是纠过偏的
            for (int i = 0; i < recheckTime; ++i) {
                // Up to three attempts. The array is zeroed before each one so that a failed call
                // leaves zeros, and the loop stops at the first result with both values nonzero.
                Arrays.fill(deflected, 0);
                CipherUtil.deflect(rawGPS, deflected);
                if (Logger.isDebugEnabled()) {
                    Logger.info(logTag, "deflected, " + i + "," + deflected[0] + ","
                            + deflected[1]);
                }
                if (!DoubleComparator.isEqual(deflected[0], 0)
                        && !DoubleComparator.isEqual(deflected[1], 0)) {
                    break;
                }
            }

            // 纠偏失败不录这个点
            if (DoubleComparator.isEqual(deflected[0], 0)
                    || DoubleComparator.isEqual(deflected[1], 0)) {
                return;
            }

            // Modifies the Location taken from msg.obj in place, so any other holder of that
            // object sees the converted coordinates.
            rawGPS.setLatitude(deflected[0]);
            rawGPS.setLongitude(deflected[1]);

            qualityRecorder.addLocation(rawGPS);

            // The three checks run only when the stable-location count is positive, and they
            // receive that count.
            final int cacheReslt = qualityRecorder.collectStableLocations();
            ExceptionUtil.report("gq", "wcd,"
                    + cacheReslt);
            if (cacheReslt > 0) {
                ExceptionUtil.report("gq",
                        qualityRecorder.checkAltitude(cacheReslt) + ","
                                + qualityRecorder.checkSpeedDiscrepancy(cacheReslt) + ","
                                + qualityRecorder.checkAltitudeJump(cacheReslt));
            }

            // 上传服务器点，求当前位置的海拔数据
            // 主线程加个逻辑 5秒以上坐一次
            if (rawGPS.getTime() - lastQualityCheckTime > 5000) {
                Logger.info(logTag, "start request alt from server");
                lastQualityCheckTime = System.currentTimeMillis();

                // The handler is created once and reused. If no thread is returned, the request is
                // skipped, but the time has already been updated, so the next try waits another 5
                // s.
                final HandlerThread th = TaskRunner.startThread("th_loc_extra");
                if (th != null) {
                    if (extraHandler == null) {
                        extraHandler = new Handler(th.getLooper());
                    }
                    extraHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestAltitude(deflected[0], deflected[1]);
                        }
                    });
                }
            }
        }

        private void requestAltitude(final double latitude,
                                     final double longitude) {
            try {
                final JSONObject json = new JSONObject();
                json.put("lat", latitude);
                json.put("lng", longitude);
                Logger.info(logTag, "postJson," + json.toString());
                HttpUploader.post(
                        "https://altitude.service.example",
                        json.toString().getBytes(),
                        new HttpUploader.UploadCallbackWithTag() {
                            @Override
                            public void onSuccess(final String data) {
                                try {
                                    final JSONObject json = new JSONObject(data);
                                    Logger.info(logTag, "postJson," + json.toString());
                                    // err defaults to -2 when missing, so only an explicit 0
                                    // updates the recorder.
                                    final int err = json.optInt("err", -2);
                                    final double height = json.optDouble("height",
                                            0);
                                    final double std = json.optDouble("std", -1);
                                    if (err == 0) {
                                        if (qualityRecorder != null) {
                                            qualityRecorder.setArea(System.currentTimeMillis(),
                                                    height, std);
                                        }
                                    }
                                } catch (final JSONException e) {
                                    Logger.error(logTag, "", e);
                                }
                            }

                            @Override
                            public void onFailure(final String errMsg) {
                                Logger.info(logTag, "request failed," + errMsg);
                            }
                        });
            } catch (final Exception e) {
                Logger.error(logTag, "", e);
            }
        }
    }

    // 质量评估数据的记录者
    private GpsQualityStrategy qualityRecorder;

    private long lastQualityCheckTime;

    // 日志统一前缀
    private String logTag = "GpsQulity";

    private Context context;

    /**
     * Null until startHandler runs; sendMessage relies on it.
     */
    private QualityHandler messageHandler;

    /**
     * Created lazily on the first altitude request and reused afterwards.
     */
    private Handler extraHandler;

    public GpsQualityEvaluator(Context context) {
        this.context = context;
        qualityRecorder = new GpsQualityStrategy();
    }

    public void startHandler(final Looper looper) {
        messageHandler = new QualityHandler(looper);
    }

    public void sendMessage(final int what, final int arg1, final int arg2,
                            final Object obj) {
        HandlerMessenger.send(messageHandler, what, arg1, arg2, obj);
    }
}

/*
 * Samples the latest accelerometer, gyroscope, rotation-vector and pressure events every 20 ms on
 * its looper, passes them to LocLogger, and flushes LocLogger once per second. onStart registers
 * the sensors and seeds the self-driving message loops. onSensorChanged is empty because values
 * are polled from SensorRegistry's last events instead of being pushed. GPS-provider locations
 * reach LocationTracker through onLocation.
 */
package app.geometry;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;

public class MotionProvider extends LooperTask implements SensorRegistry.SensorEventCallback {
    /**
     * Created eagerly when the class loads, so getInstance returns the same object from the first
     * call.
     */
    private static MotionProvider INSTANCE = new MotionProvider();

    private MotionProvider() {
    }

    public static MotionProvider getInstance() {
        return INSTANCE;
    }
    private LocSdkStatus motionFilter = new LocSdkStatus();
    /**
     * Read from config on each onStart; it controls the extra offline text log of gyroscope and
     * accelerometer values.
     */
    private volatile boolean logEnabled = false;



    @Override
    public void handleMessage(Message msg) throws Exception {
        switch (msg.what) {
            // 1001: sample the sensors
            case 1001:
                handleFetch();
                break;
            case 1002:
                // Runs ConsumeTask on a named task thread; it is scheduled once, 5 s after start,
                // and only when the vehicle speed config flag is on.
                TaskRunner.runTask("th_loc_task_t_consume",new ConsumeTask());
                break;
            // 1003: flush once per second
            case 1003:
                sendEmptyMessageDelayed(1003,1000L);
                LocLogger.flush(System.currentTimeMillis());
        }
    }

    @Override
    public int onStart(Looper taskLooper) {
        sendEmptyMessageDelayed(1003,1000L);
        boolean eligible1 = SensorSupport.isSupported(Sensor.TYPE_ACCELEROMETER);
        boolean eligible2 = SensorSupport.isSupported(Sensor.TYPE_GYROSCOPE);
        // Both motion sensors are registered when either one is supported, and the consume task is
        // scheduled only in that case.
        if(eligible1 || eligible2){
            SensorRegistry.register(Sensor.TYPE_ACCELEROMETER, 20000,this);
            SensorRegistry.register(Sensor.TYPE_GYROSCOPE, 20000, this);
            if(ConfigManager.getInstance().getBoolean("enable_vehicle_speed_estimate")){
                sendEmptyMessageDelayed(1002,5000);
            }

        }

        // Rotation vector is registered without a support check, unlike pressure.
        SensorRegistry.register(Sensor.TYPE_ROTATION_VECTOR, 20000, this);
        if(SensorSupport.isSupported(Sensor.TYPE_PRESSURE)){
            SensorRegistry.register(Sensor.TYPE_PRESSURE,20000, this);
        }

        // The first fetch runs 200 ms after start and then reschedules itself every 20 ms.
        sendEmptyMessageDelayed(1001, 200);
        logEnabled = ConfigManager.getInstance().getBoolean("upload_loc_core_offline_log");
        return 0;
    }

    @Override
    public String getName() {
        return "TxMotionPro";
    }

    @Override
    public void unregister() {
        SensorRegistry.unregisterAll(this);
    }



    private void handleFetch(){
            // Removing any queued 1001 before posting the next one keeps at most one fetch
            // pending, even if 1001 was also sent from elsewhere.
            HandlerMessenger.remove(getHandler(),1001);
            sendEmptyMessageDelayed(1001, 20L);
            final SensorEvent accSensor = SensorRegistry.getLastEvent(Sensor.TYPE_ACCELEROMETER);
            final SensorEvent gyroSensor = SensorRegistry.getLastEvent(Sensor.TYPE_GYROSCOPE);
            final SensorEvent rotationVectorEvent = SensorRegistry.getLastEvent(Sensor.TYPE_ROTATION_VECTOR);
            final SensorEvent accumulatePressureEvent = SensorRegistry.getLastEvent(Sensor.TYPE_PRESSURE);
            final long curTime = System.currentTimeMillis();

            // event timestamps are in nanoseconds, logged in milliseconds
            if(gyroSensor!= null ){
                if(logEnabled){
                    Logger.offlineLog("SEN",curTime+","+gyroSensor.sensor.getType()+","+ ArrayFormatter.format(gyroSensor.values, 6, false));
                }
                // For example, a timestamp of 2500000000 ns is passed as 2500 ms.
                LocLogger.logSensorEvent(curTime,20, ((long)(gyroSensor.timestamp / 1e6)),gyroSensor);
            }

            if(accSensor!= null){
                if(logEnabled){
                    Logger.offlineLog("SEN",curTime+","+accSensor.sensor.getType()+","+ ArrayFormatter.format(accSensor.values, 6, false));
                }
                LocLogger.logSensorEvent(curTime,20, ((long)(accSensor.timestamp / 1e6)),accSensor);
            }

            if(rotationVectorEvent != null){
                LocLogger.logSensorEvent(curTime,20, ((long)(rotationVectorEvent.timestamp / 1e6)),rotationVectorEvent);
            }

            if(accumulatePressureEvent != null){
                LocLogger.logSensorEvent(curTime,20, ((long)(accumulatePressureEvent.timestamp / 1e6)),accumulatePressureEvent);
            }
    }

    public void onLocation(Location location) {
        // Only GPS-provider fixes are forwarded; null and other providers are ignored. The shared
        // status object is set to 1 before each update.
        if (location != null && LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            motionFilter.setStatus(1);
            LocationTracker.update(motionFilter,location);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

}

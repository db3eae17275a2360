/*
 * Fuses cached inputs from several sources into one status, probability and source label,
 * recomputed once per second on a dedicated handler thread. postData queues message 7001, and the
 * handler stores the value in SensorDataCache under the source id in arg1; the light sensor
 * listener writes slot 4 directly. Message 7002 reschedules itself and runs calculate, which tries
 * fixed overrides first, then the Estimator's model probability, then a per-source fallback. Each
 * outcome replaces lastResult and joins a short history, and getResult returns a copy while it is
 * under 3 s old. start must run before postData has any effect.
 */
package app.geometry;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LocationFusionManager {
    private SensorDataCache cache = new SensorDataCache();
    private static final String TAG = "nm";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile LocationFusionManager instance;
    /**
     * Replaced by applyResult and applyResultWithType on each calculation; its timestamp decides
     * whether getResult treats it as stale.
     */
    private LocationResult2 lastResult = new LocationResult2();
    private Context appContext;
    /**
     * Recent results, capped at six entries by addToHistory and emptied by reset.
     */
    private volatile ConcurrentLinkedQueue<LocationResult2> history = new ConcurrentLinkedQueue<LocationResult2>();
    private WorkHandler handler;
    private SensorRegistry.SensorEventCallback sensorListener = new SensorRegistry.SensorEventCallback() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // slot 4 holds the latest light sensor value
            cache.put(4, Float.valueOf(event.values[0]));
        }
    };
    /**
     * Keeps only the application context; a null argument leaves appContext null, and appContext
     * is later passed to WlanUtil during the override checks.
     */
    private LocationFusionManager(Context app){
        if(app != null){
            this.appContext = app.getApplicationContext();
        }


    }

    /**
     * Clears cached source data, the last result and the history, so a restart does not reuse
     * values from the previous run.
     */
    private void reset(){
        cache.clear();
        lastResult = new LocationResult2();
        history.clear();
    }
    /**
     * Order matters: state is cleared before the handler exists, and the first 7002 is sent at
     * once so calculation starts without delay. A failing light-sensor registration is only
     * logged, and the method still returns 0 while the loop runs without slot 4.
     */
    public int start(){
        Logger.debug(TAG,"startup");
        reset();

        HandlerThread mainHandlerThread = TaskRunner.startThread("in_out_thread");
        handler  = new WorkHandler(mainHandlerThread.getLooper());
        HandlerMessenger.sendEmpty(handler,7002);
        try {
            SensorRegistry.register(Sensor.TYPE_LIGHT, 25000, sensorListener);
        }catch (Exception e){
            Logger.error(TAG,"",e);
        }
        return 0;
    }

    public void stop(){

        if(handler!=null){
            // Removing all queued messages ends the self-rescheduling 7002 loop, and nulling the
            // handler makes later postData calls drop their data.
            HandlerMessenger.removeAll(handler);
            handler = null;
        }
        SensorRegistry.unregister(Sensor.TYPE_LIGHT,sensorListener);
        TaskRunner.quitThread("in_out_thread");
        reset();
        Logger.debug(TAG,"shutdown");

    }

    /**
     * The context is used only by the call that creates the instance; later calls return the
     * existing one and ignore their argument.
     */
    public static LocationFusionManager getInstance(Context context){
        if (instance == null) {
            synchronized (LocationFusionManager.class) {
                if (instance == null) {
                    instance = new LocationFusionManager(context);
                }
            }

        }
        return instance;
    }

    class WorkHandler extends Handler{

        WorkHandler(Looper looper){
            super(looper);
        }

        private void processMessage(Message msg){
            switch (msg.what){
                // 7002: recalculate once per second
                case 7002:{
                    // Rescheduling before calculate keeps the loop alive when calculate throws,
                    // because handleMessage catches the exception and the next 7002 is already
                    // queued.
                    sendEmptyMessageDelayed(7002,1000);
                    calculate();
                    Logger.debug(TAG,"MSG_TIMED_CALCULATE "+lastResult.getStatus()+", "+lastResult.getProbability()+", "+lastResult.getSource());
                }
                break;
                // 7001: new data for the source in arg1
                case 7001:{
                    int data_source = msg.arg1;
                    // Overwrites whatever the slot held, so each source keeps only its latest
                    // value.
                    cache.put(data_source,msg.obj);
                    if(data_source != 4){
                        Logger.debug(TAG,"IO_src:"+ SourceNames.getName(data_source));
                    }
                }
                break;
            }
        }

        @Override
        public void handleMessage(Message msg){
            // Any exception from processing, such as a slot holding an unexpected type, is logged,
            // and the looper goes on handling later messages.
            try{
                processMessage(msg);
            }catch (Exception e){
                Logger.error(TAG,"handle msg error",e);
            }

        }



        /**
         * Reads each slot with the type that the Estimator input expects; a slot holding another
         * type throws ClassCastException, which handleMessage logs. GnssStatus is read only on API
         * 24 and above, where that class exists.
         */
        private void calculate(){
            ArrayList wifiList = (ArrayList) getSourceData(1);
            ArrayList cellList = (ArrayList) getSourceData(2);
            GpsStatus gpsStatus = (GpsStatus) getSourceData(5);
            Collection svList = (Collection)getSourceData(3);
            GnssStatus gnssStatus = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? (GnssStatus)getSourceData(7):null);
            DrFrame drFrame = (DrFrame)getSourceData(6);
            Location appLocation = (Location)getSourceData(8);
            double[] outputData = Estimator.estimate(InputBuilder.build(svList, gnssStatus,gpsStatus,wifiList,cellList,drFrame == null? null:drFrame.getActivityType(),
                    appLocation));
            double maxProb = Estimator.getMaxProbability(outputData);
            // Double.MAX_VALUE marks a missing model output and is mapped to -1, which later
            // selects the fallback path.
            if(maxProb ==Double.MAX_VALUE){
                maxProb = -1.0;
            }
            DecimalFormat df = new DecimalFormat("0.000");

            LocationResult2 tempRes = new LocationResult2();
            // The same sentinel mapping applies to index 5, which is stored as the GNSS
            // probability and formatted for the override logs.
            if(outputData[5] == Double.MAX_VALUE){
                outputData[5] = -1;
            }
            tempRes.setGnssProbability(outputData[5]);
            String log = df.format(outputData[5]);

            // Overrides take precedence over the model: if one fires, it has already set
            // lastResult and the model result is skipped.
            if(tryOverride(drFrame, maxProb, df, tempRes, log)){
                return;
            }
            // A valid model probability goes through applyResult's thresholds, so 0.73 gives
            // status 1 and 0.40 gives 0. The log then lists every output value with three
            // decimals.
            if(maxProb != -1){
                applyResult(tempRes, maxProb, "model");
                StringBuilder builder = new StringBuilder();
                builder.append("[");

                for (double data:outputData){
                    builder.append(df.format(data)).append(',');
                }

                // Drops the comma appended after the last value.
                builder.deleteCharAt(builder.length()-1).append("]");
                Logger.debug(TAG,"IO:model,"+lastResult.getStatus()+","+df.format(lastResult.getProbability()) +","+builder.toString());
            }else{
                calculateResult(tempRes, outputData);
                Logger.debug(TAG,"IO:"+lastResult.getSource()+","+lastResult.getStatus()+","+df.format(lastResult.getProbability()));
            }
        }

        /**
         * Checks four conditions in a fixed order and stops at the first match. Each match records
         * maxProb, which may be -1, but forces the status: 1 for speed, light and vehicle, 0 for
         * WLAN. Returns false when none apply.
         */
        private boolean tryOverride(DrFrame drFrame, double maxProb, DecimalFormat df, LocationResult2 tempRes, String log) {
            DataSlot realTimeData = cache.get(8);
            if (realTimeData != null) {
                // Location.getSpeed is in metres per second, so the threshold is 3.5 m/s, about
                // 12.6 km/h; slot 8 must hold a Location.
                if (((Location) realTimeData.getValue()).getSpeed() > 3.5) {
                    applyResultWithType(tempRes, maxProb,"speed",1);
                    Logger.debug(TAG,"IO:speed,"+lastResult.getStatus()+","+df.format(lastResult.getProbability()) +","+log);
                    return true;
                }
            }

            DataSlot ligthSensor = cache.get(4);
            if(ligthSensor != null){
                final float lightVal = (Float)ligthSensor.getValue();
                // Light sensor readings are in lux, and values above 5000 force status 1.
                if(lightVal > 5000){
                    applyResultWithType(tempRes, maxProb,"light",1);
                    Logger.debug(TAG,"IO:light,"+lastResult.getStatus()+","+df.format(lastResult.getProbability()) +","+log);
                    return true;
                }
            }

            // A connected WLAN forces status 0, but it is checked after speed and light, so a fast
            // or bright reading still wins.
            if(WlanUtil.isWlanConnected(appContext)){
                applyResultWithType(tempRes, maxProb,"wlan",0);
                Logger.debug(TAG,"IO:wlan,"+lastResult.getStatus()+","+df.format(lastResult.getProbability()) +","+log);
                return true;
            }
            // The activity override also needs a cached location in slot 8 and a confidence
            // strictly above 0.9; at exactly 0.9 it does not fire.
            if(realTimeData != null){
                if(drFrame != null && drFrame.getActivityType() == 3){
                    double realtimeProb =  drFrame.getConfidence();
                    if(realtimeProb > 0.9){
                        applyResultWithType(tempRes, maxProb,"vehicle",1);
                        Logger.debug(TAG,"IO:vehicle,"+lastResult.getStatus()+","+df.format(lastResult.getProbability()) +","+log);
                        return true;
                    }
                }
            }

            return false;
        }
    }


    /**
     * Returns the cached value for a slot, or null when the slot is empty.
     */
    private Object getSourceData(int sourceId){
        DataSlot sourceSlot = cache.get(sourceId);
        return sourceSlot != null ? sourceSlot.getValue(): null;
    }


    /**
     * Results older than 3000 ms give a fresh default LocationResult2, for example after stop or
     * when the loop stalls. Otherwise the caller gets a clone, or a copy-constructed result if
     * cloning throws.
     */
    public LocationResult2 getResult(){

        try {
            if(System.currentTimeMillis() - lastResult.getTimestamp() > 3000){
                return new LocationResult2();
            }
            return (LocationResult2)lastResult.clone();
        } catch (CloneNotSupportedException e) {
            Logger.error(TAG,"",e);
        }
        return new LocationResult2(lastResult);
    }

    /**
     * Does nothing before start or after stop, when handler is null; otherwise the value is stored
     * later on the handler thread, not on the caller's.
     */
    public void postData(int sourceId,Object value){
        if(handler != null){
            Message msg = handler.obtainMessage();
            msg.what = 7001;
            msg.arg1 = sourceId;
            msg.obj = value;
            HandlerMessenger.send(handler,msg);
        }

    }

    /**
     * Runs only when the model gave no probability, and picks one output index by the richest
     * available sources in fixed priority. For example, only slots 1 and 2 filled gives probs[1]
     * with "Wf&C"; nothing filled gives -1 with "un", which applyResult turns into status -1.
     */
    private void calculateResult(LocationResult2 result,double[] probs){
        if(isSourceAvailable(7)){
            applyResult(result, probs[5], SourceNames.getName(7));
        }else if(isSourceAvailable(3)){
            applyResult(result, probs[4], SourceNames.getName(3));
        }else if(isSourceAvailable(5)){
            applyResult(result, probs[6], SourceNames.getName(5));
        }else if(isSourceAvailable(2) && isSourceAvailable(1) && isSourceAvailable(6)){
            applyResult(result, probs[3], "W&C&A");
        }else if(isSourceAvailable(2) && isSourceAvailable(1)){
            applyResult(result, probs[1], "Wf&C");
        }else if(isSourceAvailable(1) && isSourceAvailable(6)){
            applyResult(result, probs[2],"Wf&Ar");
        }else if(isSourceAvailable(1)){
            applyResult(result, probs[0], "Wf");
        }else {
            applyResult(result, -1, "un");
        }
    }

    private boolean isSourceAvailable(int sourceId){
        return getSourceData(sourceId) !=null;
    }
    /**
     * Probabilities outside 0..1 mean unknown (status -1); inside that range, strictly above 0.5
     * gives 1, so 0.5 itself gives 0.
     */
    private void applyResult(LocationResult2 result,double prob,String reason){
        if(prob < 0 || prob>1){
            result.setStatus(-1);
        }else{
            result.setStatus(prob > 0.5?1:0);
        }
        result.setProbability(prob);
        result.setSource(reason);
        result.setTimestamp(System.currentTimeMillis());
        lastResult = result;
        addToHistory(result);

    }


    /**
     * Unlike applyResult, the status comes from the caller and the probability is stored without a
     * range check.
     */
    private void applyResultWithType(LocationResult2 result,double prob,String reason, int type){
        result.setStatus(type);
        result.setProbability(prob);
        result.setSource(reason);
        result.setTimestamp(System.currentTimeMillis());
        lastResult = result;
        addToHistory(result);

    }
    /**
     * The size check runs before adding, so the queue settles at six: at size 6 one entry is
     * polled and then one is added.
     */
    private void addToHistory(LocationResult2 result){
        if(history.size()>5){
            history.poll();
        }
        history.add(result);
    }





}

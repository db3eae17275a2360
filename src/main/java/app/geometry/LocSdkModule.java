/*
 * Connects data-bus updates to a native location engine, running all work on one looper thread.
 * start clears the cached values, subscribes to the bus and queues message 1001, whose handler
 * pushes configuration options to the engine and starts it. Bus callbacks are reposted as 1003
 * messages, and dispatch keeps the latest location result (type 8) and sensor data (type 12). stop
 * queues 1002 to shut the engine down, then unsubscribes and clears the cache; the cached fields
 * are read and written under the shared lock.
 */
package app.geometry;

import android.os.Looper;
import android.os.Message;

import com.tencent.map.geolocation.databus.DataBus;
import com.tencent.map.geolocation.databus.base.BaseBusData;
import com.tencent.map.geolocation.databus.base.DataListener;
import com.tencent.tencentmap.lbssdk.service.LocSdkJni;

public class LocSdkModule extends LooperTask {
   /**
    * Eager singleton with a private constructor, so every caller shares one module and its cached
    * state.
    */
   private static final LocSdkModule instance = new LocSdkModule();
   private volatile LocSdkData locationResult = null;
   private volatile SensorBusData sensorData = null;
   /**
    * May run on whichever thread publishes to the bus; it only forwards non-null data to this
    * task's handler as message 1003, so dispatch happens on the looper thread.
    */
   private DataListener busListener = new DataListener() {
      @Override
      public void updateInner(BaseBusData data) {
         if(null != data) {
            HandlerMessenger.send(LocSdkModule.this.getHandler(), 1003, 0, 0, data);
         }

      }
   };

   private LocSdkModule() {
   }

   public static LocSdkModule getInstance() {
      return instance;
   }

   private void resetState() {
      synchronized (this.lock) {
         this.locationResult = null;
         this.sensorData = null;
      }
   }

   /**
    * Each boolean setting is converted with boolToInt and sent as its decimal string; all options
    * are pushed first and startupLocation is called last.
    */
   private void startLocSdk() {
       ConfigManager config = ConfigManager.getInstance();
       boolean supported = SensorSupport.isSupported(4);
       LocSdkJni.setLocationOption("set_has_gyro", "" + DoubleComparator.boolToInt(supported));
       LocSdkJni.setLocationOption("set_ndr_allow_start", "" + DoubleComparator.boolToInt(config.getBoolean("set_ndr_allow_start")));
       LocSdkJni.setLocationOption("set_ndr_use_gps_from_nlp", "" + DoubleComparator.boolToInt(config.getBoolean("set_ndr_use_gps_from_nlp")));
       LocSdkJni.setLocationOption("set_ndr_allow_component_switch", "" + DoubleComparator.boolToInt(config.getBoolean("set_ndr_allow_component_switch")));
       LocSdkJni.setLocationOption("set_ndr_deny_navi_start", config.getString("set_ndr_deny_navi_start"));
       LocSdkJni.setLocationOption("set_ndr_deny_navi_start_2", config.getString("set_ndr_deny_navi_start_2"));
       LocSdkJni.setLocationOption("set_vdr_allow_start", "" + DoubleComparator.boolToInt(config.getBoolean("set_vdr_allow_start")));
       LocSdkJni.setLocationOption("enable_vehicle_activity", "" + DoubleComparator.boolToInt(config.getBoolean("enable_vehicle_activity")));
       LocSdkJni.setLocationOption("enable_vehicle_speed_estimate", "" + DoubleComparator.boolToInt(config.getBoolean("enable_vehicle_speed_estimate")));
       LocSdkJni.setLocationOption("vehicle_speed_estimate_model_path", ConsumeTask.getModelPath());
       LocSdkJni.setLocationOption("enable_subway_ar", "" + DoubleComparator.boolToInt(config.getBoolean("enable_subway_ar")));
       LocSdkJni.setLocationOption("enable_mount_detect", "" + DoubleComparator.boolToInt(config.getBoolean("enable_mount_detect")));
       LocSdkJni.setLocationOption("enable_turn_angle_detect", "" + DoubleComparator.boolToInt(config.getBoolean("enable_turn_angle_detect")));
       LocSdkJni.startupLocation();
   }

   private void stopLocSdk() {
      LocSdkJni.shutdownLocation();
   }

   @Override
   public int start(Looper looper) {
      // Clearing before subscribing keeps a previous run's result from being reported.
      this.resetState();
      DataBus.getDataBus().registerDataListener(this.busListener);
      this.sendMessage(1001, 0L);
      return 0;
   }

   public LocSdkData getLocationResult() {
      synchronized (this.lock) {
         return this.locationResult;
      }
   }

   public SensorBusData getSensorData() {
      synchronized (this.lock) {
         return this.sensorData;
      }
   }

   /**
    * Fresh means status 12 with a timestamp at most 2000 ms before now: a timestamp of t read at
    * t+1500 is fresh, read at t+2500 it is not. No stored result means not fresh.
    */
   public boolean isLocationFresh() {
      synchronized (this.lock) {
         if(this.locationResult != null) {
            LocSdkStatus status = this.locationResult.getSdkStatus();
            return status.getStatus() == 12 && System.currentTimeMillis() - status.getTimestamp() <= 2000L;
         } else {
            return false;
         }
      }
   }

   @Override
   public void stop() {
      // Only the shutdown message is queued here; the engine shuts down later on the looper, after
      // the listener is removed and the state cleared.
      this.sendMessage(1002, 0L);
      DataBus.getDataBus().unregisterDataListener(this.busListener);
      this.resetState();
   }

   public void setAllowLog(boolean flag) {
      // The flag travels in arg1 of message 1004, whose branch sets set_allow_log from
      // DebugFlags.allowLog.
      Message msg = Message.obtain(this.getHandler(), 1004);
      msg.arg1 = DoubleComparator.boolToInt(flag);
      this.sendMessage(msg, 0L);
   }

   @Override
   public void handleMessage(Message msg) throws Exception {
      // Every branch runs under the lock, so engine start/stop and result updates are serialized
      // with the getters.
      synchronized (this.lock) {
         switch(msg.what) {
            case 1001:
               this.startLocSdk();
               break;
            case 1002:
               this.stopLocSdk();
               break;
            case 1003:
               this.dispatchData((BaseBusData)msg.obj);
               break;
            case 1004:
               LocSdkJni.setLocationOption("set_allow_log", "" + DoubleComparator.boolToInt(DebugFlags.allowLog));
               break;
            default:
               break;
         }

      }
   }

   /**
    * A type 8 result is kept only with status 12 and a non-zero timestamp; a zero timestamp clears
    * the stored result, and any other status leaves the previous result in place. Type 12 replaces
    * the sensor data, and other types are ignored.
    */
   private void dispatchData(BaseBusData data) {
      int type = data.getType();
      if(type == 8) {
         LocSdkData locationData = (LocSdkData)data;
         LocSdkStatus status = locationData.getSdkStatus();
         if(status.getStatus() == 12) {
            if(status.getTimestamp() == 0L) {
               this.locationResult = null;
            } else {
               this.locationResult = locationData;
            }
         } else {
            status.getStatus();
         }

         if(Logger.isDebug()) {
            Logger.info("TxDataBusPro", "update loc sdk:" + status.getSummary());
         }
      } else if(type == 12) {
         this.sensorData = (SensorBusData)data;
      }

   }

   @Override
   public String getName() {
      return "TxDataBusPro";
   }
}

/*
 * Collects one location fix with its satellite, timing, motion and candidate-position details into
 * a flat record and serializes it as UTF-8 JSON for a data bus. One constructor copies a ready
 * LocationSignal field by field; the other builds the record from a LocationResult plus live
 * satellite status, reading dilution-of-precision figures and availability from the shared
 * NmeaAnalysis instance and deriving the reliability flag and route-source code through the
 * private helpers. With a null location either constructor leaves every field at its declared
 * default.
 */
package app.geometry;

import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.os.Build;

import com.tencent.map.fusionlocation.LocationSignal;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentMotion;
import com.tencent.map.geolocation.databus.base.BaseBusData;
import com.tencent.map.geolocation.util.DateUtils;
import com.tencent.map.geolocation.util.NmeaAnalysis;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信号数据
 */
public class LocationSignalData extends BaseBusData {

  private double latitude;  // 用户所处纬度
  private double longitude;//用户所处经度
  private double altitude;//用户所处海拔高度
  private float accuracy;//最终误差结果
  private float originAcc; //定位纠偏前的原始定位获得的精度
  private float bearing; //gps直接给出的方向
  private float direction;//融合算法计算后的方向
  private float deltaAngle;
  private float deltaSpeed;//speed变化率（平均值）
  private float speed;//当前速度
  private int type; // GPS(0) 、网络（1） 、差分(2)
  /**
   * Defaults to 1, the value calcReliabilityFlag returns unless all of its conditions for 0 hold.
   */
  private int gpsAvailable = 1;

  private int satelliteNum; //可见卫星数目
  private int sourceForRoute; //融合的位置专用

  private float hdop;
  private float vdop;
  private float pdop;

  private int year;
  private int month;
  private int day;
  private int hour;
  private int minute;
  private int second;

  //本地时间
  private long timestamp;   // 参数包含获取时的手机时间
  private long tickTime;

  private int motion; //定位时的运动状态
  private double mainConfidence;
  private double quality = 0.0D;
  private int inOut;
  private int isEncrypted = 1;
  private int backTriggerFlag = 0; //后台触发标识

  //other data
  private int netLocType = 0; //网络定位子类型
  /**
   * These sentinels remain when the first constructor or a null location leaves the fields unset.
   */
  private int viaStatus = -12;
  private double viaStatusConf = -1.0D;
  private long callbackTime; //位置回调出去的时间
  private CandidateLocation[] candidateLocs;


  public LocationSignalData(LocationSignal location) {
    if(location != null) {
      latitude = location.getLatitude();
      longitude = location.getLongitude();
      altitude = location.getAltitude();
      accuracy = location.getAccuracy();
      bearing = location.getBearing();
      direction = location.getDirection();
      deltaAngle = location.getDeltaAngle();
      deltaSpeed = location.getDeltaSpeed();
      speed = location.getSpeed();
      type = location.getType();
      gpsAvailable = location.getGpsAvailable();

      satelliteNum = location.getSatelliteNum();
      sourceForRoute = location.getSourceForRoute();
      hdop = location.getHdop();
      vdop = location.getVdop();
      pdop = location.getPdop();

      year = location.getYear();
      month = location.getMonth();
      day = location.getDay();
      hour = location.getHour();
      minute = location.getMinute();
      second = location.getSecond();
      tickTime = location.getTickTime();
      timestamp = location.getTimestamp();  // 参数包含获取时的手机时间
      // This constructor has no separate callback time, so callbackTime repeats the fix timestamp;
      // originAcc, netLocType, backTriggerFlag, the via fields and candidateLocs keep their
      // defaults.
      callbackTime = location.getTimestamp();//回调时间

      motion = location.getMotion();
      mainConfidence = location.getMainConfidence();
      quality = location.getQuality();
      inOut = location.getInOut();
      isEncrypted = location.getIsEncrypted();
    }
  }

  // first satellite system (checked in the order 0, 2, 3, 1) that reports a positive HDOP
  private int pickSatelliteSystem() {
    // Falls back to system 0 when no system reports a positive HDOP.
    int satelliteSystemType = 0;
    NmeaAnalysis instance = NmeaAnalysis.getInstance();
    if (instance.getSatelliteSystem(0).getHdop() > 0) {
      satelliteSystemType = 0;
    } else if (instance.getSatelliteSystem(2).getHdop() > 0) {
      satelliteSystemType = 2;
    } else if (instance.getSatelliteSystem(3).getHdop() > 0) {
      satelliteSystemType = 3;
    } else if (instance.getSatelliteSystem(1).getHdop() > 0) {
      satelliteSystemType = 1;
    }
    return satelliteSystemType;
  }

  @Override
  public int getType() {
    // Constant type id of this bus record, also used as the prefix of the serialization error log.
    return 1;
  }

  @Override
  public BaseBusData build(byte[] data) {
    return null;
  }

  @Override
  public byte[] toByteArray() {
    JSONObject object = new JSONObject();
    try {
      object.put("latitude", latitude);
      object.put("longitude", longitude);
      object.put("altitude", altitude);
      object.put("accuracy", accuracy);
      object.put("originAcc", originAcc);
      object.put("bearing", bearing);
      // JSONObject.put rejects NaN doubles with a JSONException, so a NaN direction is written as
      // 0; a NaN in any other numeric field still aborts the whole serialization.
      object.put("direction", Double.isNaN(direction) ? 0d : direction);
      object.put("deltaAngle", deltaAngle);
      object.put("deltaSpeed", deltaSpeed);
      object.put("speed", speed); //km/h
      object.put("type", type);
      object.put("gpsAvailable", gpsAvailable);
      object.put("satelliteNum", satelliteNum); //总
      object.put("sourceForRoute", sourceForRoute);
      object.put("hdop", hdop);
      object.put("vdop", vdop);
      object.put("pdop", pdop);
      object.put("year", year);
      object.put("month", month);
      object.put("day", day);
      object.put("hour", hour);
      object.put("minute", minute);
      object.put("second", second);
      object.put("tickTime", tickTime);
      object.put("timestamp", timestamp);  // 参数包含获取时的手机时间
      object.put("callbackTime", callbackTime);//回调时间
      object.put("motion", motion);
      object.put("mainConfidence", mainConfidence);
      object.put("quality", quality);
      object.put("inOut", inOut);
      object.put("isEncrypted", isEncrypted);
      object.put("backTriggerFlag", backTriggerFlag);
      //other
      object.put("netLocType", netLocType);
      object.put("viaStatus", viaStatus);
      object.put("viaStatusConf", viaStatusConf);
      // A null candidate array still yields an empty "candidateLocs" array in the output.
      JSONArray array = new JSONArray();
      if (candidateLocs != null) {
        for (CandidateLocation candidate : candidateLocs) {
          JSONObject candJo = new JSONObject();
          candJo.put("lat", candidate.getLat());
          candJo.put("lng", candidate.getLng());
          candJo.put("conf", candidate.getConfidence());
          candJo.put("cid", candidate.getCellId());  // cell_id
          candJo.put("info", candidate.getInfo()); //other_info
          array.put(candJo);
        }
      }
      object.put("candidateLocs", array);
      return object.toString().getBytes("UTF-8");
    } catch (Throwable e) {
      Logger.error("LocationSignal", getType() + " toByteArray() error.", e);
    }
    return EMPTY_BYTE_ARRAY;
  }

  private int countUsedSatellites(Object satelliteStatusObject) {
    if (satelliteStatusObject==null) {
      return 0;
    }
    int count = 0;
    try {
      // On API 24 (N) and above the status object is read as GnssStatus, below that as the legacy
      // GpsStatus; an object of the other type throws ClassCastException before counting starts,
      // which is logged and yields 0.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        GnssStatus gnssStatus = (GnssStatus)satelliteStatusObject;
        for (int i = 0; i < gnssStatus.getSatelliteCount(); i++) {
          if (gnssStatus.usedInFix(i)) {
            count++;
          }
        }
        return count;
      }

      for (GpsSatellite gpsSatellite : ((GpsStatus) satelliteStatusObject).getSatellites()) {
        if (gpsSatellite.usedInFix()) {
          count++;
        }
      }

    } catch (Exception e) {
      Logger.warn("LocationSignal", "getUsedSatelliteNum error -> " + e.getMessage());
    }
    return count;
  }

  // 0 only when no flag among the first three is set and not both of the last two are set; otherwise 1
  private int calcReliabilityFlag(boolean isMock, boolean isInDoor, boolean isHasUsable, boolean isNet, boolean isEnough) {
    // Example: not mocked, client trusted, no satellite system available and a network fix (isNet
    // false) give 0; the same inputs with a GPS fix using four or more satellites give 1.
    return !isMock && !isInDoor && !isHasUsable && (!isNet || !isEnough) ? 0 : 1;
  }

  private int providerToCode(String provider) {
    // A null or unrecognised provider falls through to 0, since equals on a string constant
    // returns false for null.
    if ("gps_dr".equals(provider)) {
      return 12;
    }
    if ("network".equals(provider)) {
      return 10;
    }
    if ("network_dr".equals(provider)) {
      return 11;
    }
    if ("low_conf".equals(provider)) {
      return -1;
    }
    return 0;
  }

  /**
   * set isEncrypted Label
   */
  public void setIsEncrypted(int flag) {
    this.isEncrypted = flag;
  }

  public LocationSignalData(LocationResult location, Object satelliteStatusObj, TencentLocationRequest request) {
    if(location != null) {
      NmeaAnalysis infos = NmeaAnalysis.getInstance();
      // Each getIsAvailable result is summed as a number, so any one of the four systems reporting
      // at least 1 makes isAvailable true.
      boolean isAvailable = infos.getSatelliteSystem(0).getIsAvailable() +
          infos.getSatelliteSystem(1).getIsAvailable() +
          infos.getSatelliteSystem(2).getIsAvailable() +
          infos.getSatelliteSystem(3).getIsAvailable() >= 1;
      latitude = location.getLatitude();
      longitude = location.getLongitude();
      altitude = location.getAltitude();
      accuracy = location.getAccuracy();
      originAcc = location.getOriginAccuracy();
      netLocType = location.getNetLocType();
      bearing = location.getBearing();
      direction = (float) location.getDirection();
      deltaAngle = location.getDeltaAngle();
      // Both speeds are multiplied by 3.6, the m/s to km/h factor, matching the km/h unit noted
      // where speed is serialized.
      deltaSpeed = location.getDeltaSpeed() * 3.6f;
      speed = location.getSpeed() * 3.6f;
      // Any provider other than "network" counts as type 0.
      type = (location.getProvider().equals("network") ? 1 : 0);
      // The second argument is true when SdkConfig.trustClient is false, and the last compares the
      // number of satellites used in the fix against 4.
      gpsAvailable = calcReliabilityFlag(
          location.isMockGps() == 1,
          !SdkConfig.trustClient,
          isAvailable,
          type == 0,
          countUsedSatellites(satelliteStatusObj) >= 4
      );

      satelliteNum = NmeaAnalysis.getInstance().getTotalVisibleSatelliteNum();
      sourceForRoute = providerToCode(location.getFusionProvider());
      // All three DOP values come from the one system chosen by pickSatelliteSystem, so they stay
      // consistent with each other.
      int satelliteSystemType = pickSatelliteSystem();
      hdop = infos.getSatelliteSystem(satelliteSystemType).getHdop();
      vdop = infos.getSatelliteSystem(satelliteSystemType).getVdop();
      pdop = infos.getSatelliteSystem(satelliteSystemType).getPdop();

      // Calendar fields are split from the fix time, while tickTime is DateUtils.getBootTime in
      // milliseconds at construction rather than a value taken from the fix.
      year = DateUtils.getYear(location.getTime());
      month = DateUtils.getMonth(location.getTime());
      day = DateUtils.getDay(location.getTime());
      hour = DateUtils.getHour(location.getTime());
      minute = DateUtils.getMinute(location.getTime());
      second = DateUtils.getSecond(location.getTime());
      tickTime = DateUtils.getBootTime(TimeUnit.MILLISECONDS);
      timestamp = location.getTime();  // 参数包含获取时的手机时间
      callbackTime = location.getCallbackTime(); //回调时间

      TencentMotion motion = location.getMotion();
      // A null motion leaves motion and mainConfidence at 0.
      if (motion != null) {
        this.motion = motion.getSubType();
        this.mainConfidence = motion.getSubConfidence();
      }
      quality = location.getGpsQuality();
      inOut = location.getInOutStatus();
      // request is dereferenced whenever location is non-null, so it must not be null then.
      backTriggerFlag = request.ismBackgroundMode() ? 1 : 0;
      //other
      viaStatus = location.getViaStatus();
      viaStatusConf = location.getViaStatusConf();
      // The array is sized from the candidate list and filled with the copy() result of each
      // entry, in list order.
      candidateLocs = new CandidateLocation[location.getCandidateLocations().size()];
      for (int i = 0; i < location.getCandidateLocations().size(); i++) {
        candidateLocs[i] = ((CandidateLocation) location.getCandidateLocations().get(i)).copy();
      }
    }
  }

}

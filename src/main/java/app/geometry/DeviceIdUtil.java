/*
 * Holds device identifiers, collection flags, timing values and version strings for one ClientInfo
 * owner, and builds identifier strings from them. The static getters read each id from the
 * process-wide QimeiCache, load it from the "LocationSDK" preferences when the cache is empty, and
 * store it back so later calls skip the lookup. getDeviceJson and getAccessToken combine these ids
 * with the encrypted phone number and imsi that callers pass in through the setters. The timing
 * fields and sessionKey are volatile, so a reader on another thread sees the last value written.
 */
package app.geometry;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class DeviceIdUtil
{
  private final ClientInfo owner;
  private String androidId;
  private String mac;
  private int gpsCount;
  private String encryptKey;
  private String imei;
  private boolean wifiAllowed;
  private String userId;
  private int deviceType;
  private String deviceIdOverride;
  private int reportInterval = 2000;
  private LocConfig locConfig;
  private volatile long lastUpdateTime = 0L;
  private volatile long lastGpsTime = 0L;
  private volatile long nextScanTime = 0L;
  private boolean gpsAllowed;
  private String phoneNumber;
  private boolean cellAllowed;
  private long wifiScanInterval;
  private int locationMode;
  private String imsi;
  private String qmapVersion;
  private volatile String sessionKey = "";
  private boolean testMode = false;
  private int cellCount = 0;
  private int gpsFixCount = 0;
  private int wifiCount = 0;
  private String accessToken;
  private boolean offlineMode;
  private boolean cacheEnabled;
  private boolean reportEnabled;
  private boolean forceUpdate;
  private long gpsTimeout;
  private long locationTimeout;
  private String sdkVersion;
  private String buildDate;
  private String displayVersion;
  private boolean lowPowerMode;
  private boolean debugFlag;

  /**
   * Every collection source starts allowed, location mode starts at -1, GPS and location timeouts
   * start at 20 s and 30 s, and low power starts on; fields not set here keep Java defaults until
   * their setters run.
   */
  DeviceIdUtil(ClientInfo owner) {
    this.owner = owner;
    this.lastGpsTime = 0L;
    this.nextScanTime = 0L;
    this.gpsAllowed = true;
    this.wifiAllowed = true;
    this.cellAllowed = true;
    this.testMode = false;
    this.locationMode = -1;
    this.offlineMode = false;
    this.cacheEnabled = false;
    this.reportEnabled = false;
    this.forceUpdate = false;
    this.gpsTimeout = 20000L;
    this.locationTimeout = 30000L;
    this.sdkVersion = "1.16.1";
    this.buildDate = "20220105";
    this.displayVersion = "1.16.1";
    this.lowPowerMode = true;
    this.debugFlag = false;
  }

  /**
   * A non-empty cached value is returned as is. Otherwise the stored 16-form value is read and
   * cached even when empty, so an empty preference is read again on every call. A null cached
   * value throws inside the try, and like any exception it is logged and the method returns "".
   */
  public static String getQimei() {
    try {
      if (!QimeiCache.qimei.equals("")) {
        Logger.info("qimei dex", "qimei is set alread," + QimeiCache.qimei);
        return QimeiCache.qimei;
      }
      String qimei = PrefsUtil.getString("LocationSDK", "location_qimei_16", "");
      QimeiCache.qimei = qimei;
      if (Logger.isDebug())
        Logger.debug("getShoutuQimei dex", "getShoutuQimei: " + qimei);
      return qimei;
    }
    catch (Exception localException) {
      Logger.error("AppStatus", "", localException);
      return "";
    }
  }

  /**
   * Same cache-then-preferences pattern as getQimei, but TextUtils.isEmpty also treats a null
   * cache as empty; any exception is logged and "" is returned.
   */
  public static String getOaid() {
    String oaid = "";
    try {
      if (!TextUtils.isEmpty(QimeiCache.oaid)) {
        Logger.info("oaid dex", "oaid is set alread," + QimeiCache.oaid);
        oaid = QimeiCache.oaid;
      }
      else
      {
        oaid = PrefsUtil.getString("LocationSDK", "location_oaid", "");
        QimeiCache.oaid = oaid;
      }
    }
    catch (Exception ex)
    {
      Logger.error("AppStatus", "", ex);
    }
    return oaid;
  }

  public static String getIdfa() {
    return DeviceInfo.getIdfa();
  }

  /**
   * Same cache-then-preferences pattern as getOaid, using the openid preference key.
   */
  public static String getOpenid() {
    String openid = "";
    try {
      if (!TextUtils.isEmpty(QimeiCache.openid)) {
        Logger.info("openid dex", "openid is set alread," + QimeiCache.openid);
        openid = QimeiCache.openid;
      }
      else
      {
        openid = PrefsUtil.getString("LocationSDK", "location_openid", "");
        QimeiCache.openid = openid;
      }
    }
    catch (Exception ex)
    {
      Logger.error("AppStatus", "", ex);
    }
    return openid;
  }

  /**
   * A null version is reported as "None"; getBuildDate and getDisplayVersion do the same.
   */
  public String getSdkVersion() {
    return this.sdkVersion == null ? "None" : this.sdkVersion;
  }

  public String getBuildDate() {
    return this.buildDate == null ? "None" : this.buildDate;
  }

  /**
   * imei, imsi, mac and lid are always sent empty, and phonenum and qq carry the encrypted phone
   * number and imsi. idfa holds oaid and idfa joined by ';'. When debug logging is on, the map is
   * serialized twice: once for the log and once for the result.
   */
  public String getDeviceJson() {
    HashMap localMap = new HashMap();
    localMap.put("imei", "");
    localMap.put("imsi", "");
    localMap.put("phonenum", getEncryptedPhone());
    localMap.put("qq", getEncryptedImsi());
    localMap.put("mac", "");
    localMap.put("lid", "");
    localMap.put("qimei", getQimei());
    localMap.put("q16", getQ16());
    localMap.put("q36", getQ36());
    localMap.put("idfa", getOaid() + ";" + getIdfa());
    localMap.put("idfv", DeviceInfo.getIdfv());
    localMap.put("openid", getOpenid());
    if (Logger.isDebug()) {
      Logger.debug("qImeiTest", "DeviceJson:" + new JSONObject(localMap).toString());
    }
    return new JSONObject(localMap).toString();
  }

  /**
   * The token is computed only while the field is empty and is then reused, so later id changes do
   * not alter it. q36 is preferred over q16 and idfa over oaid. The two are joined as "q_id", or
   * the id alone is used when both q values are empty, and the string is digested by ZipExtractor.
   * Example: q36 "", q16 "A", idfa "", oaid "B" gives digest("A_B").
   */
  public String getAccessToken() {
    if (TextUtils.isEmpty(this.accessToken)) {
      StringBuilder builder = new StringBuilder();
      String id = "";
      String arr;
      if (TextUtils.isEmpty(getQ36())) {
        arr = getQ16();
      }
      else {
        arr = getQ36();
      }
      if (TextUtils.isEmpty(getIdfa())) {
        id = getOaid();
      }
      else {
        id = getIdfa();
      }
      if ((TextUtils.isEmpty(arr)))
        builder.append(id);
      else {
        builder.append(arr).append("_").append(id);
      }
      this.accessToken = ZipExtractor.digest(builder.toString());
    }else {
      Logger.warn("AppStatus", "getAccessToken token is null");
    }
    return this.accessToken;
  }

  public int getLocationMode()
  {
    return this.locationMode;
  }

  public int getDeviceType() {
    return this.deviceType;
  }

  /**
   * Checked in order: a non-empty override that differs from the default key string, then the
   * cached qimei, then the stored 36-form value (read only when the stored 16-form value is
   * empty), and finally DeviceInfo's id.
   */
  public String getDeviceId() {
    if ((!TextUtils.isEmpty(this.deviceIdOverride)) && (!"0123456789ABCDEF".equals(this.deviceIdOverride)))
    {
      return this.deviceIdOverride;
    }if (!TextUtils.isEmpty(QimeiCache.qimei))
    {
      return QimeiCache.qimei;
    }
    String id = PrefsUtil.getString("LocationSDK", "location_qimei_16", "");
    if (TextUtils.isEmpty(id)) {
      id = PrefsUtil.getString("LocationSDK", "location_qimei_36", "");
      if (!TextUtils.isEmpty(id)) {
        return id;
      }
    }
    return DeviceInfo.getDeviceId();
  }
  /**
   * Reads the same preference key as getQimei but caches the value in the separate QimeiCache.q16
   * field.
   */
  public String getQ16() {
    String qimei = "";
    try {
      if (!TextUtils.isEmpty(QimeiCache.q16)) {
        Logger.info("q16 dex", "q16 is set alread," + QimeiCache.q16);
        qimei = QimeiCache.q16;
      }
      else
      {
        qimei = PrefsUtil.getString("LocationSDK", "location_qimei_16", "");
        QimeiCache.q16 = qimei;
      }
    }
    catch (Exception ex)
    {
      Logger.error("AppStatus", "", ex);
    }
    return qimei;
  }
  public String getQ36() {
    String q36 = "";
    try {
      if (!TextUtils.isEmpty(QimeiCache.q36)) {
        Logger.info("q36 dex", "q36 is set alread," + QimeiCache.q36);
        q36 = QimeiCache.q36;
      }
      else {
        q36 = PrefsUtil.getString("LocationSDK", "location_qimei_36", "");
        QimeiCache.q36 = q36;
      }
    }
    catch (Exception ex)
    {
      Logger.error("AppStatus", "", ex);
    }
    return q36;
  }

  public void setDeviceType(int type) {
    this.deviceType = type;
  }

  public void setDeviceIdOverride(String val) {
    this.deviceIdOverride = val;
  }

  public void setUserId(String id) {
    this.userId = id;
  }

  /**
   * An unset key falls back to the same constant that getDefaultKey returns.
   */
  public String getEncryptKey() {
    if (TextUtils.isEmpty(this.encryptKey)) {
      return "0123456789ABCDEF";
    }
    return this.encryptKey;
  }

  public String getEncryptedImei() {
    return Encryptor.encrypt(this.imei);
  }

  public String getEncryptedPhone() {
    return Encryptor.encrypt(this.phoneNumber);
  }

  /**
   * An empty mac, or one containing "0000" anywhere (e.g. "020000000000"), is replaced by the
   * default constant.
   */
  public String getMac() {
    if ((TextUtils.isEmpty(this.mac)) || (this.mac.contains("0000"))) {
      return "0123456789ABCDEF";
    }
    return this.mac;
  }

  public String getEncryptedImsi() {
    return Encryptor.encrypt(this.imsi);
  }

  public String getEncryptedAndroidId() {
    return Encryptor.encrypt(this.androidId);
  }

  /**
   * A non-empty value saved under KEYQMAPVERSION takes precedence over the one set through
   * setQmapVersion.
   */
  public String getQmapVersion() {
    String version = PrefsStore.getString("KEYQMAPVERSION", "");
    if ((version != null) && (version.length() > 0)) {
      return version;
    }
    return this.qmapVersion;
  }

  public String getUserId() {
    return this.userId;
  }

  public LocConfig getLocConfig() {
    return this.locConfig;
  }

  public long getLastUpdateTime() {
    return this.lastUpdateTime;
  }

  public int getReportInterval() {
    return this.reportInterval;
  }

  public boolean isTestMode() {
    return this.testMode;
  }

  public long getLastGpsTime() {
    return this.lastGpsTime;
  }

  /**
   * True only when lastGpsTime is neither -1 nor 0, so the constructor's initial 0 reports false.
   */
  public boolean hasGpsTime() {
    return (this.lastGpsTime != -1L) && (Math.abs(this.lastGpsTime) > 0L);
  }

  public long getNextScanTime() {
    return this.nextScanTime;
  }

  public long getWifiScanInterval() {
    return this.wifiScanInterval;
  }

  public String getDisplayVersion() {
    return this.displayVersion == null ? "None" : this.displayVersion;
  }

  public void setTestMode(boolean testMode) {
    this.testMode = testMode;
  }

  public void setLocConfig(LocConfig locConfig) {
    this.locConfig = locConfig;
  }

  public void setLastUpdateTime(long val) {
    this.lastUpdateTime = val;
  }

  public void setEncryptKey(String val) {
    this.encryptKey = val;
  }

  public void setGpsAllowed(boolean allowed) {
    this.gpsAllowed = allowed;
  }

  public void setGpsCount(int count) {
    this.gpsCount = count;
  }

  public void setLastGpsTime(long val) {
    this.lastGpsTime = val;
  }

  public void setImei(String val) {
    this.imei = val;
  }

  public void setWifiAllowed(boolean allowed) {
    this.wifiAllowed = allowed;
  }

  public void setReportInterval(int val) {
    this.reportInterval = val;
  }

  public void setNextScanTime(long val) {
    this.nextScanTime = val;
  }

  public void setPhoneNumber(String val) {
    this.phoneNumber = val;
  }

  public void setCellAllowed(boolean allowed) {
    this.cellAllowed = allowed;
  }

  public void setLocationMode(int mode) {
    this.locationMode = mode;
  }

  /**
   * Raises the requested interval to the configured minimum: a minimum of 5000 with a request of
   * 2000 stores 5000, while a request of 8000 stays 8000.
   */
  public void setWifiScanInterval(long interval)
  {
    this.wifiScanInterval = Math.max(ConfigManager.getInstance().getLong("min_wifi_scan_interval"), interval);
  }

  public void setMac(String val) {
    this.mac = val;
  }

  public void setImsi(String val) {
    this.imsi = val;
  }

  public void setAndroidId(String val) {
    this.androidId = val;
  }

  public void setQmapVersion(String val) {
    this.qmapVersion = val;
  }

  public void setSessionKey(String key) {
    this.sessionKey = key;
  }

  /**
   * The same constant serves as the fallback in getEncryptKey and getMac and as the rejected
   * override value in getDeviceId.
   */
  public String getDefaultKey() {
    return "0123456789ABCDEF";
  }
}

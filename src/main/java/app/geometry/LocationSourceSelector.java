/*
 * Keeps a one-minute window of GPS and network fixes and, on request, rewrites a caller's
 * LocationResult with the position of the preferred source. addGpsLocation and addNetLocation
 * prune stale samples and append copies. selectLocation first compares how recent each source is.
 * Only when both or neither source is recent can Wi-Fi conditions switch selectState to 8001, a
 * mode that may also depend on the no-GPS fingerprint set by setNoGpsInfo. While that mode is
 * active, incoming fixes are also copied to separate lists, and their spread is logged when
 * selection finishes.
 */
package app.geometry;

import android.content.Context;
import android.os.Bundle;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedList;

public class LocationSourceSelector {

    private static final String logTag = "jq";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile LocationSourceSelector instance = null;

    private LocationSourceSelector(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument. The application context is stored, and a null context leaves the field null.
     */
    public static LocationSourceSelector getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationSourceSelector.class) {
                if (instance == null) {
                    instance = new LocationSourceSelector(context);
                }
            }
        }

        return instance;
    }

    private Context context = null;
    private int gpsStateCode = 6002;
    private int netStateCode = 7002;
    /**
     * Set to 8001 only by switchToNetworkMode, which enables the select-sample lists and the
     * fallback pick; finishSelection and reset put it back to 8002.
     */
    private int selectState = 8002;
    /**
     * Samples are appended in arrival order, so the head is the oldest; pruneExpired relies on
     * this to stop at the first sample younger than 60 s.
     */
    private LinkedList<SimpleLocInfo> gpsSamples = new LinkedList<>();
    private LinkedList<SimpleLocInfo> netSamples = new LinkedList<>();
    /**
     * Filled only while selectState is 8001 and emptied by finishSelection; read only by
     * describeStats to log the spread of positions seen during selection.
     */
    private LinkedList<SimpleLocInfo> gpsSelectSamples = new LinkedList<>();
    private LinkedList<SimpleLocInfo> netSelectSamples = new LinkedList<>();

    private DrFrame environment;
    /**
     * Cached from the fingerprint's extras in setNoGpsInfo; isGpsReliable may replace these values
     * with the fingerprint's live getters.
     */
    private int noGpsType;
    private double noGpsConf;

    /**
     * Returns true when it has settled the result or ended selection, and false when both sources
     * are recent or neither is, which leaves the decision to selectLocation's Wi-Fi rules. In the
     * network case only latitude and longitude are written and the provider is kept, while the GPS
     * case goes through applySample. Reasons 3, 4 and 5 are all above 2, so finishSelection ends
     * the mode without logging.
     */
    private boolean selectSource(LocationResult location) {
        SimpleLocInfo lastNet = lastSample(netSamples);
        SimpleLocInfo lastGps = lastSample(gpsSamples);

        if (lastGps == null || lastNet == null) {
            // 选不了，直接不搞了
            finishSelection(3);
            return true;
        }

        // gps 不可用但是net可用，则返回net
        if (lastNet.isRecent() && !lastGps.isRecent()) {
            location.setLatLng(lastNet.latitude, lastNet.longitude);
            finishSelection(4);
            return true;
        }

        // gps 可用但是net不可用，则返回gps
        if (!lastNet.isRecent() && lastGps.isRecent()) {
            applySample(location, lastGps);
            finishSelection(5);
            return true;
        }

        // gps不可用，net不可用 || gps可用，net可用 -> 需要进一步选择
        return false;
    }

    /**
     * A fingerprint must be present with type 3 and confidence above 0.9. The cached extras values
     * are used unless the latest GPS fix has speed above 5, in which case the live getters decide.
     * For example, cached type 3 with confidence 0.95 plus a last speed of 6 and a getter type of
     * 0 gives false.
     */
    private boolean isGpsReliable() {
        SimpleLocInfo lastGps = lastSample(gpsSamples);
        int noGpsType = this.noGpsType;
        double noGpsConf = this.noGpsConf;
        if (lastGps != null && environment != null && lastGps.speed > 5.0D) {
            noGpsType = environment.getNoGpsType();
            noGpsConf = environment.getNoGpsConfidence();
        }

        return environment != null && noGpsType == 3 && noGpsConf > 0.9;
    }

    /**
     * Network samples are scanned newest first: a flagged sample or one with at least 10 Wi-Fi
     * entries wins at once, and otherwise the newest sample with at least 8 is kept. For example,
     * counts 9 then 12 (newest first) return the older sample with 12. Failing that, GPS samples
     * are tried by accuracy tier, and the latest GPS sample is the last resort.
     */
    private SimpleLocInfo pickFallbackSample() {
        SimpleLocInfo res = null;
        int wifiThreshold = 8;
        Iterator<SimpleLocInfo> gpsIterator = gpsSamples.descendingIterator();
        Iterator<SimpleLocInfo> netIterator = netSamples.descendingIterator();
        SimpleLocInfo slLocGPS100 = null;
        SimpleLocInfo slLocGPS50 = null;
        SimpleLocInfo slLocGPS20 = null;
        SimpleLocInfo slLocWifi = null;



        // net 有曾经过时参与过select的位置
        while(netIterator.hasNext()){
            SimpleLocInfo simpleLoc = netIterator.next();

            if(simpleLoc.flagged){
                res = simpleLoc;
                break;
            }

            if(simpleLoc.wifiCount >= 10){
                res = simpleLoc;
                break;
            }

            if(simpleLoc.wifiCount >= wifiThreshold && slLocWifi == null){
                slLocWifi = simpleLoc;
            }
        }
        if(res != null)
            return res;

        if(slLocWifi != null)
            return slLocWifi;

        // gps 20米以内，获取的所有位置信息
        while(gpsIterator.hasNext()){
            SimpleLocInfo simpleLoc = gpsIterator.next();

            // An accuracy of 5 or better ends the scan. Because of the continue below, the sample
            // taken for the 10 tier skips the 20 check, yet later samples within 10 can still fill
            // the 20 tier. For example, accuracies 15, 8, 3 (newest first) fill the 20 tier, then
            // the 10 tier, then return the 3 sample.
            if(simpleLoc.accuracy <= 5.0){
                slLocGPS100 = simpleLoc;
                res = slLocGPS100;
                break;
            }

            if(simpleLoc.accuracy <= 10.0 && slLocGPS50 == null){
                slLocGPS50 = simpleLoc;
                continue;
            }

            if(simpleLoc.accuracy <= 20.0 && slLocGPS20 == null){
                slLocGPS20 = simpleLoc;
            }

        }

        if(res != null)
            return res;

        if (slLocGPS50 != null) {
            return slLocGPS50;
        }

        if (slLocGPS20 != null) {
            return slLocGPS20;
        }

        return lastSample(gpsSamples);
    }

    //启动取点到来
    public synchronized void addNetLocation(LocationResult location) {
        // Only the network list is pruned here, so old GPS entries stay until the next GPS fix.
        // Each list gets its own SimpleLocInfo copy.
        if (location== null){
            return;
        }

        pruneExpired(10001);
        netSamples.add(new SimpleLocInfo(location));
        if (selectState == 8001) {
            netSelectSamples.add(new SimpleLocInfo(location));
        }

        if (Logger.isDebugEnabled())
            Logger.debug(logTag, "NRG, net add. " + location.toString());
    }

    /**
     * Does nothing until both sources have at least one sample. If selectSource leaves the choice
     * open, Wi-Fi may switch on selection mode. Then shouldUseNetwork either ends the mode and
     * leaves the location untouched, or lets pickFallbackSample overwrite it.
     */
    public synchronized void selectLocation(LocationResult location) {
        if (gpsSamples.size() == 0 || netSamples.size() == 0) {
            return;
        }

        if (!selectSource(location)) {
            switchToNetworkMode();
            if (selectState == 8001) {
                if (!shouldUseNetwork()) {
                    SimpleLocInfo info = pickFallbackSample();
                    if (info != null) {
                        applySample(location, info);
                        Logger.debug(logTag, "gps net select " + info.toString());
                    }
                }
            }
        }
    }

    /**
     * Entering needs Wi-Fi connected and RSSI above -80. Staying in the mode, checked by
     * shouldUseNetwork, needs only a connection or an RSSI of at least -70.
     */
    private void switchToNetworkMode() {
        if (selectState != 8002) {
            return;
        }

        // Wifi已连接 && Wifi信号好 && 终端没有返回GPS可靠
        if (WlanUtil.isWifiConnected(context) && WlanUtil.getWifiRssi(context) > -80 && NaviDataParser.typeCode != 1 && !isGpsReliable()) {
            selectState = 8001;
            Logger.warn("NRG", "IND SEL");
        }
    }

    public synchronized void addGpsLocation(LocationResult location) {
        if (location == null) {
            return;
        }

        // Code 10000 prunes the GPS list; any other code prunes the network list.
        pruneExpired(10000);
        gpsSamples.add(new SimpleLocInfo(location));
        if (selectState == 8001) {
            gpsSelectSamples.add(new SimpleLocInfo(location));
        }

        if (Logger.isDebugEnabled())
            Logger.debug(logTag, "NRG, gps add. " + location.toString());
    }

    /**
     * Returns true when selection ends: reason 2 when NaviDataParser.typeCode is 1 or GPS is
     * reliable, and reason 1 when Wi-Fi is neither connected nor at -70 or stronger. Returning
     * false keeps state 8001, so selectLocation applies a fallback sample.
     */
    private boolean shouldUseNetwork() {
        // GPS是可靠, 则结束选择
        if (NaviDataParser.typeCode == 1 || isGpsReliable()) {
            finishSelection(2);

            return true;
        }

        // WIFI已连接, 或信号不弱, 就继续选择
        if (WlanUtil.isWifiConnected(context) || WlanUtil.getWifiRssi(context) >= -70) {
            return false;
        }

        finishSelection(1);

        return true;
    }

    /**
     * Only reasons 1 and 2 log the spread. describeStats runs before the clears below; otherwise
     * both extents would read -1.
     */
    private void finishSelection(int reason) {
        selectState = 8002;

        if (reason <= 2) {
            Logger.warn("NRG", "IND SEL FINISH," + reason + "," + describeStats());
        }

        netSelectSamples.clear();
        gpsSelectSamples.clear();
    }

    /**
     * Unlike the sample methods, this method is not synchronized. A fingerprint without extras
     * still replaces environment but keeps the previous noGpsType and noGpsConf. Passing null
     * makes isGpsReliable return false.
     */
    public void setNoGpsInfo(DrFrame fingerprint) {
        environment = fingerprint;

        if (fingerprint != null) {
            Bundle extra = fingerprint.getExtras();
            if (extra == null) {
                return;
            }

            noGpsType = extra.getInt("ar_no_gps_type", 0);
            noGpsConf = extra.getDouble("ar_no_gps_conf", 0);
        }
    }

    /**
     * Null and empty lists yield null; any exception from getLast is logged and also mapped to
     * null.
     */
    private SimpleLocInfo lastSample(LinkedList<SimpleLocInfo> lst) {
        if (lst == null || lst.size() == 0) {
            return null;
        } else {
            try {
                return lst.getLast();
            } catch (Exception ignore) {
                Logger.error(logTag, "get last err", ignore);
                return null;
            }
        }
    }

    /**
     * Removes from the head only while samples are older than 60 s and returns at the first
     * younger one, so the cost is linear in the number of expired entries only.
     */
    private void pruneExpired(int cat) {
        Iterator<SimpleLocInfo> iterator = (cat == 10000 ? gpsSamples : netSamples).iterator();

        while (iterator.hasNext()) {
            SimpleLocInfo info = iterator.next();

            if (System.currentTimeMillis() - info.time > 60 * 1000) {
                iterator.remove();
            } else {
                return;
            }
        }

    }

    //计算最大跨度，方便打log
    private double computeExtent(LinkedList<SimpleLocInfo> samples) {
        // Tracks the bounding box of all samples and returns the distance between its max and min
        // corners as CipherUtil.distance computes it; an empty list yields -1.
        double dMaxLat = -Double.MAX_VALUE;
        double dMinLat = Double.MAX_VALUE;
        double dMaxLon = -Double.MAX_VALUE;
        double dMinLon = Double.MAX_VALUE;

        for (SimpleLocInfo info : samples) {
            if(info.latitude > dMaxLat) {
                dMaxLat = info.latitude;
            }

            if(info.latitude < dMinLat) {
                dMinLat = info.latitude;
            }

            if(info.longitude > dMaxLon) {
                dMaxLon = info.longitude;
            }

            if(info.longitude < dMinLon) {
                dMinLon = info.longitude;
            }
        }


        // cal distance
        return samples.size() == 0 ? -1 : CipherUtil.distance(dMaxLat, dMaxLon, dMinLat, dMinLon);
    }

    /**
     * The fields of a LocationResult are copied into primitives at add time, so later changes to
     * the caller's object do not affect stored samples.
     */
    class SimpleLocInfo {
        private long time;
        private double latitude;            // 纬度
        private double longitude;           // 经度
        private double accuracy;            // 精度
        private double altitude;            // 海拔
        private double speed;               // speed 速度
        private double bearing;             // bearing 方向
        private int wifiCount;              // wifi 个数
        private int type;                   // 1 - gps, 2 - net
        private boolean flagged;

        private SimpleLocInfo(LocationResult info) {
            this.time = info.getTime();
            this.latitude = info.getLatitude();
            this.longitude = info.getLongitude();
            this.accuracy = info.getAccuracy();
            this.altitude = info.getAltitude();
            this.speed = info.getSpeed();
            this.bearing = info.getBearing();
            this.flagged = info.isFlagged();

            // Providers other than gps and network leave type 0, which isRecent never treats as
            // recent; wifiCount is read only for network fixes and otherwise stays 0.
            String provider = info.getProvider();
            if (provider.equals("gps")) {
                this.type = 1;
            } else if (provider.equals("network")) {
                this.wifiCount = info.getWifiCount();
                this.type = 2;
            }

        }

        /**
         * Age is measured against the wall clock from the fix time: GPS fixes use the GpsSettings
         * interval and network fixes a fixed 120 s.
         */
        private boolean isRecent() {
            switch (this.type) {
                case 1:
                    long validInterval = GpsSettings.getValidInterval();
                    return System.currentTimeMillis() - this.time < validInterval;
                case 2:
                    return System.currentTimeMillis() - this.time < 120000L;
                default:
                    return false;
            }
        }

        @Override
        public String toString() {
            return "SimpleLocInfo{" +
                    "time=" + time +
                    ", lat=" + latitude +
                    ", lng=" + longitude +
                    ", acc=" + accuracy +
                    ", alt=" + altitude +
                    ", speed=" + speed +
                    ", bearing=" + bearing +
                    ", wificount=" + wifiCount +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * Always relabels the result as gps, even when info came from the network list, and copies
     * only latitude and longitude.
     */
    private void applySample(LocationResult location, SimpleLocInfo info) {
        location.updateProvider("gps");
        location.setLatLng(info.latitude, info.longitude);

    }

    /**
     * Returns all state to its startup values except context and the cached no-GPS type and
     * confidence.
     */
    public synchronized void reset() {
        environment = null;
        gpsSamples.clear();
        netSamples.clear();
        gpsSelectSamples.clear();
        netSelectSamples.clear();
        gpsStateCode = 6002;
        netStateCode = 7002;
        selectState = 8002;
    }

    /**
     * Both extents are formatted with two decimals; for example, 3.456 and -1 give "3.46,-1.00".
     */
    private String describeStats() {
        double gpsExtent = computeExtent(gpsSelectSamples);
        double netExtent = computeExtent(netSelectSamples);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(gpsExtent) + "," + df.format(netExtent);
    }

}

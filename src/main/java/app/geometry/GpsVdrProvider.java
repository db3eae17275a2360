/*
 * Turns GPS platform callbacks into SensorInfo frames for observers and, when sensor logging is
 * on, into FileLogger entries. Fixes from the GPS provider, minus mock fixes unless allowed, are
 * posted as message 1001, and handleMessage copies altitude, accuracy, speed, bearing, a GPS-use
 * flag, latitude and longitude into a shared frame. Satellite status events from
 * GpsEventDispatcher are reduced to satellite counts, mean SNR, SNR-weighted direction terms and a
 * quality factor, while GGA and RMC NMEA sentences are forwarded in two reused frames. start
 * writes the log-format headers, requests location updates and registers the status listener; stop
 * removes both.
 */
package app.geometry;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class GpsVdrProvider extends LooperTask implements LocationListener {

    private LocationManager locationManager;

    private GpsStatusCallback statusListener = new GpsStatusCallback();
    /**
     * Passed back into getGpsStatus so the platform fills the existing object rather than creating
     * a new one.
     */
    private GpsStatus gpsStatus;
    private GpsEventDispatcher statusSource = new GpsEventDispatcher();
    /**
     * Asks for GPS updates every 1000 ms with no minimum distance, delivered on the looper of
     * whichever thread runs it.
     */
    private Runnable locationUpdater;
    public GpsVdrProvider() {
        super();
        try {
            // A failure leaves locationManager null; start then skips the location request, and
            // status handling checks for null.
            locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        }catch (Throwable t){
            locationManager = null;
            if(Logger.isEnabled()){
                Logger.log("VdrGpsPro","LocationManager is null",t);
            }
        }

        locationUpdater = new Runnable() {
            @Override
            public void run() {
                try{
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, GpsVdrProvider.this, Looper.myLooper());
                }catch (Throwable t){
                    if(Logger.isEnabled()) Logger.log("VdrGpsPro", "add gps location listener error.",t);
                }
            }
        };
    }


    @Override
    public void onLocationChanged(Location location) {
        // Only non-null fixes from the GPS provider go on.
        if(location == null || !LocationManager.GPS_PROVIDER.equals(location.getProvider())){
            return;
        }
        try{
            boolean isFakeGps = false;
            // Mock detection runs only when mock GPS is disallowed and on API 18 or later, where
            // isFromMockProvider exists; on older versions every fix counts as real.
            if(!VdrConstants.options.isAllowMockGps()){
                if(Build.VERSION.SDK_INT >=18&&location.isFromMockProvider()){
                    isFakeGps = true;
                }
            }

            if(!isFakeGps){
                // time,lat,lng,alt,acc,speed,bearing(WGS84)
                HandlerMessenger.sendMessage(getHandler(), 1001, 0, 0,location);
                if(VdrConstants.options.isAllowLogSensor()){
                    FileLogger.log("GPS_L", String.format(Locale.ENGLISH, "%d,%.8f,%.8f,%.2f,%.2f,%.2f,%.2f",
                            location.getTime(),location.getLatitude(),location.getLongitude(),location.getAltitude(),
                            location.getAccuracy(),location.getSpeed(),location.getBearing()));
                }
            }

            // This debug line is written for mock fixes too; elapsed-realtime nanos appear only
            // from API 17, otherwise 0.
            if(Logger.isEnabled()) Logger.log("VdrGpsPro",
                    "onGpsLocationChanged[vdr]:"
                            + DateFormatUtil.getFormat("yyyy-MM-dd kk:mm:ss").format(new Date(location.getTime()))
                            + String.format(Locale.ENGLISH, ",%d,%.6f,%.6f,%.2f,%.2f,%.2f,%.2f,%s,%d,%s",
                            location.getTime(), location.getLatitude(), location.getLongitude(),
                            location.getAltitude(), location.getAccuracy(),
                            location.getSpeed(), location.getBearing(),
                            location.getProvider(),
                            Build.VERSION.SDK_INT>=17?location.getElapsedRealtimeNanos():0,
                            Build.VERSION.SDK_INT>=18?Boolean.toString(location.isFromMockProvider()):"unknown")
            );
        }
        catch (Throwable t){
            if(Logger.isEnabled()) Logger.log("VdrGpsPro", "onLocationChanged:"+location.toString(),t);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if(Logger.isEnabled()) Logger.log("VdrGpsPro", "onProviderDisabled:"+provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        if(Logger.isEnabled()) Logger.log("VdrGpsPro", "onProviderEnabled:"+provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if(Logger.isEnabled()) Logger.log("VdrGpsPro", "onStatusChanged:" + provider + "," + status);
    }

    private class GpsStatusCallback implements GpsEventDispatcher.GpsStatusListener {

        /**
         * The RMC frame is a copy of the GGA one, so each sentence kind keeps its own frame
         * object.
         */
        private SensorInfo ggaFrame = SensorInfo.TYPES.get(8).copy();
        private SensorInfo rmcFrame = ggaFrame.copy();
        private StringBuilder satelliteText = new StringBuilder();

        @Override
        public void onGpsStatusChanged(int event) {
            handleGpsStatus(event);
        }

        private void handleGpsStatus(int event){
            try{
                if(Logger.isEnabled()) Logger.log("VdrGpsPro", "onGpsStatusChanged:" + event);
                // Only satellite-status events are processed; other events are just logged.
                if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS&& locationManager != null) {
                    long now = System.currentTimeMillis();
                    gpsStatus = locationManager.getGpsStatus(gpsStatus);
                    Iterable<GpsSatellite> sallites = gpsStatus == null ? null : gpsStatus.getSatellites();
                    Iterator<GpsSatellite> it = sallites == null ? null : sallites.iterator();
                    int fixCount = 0, count = 0;
                    float totalSin = 0, totalCos = 0, totalSnr = 0;
                    // Cleared on each event so GPS_S carries only the current satellite list.
                    satelliteText.setLength(0);
                    while (it != null && it.hasNext()) {
                        GpsSatellite sate = it.next();
                        if (sate.usedInFix()) {
                            fixCount++;
                        }
                        count++;
                        //prn,snr,azimuth,elevation,usedInFix,hasEphemeris,hasAlmanac
                        satelliteText
                                .append(String.format(Locale.ENGLISH,"%d,%.4f,%.4f,%.4f,%d,%d,%d;",
                                        sate.getPrn(),
                                        sate.getSnr(),
                                        sate.getAzimuth(),
                                        sate.getElevation(),
                                        sate.usedInFix()?1:0,
                                        sate.hasEphemeris()?1:0,
                                        sate.hasAlmanac()?1:0)
                                );
                        // Each satellite adds snr*cos(elevation)*cos(azimuth) and
                        // snr*cos(elevation)*sin(azimuth); e.g. two satellites of SNR 40 at
                        // elevation 0 and azimuths 90° and 270° give totalSin 40-40=0, so opposite
                        // satellites cancel, while an overhead one adds only to totalSnr.
                        double snr = sate.getSnr();
                        double a = Math.toRadians(sate.getAzimuth());
                        double e = Math.cos(Math.toRadians(sate.getElevation()));
                        totalSnr += snr;
                        totalCos += snr * e * Math.cos(a);
                        totalSin += snr * e * Math.sin(a);
                    }
                    // Dividing by totalSnr gives direction terms within -1..1; with no satellites
                    // or zero total SNR they default to 0, as does avgSnr when count is 0.
                    float sin = totalSnr == 0 ? 0 : totalSin / totalSnr;
                    float cos = totalSnr == 0 ? 0 : totalCos / totalSnr;
                    float avgSnr = count == 0 ? 0 : totalSnr / count;
                    float scaleFactor = GpsQualityCalculator.calculate(now, count, fixCount, avgSnr, sin, cos);
                    // time,fixCount,count,avgSnr,totalSin,totalCos,scaleFactor
                    String gpsStatusInfo = String.format(Locale.ENGLISH, "%d,%d,%d,%.8f,%.8f,%.8f,%.8f", now, fixCount, count, avgSnr, sin, cos, scaleFactor);

                    if(VdrConstants.options.isAllowLogSensor()){
                        // GPS_S is "fixCount,count;" followed by one ";"-terminated record per
                        // satellite.
                        FileLogger.log("GPS_S", fixCount+","+count+";"+satelliteText.toString());
                        FileLogger.log("GPS_SC", gpsStatusInfo);
                    }

                    if(Logger.isEnabled()) Logger.log("VdrGpsPro", "gps status info:"+gpsStatusInfo);
                    // Shared frame from TYPES, overwritten in place; slots 0 to 5 take count,
                    // fixCount, avgSnr, sin, cos and the factor.
                    SensorInfo vdrStatus = SensorInfo.TYPES.get(7);
                    float[] values = vdrStatus.getFloatValues();
                    values[0] = count;
                    values[1] = fixCount;
                    values[2] = avgSnr;
                    values[3] = sin;
                    values[4] = cos;
                    values[5] = scaleFactor;
                    vdrStatus.set2(7, now, values, null);
                    notifyFrame(vdrStatus);
                }
            }catch (Throwable t){
                if(Logger.isEnabled()) Logger.log("VdrGpsPro", "onGpsStatusChanged error.",t);
            }
        }

        @Override
        public void onNmeaSentence(long timestamp, String nmea) {
            // NMEA logging is also skipped in AR_NAVI mode.
            if(VdrConstants.options.isAllowLogSensor() && VdrConstants.mode!= VdrConstants.RunMode.AR_NAVI){
                FileLogger.log("NMEA",timestamp+";"+nmea);
            }

            // only GGA and RMC sentences are forwarded
            int indexOfComma = nmea == null ? 0 : nmea.indexOf(",");
            // The sentence type is the trimmed text before the first comma, or null when there is
            // no comma, a leading comma or no sentence; "$GPGGA,..." yields "$GPGGA", six
            // characters, which passes the length check.
            String nmeaType = indexOfComma <= 0 ? null : nmea.substring(0, indexOfComma).trim();
            if (nmeaType != null && nmeaType.length() > 5 &&
                    (nmeaType.contains("GGA") || nmeaType.contains("RMC"))) {
                SensorInfo curData = nmeaType.contains("GGA") ? ggaFrame : rmcFrame;
                // CR and LF are stripped before the sentence is stored in the frame.
                curData.setWithNmea(8, timestamp, null, null,
                        nmea.replaceAll("\r|\n",""));
                notifyFrame(curData);
            }
        }
    }

    @Override
    public int start(Looper looper) {
        // Returns 1 when any setup step throws, otherwise 0.
        int startupCode=0;
        try{
            // Header entries describe each record layout and reach the file only if a FileLogger
            // is running.
            if(VdrConstants.options.isAllowLogSensor()){
                FileLogger.log("LOG", "NMEA:time;NMEA String");
                FileLogger.log("LOG", "GPS_L:time,lat,lng,alt,acc,speed,bearing(WGS84)");
                FileLogger.log("LOG", "GPS_S:fixCount,sateCount;prn,snr,azimuth,elevation,usedInFix,hasEphemeris,hasAlmanac;...");
                FileLogger.log("LOG", "GPS_SC:time,fixCount,sateCount,avgSnr,totalSin,totalCos,scaleFactor");
            }

            if(locationManager!=null){
                // On API 24+ the request runs on the main looper, so Looper.myLooper() delivers
                // fixes there; on older versions it runs on this task's handler and fixes arrive
                // on its looper.
                HandlerMessenger.post(Build.VERSION.SDK_INT >= 24?new Handler(Looper.getMainLooper()):getHandler(), locationUpdater);
            }
            statusSource.register(6, statusListener, looper);
        }catch (Throwable t){
            startupCode = 1;
            if(Logger.isEnabled()) Logger.log("VdrGpsPro",
                    "startup: add gps status listener error.",t);
        }
        return startupCode;
    }

    @Override
    public void stop() {
        try{
            if(locationManager!=null){
                locationManager.removeUpdates(this);
            }
            statusSource.unregister();
        }catch (Throwable t){
            if(Logger.isEnabled()) Logger.log("VdrGpsPro",
                    "shutdown: can not remove location listener",t);
        }
    }


    @Override
    public void handleMessage(Message msg) {
        if(msg.what==1001){
            final Location location = (Location) msg.obj;
            // Shared frame from TYPES, mutated in place and skipped when absent.
            SensorInfo gpsData = SensorInfo.TYPES.get(4);
            if(gpsData!=null){
                // The frame is stamped with receipt time, not location.getTime().
                long now = System.currentTimeMillis();
                float[] values = gpsData.getFloatValues();
                values[0] = (float)location.getAltitude();
                values[1] = (float)location.getAccuracy();
                values[2] = (float)location.getSpeed();
                values[3] = (float)location.getBearing();
                // The GPS-use preference defaults to true and is stored as a float flag in slot 4.
                final boolean gpsActive = PrefsStore.getBoolean("set_is_vdr_use_gps", Boolean.TRUE).booleanValue();
                values[4] = DoubleComparator.toFloat(gpsActive);
                double[] doubleValues = gpsData.getDoubleValues();
                doubleValues[0] = location.getLatitude();
                doubleValues[1] = location.getLongitude();
                gpsData.set2(gpsData.getType(), now,values, doubleValues);
                notifyFrame(gpsData);
            }
        }
    }

    private void notifyFrame(SensorInfo sensor){
        setChanged();
        notifyObservers(sensor);
    }

    @Override
    public String getName() {
        return "VdrGpsPro";
    }
}

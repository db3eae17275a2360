package navi.core.common.util;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.TencentLocation;

/** The location log's line for a fix. */
public class LocationLogFormatter {

    /** provider, latitude, longitude, accuracy, bearing, speed and time of the fix, on one line. */
    public static StringBuilder format(TencentGeoLocation geoLocation) {
        StringBuilder line = new StringBuilder("loc:");
        TencentLocation location = geoLocation == null ? null : geoLocation.getLocation();
        if (location == null) {
            return line.append("null");
        }
        return line.append(location.getProvider())
                .append(',').append(location.getLatitude())
                .append(',').append(location.getLongitude())
                .append(",acc:").append(location.getAccuracy())
                .append(",bearing:").append(location.getBearing())
                .append(",speed:").append(location.getSpeed())
                .append(",time:").append(location.getTime());
    }
}

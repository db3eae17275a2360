package com.zendalia.maas.app.base.utils

import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object GPSChange {
    /**
     * Equatorial earth radius in metres.
     */
    private const val EARTH_RADIUS = 6378137.0

    /**
     * Great-circle distance between two points in metres (haversine formula).
     */
    fun distanceOfTwoPoints(from: LatLng, to: LatLng): Double {
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(to.longitude) - Math.toRadians(from.longitude)
        val h = sin(dLat / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dLng / 2).pow(2)
        // With this radius one degree of latitude is about 111,319 m (2πR / 360), and equal points
        // give 0.
        return 2 * EARTH_RADIUS * asin(sqrt(h))
    }

    /**
     * Formats a distance in metres: below 1 km as whole metres ("850m"), otherwise as kilometres
     * with one decimal ("1.2km").
     */
    fun formatDistance(meters: Double): String {
        // Metres are truncated, not rounded: 999.9 gives "999m", 1000 gives "1.0km" and 1234 gives
        // "1.2km".
        return if (meters < 1000) {
            "${meters.toInt()}m"
        } else {
            // Locale.CHINA keeps "." as the decimal separator whatever the device locale is.
            String.format(Locale.CHINA, "%.1fkm", meters / 1000)
        }
    }

    fun formatDistance(meters: Float): String = formatDistance(meters.toDouble())
}

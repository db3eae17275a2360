package com.tencent.navi.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.tencent.navi.entity.LocationData;
import com.tencent.navi.entity.SearchResultItemDate;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers of the module's search calls.
 */
public class NavigatorUtils {

    /**
     * The sig of a web service request: the MD5 (lower-case hex) of its path and query, as given
     * (parameters sorted by name, values not URL-encoded), followed by the secret key.
     */
    public static String signUrl(String url, String secret) {
        try {
            // Key appended right after the path and query, with no separator.
            byte[] md5 = MessageDigest.getInstance("MD5").digest((url + secret).getBytes(StandardCharsets.UTF_8));
            // %032x keeps the leading zeros BigInteger's hex would drop, so the sig is always 32
            // characters.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The picture of base64 text (a camera snapshot), or null when it holds none.
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            // Base64.decode throws on malformed text, caught below; decodeByteArray gives null for
            // bytes that are no image.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A search result as a place: its position, address, title and district.
     */
    public static LocationData searchFormatLocationData(SearchResultItemDate date) {
        return new LocationData(date.getLocation().getLat(), date.getLocation().getLng(), date.getAddress(),
                date.getTitle(), date.getDistrict());
    }

    /**
     * Whether this app's process is the one in the foreground.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // Only the process named as the package is checked; processes with other names never
            // match.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}

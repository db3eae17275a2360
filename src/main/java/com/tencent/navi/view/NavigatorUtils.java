package com.tencent.navi.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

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
            byte[] md5 = MessageDigest.getInstance("MD5").digest((url + secret).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The picture of base64 text (a camera snapshot), or null when it holds none.
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

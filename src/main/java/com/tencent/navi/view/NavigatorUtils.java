package com.tencent.navi.view;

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
}

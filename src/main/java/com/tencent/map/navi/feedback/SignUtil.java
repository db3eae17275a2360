package com.tencent.map.navi.feedback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the feedback server's requests: the MD5 (lower-case hex) of the entries in key order,
 * written "key=value" and joined with '&', e.g. {a=1, b=2} signs "a=1&b=2".
 */
public class SignUtil {
    /**
     * Taking a TreeMap fixes the key order the signature depends on; the same entries in another
     * order would give another hash.
     */
    public static String sign(TreeMap<?, ?> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            // Keys and values are neither escaped nor encoded. A value holding '&' or '=' is
            // signed as it stands, and a null prints "null".
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from sign-extending, so each byte becomes
                // exactly two hex digits and the signature is 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}

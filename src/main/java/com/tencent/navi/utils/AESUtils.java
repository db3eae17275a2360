/*
 * Encrypts a UTF-8 string with AES and returns the ciphertext as one-line Base64; decrypt reverses
 * both steps using the same key string. The key string's UTF-8 bytes are the AES key itself, so
 * their length must be a valid AES key size (16, 24 or 32 bytes) or init throws. Both methods
 * catch every exception, log it through handleException and return null instead of throwing.
 */
package com.tencent.navi.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具
 */
public class AESUtils {
    private static final String TAG = AESUtils.class.getSimpleName();

    private static final String KEY_ALGORITHM = "AES";
    /**
     * ECB mode takes no IV, so cipher.init needs only the key, and the key string alone is enough
     * to decrypt.
     */
    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";
    private static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;

    /**
     * 数据加密
     */
    public static String encrypt(String key, String data) {
        try {
            SecretKey secretKey = new SecretKeySpec(key.getBytes(CHARSET_UTF8), KEY_ALGORITHM);

            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            // Binary ciphertext is Base64-encoded to fit in a String; PKCS5 padding rounds it up
            // to a multiple of 16 bytes, so 5 bytes of input become 16 bytes and 24 Base64
            // characters.
            data = base64Encode(cipher.doFinal(data.getBytes(CHARSET_UTF8)));
        } catch (Exception e) {
            handleException("encrypt", e);
            data = null;
        }
        return data;
    }

    /**
     * 数据解密
     */
    public static String decrypt(String key, String data) {
        try {
            // Decoding comes first, so malformed Base64 also lands in the catch and yields null.
            byte[] bytes = base64Decode(data);
            SecretKey secretKey = new SecretKeySpec(key.getBytes(CHARSET_UTF8), KEY_ALGORITHM);

            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            bytes = cipher.doFinal(bytes);
            data = new String(bytes, CHARSET_UTF8);
        } catch (Exception e) {
            handleException("decrypt", e);
            data = null;
        }
        return data;
    }

    /**
     * base64编码
     */
    public static String base64Encode(byte[] bytes) {
        // NO_WRAP keeps the output on a single line.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * base64解码
     */
    public static byte[] base64Decode(String base64str) {
        return Base64.decode(base64str, Base64.NO_WRAP);
    }

    /**
     * 异常处理
     */
    private static void handleException(String method, Exception e) {
        e.printStackTrace();
        Log.e(TAG, method + "---->" + e);
    }
}

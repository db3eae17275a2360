/*
 * Stores enlarged images on disk under keys derived from their URLs and keeps a separate in-memory
 * map from string keys to int values. saveImage decrypts data in place when it looks encrypted and
 * writes it through DiskCache, and getImageData reads the bytes back under the same key. exists
 * checks a file under an "intersection" directory through FileUtils instead of asking the
 * DiskCache. Every public method is synchronized on the instance, so index changes and disk reads
 * and writes are serialized.
 */
package com.tencent.map.picture;

import navi.util.DiskCache;
import navi.util.FileUtils;
import navi.util.StorageChecker;

import android.content.Context;

import com.tencent.map.commonlib.CommonLibJni;
import com.tencent.navi.surport.logutil.TLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * 放大图数据缓存：内存索引加磁盘文件
 */
public class EnlargedImageCache {

    private static final String TAG = "ImageCache";

    private final DiskCache diskCache;
    /**
     * Filled only by putIndex; the capacity given to the constructor is just the initial HashMap
     * size.
     */
    private final Map<String, Integer> indexMap;

    public EnlargedImageCache(String cacheDir, int indexCapacity, long sizeLimit) {
        this.indexMap = new HashMap<>(indexCapacity);
        this.diskCache = new DiskCache(cacheDir, sizeLimit);
    }

    /**
     * Returns null when the URL gives no key, the entry is missing or reading fails; once a stream
     * has been opened it is closed in every case.
     */
    private byte[] readImageFile(String url) {
        String key = toCacheKey(url);
        if (key == null) {
            return null;
        }
        InputStream istream = diskCache.read(key);
        if (istream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks until read returns -1, collecting the whole file in
            // memory.
            byte[] array = new byte[1024];
            while (true) {
                int read = istream.read(array);
                if (read == -1) {
                    break;
                }
                out.write(array, 0, read);
            }
            return out.toByteArray();
        } catch (Exception e) {
            TLog.e(TAG, 1, e);
            return null;
        } finally {
            try {
                istream.close();
            } catch (IOException e2) {
                TLog.e(TAG, 1, e2);
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EnlargedImageType {
    }

    /**
     * A null key is ignored and a repeated key overwrites the earlier value.
     */
    public synchronized void putIndex(String key, int value) {
        if (key == null) {
            return;
        }
        indexMap.put(key, value);
    }

    /**
     * -1 is returned for both a null key and a missing key, so a stored -1 cannot be told apart
     * from absence.
     */
    public synchronized int getIndex(String key) {
        if (key == null) {
            return -1;
        }
        if (!indexMap.containsKey(key)) {
            return -1;
        }

        try {
            return indexMap.get(key);
        } catch (Exception e) {
            return -1;
        }
    }

    public synchronized void clearIndex() {
        indexMap.clear();
    }

    public synchronized boolean exists(Context context, String url) {
        String key = toCacheKey(url);
        if (key == null) {
            return false;
        }
        return FileUtils.fileExists(context, "intersection" + File.separator + key);
    }

    public synchronized byte[] getImageData(String url) {
        try {
            return readImageFile(url);
        } catch (Exception e) {
            TLog.e(TAG, 1, "getVectorData:" + e.getMessage());
            return null;
        }
    }

    public synchronized boolean saveImage(String url, byte[] data) {
        if (!StorageChecker.a()) {
            return false;
        }
        if (url == null || data == null || data.length == 0) {
            return false;
        }
        String key = toCacheKey(url);
        if (key == null) {
            return false;
        }
        try {
            // The same array is passed as source and destination, so the bytes written to disk
            // come from the caller's buffer after decryption.
            if (isEncrypted(data)) {
                CommonLibJni.decryptEnlargeImageData(data, data);
            }
            diskCache.write(key, data);
            return true;
        } catch (Exception e) {
            TLog.e(TAG, 1, "saveEnlargedImage:" + e.getMessage());
        }
        return false;
    }

    /**
     * Needs at least one byte; saveImage checks the length before calling.
     */
    private boolean isEncrypted(byte[] data) {
        return (data[0] & 0xff) == 'A';
    }

    /**
     * Example: "img/abc.png" becomes "abc", then the digest of "abc.dat"; if the digest is null or
     * empty, the decimal hashCode of "abc.dat" is used. Only the part after the last slash and
     * before the first dot counts, so "x/abc.png" and "y/abc.jpg" share a key.
     */
    private String toCacheKey(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        try {
            str = str.substring(str.lastIndexOf('/') + 1);
            int extPos = str.indexOf(".");
            if (extPos >= 0) {
                str = str.substring(0, extPos);
            }
            String obj = FileUtils.digest((str + ".dat").getBytes());
            return (obj == null || obj.isEmpty()) ? String.valueOf((str + ".dat").hashCode()) : obj;
        } catch (Exception e) {
            return null;
        }
    }

}

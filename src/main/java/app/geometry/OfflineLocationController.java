/*
 * Wraps the offline database tables used for offline positioning. The cache table holds recent
 * fixes as "lat,lng" with a creation time. The block info table maps a cellKey to a location
 * string. The block id table holds ids with a freshness time. Callers store fixes with
 * cacheLocation, read them back by age, and turn a cell into a LocationResult through
 * getCacheLocation and parseLocation. Expired cache rows and block ids are pruned by comparing
 * stored times against now minus a validity window.
 */
package app.geometry;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.info.TxIdWrapper;
import com.tencent.map.geolocation.offline.TxBlockIDDao;
import com.tencent.map.geolocation.offline.TxBlockInfoDao;
import com.tencent.map.geolocation.offline.TxCacheLocationDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线定位工具
 * 数据库操作
 * 存缓存，获取最新缓存等
 */

public class OfflineLocationController {
    private static final String TAG = "OfflineController";

    /**
     * OfflineDatabase must be initialised before any query below runs.
     */
    public OfflineLocationController(Context context) {
        OfflineDatabase.init(context);
    }

    /**
     * Deletes every block id row whose blockId matches and returns the delete result.
     */
    private boolean hasBlockId(String blockId) {
        return OfflineDatabase.delete("tencent_location_block_id", "blockId = ?", new String[]{String.valueOf(blockId)});
    }

    /**
     * Deletes the block info rows for blockId; deleteExpiredBlockIds folds this result into its
     * return value.
     */
    private boolean hasBlockInfo(String blockId) {
        return OfflineDatabase.delete("tencent_location_block_info", "blockId = ?", new String[]{blockId});
    }

    /**
     * Orders by createTime descending so that the first row is the newest fix; returns null when
     * the cache is empty.
     */
    public Pair<Double, Double> getLatestLocation() {
        Pair latestLL = null;
        List<TxCacheLocationDao> locationList = OfflineDatabase.query("tencent_location_cache_new", null, TxCacheLocationDao.class, null, null, null, null, "createTime DESC");
        if (locationList.size() > 0) {
            String[] lv = locationList.get(0).getLocation().split(",");
            latestLL = new Pair(Double.valueOf(lv[0]), Double.valueOf(lv[1]));
        }
        return latestLL;
    }

    // 最近一天内的缓存
    public List<TxCacheLocationDao> listRecentCache(long currentMills) {
        // Keeps rows newer than 86,400,000 ms (24 hours) before currentMills; for example,
        // currentMills 100,000,000 selects createTime above 13,600,000.
        return (List) OfflineDatabase.query("tencent_location_cache_new", null, TxCacheLocationDao.class, "createTime > ?", new String[]{String.valueOf(currentMills - 86400000L)}, null, null, "createTime DESC");
    }

    /**
     * Stores the fix as "lat,lng" with the location's own time as createTime. Returns the insert
     * result, or -1 for null input.
     */
    public int cacheLocation(TencentLocation txLocation) {
        if (txLocation != null) {
            String latLng = txLocation.getLatitude() + "," + txLocation.getLongitude();
            return OfflineDatabase.insert("tencent_location_cache_new", TxCacheLocationDao.class, new TxCacheLocationDao(latLng, txLocation.getTime()));
        } else {
            return -1;
        }
    }

    public LocationResult getCacheLocation(String cellKey) {
        Logger.logInfo(TAG, "getCacheLocation cellKey: " + cellKey);
        LocationResult cacheLocation = null;
        if (!TextUtils.isEmpty(cellKey)) {
            // When several rows share the cellKey, only the first is used.
            List<TxBlockInfoDao> blockInfoList = OfflineDatabase.query("tencent_location_block_info", null, TxBlockInfoDao.class, "cellKey = ?", new String[]{cellKey}, null, null, null);
            if (blockInfoList.size() > 0) {
                TxBlockInfoDao blockInfo = blockInfoList.get(0);
                cacheLocation = parseLocation(blockInfo.getLocation());

            } else {
                Logger.logError("OFLN", "no block -> fail");
            }
        } else {
            Logger.logError("OFLN", "no cellKey -> fail");
        }
        return cacheLocation;
    }

    /**
     * Expects at least three comma-separated fields: latitude, longitude, and a third value
     * applied as the accuracy, so "39.9,116.4,30" gives accuracy 30. Returns null for empty input,
     * fewer than three fields or out-of-range coordinates.
     */
    private static LocationResult parseLocation(String locationStr) {
        Logger.logInfo(TAG, "buildTxLocation locationStr: " + locationStr);
        LocationResult txLocation = null;
        if (!TextUtils.isEmpty(locationStr)) {
            // The result is built up front with error code 0, provider network and reason
            // low_conf, and is dropped if the checks below fail.
            txLocation = new LocationResult.Builder().from((LocationResult) null).setErrorCode(0).setProvider("network").setReason("low_conf").build();
            Location location = new Location("network");
            String[] latLngArr = locationStr.split(",");
            if (latLngArr.length <= 2) {
                Logger.logError("OFLN", "loc str illegal -> fail");
                txLocation = null;
            } else {
                double latitude = Double.parseDouble(latLngArr[0]);
                double longitude = Double.parseDouble(latLngArr[1]);
                float altitude = Float.parseFloat(latLngArr[2]);
                // Accepted range is latitude -90 to 90 and longitude -180 to 180, both inclusive.
                if (!(latitude > 90.0D) && !(latitude < -90.0D) && !(longitude > 180.0D) && !(longitude < -180.0D)) {
                    double[] latLngFilled = new double[]{latitude, longitude};
                    CipherUtil.fillLocationExtras(location, latLngFilled);
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                    location.setAccuracy(altitude);
                    txLocation.setLocation(location);
                } else {
                    Logger.logError("OFLN", "loc str detail illegal -> fail");
                    txLocation = null;
                }
            }
        } else {
            Logger.logError("OFLN", "loc str emp -> fail");
        }
        return txLocation;
    }

    public boolean deleteCacheById(int id) {
        return OfflineDatabase.delete("tencent_location_cache_new", "_id=?", new String[]{String.valueOf(id)});
    }

    public int insertBlockInfo(List<TxBlockInfoDao> blockInfoDaoList) {
        int count = -1;
        // Returns -1 without touching the database for a null or empty list; otherwise returns the
        // insertAll result.
        if (blockInfoDaoList != null && !blockInfoDaoList.isEmpty()) {
            Logger.logInfo(TAG, "insertBlockInfoData start");
            count = OfflineDatabase.insertAll("tencent_location_block_info", TxBlockInfoDao.class, blockInfoDaoList);
            Logger.logInfo(TAG, "insertBlockInfoData end");
        }
        return count;
    }

    public boolean deleteExpiredBlockIds(long currentMills, long offlineDataValidDurationMills) {
        boolean ret = true;
        // Selects block ids whose freshTime is older than currentMills minus the window; for
        // example, now 10,000 and window 3,000 select freshTime below 7,000.
        List<TxBlockIDDao> expiredBlockIdList = (List) OfflineDatabase.query("tencent_location_block_id", null, TxBlockIDDao.class, "freshTime < ?", new String[]{String.valueOf(currentMills - offlineDataValidDurationMills)}, null, null, null);
        for (TxBlockIDDao idObj : expiredBlockIdList) {
            // Only the block info deletions feed the return value, and the block id deletion
            // result is ignored. With no expired ids, the method returns true.
            ret &= hasBlockInfo(idObj.getBlockId());
            hasBlockId(idObj.getBlockId());
        }

        return ret;
    }

    public List<TxIdWrapper> listCacheIds(Class<TxIdWrapper> clz) {
        // Reads only the _id column, oldest first by createTime.
        return OfflineDatabase.query("tencent_location_cache_new", new String[]{"_id"}, clz, null, null, null, null, "createTime ASC");
    }

    public List<String> listBlockIds() {
        List<String> blockIdList = new ArrayList();
        for (TxBlockIDDao idObj : (List<TxBlockIDDao>) OfflineDatabase.query("tencent_location_block_id", null, TxBlockIDDao.class, null, null, null, null, null)) {
            blockIdList.add(idObj.getBlockId());
        }
        return blockIdList;
    }

    public boolean deleteExpiredCache(long now, long offlineDataValidDurationMills) {
        // Removes cache rows created before now minus the validity window; for example, now 10,000
        // and window 3,000 delete rows below 7,000.
        return OfflineDatabase.delete("tencent_location_cache_new", "createTime < ?", new String[]{String.valueOf(now - offlineDataValidDurationMills)});
    }

    public int insertBlockIds(List<TxBlockIDDao> blockIDDaoList) {
        int count = -1;
        if (blockIDDaoList != null && !blockIDDaoList.isEmpty()) {
            Logger.logInfo(TAG, "insertBlockIdData start");
            count = OfflineDatabase.insertAll("tencent_location_block_id", TxBlockIDDao.class, blockIDDaoList);
            Logger.logInfo(TAG, "insertBlockIdData end");
        }
        return count;
    }

    public boolean deleteCacheRow(int id) {
        return OfflineDatabase.delete("tencent_location_cache_new", "_id = ?", new String[]{String.valueOf(id)});
    }
}

/*
 * Persists a cached entry that pairs a cell key with a location string, a block id and a fresh
 * time. cellKey is the field marked with KeyColumn.
 */
package com.tencent.map.geolocation.offline;

import location.sdk.core.common.KeyColumn;

public class TxBlockInfoDao {
    @KeyColumn
    private String cellKey;
    private String location;
    private String blockId;
    private long freshTime;

    public TxBlockInfoDao() {
    }

    public String getBlockId() {
        return this.blockId;
    }

    public String getCellKey() {
        return this.cellKey;
    }

    public long getFreshTime() {
        return this.freshTime;
    }

    public String getLocation() {
        return this.location;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setCellKey(String cellKey) {
        this.cellKey = cellKey;
    }

    public void setFreshTime(long freshTime) {
        this.freshTime = freshTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String toString() {
        return "TxCacheBlockDao{cellKey='" + this.cellKey + "', location='" + this.location + "', blockId='" + this.blockId + "', freshTime=" + this.freshTime + "}";
    }

    /**
     * Arguments go in the order cellKey, location, blockId, freshTime. Because the first three are
     * all strings, swapping any of them still compiles but stores the values in the wrong fields.
     */
    public TxBlockInfoDao(String cellKey, String location, String blockId, long freshTime) {
        this.cellKey = cellKey;
        this.location = location;
        this.blockId = blockId;
        this.freshTime = freshTime;
    }
}

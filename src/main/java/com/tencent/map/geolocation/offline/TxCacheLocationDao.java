/*
 * Persists a cached location string with its creation time, using the location itself as the
 * KeyColumn-marked key.
 */
package com.tencent.map.geolocation.offline;

import location.sdk.core.common.KeyColumn;

public class TxCacheLocationDao {
    @KeyColumn
    private String location;
    private long createTime;

    public TxCacheLocationDao() {
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getLocation() {
        return this.location;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String toString() {
        return "TxCacheLocationDao{location='" + this.location + "', createTime=" + this.createTime + "}";
    }

    /**
     * Takes location first, then createTime. The empty constructor instead leaves location null
     * and createTime 0 for the setters to fill.
     */
    public TxCacheLocationDao(String location, long createTime) {
        this.location = location;
        this.createTime = createTime;
    }
}

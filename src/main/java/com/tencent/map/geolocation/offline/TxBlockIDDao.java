/*
 * Persists a block id together with its fresh time as one record. blockId is marked with KeyColumn
 * as the key. The no-arg constructor leaves blockId null and freshTime 0, to be filled in by the
 * setters.
 */
package com.tencent.map.geolocation.offline;

import location.sdk.core.common.KeyColumn;

public class TxBlockIDDao {
    @KeyColumn
    private String blockId;
    private long freshTime;

    public TxBlockIDDao() {
    }

    public String getBlockId() {
        return this.blockId;
    }

    public long getFreshTime() {
        return this.freshTime;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setFreshTime(long freshTime) {
        this.freshTime = freshTime;
    }

    public String toString() {
        return "TxBlockIDDao{blockId='" + this.blockId + "', freshTime=" + this.freshTime + "}";
    }

    public TxBlockIDDao(String blockId, long freshTime) {
        this.blockId = blockId;
        this.freshTime = freshTime;
    }
}

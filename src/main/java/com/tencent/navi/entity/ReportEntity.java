/*
 * Builds a report from a type and a map of named values and serializes it. Builder collects the
 * type and entries, build hands them to the private constructor, and report passes the whole
 * entity to GsonUtils.toJson.
 */
package com.tencent.navi.entity;

import com.tencent.navi.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 上报实体类
 */
public class ReportEntity {
    /**
     * 上报类型
     */
    private int type;
    private Map<String, Object> params;

    private ReportEntity(Builder builder) {
        this.type = builder.type;
        // Keeps the builder's own map, not a copy, so entries added through the same Builder after
        // build also appear in this report.
        this.params = builder.map;
    }

    public String report() {
        return GsonUtils.toJson(this);
    }

    public static class Builder {
        private int type;
        /**
         * A HashMap accepts null values, so a setter called with null still adds its key.
         */
        private Map<String, Object> map = new HashMap<>();

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setDesc(String desc) {
            map.put("desc", desc);
            return this;
        }

        public Builder setTime(Long value) {
            map.put("time", value);
            return this;
        }

        public Builder setUserId(String value) {
            map.put("userId", value);
            return this;
        }

        public Builder setRSUId(String value) {
            map.put("RSUId", value);
            return this;
        }

        /**
         * Copies every entry into the map, overwriting existing keys; null or empty input changes
         * nothing. Example: setDesc("a") followed by a map holding desc "b" leaves desc as "b".
         */
        public Builder setParamsMap(Map<String, Object> map) {
            if (map == null || map.isEmpty()) {
                return this;
            }
            Set<String> keys = map.keySet();
            for (String key : keys) {
                this.map.put(key, map.get(key));
            }
            return this;
        }

        public ReportEntity build() {
            return new ReportEntity(this);
        }
    }
}

package com.tencent.navi.entity;

import java.util.List;

/**
 * One page of the search history user-center keeps for the user.
 */
public class SearchHistoryData {

    /**
     * records stays null when the reply has none, so check it before iterating.
     */
    private List<SearchHistoryItem> records;

    public List<SearchHistoryItem> getRecords() {
        return records;
    }

    /**
     * A place searched before.
     */
    public static class SearchHistoryItem {
        private String address;
        private String title;
        /**
         * Coordinates are doubles, unlike SearchDetailsEventData, which keeps them as strings.
         */
        private double lat;
        private double lon;

        public String getAddress() {
            return address;
        }

        public String getTitle() {
            return title;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}

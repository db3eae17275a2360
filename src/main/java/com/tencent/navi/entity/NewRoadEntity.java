package com.tencent.navi.entity;

import java.util.List;

/**
 * The signal state of an intersection ahead (message-center /spat): its lights and the advice.
 */
public class NewRoadEntity {

    private String recordId;
    /**
     * lights may be null or empty in a reply, so check both before reading the first light.
     */
    private List<LightsBean> lights;

    /** The id the next request of this passage through the intersection sends back. */
    public String getRecordId() {
        return recordId;
    }

    /** The lights now, the one in force first. */
    public List<LightsBean> getLights() {
        return lights;
    }

    /**
     * One light of the intersection: its colour and the seconds it still shows.
     */
    public static class LightsBean {
        /**
         * time is the seconds the light still shows.
         */
        private long time;
        private int light;

        public long getTime() {
            return time;
        }

        public int getLight() {
            return light;
        }
    }

    /**
     * The advice for the driver: what to do, of which kind, at what speed.
     */
    public static class EventBean {
        private String suggest;
        /**
         * type is a RemindEnum type: 1, 2 or 3.
         */
        private int type;
        /**
         * speed is the advised speed that goes with this advice.
         */
        private int speed;

        public String getSuggest() {
            return suggest;
        }

        public int getType() {
            return type;
        }

        public int getSpeed() {
            return speed;
        }
    }
}

/*
 * Smooths three-axis readings with one SensorFilter per axis and records the time of the latest
 * update; every method is synchronized because sensor callbacks write while publishers read.
 */
package app.geometry;

public class SensorSmoother {
    private SensorFilter[] filters;
    private float[] values;
    private long timestamp;

    public SensorSmoother(int count) {
        timestamp = 0;
        values = new float[3];
        filters = new SensorFilter[3];
        for (int i = 0; i < filters.length; i++) {
            filters[i] = new SensorFilter(count);
        }
    }

    public synchronized void reset() {
        for (int i = 0; i < filters.length; i++) {
            filters[i].reset();
        }
        timestamp = 0;
    }

    /**
     * Returns the same internal array on every call, refilled from the filters, so a caller that
     * keeps it sees the next call's values.
     */
    public synchronized float[] getValues() {
        for (int i = 0; i < values.length; i++) {
            values[i] = filters[i].getValue();
        }
        return values;
    }

    public synchronized long getTimestamp() {
        return timestamp;
    }

    public synchronized void update(float[] vals, long timestamp) {
        if(vals == null || vals.length != 3){
            return;
        }
        this.timestamp = timestamp;
        for (int i = 0; i < filters.length; i++) {
            filters[i].update(vals[i]);
        }
    }
}

/*
 * Keeps a ring of up to 90 position samples and a running maximum of their quality. Every access
 * goes through one private lock object. addSample drops samples too close to the latest in time or
 * distance, and clears the history after a long gap.
 */
package app.geometry;

import java.util.ArrayList;

public class PositionHistory {
    private byte[] lock = new byte[0];
    private ArrayList<Sample> samples;
    private Sample latest;
    private int index = 0;
    private double maxQuality = 0.0D;

    public PositionHistory() {
        this.samples = new ArrayList<>();
        this.latest = new Sample();
        this.reset();
    }

    public void reset() {
        synchronized(this.lock) {
            this.samples.clear();
            this.latest.set(0L, 0.0D, 0.0D, 0.0D);
            this.index = 0;
            this.maxQuality = 0.0D;
        }

    }

    public double getMaxQuality() {
        synchronized(this.lock) {
            return this.maxQuality;
        }
    }

    public void addSample(long time, double easting, double northing, double quality) {
        synchronized(this.lock) {
            // A latest time of 0 means empty, so the first sample skips these checks. A gap over
            // 120000 units clears the history; reset re-enters the same monitor, which Java
            // allows. Afterwards the checks compare against the cleared latest, at time 0 and the
            // origin.
            if (this.latest.time != 0L) {
                if (time - this.latest.time > 120000L) {
                    this.reset();
                }

                if (time - this.latest.time < 1000L
                        || GeoMath.distance(easting, northing, this.latest.easting, this.latest.northing) < 2.0D) {
                    return;
                }
            }

            if (this.samples.size() < 90) {
                this.samples.add(new Sample(time, easting, northing, quality));
                ++this.index;
            } else {
                // Once the ring is full, the slot at index (the oldest) is overwritten. If that
                // slot held the maximum, the maximum is rescanned over all samples, the new one
                // included.
                boolean replacedMax = this.samples.get(this.index).quality >= this.maxQuality;
                this.samples.get(this.index).set(time, easting, northing, quality);
                ++this.index;
                if (replacedMax) {
                    this.maxQuality = this.samples.get(0).quality;

                    for (int i = 1; i < this.samples.size(); ++i) {
                        double sampleQuality = this.samples.get(i).quality;
                        if (sampleQuality > this.maxQuality) {
                            this.maxQuality = sampleQuality;
                        }
                    }
                }
            }

            if (quality > this.maxQuality) {
                this.maxQuality = quality;
            }

            this.latest.set(time, easting, northing, quality);
            // index wraps at 90. For example, after slots 0-89 are filled, the next sample
            // overwrites slot 0.
            if (this.index == 90) {
                this.index = 0;
            }

        }
    }

    static class Sample {
        long time;
        double easting;
        double northing;
        double quality;
        double spare = 0.0D;

        public Sample() {
            this.set(0L, 0.0D, 0.0D, 0.0D);
        }

        public void set(long time, double easting, double northing, double quality) {
            this.time = time;
            this.easting = easting;
            this.northing = northing;
            this.quality = quality;
        }

        public Sample(long time, double easting, double northing, double quality) {
            this.set(time, easting, northing, quality);
        }
    }
}

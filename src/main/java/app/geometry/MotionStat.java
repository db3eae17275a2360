/*
 * Judges whether a new fix looks genuine by keeping a short history of fixes and of motion-type
 * samples. addLocation stores a copy of the fix and trims the history to nine entries within one
 * minute of it. It then returns -1 for a fix that repeats earlier positions too often, or -2 when
 * the motion state is 1 and an average speed exceeds 5. addMotionSample keeps up to nine samples
 * from the last 20 s and recomputes motionState, which isSpeedPlausible reads.
 */
package app.geometry;

import android.location.Location;

import java.util.LinkedList;

public class MotionStat {

    private static MotionStat instance = new MotionStat();

    private MotionStat() {
    }

    public static MotionStat getInstance() {
        return instance;
    }

    private LinkedList<LocConfig> locations = new LinkedList<>();
    private LinkedList<MotionEntry> motionEntries = new LinkedList<>();
    private int motionState = -1;
    /**
     * Reused by every computeAverages call, so callers get the same array back and see it
     * overwritten by the next call.
     */
    private double[] speeds = new double[]{0, 0};

    /**
     * Runs after the new fix is appended, so the new fix is the last element, and trimming uses
     * its time rather than the clock. With four or more entries, earlier fixes at the same
     * position are counted. Four or more matches with accuracy below 20 reject the fix; for
     * example, five identical fixes in a row reject the fifth.
     */
    private boolean isPlausibleLocation(LocConfig cfg) {
        // 缓存最多9个
        while (locations.size() > 9) {
            locations.remove(0);
        }

        // 移除1分钟之前的
        LocConfig loc = null;
        while (locations.size() > 0) {
            loc = locations.getFirst();
            if (cfg.time - loc.time > 60 * 1000) {
                locations.remove(0);
            } else {
                break;
            }
        }

        if (locations.size() >= 4) {
            int sameCount = 0;
            // 最后一个是当前位置本身，不参与比较
            for (int i = locations.size() - 2; i >= 0; i--) {
                if (!isDifferentPosition(cfg.location, locations.get(i).location)) {
                    ++sameCount;
                }
            }

            if (sameCount >= 4 && cfg.location.getAccuracy() < 20) {
                Logger.info("TxGpsMotionStat", "ten times same! fake");
                return false;
            }
        }

        return true;
    }

    /**
     * Rejects only when the newest motion sample is under 5 s old, motionState is 1 and either
     * average exceeds 5; an empty motion queue always passes.
     */
    private boolean isSpeedPlausible() {
        if (this.motionEntries.isEmpty()) {
            Logger.debug("MotionStat", "motionQueue is empty");
            return true;
        }

        double [] speedArray = computeAverages();
        if (System.currentTimeMillis() - this.motionEntries.getLast().time < 5000 && this.motionState == 1 && (speedArray[0] > 5 || speedArray[1] > 5)) {
            Logger.debug("MotionStat", "speedArray[0]>5 || speedArray[1]>5");
            return false;
        }

        return true;
    }

    /**
     * When the first position has latitude or longitude exactly 0, the result is not different, so
     * such fixes always add to sameCount.
     */
    private boolean isDifferentPosition(Location first, Location second) {
        if (first.getLatitude() != 0.0D && first.getLongitude() != 0.0D) {
            return Math.abs(first.getLatitude() - second.getLatitude()) >= 1.0E-7D || Math.abs(first.getLongitude() - second.getLongitude()) >= 1.0E-7D;
        } else {
            return false;
        }
    }

    /**
     * The copy stays in the history even when the fix is rejected, so it still counts in later
     * comparisons. Null input and accepted fixes both return the history size.
     */
    public synchronized int addLocation(LocConfig cfg) {
        if (cfg == null) {
            return locations.size();
        }

        LocConfig c = new LocConfig(cfg);
        locations.add(c);

        if (!isPlausibleLocation(c)) {
            return -1;
        }

        if (!isSpeedPlausible()) {
            return -2;
        }

        return locations.size();
    }

    /**
     * State 1 requires the newest sample to have type 1 and more than seven of the at most nine
     * kept samples to have it as well, meaning eight or nine; otherwise the state is -1.
     */
    public synchronized void addMotionSample(int type, double speed) {
        motionEntries.add(new MotionEntry(type, speed, System.currentTimeMillis()));

        // 缓存最多9个
        while (motionEntries.size() > 9) {
            motionEntries.remove(0);
        }

        // 移除20秒之前的
        MotionEntry ent = null;
        while (motionEntries.size() > 0) {
            ent = motionEntries.getFirst();
            if (System.currentTimeMillis() - ent.time > 20 * 1000) {
                motionEntries.remove(0);
            } else {
                break;
            }
        }

        int walkCount = 0;
        for (MotionEntry e : motionEntries) {
            if (e.type == 1) {
                walkCount ++;
            }
        }

        if (motionEntries.getLast().type == 1 && walkCount > 7) {
            motionState = 1;
        } else {
            motionState = -1;
        }
    }

    /**
     * 平均速度 [0]瞬时速度，[1]通过距离、时间计算
     */
    public double[] computeAverages() {
        // speeds[0] divides the summed getSpeed of all fixes by count, and speeds[1] divides
        // summed segment distance by summed millisecond gaps, scaled to per second. For example,
        // speeds 2, 4, 6 give 4, and a distance of 30 over 10000 ms gives 3. Both stay 0 with
        // fewer than two fixes or no elapsed time.
        speeds[0] = 0;
        speeds[1] = 0;
        if (locations.size() < 2) {
            return speeds;
        }

        double distance = 0;
        long t = 0;
        double speed = 0;
        int count = locations.size();
        LocConfig prev;
        LocConfig curr;

        for(int i = 1; i < count; i++) {
            curr = locations.get(i);
            prev = locations.get(i - 1);

            distance += CipherUtil.distance(prev.location.getLatitude(), prev.location.getLongitude(), curr.location.getLatitude(), curr.location.getLongitude());
            t += curr.time - prev.time;
            speed += prev.location.getSpeed();
        }

        // The loop adds only the earlier fix of each pair, so the last fix's speed is added here
        // to cover all count fixes.
        speed += locations.getLast().location.getSpeed();
        if (t > 0) {
            speeds[0] = speed / count;
            speeds[1] = distance / t * 1000;
        }

        if (Logger.isDebugEnabled()) {
            Logger.debug("MotionStat", "ave speed:" + speeds[0] + " dist/time :" + speeds[1]);
        }
        return speeds;
    }

    /**
     * One motion classification with its arrival time; only type and time are read, by
     * addMotionSample and isSpeedPlausible.
     */
    class MotionEntry {
        public int type;
        public double speed;
        public long time;

        public MotionEntry(int type, double speed, long time) {
            this.type = type;
            this.speed = speed;
            this.time = time;
        }
    }

}

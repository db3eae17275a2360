/*
 * Base for pressure-driven floor algorithms: onPressureEvent smooths each raw reading through the
 * MovingAverageFilter built with 5, clears state after a sampling gap above 20 seconds, drops the
 * first 24 readings and passes the rest to the subclass's onSample. Subclasses report through
 * dispatchResult to the listener and clear their own state in onReset, which runs on every start
 * and every gap reset. Readings arriving while stopped are ignored.
 */
package app.geometry;

import java.util.Locale;

/**
 * 气压计算法基类。
 */
public abstract class BaseFloorAlgo {

    /**
     * Timestamps of the last accepted reading; zero means none has been seen yet, so the next
     * reading seeds both.
     */
    protected long sampleTimeNs;
    protected long eventTimeNs;
    private FloorListener listener = null;
    private boolean running = false;
    private int sampleCount = 0;
    private PressureFilter pressureFilter = new MovingAverageFilter(5);

    private void reset() {
        Logger.d("#FLOOR#AbsFloorAlgo", "init()");
        sampleTimeNs = 0;
        eventTimeNs = 0;
        sampleCount = 0;
        pressureFilter.reset();
        onReset();
    }

    /**
     * 设置楼层比较监听器。
     */
    public void setListener(FloorListener listener) {
        this.listener = listener;
    }

    /**
     * 算法开启。
     */
    public void start() {
        // Repeated start calls do nothing, so a running algorithm keeps its filter contents and
        // warm-up count.
        if (running) {
            return;
        }
        running = true;
        Logger.d("#FLOOR#AbsFloorAlgo", "start()");
        reset();
    }

    /**
     * 算法停止。
     */
    public void stop() {
        Logger.d("#FLOOR#AbsFloorAlgo", "stop()");
        // The filter and timestamps are left as they are; only the next start clears them through
        // reset.
        running = false;
        sampleCount = 0;
    }

    /**
     * 清除楼层比较监听器。
     */
    public void clearListener() {
        listener = null;
    }

    public void onPressureEvent(long eventTime, long sampleTime, float pressure) {
        try {
            if (!running) {
                return;
            }
            // 自动时间间隔检测，当传感器采点间隔过大时，清除全部内容。
            if (sampleTimeNs == 0 || eventTimeNs == 0) {
                sampleTimeNs = sampleTime;
                eventTimeNs = eventTime;
            }
            // Long division truncates to whole seconds before widening to double: a 20.9 s gap
            // gives 20 and keeps state, while a 21 s gap resets it.
            double eventTimeSecond = (sampleTime - sampleTimeNs) / 1000000000;
            if (eventTimeSecond > 20) {
                // reset zeroes sampleCount, so the warm-up starts over with this reading as number
                // 1.
                reset();
            }
            sampleTimeNs = sampleTime;
            eventTimeNs = eventTime;
            sampleCount++;
            pressureFilter.add(pressure);
            float filteredValue = (float) pressureFilter.getValue();
            if (Logger.isLoggable())
                Logger.d("#FLOOR#AbsFloorAlgo",
                        String.format(Locale.ENGLISH, "RAW_PRESSURE,%d,%d,%d,%.5f,%.5f",
                                sampleCount, eventTime, sampleTime, pressure, filteredValue));
            // 过滤前25个点的数据。
            if (sampleCount < 25) {
                // Readings 1 to 24 stop here; the 25th and later reach onSample.
                return;
            }
            if (sampleCount == Integer.MAX_VALUE) {
                // Wrapping to 25 rather than 0 keeps the counter past the warm-up, so onSample
                // calls continue without a gap.
                sampleCount = 25; // 防止溢出
            }
            onSample(eventTime, sampleTime, filteredValue);
        } catch (Throwable e) {
            // Failures, including those thrown by a subclass's onSample, are logged and swallowed
            // so later readings are still processed.
            Logger.e("#FLOOR#AbsFloorAlgo", "onPressureEvent error.", e);
            Logger.w("FLG", "pressure,"+ExceptionUtil.describe(e));
        }
    }

    /**
     * 处理采样点。
     */
    protected abstract void onSample(long eventTime, long sampleTime, float pressure);

    /**
     * 用于所有算法实现产生楼层比较结果。此方法回调通过{@link #setListener(FloorListener)}
     * 设置的监听器的{@link FloorListener#onFloorResult(FloorResult)}方法。
     */
    protected void dispatchResult(FloorResult result) {
        if (listener != null) {
            listener.onFloorResult(result);
        }
    }

    /**
     * 用于算法实现复位时的清除工作。
     */
    protected abstract void onReset();

    protected float average(float[] values) {
        float sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        // An empty array gives 0/0, which is NaN in float arithmetic.
        return sum / values.length;
    }

    protected float difference(float v1, float v2) {
        return AngleUtil.normalize(v1) - AngleUtil.normalize(v2);
    }
}

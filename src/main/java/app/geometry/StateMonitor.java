/*
 * Infers device state from sensor samples and position fixes: whether it is still, whether it is
 * held stable, and whether it is riding in a car. onSensorData accepts samples at most every 100
 * ms and pushes gravity and acceleration into a 10-sample and a 30-sample SensorWindow. At most
 * once a second it scores them: a linear score on the short window sets still, and a logistic
 * model on the long window sets stable. addLocation feeds fixes to InCarDetector only while inCar
 * is false, so inCar stays set until a check finds the device unstable or a reset clears it. A
 * sensor gap over 5 s resets everything.
 */
package app.geometry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class StateMonitor {
    
	/**
	 * Weights for the 12 features from computeInCarScore; the score is their dot product plus
	 * inCarBias, and still is set when that score is negative.
	 */
	private static final double[] inCarCoefficients = { 128.25942393, 134.77741269, -21.55478117,
			241.48205545, 0.52307293, 0.34320546, 0.75314693, 1.61942532, 3.11837627,
			39.81258537, 4.54218312, 47.47314475 };

	/**
	 * Logistic weights for the 13 stability features; each feature is first clipped to
	 * [stableOffset, stableScale] and mapped onto 0..1.
	 */
	private static final double[] stableCoefficients = { 2.304613, -16.653759, -1.096354, -6.240498,
			-12.163938, -27.173078, -27.19915, 1.174531, -0.802031, 2.395518, -9.540529, -21.041634,
			0.964554 };

	private static final double[] stableScale = { 1.0, 12.686369, 10.599328, 9.358655, 3.739806,
			2.515989, 2.194263, 47.269241, 31.744462, 21.306826, 29.485673, 8.247526, 84.080218 };

	private static final double[] stableOffset = { 0.15141, 0.001796, 0.001503, 0.001034, 0.000133,
			9.8E-5, 6.7E-5, 4.9E-5, 0.000007, 0.0, 0.004814, 0.000348, 0.000092 };

	private static final double inCarBias = -1.15591241;

	private static final double stableBias = 4.12197986;

	private SensorWindow longWindow;
	private SensorWindow shortWindow;
	private InCarDetector carDetector;
	private double[] emissionFeatures;
	private double[] stableFeatures;
	private double[] tmpAxis;

	private boolean inCar, still, stable;
	private double speed;
	private int stableCount;
	/**
	 * lastStableCheck limits scoring to once a second; lastTimestamp drives the separate 100 ms
	 * sample limit.
	 */
	private long lastTimestamp, lastStableCheck;

	public StateMonitor() {
		shortWindow = new SensorWindow(10);
		longWindow = new SensorWindow(30);
		carDetector = new InCarDetector();
		emissionFeatures = new double[inCarCoefficients.length];
		stableFeatures = new double[stableCoefficients.length];
		tmpAxis = new double[3];
	}

	public void reset() {
		if (Logger.isEnabled()) {
			Logger.log("StateMonitor", "reset()");
		}

		shortWindow.clear();
		longWindow.clear();
		carDetector.clear();
		lastTimestamp = 0;
		lastStableCheck = 0;

		inCar = false;
		stable = false;
		still = false;
		stableCount = 0;

		// Setting speed to the largest double makes the still gate in isStill, which needs a speed
		// of exactly 0, fail until a sample sets the speed.
		speed = Double.MAX_VALUE;
	}

	public boolean isStill() {
		return VdrConfig.options.useStillGate() ? (speed == 0 && still) : still;
	}

	public boolean isStable() {
		return stable;
	}

	public boolean isInCar() {
		return inCar;
	}

	/**
	 * Gate: if the cosine between the window's gravity mean and its older-half mean is below 0.95,
	 * the result is 0 at once. The features are the correlation, the per-axis deviations of
	 * gravity and of acceleration, and the absolute acceleration sums; slots 10..12 hold each
	 * group's total.
	 */
	private double computeStableProbability(SensorWindow window) {
		Arrays.fill(stableFeatures, 0);

		double correlation = window.correlation();
		if (correlation < 0.95) {
			return 0.0;
		}

		stableFeatures[0] = correlation;

		for (int i = 0; i < 3; ++i) {
			stableFeatures[i + 1] = VectorMath.deviation(window.history[i], window.sum[i] / window.size);
			stableFeatures[i + 4] = VectorMath.deviation(window.history[i + 3],
					window.sum[i + 3] / window.size);
			stableFeatures[i + 7] = Math.abs(window.sum[i + 3]);
		}

		for (int i = 0; i < 3; ++i) {
			// Each group of three per-axis values is summed into slot 10+i and then sorted largest
			// first, so the model sees magnitudes whatever the axis order.
			System.arraycopy(stableFeatures, i * 3 + 1, tmpAxis, 0, 3);
			stableFeatures[i + 10] = VectorMath.sum(tmpAxis);

			sortDescending(tmpAxis);
			System.arraycopy(tmpAxis, 0, stableFeatures, i * 3 + 1, 3);
		}
		for (int i = 0; i < stableFeatures.length; ++i) {
			stableFeatures[i] = stableFeatures[i] > stableScale[i] ? stableScale[i] : stableFeatures[i];
			stableFeatures[i] = stableFeatures[i] < stableOffset[i] ? stableOffset[i] : stableFeatures[i];
			// Example: a value of 5 in slot 1 becomes (5 - 0.001796) / (12.686369 - 0.001796),
			// about 0.394.
			stableFeatures[i] = (stableFeatures[i] - stableOffset[i]) / (stableScale[i] - stableOffset[i]);
		}
		return 1.0 / (1 + Math.exp(-1.0 * (VectorMath.dot(stableCoefficients, stableFeatures) + stableBias)));
	}

	public void addLocation(long time, double x, double y, float speed, float accuracy) {
		if (!inCar) {
			// Once the detector reports true, no more fixes are added until onSensorData finds the
			// device unstable.
			carDetector.addSample(time, x, y, speed, accuracy);
			inCar = carDetector.isInCar();
		}
	}

	public void onSensorData(long time, double speed, double[] gravity, double[] acceleration) {
		// A gap over 5 s between sensor samples clears all windows and states before this sample
		// is pushed.
		if (lastTimestamp != 0 && time - lastTimestamp > 5000) {
            if (Logger.isEnabled()) {
                Logger.log("StateMonitor", "sensor deltaT is " + (time - lastTimestamp) + ".");
            }
			reset();
		} else if (lastTimestamp != 0 && time - lastTimestamp < 100) {
			// limit sampling rate to 10Hz
			return;
		}

		shortWindow.push(time, gravity, acceleration);
		longWindow.push(time, gravity, acceleration);

		this.speed = speed;
		lastTimestamp = time;
		// Every accepted sample fills the windows, but scoring runs at most once a second.
		if (time - lastStableCheck < 1000) {
			return;
		}
		lastStableCheck = time;

		// A window that is not yet full scores 0, which leaves both still and stable false.
		double inCarScore = shortWindow.isFull() ? computeInCarScore(shortWindow)
				: 0;
		double stableProb = longWindow.isFull() ? computeStableProbability(longWindow)
				: 0;

		still = inCarScore < 0.0;
		stable = stableProb > 0.5;
		// Counts consecutive stable checks, capped at 10000; any unstable check sets it to 0 and
		// drops the car state.
		stableCount = stable ? Math.min(10000, stableCount + 1) : 0;
		if (!stable) {
			inCar = false;
			carDetector.clear();
		}

		Metrics.put("vdr_stable_count", stableCount);
		Metrics.put("vdr_is_still", still);

		if (Logger.isEnabled()) {
            Logger.log(
                "StateMonitor",
                String.format(Locale.ENGLISH,
                    "stable:[%d,%.3f,%d],\tinCar:[%d],\tVdr:[%d],\tstill:[%d,%.3f]",
                    DoubleComparator.toInt(stable),
                    stableProb,
                    stableCount,
                    DoubleComparator.toInt(inCar),
                    DoubleComparator.toInt(inCar && stable),
                    DoubleComparator.toInt(still),
                    inCarScore
                ));
		}
	}

	/**
	 * Twelve features in three groups of four: the spread of gravity, of acceleration and of the
	 * windowed acceleration sums. Each group has one axis per slot in 0..2 and, in slot 3, the
	 * value VectorMath.rangeMean gives over the group.
	 */
	private double computeInCarScore(SensorWindow window) {
		Arrays.fill(emissionFeatures, 0);

		for (int i = 0; i < 3; ++i) {
			emissionFeatures[i] = VectorMath.spread(window.history[i], window.sum[i] / window.size);
			emissionFeatures[i + 4] = VectorMath.spread(window.history[i + 3], window.sum[i + 3] / window.size);
			emissionFeatures[i + 8] = VectorMath.spread(window.history[i + 6], window.sum[i + 6] / window.size);
		}
		for (int i = 0; i < 3; ++i) {
			emissionFeatures[i * 4 + 3] = VectorMath.rangeMean(emissionFeatures, i * 4, i * 4 + 3);
		}
		return VectorMath.dot(inCarCoefficients, emissionFeatures) + inCarBias;
	}

	/**
	 * Sorts exactly three values in place; the middle one is the total minus max and min, e.g. {2,
	 * 5, 3} gives 10 - 5 - 2 = 3 and becomes {5, 3, 2}.
	 */
	private static void sortDescending(double[] input) {
		double a1 = input[0];
		double a2 = input[1];
		double a3 = input[2];

		double max = (a1 > a2) ? a1 : a2;
		max = (max > a3) ? max : a3;

		double min = (a1 < a2) ? a1 : a2;
		min = (min < a3) ? min : a3;

		double middle = a1 + a2 + a3 - max - min;

		input[0] = max;
		input[1] = middle;
		input[2] = min;
	}

	/**
	 * step is the distance from the previously kept sample, 0 for the first one; InCarDetector
	 * sums the steps into totalDistance.
	 */
	static class TimedSample {
		long timestamp;
		double x, y, step;

		public TimedSample(long timestamp, double x, double y, double step) {
			this.timestamp = timestamp;
			this.x = x;
			this.y = y;
			this.step = step;
		}
	}

	/**
	 * Keeps fixes that are at least 1 s apart and no older than 10 s, and reports in-car when at
	 * least 6 remain and their steps add up to 30 or more; e.g. six fixes with steps 0, 7, 7, 7,
	 * 7, 7 total 35 and qualify.
	 */
	static class InCarDetector {
		private static final long WINDOW_IN_MILLISEC = 10 * 1000;
		private static final double DISTANCE_THRESHOLD = 30;
		private static final int WINDOW_COUNT_THRESHOLD = 6; // gps points

		private ArrayList<TimedSample> samples;
		private ArrayList<TimedSample> expired;

		private double totalDistance;

		private InCarDetector() {
			samples = new ArrayList<TimedSample>(10);
			expired = new ArrayList<TimedSample>();

			totalDistance = 0;
		}

		public void addSample(long time, double x, double y, float speed, float accuracy) {
			// Rejects fixes with accuracy below 1, speed over 30, or a coordinate within 1e-8 of
			// zero.
			if (accuracy < 1.0 || speed > 30.0f || DoubleComparator.isNear(x, 0.0, 1e-8)
					|| DoubleComparator.isNear(y, 0.0, 1e-8)) {
				return;
			}

			if (samples.size() == 0) {
				samples.add(new TimedSample(time, x, y, 0));
			} else {
				TimedSample back = samples.get(samples.size() - 1);
				long timeDiff = time - back.timestamp;
				// A gap over 10 s restarts the window; after clear the list is empty, so the
				// recursive call adds this fix as the first sample.
				if (timeDiff > 10000) {
					clear();
					addSample(time, x, y, speed, accuracy);
					return;
				}
				// A fix less than 1 s after the last kept one is dropped, but old samples still
				// expire.
				if (timeDiff >= 1000) {
					double d = PathDistance.distance(back.x, back.y, x, y);
					samples.add(new TimedSample(time, x, y, d));

					totalDistance += d;
				}
				expireOldSamples(time);
			}
		}

		public void clear() {
			samples.clear();
			expired.clear();
			totalDistance = 0;
		}

		/**
		 * Samples are stored in time order, so expiry stops at the first sample inside the 10 s
		 * window; subtracting their steps keeps totalDistance equal to the sum over the list.
		 */
		private void expireOldSamples(long time) {
			for (int i = 0; i < samples.size(); ++i) {
				TimedSample sample = samples.get(i);
				if (time - sample.timestamp > WINDOW_IN_MILLISEC) {
					totalDistance -= sample.step;
					expired.add(sample);
				} else {
					break;
				}
			}
			if (expired.size() > 0) {
				samples.removeAll(expired);
			}
			expired.clear();
		}

		public boolean isInCar() {
			boolean status = samples.size() >= WINDOW_COUNT_THRESHOLD && totalDistance >= DISTANCE_THRESHOLD;
			if (Logger.isEnabled()) {
				Logger.log("StateMonitor", String.format(Locale.ENGLISH, "isInCar:%d,%d,%.2f",
						DoubleComparator.toInt(status), samples.size(), totalDistance));
			}
			return status;
		}
	}

	/**
	 * Ring buffers of size slots for nine rows: gravity axes in rows 0..2, acceleration axes in
	 * 3..5, and in 6..8 the sum of the acceleration samples now in the window; sum holds a running
	 * total for each row.
	 */
	class SensorWindow {
		int head = 0;
		int size;

		double[] sum;
		double[][] history;

		private double[] mean;
		private double[] slope;

		public SensorWindow(int size) {
			this.size = size;
			history = new double[9][size];
			sum = new double[9];
			mean = new double[3];
			slope = new double[3];
		}

		public void push(long time, double[] gravity, double[] acceleration) {
			int ptr = head % size;
			int prev = (head - 1 + size) % size;
			for (int i = 0; i < 3; ++i) {
				// mean and slope start on the push made when head == size, which seeds them from
				// the full buffer; each later push updates them by exchanging one sample.
				if (isFull()) {
					// bb is the slot half a window back. Slope is kept as a running mean of the
					// older half.
					int bb = (head - (size / 2) + size) % size;
					mean[i] = (mean[i] * size - history[i][ptr] + gravity[i])
							/ size;
					slope[i] = (slope[i] * (size / 2) - history[i][ptr] + history[i][bb])
							/ (size / 2);
				} else if (head == size) {
					mean[i] = VectorMath.mean(history[i]);
					slope[i] = VectorMath.rangeSum(history[i], 0,
							history[i].length / 2) / (history[i].length / 2);
				}
				sum[i] += gravity[i] - history[i][ptr];

				// New windowed acceleration sum: the previous sum, minus the acceleration being
				// evicted from this slot, plus the new acceleration.
				double dz = history[i + 6][prev] - history[i + 3][ptr]
						+ acceleration[i];
				sum[i + 6] += dz - history[i + 6][ptr];

				sum[i + 3] += acceleration[i] - history[i + 3][ptr];

				history[i][ptr] = gravity[i];
				history[i + 3][ptr] = acceleration[i];
				history[i + 6][ptr] = dz;
			}
			++head;
			// Folding keeps the slot (head % size) and stays above size, so the window remains
			// full; e.g. with size 10, head 16777216 becomes 26.
			if (head > 0xFFFFFF) {
				// avoid int overflow
				head = size * 2 + (head % size);
			}
		}

		/**
		 * Needs size + 1 pushes, so the push that seeds mean and slope comes before the window
		 * counts as full.
		 */
		public boolean isFull() {
			return head > size;
		}

		/**
		 * Cosine between the gravity mean over the whole window and over its older half; it is 1
		 * when both point the same way, and it also returns 1 while the window is not full or when
		 * either vector is zero.
		 */
		public double correlation() {
			if (!isFull()) {
				return 1;
			}

			double l2meana = VectorMath.norm(mean);
			double l2slp = VectorMath.norm(slope);
			if (l2meana == 0 || l2slp == 0) {
				return 1;
			}

			double c = VectorMath.dot(mean, slope) / l2meana / l2slp;
			return c;
		}

		/**
		 * Setting head to 0 makes isFull false, so mean and slope are seeded again once the buffer
		 * refills.
		 */
		public void clear() {
			head = 0;
			ArrayFormatter.fill(history, 0.0);
			Arrays.fill(sum, 0.0f);
			Arrays.fill(mean, 0.0f);
			Arrays.fill(slope, 0.0f);
		}
	}
}

/*
 * Pairs fixes from two position sources, type 0 and any other type, and tracks how far apart they
 * are and how far each has moved. onSensorData stores a fix in its source's slot under the lock,
 * and processSamples acts only once both slots hold fixes taken less than 500 apart. A matched
 * pair adds each source's travel since the previous pair to distanceA or distanceB, may append a
 * history entry, and is then saved while both slots are cleared. Start and stop clear this working
 * state but keep the last fix time, sample time and point.
 */
package app.geometry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class VdrTracker extends BaseModule {
	@Override
	public String getTag() {
		return "";
	}

	/**
	 * Each entry is {time, gap between the two sources, distanceA, distanceB}.
	 */
	private ArrayList<double[]> samples = new ArrayList<double[]>();


	private long lastSampleTime = 0;
	private long lastFixTime = 0;
	private Point2 lastPoint = new Point2();

	private long startTime;

	/**
	 * Seven slots each: time, lat, lon, heading, alt, speed, accuracy. A time of 0 marks the slot
	 * empty.
	 */
	private double[] currentSample = new double[7];
	private double[] previousSample = new double[7];

	private double[] savedSample = new double[7];
	private double[] savedPrevious = new double[7];

	/**
	 * Running travel since the last reset: distanceA for the type-0 source, distanceB for the
	 * other source.
	 */
	private double distanceB;
	private double distanceA;

	// Handles a pair of samples (type 0 and other) whose timestamps lie less than 500 apart
	private void processSamples() {
		if (DoubleComparator.isEqual(previousSample[0], 0.0)) {
			return;
		}

		if (DoubleComparator.isEqual(currentSample[0], 0.0)) {
			return;
		}


		// Example: fixes at 1000 and 1300 are paired. Fixes at 1000 and 1600 make the method
		// return with the slots kept, so a newer fix of either type overwrites its slot and the
		// pair is tried again.
		if (!(Math.abs(previousSample[0] - currentSample[0]) < 500)) {
			return;
		}


		// Skipped on the first pair after a reset, when no saved pair exists to measure from.
		if (!DoubleComparator.isEqual(savedPrevious[0], 0.0)) {
			distanceA += GeoMath.distance(
					previousSample[1],
					previousSample[2], savedPrevious[1],
					savedPrevious[2]);
			distanceB += GeoMath.distance(currentSample[1],
					currentSample[2], savedSample[1],
					savedSample[2]);
		}

		// A new entry is recorded at most every 5000 time units
		if ((samples.size() == 0) || (currentSample[0] - samples.get(samples.size() - 1)[0]) >= 5000L) {
			double distance = GeoMath.distance(currentSample[1],
					currentSample[2], previousSample[1],
					previousSample[2]);
			samples.add(new double[] { currentSample[0], distance,
					distanceA, distanceB });

			if (Logger.isDebugEnabled()) {
				double speed = DoubleComparator.isEqual(distanceA, 0.0) ? 0.0 : distance
						/ distanceA * 1000;
				double speed2 = samples.size() <= 1 ? 0.0 : distance
						/ (samples.get(samples.size() - 1)[0] - samples
								.get(0)[0]) * 60000;

				String msg = String
						.format(Locale.ENGLISH,
								"",
								DateFormatUtil.format("",
										(long) currentSample[0]),
								distance, speed, speed2, distanceA, distanceB,
								currentSample[5],
								previousSample[5]);
				Logger.debug("", msg);

				if (VdrLog.enabled) {
					System.out.println(msg);
				}
			}
		}

		// lastFixTime and lastPoint take the type-0 fix; lastSampleTime is set only in
		// setStartIfRunning.
		lastFixTime = (long) previousSample[0];
		lastPoint.set(previousSample[1],
				previousSample[2]);

		System.arraycopy(currentSample, 0, savedSample, 0,
				currentSample.length);
		System.arraycopy(previousSample, 0, savedPrevious, 0,
				previousSample.length);

		Arrays.fill(currentSample, 0.0);
		Arrays.fill(previousSample, 0.0);
	}

	public void onSensorData(int type, long time, double lat, double lon,
							 double heading, double alt, double speed, double accuracy) {
		if (!isStarted()) {
			return;
		}
		
		synchronized (lock) {
			// The first fix after a reset sets startTime; a fix with time 0 leaves it unset.
			if (this.startTime == 0) {
				this.startTime = time;
			}
			
			// Type 0 fills previousSample, and any other type fills currentSample.
			double[] sample = previousSample;
			if (type != 0) {
				sample = currentSample;
			}

			sample[0] = time;
			sample[1] = lat;
			sample[2] = lon;
			sample[3] = heading;
			sample[4] = alt;
			sample[5] = speed;
			sample[6] = accuracy;


			processSamples();
		}
	}

	private void resetState() {
		if (Logger.isDebugEnabled()) {
			Logger.debug("", "reset()");
		}

		Arrays.fill(currentSample, 0.0);
		Arrays.fill(previousSample, 0.0);

		Arrays.fill(savedSample, 0.0);
		Arrays.fill(savedPrevious, 0.0);

		distanceB = 0;
		distanceA = 0;

		startTime = 0;
		samples.clear();
	}

	public void resetAll() {
		synchronized (lock) {
			if (Logger.isDebugEnabled()) {
				Logger.debug("", "resetAll()");
			}

			resetState();

			lastFixTime = 0;
			lastSampleTime = 0;
			lastPoint.set(0.0, 0.0);
		}
	}

	@Override
	public int onStart() {
		resetState();

		return 0;
	}

	public long getStartTime() {
		synchronized (lock) {
			return startTime; 
		}
	}

	public long getLastSampleTime() {
		synchronized (lock) {
			return lastSampleTime; 
		}
	}

	public long getLastFixTime() {
		synchronized (lock) {
			return lastFixTime; 
		}
	}

	/**
	 * Returns the internal point, which later pairs and resets overwrite in place.
	 */
	public Point2 getLastPoint() {
		synchronized (lock) {
			return lastPoint; 
		}
	}

	@Override
	public void onStop() {
		resetState();
	}

	public void setStartIfRunning(long time, int state) {
		synchronized (lock) {
			// States other than 1 and 2 clear the last fix. State 1 or 2 records the time as
			// lastSampleTime only if none is set yet.
			if (state != 1 && state != 2) {
				lastFixTime = 0;
				lastSampleTime = 0;
				lastPoint.set(0.0, 0.0);
			} else if (this.lastSampleTime == 0) {
				this.lastSampleTime = time;
			}
		}
	}
}

/*
 * Static holders for dead-reckoning settings: the fixed run mode, an enabled switch, filter tuning
 * constants, two three-element state buffers, shared options, the last state point and labels for
 * integer state codes. All of it is process-wide shared state.
 */
package app.geometry;

import java.util.HashMap;

public class VdrConstants {
	public static final RunMode mode = RunMode.NORMAL;
	public static boolean enabled = true;
	public static class FilterParams {
		/**
		 * About 0.01745 rad; radianSmallStep is a hundredth of it, and sqrtFactor equals √3, about
		 * 1.732.
		 */
		public static final double radianStep = Math.toRadians(1);
		public static final double radianSmallStep = Math.toRadians(0.01);
		public static final double sqrtFactor = 3 / Math.sqrt(3);
		public static final double[] noiseScale = {1.52587125, 1.21297072, 1.47158771};
		public static final double[] initialParams = {100, 50, radianStep, radianStep, Math.toRadians(180), 1, radianStep};
		public static final double[] filterState = new double[3];
		public static final double[] filterStateCopy = new double[3];

		/**
		 * Copies the first three values into the fixed array in place, so holders of the array
		 * reference see them; a shorter input throws.
		 */
		public static void setFilterState(double[] states) {
			for (int i = 0; i < filterState.length; ++i) {
				filterState[i] = states[i];
			}
		}

		public static void setFilterStateCopy(double[] states) {
			for (int i = 0; i < filterStateCopy.length; ++i) {
				filterStateCopy[i] = states[i];
			}
		}
	}

	/**
	 * Zeroes both state buffers in place.
	 */
	public static void resetFilters() {
		FilterParams.setFilterState(new double[] { 0, 0, 0 });
		FilterParams.setFilterStateCopy(new double[] { 0, 0, 0 });
	}

	public static enum RunMode {
		NORMAL,

		AR_NAVI,


		iOS,

		MAPEVA,
	}

	public static final VdrOptions options = new VdrOptions();

	public static volatile Point2 lastState = new Point2();

	public static final HashMap<Integer, String> stateNames = new HashMap<Integer, String>();
	static {
		stateNames.put(-1, "never_has_gps");
		stateNames.put(0, "not_inited");
		stateNames.put(1, "stable_and_gps");
		stateNames.put(2, "stable_and_no_gps");
		stateNames.put(3, "unstable_and_gps");
		stateNames.put(4, "unstable_and_no_gps");
	}
}

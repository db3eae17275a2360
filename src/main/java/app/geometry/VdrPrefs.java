/*
 * Reads and writes two dead-reckoning settings through ConfigStore under fixed keys; clearPrefs
 * writes the defaults, false and -1, back rather than removing the keys.
 */
package app.geometry;

public class VdrPrefs {
	public static boolean isVehicleStill() {
		return ConfigStore.get("VDR_IS_VEHICLE_STILL",
				false);
	}

	public static void setVehicleStill(boolean value) {
		ConfigStore.put("VDR_IS_VEHICLE_STILL", value);
	}

	public static void setInsFilterMode(int mode) {
		ConfigStore.put("VDR_INS_FILTER_MODE", mode);
	}

	public static int getInsFilterMode() {
		return ConfigStore.get("VDR_INS_FILTER_MODE",
				-1);
	}

	public static void clearPrefs() {
		setVehicleStill(false);
		setInsFilterMode(-1);
	}
}

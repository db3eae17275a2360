/*
 * Debug logging that always goes to Logger and, on request, also to a main log file and a rotating
 * secondary file. The enabled flag gates rotateFile and logSensorInfo; log() never writes to
 * files.
 */
package app.geometry;

import java.io.File;
import java.util.Locale;

public class VdrLog {
	private static int fileIndex;
	private static LogFileWriter logFile;
	private static LogFileWriter fileWriter;

	public static boolean enabled = false;


	private static volatile long lastWriteTime;
	private static volatile long lastFlushTime;

	/**
	 * Stops the current secondary writer before opening the next one, and deletes any existing
	 * file so the new writer starts empty. fileIndex advances on every enabled call, even when
	 * logFile is null or opening fails.
	 */
	public static void rotateFile() {
		if (!enabled) {
			return;
		}

		if (logFile != null) {
			try {
				if (fileWriter != null) {
					fileWriter.stop();
				}

				File f = new File(
						logFile.getFile().getAbsolutePath()
								.replace("", "_" + fileIndex + ""));
				if (f.exists()) {
					f.delete();
				}

				fileWriter = new LogFileWriter(f);
				fileWriter.start();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		fileIndex++;
	}

	public static void log(String tag, String msg) {
		logWithFile(tag, msg, false);
	}

	/**
	 * Each writer is used only if non-null, so file output stops quietly when none is open.
	 */
	public static void logWithFile(String tag, String msg, boolean writeFile) {
		if (writeFile) {
			String line = (tag == null ? "" : tag + ", ") + msg + "\n";	
			if (logFile != null) {
				logFile.write(line);
			}

			if (fileWriter != null) {
				fileWriter.write(line);
			}
		}

		Logger.debug(tag, msg);
	}

	public static void logSensorInfo(SensorInfo s, String typeName, String extraMsg) {
		// Reads doubleValues[0..1] and floatValues[0..3], so the reading needs at least two
		// doubles and four floats, as the VDR_IEKF entry has.
		if (enabled) {
		    String msg = String.format(Locale.getDefault(), typeName + "",
		    		s.getDoubleValues()[0], s.getDoubleValues()[1], s.getFloatValues()[0], s.getFloatValues()[1], s.getFloatValues()[2], s.getFloatValues()[3],
		            StringUtils.isEmpty(extraMsg) ? "" : extraMsg,
		            s.getTime(),
		            DateFormatUtil.format("", s.getTime())
		    );
		    VdrLog.logWithFile(null, msg, true);
		}

	}
}

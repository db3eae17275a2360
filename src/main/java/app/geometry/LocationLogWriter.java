/*
 * Writes timestamped log lines to a per-day file on a dedicated looper thread, and compresses and
 * prunes older log files on a separate task thread. getInstance keeps one instance per directory,
 * replacing the instance and its thread when the directory changes. log formats each line on the
 * caller's thread and hands it as a message to handleMessage, which writes, flushes or closes the
 * file. prepare queues file creation; after each creation attempt a new check is queued ten
 * seconds later, and the checks stop once the file exists.
 */
package app.geometry;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocationLogWriter extends LooperTask implements LogSink {

	private static final int MSG_CREATE_FILE = 102;
	private static final int MSG_LOG = 101;
	private static final int MSG_LOG_CLOSE = 105;
	private static final int MSG_LOG_FLUSH = 104;
	private static final int MSG_LOG_TIMER = 106;

	private static LocationLogWriter instance;
	private static HandlerThread looperThread; 

	private static final String TAG = "TxLogImpl";
	private static final String TH_TX_LOG = "th_loc_log";
	private static final String TH_TASK_TX = "th_loc_task_t_consume";

	private SimpleDateFormat timeFormat;
	private volatile File logDir;
	private volatile LogFileWriter logFile;

	private LocationLogWriter(Context ctx, File logDir) {
		this.timeFormat = DateFormatUtil.createFormat("yyyyMMdd HHmmss.SSS");
		this.logDir = null;
		AppContext.init(ctx);
		this.logDir = logDir;
	}

	/**
	 * compress old logs
	 *
	 * @param logfile 当前启用的日志文件
	 */
	private void compressOldLogs(File logfile) {
		long now;
		try {
			now = System.currentTimeMillis();
			SharedPreferences sp = SharedPrefs.getDefaultPrefs();
			// Returns early if the last compression was under an hour ago (3600000 ms). The stored
			// value defaults to 0, so the first run always proceeds.
			if (now - (Long) SharedPrefs.getPrefValue(sp, "last_time_compress_tx_loc_sdk_log_dir",
					(Object) 0L) < 3600000L) {
				return;
			}
			// The timestamp is saved before compressing, so a run that throws still waits a full
			// hour before the next try.
			SharedPrefs.putPrefValue(sp, "last_time_compress_tx_loc_sdk_log_dir", now);

			Logger.i("TxLogImpl", "start compress log file, " + now);
			String fname = null;
			File[] files = logfile.getParentFile().listFiles();
			File[] entries = files;
			int count = files.length;

			for (int i = 0; i < count; ++i) {
				File file = entries[i];
				if (file != null && !file.isDirectory()) {
					fname = file.getName();
				} else {
					fname = null;
				}

				// Skips the active log, temp files, .vdr.log files and existing .gzip archives, so
				// each compressible file is handled once.
				if (!StringUtils.isEmpty(fname) && !fname.equals(logfile.getName())
						&& !fname.contains(".tmp") && !fname.contains(".vdr.log")
						&& !fname.endsWith(".gzip")) {
					File log_gzip = new File(file.getParentFile(), file.getName() + ".gzip");

					// If name.gzip is taken, tries name_1.gzip, then name_2.gzip, and so on until
					// a free name is found.
					for (int index = 1; log_gzip.exists(); ++index) {
						log_gzip = new File(file.getParentFile(), file.getName() + "_" + index + ".gzip");
					}

					GzipUtils.compress(file, log_gzip, true);
				}
			}

			// 864000000 ms is ten days. Files whose name date is older are removed from the log
			// directory and from its uploaded subdirectory.
			this.deleteExpiredFiles(logfile.getParentFile(), 864000000L);
			this.deleteExpiredFiles(new File(logfile.getParentFile(), "uploaded"), 864000000L);
		} catch (Throwable e) {
			Logger.e("TxLogImpl", "compress log file error.", e);
		}
	}

	public static synchronized void postDelayedCheck() {
		if (instance != null) {
			instance.sendDelayed(106, 5000L);
		}
	}

	/** 创建日志文件 */
	private void createLogFile() {
		try {
			// Name pattern: log_txloc_<yyyyMMdd>_<suffix>_<model>. Spaces, underscores and dots
			// are stripped from the model. Splitting on underscores leaves the date at index 2,
			// which deleteExpiredFiles relies on.
			String fname = "log_txloc_" + DateFormatUtil.formatNow("yyyyMMdd") + "_" + getSafeSuffix()
					+ "_" + DeviceInfo.getModel().replaceAll("[ _.]", "");
			File logfile = new File(logDir, fname);
			logFile = new LogFileWriter(logfile, 10240);
			logFile.open(true, 52428800L, "", false, false);
			this.scheduleCompress(logfile);
		} catch (Throwable e) {
			// On failure the writer stays null, so log drops lines until the next creation check,
			// which is queued ten seconds later.
			logFile = null;
			Logger.e("TxLogImpl", "initLogFile error.", e);
		}
	}

	/** 获取安全后缀 */
	private String getSafeSuffix() {
		String imei = DeviceIdUtil.getDeviceId();
		// Falls back to the manufacturer, then to the app name, when the id is empty or equals the
		// fixed placeholder string.
		if (StringUtils.isEmpty(imei) || "0123456789ABCDEF".equals(imei)) {
			imei = DeviceInfo.getManufacturer();
		}

		if (StringUtils.isEmpty(imei) || "0123456789ABCDEF".equals(imei)) {
			imei = DeviceInfo.getAppName();
		}

		// Replaces characters that are not allowed in file names with underscores.
		Pattern p = Pattern.compile("[*/:?\"<>|]");
		Matcher m = p.matcher(imei);
		imei = m.replaceAll("_").trim();
		return imei;
	}

	@Override
	public void flush() {
		// Because the flush goes through the looper queue, lines queued before it are written
		// first.
		sendDelayed(MSG_LOG_FLUSH, 0L);
		sendDelayed(MSG_LOG_TIMER, 0L);
		LogFileWriter writer = this.logFile;
		if (writer != null) {
			scheduleCompress(writer.getFile());
		}
	}

	@Override
	protected void finalize() throws Throwable {
		this.shutdown();
		TaskRunner.remove(TH_TX_LOG);
		super.finalize();
	}

	public static synchronized LocationLogWriter getInstance(final Context ctx,
			final File logDir) {
		AppContext.init(ctx);
		Logger.i(TAG, "getInstance:" + logDir.getAbsolutePath() + "," + Process.myPid());
		// Paths are compared in absolute form. A different directory shuts down the old instance
		// and quits its thread, so the new instance gets a fresh looper.
		if (instance != null && !instance.logDir.getAbsolutePath().equals(logDir.getAbsolutePath())) {
			instance.shutdown();
			instance = null;
			if (LocationLogWriter.looperThread != null) {
				LocationLogWriter.looperThread.quit();
				LocationLogWriter.looperThread = null;
			}
		}

		if (instance == null) {
			instance = new LocationLogWriter(ctx, logDir);
			if (looperThread == null) {
				looperThread = new HandlerThread(TH_TX_LOG);
				looperThread.start();
			}
			instance.attachLooper(looperThread.getLooper());
		}
		return instance;
	}
	
	@Override
	public void log(String tag, int level, String msg) {
		// Lines logged before the looper thread has created the file are dropped.
		if (logFile == null) return;
		String now = timeFormat.format(new Date());
		// Produces time|thread|tag|message, with the thread name and tag padded to 15 characters.
		// Formatting happens here, so the thread name is the caller's, not the looper's.
		msg = String.format(Locale.ENGLISH, "%s|%-15s|%-15s|%s\n", now, Thread.currentThread()
				.getName(), tag, msg);
		MessageSender.send(getHandler(), MSG_LOG, 0, 0, msg);
	}

	@Override
	public void handleMessage(Message msg) throws Exception {
		if (msg.what == MSG_CREATE_FILE) {
			// Creates the file again when there is no writer or when the file has been deleted
			// from disk.
			if (logFile == null || logFile.getFile() == null || !logFile.getFile().exists()) {
				createLogFile();
				sendDelayed(MSG_CREATE_FILE, 10000L);
			}
		} else if (msg.what != MSG_LOG_TIMER && logFile != null) {
			switch (msg.what) {
			case MSG_LOG:
				logFile.write((String) msg.obj);
				break;
			case MSG_LOG_CLOSE:
				logFile.close();
				logFile = null;
				break;
			case MSG_LOG_FLUSH:
				logFile.flush();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public int prepare(Looper looper) {
		MessageSender.bind(getHandler());
		sendDelayed(MSG_CREATE_FILE, 0L);
		sendDelayed(MSG_LOG_TIMER, 10000L);
		LogFileWriter writer = this.logFile;
		if (writer != null) {
			scheduleCompress(writer.getFile());
		}
		return 0;
	}

	@Override
	public void stop() {
		flush();
	}

	private void scheduleCompress(final File file) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// Runs on the TH_TASK_TX task thread, so compression never blocks the log looper.
				LocationLogWriter.this.compressOldLogs(file);
			}
		};
		TaskRunner.post(TH_TASK_TX, task);
	}

	/** 删除过期的日志文件 */
	private void deleteExpiredFiles(File dir, long expired) {
		if (dir != null && dir.exists() && dir.isDirectory()) {
			long now = System.currentTimeMillis();
			File[] entries = dir.listFiles();
			int count = entries.length;

			for (int i = 0; i < count; ++i) {
				File file = entries[i];
				if (file != null && file.exists() && !file.isDirectory()
						&& file.getName().startsWith("log_txloc_")) {
					try {
						// If a name has no parsable date at index 2, parsing throws and the file
						// is kept.
						String fdate = file.getName().split("_")[2];
						long fileTime = DateFormatUtil.parseTime("yyyyMMdd", fdate);
						if (now - fileTime > expired) {
							file.delete();
						}
					} catch (Throwable e) {
						// names without a parsable date are skipped
					}
				}
			}
		}

	}

	@Override
	public String getTag() {
		return TAG;
	}
}

/*
 * Keeps one process-wide reporter that starts a background HandlerThread on creation and, once
 * startModuleLog runs, owns a module log bound to that thread's looper. report, recordEvent and
 * recordBytes forward their data to that log and silently drop it while the log is still null.
 * report first turns the error into an (md5, text) pair and passes each md5 on only once per
 * process. A handler on the same looper asks the log to upload when it receives message 10005.
 */
package navi.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import app.geometry.qw;
import app.geometry.rc;
import app.geometry.rp;
import app.geometry.rq;

import java.util.HashSet;

/**
 * 上报错误日志
 */
public class CrashReporter {

	/**
	 * Created lazily by getInstance and then shared by every caller.
	 */
	private static CrashReporter instance;

	private Context appContext;
	private boolean started;

	private qw moduleLog;

	private HandlerThread workerThread;
	private Looper workerLooper;

	/**
	 * Holds every md5 passed to the log so far; it only grows, and is touched only inside the
	 * synchronized report.
	 */
	private HashSet<String> reportedMd5s = new HashSet<String>();

	private CrashReporter(Context context) {
		appContext = context.getApplicationContext();
		// start must come before getLooper, which blocks until the new thread has prepared its
		// looper.
		workerThread = new HandlerThread("d_thread");
		workerThread.start();
		workerLooper = workerThread.getLooper();
		new UploadHandler(workerLooper);

		if (rp.e(context) > 0) {
			rq.e = true;
		}
	}

	public void flush() {
		if (moduleLog != null) {
			moduleLog.c();
		}
	}

	/**
	 * The context matters only on the first call; later calls ignore it, and only its application
	 * context is kept.
	 */
	public static CrashReporter getInstance(Context context) {
		if (instance == null) {
			synchronized (CrashReporter.class) {
				if (instance == null) {
					instance = new CrashReporter(context);
				}
			}
		}
		return instance;
	}

	public static CrashReporter getInstance() {
		return getInstance(rq.a);
	}
	
	public void startModuleLog(){
      	if (started){
      		return;
      	}else {
			// Uses the same worker looper as UploadHandler, so log work and uploads run on one
			// thread, in order.
			moduleLog = new qw(appContext,workerThread.getLooper());
			started = true;
			if (rc.a) rc.a ("asyncTask","AsynchHandler thread start");
      	}
	}
	

	/**
	 * 取出后台线程的looper
	 */
	public Looper getWorkerLooper() {
		return workerLooper;
	}

	/**
	 * 
	 * @param error
	 * 				异常
	 * @param describe
	 * 				描述信息
	 * @param checkMD5
	 *             未使用，始终按MD5判断重复异常
	 */
	public synchronized void report(Throwable error, boolean checkMD5, String describe) {
		// Any Exception from building or recording the detail is printed here, so report never
		// passes one to its caller.
		try {
			Pair detail = rp.a(appContext, error, describe);
			if (detail == null) {
				return;
			}
			String md5 = (String) detail.first;
			if (rc.a) rc.b ("asyncTask", "md5:" + md5 + "," + (String) detail.second);
			// 不上传重复的异常
			if (reportedMd5s.contains(md5)) {
				return;
			}
			// The md5 is stored even when moduleLog is still null, so an error reported before
			// startModuleLog is never recorded later.
			reportedMd5s.add(md5);
			if (moduleLog!=null){
				moduleLog.a((String) detail.second,1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void recordEvent(String group, String description) {
		if (moduleLog !=null) moduleLog.a(group, description);
	}
	public void recordBytes (byte [] msg){
		if (moduleLog !=null) moduleLog.a(msg);
		else if (rc.a) rc.a("asyncTask", "modulelog is null");
	}
	class UploadHandler extends Handler {

		public UploadHandler(Looper looper) {
			super(looper);
		}

		public void processMessage(Message msg) {
			// Catches Throwable so a failed upload cannot end the worker thread.
			try {
				if (msg.what == 10005) {
					if (rc.a) rc.a ("asyncTask", "onWifiConnected");
					uploadAllFiles();
				}
			} catch (Throwable throwable) {
				if (rc.a) rc.a ("asyncTask", "handle", throwable);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			processMessage(msg);
		}

		private void uploadAllFiles() {
			if (rc.a) rc.a ("asyncTask", "start upload all files");
			// do upload
			if (moduleLog!=null){
				moduleLog.b();
			}
			

		}
	}
}

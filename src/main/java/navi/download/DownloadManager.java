/*
 * Downloads URLs on one background thread and passes each result to every listener registered for
 * that URL. enqueue files the listener under its URL in a map guarded by mobjList, starts the
 * worker if needed and wakes it through mobjWait. The worker takes one URL at a time and downloads
 * it outside both locks, then calls each listener and drops the URL. The cancel and remove paths
 * call onDownloadCanceled and edit the same map. stopWithCallback clears the map and interrupts
 * the worker, which then runs the finish callback.
 */
package navi.download;

import navi.util.HttpRequestHelper;

import com.tencent.navi.surport.logutil.TLog;
import com.tencent.tencentmap.net.NetResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class DownloadManager implements Runnable {
	private static DownloadManager sInstance = null;

	/**
	 * The key is the URL. One download serves its whole list, including listeners added while that
	 * download is in flight, because dispatch looks the list up only after the download ends.
	 */
	private HashMap<String, LinkedList<DownloadListener>> mSearchRequests;
	private boolean mbRunning;
	/**
	 * mobjList guards mSearchRequests, while mobjWait only carries wake-up signals to the worker.
	 */
	private final byte[] mobjList = new byte[0];
	private final byte[] mobjWait = new byte[0];

	private Thread mThread;
	private Runnable mFinishCallback;

	private DownloadManager() {
		mSearchRequests = new HashMap<String, LinkedList<DownloadListener>>();
	}

	/**
	 * Lazily created singleton; after releaseInstance the next call creates a fresh manager and
	 * thread.
	 */
	public static DownloadManager getInstance() {
		if (sInstance == null) {
			sInstance = new DownloadManager();
		}
		return sInstance;
	}

	public static void releaseInstance() {
		if (sInstance != null) {
			sInstance.stop();
			sInstance = null;
		}
	}

	public void run() {

		try {
			// The download runs after mobjWait is released, so a call to enqueue does not
			// wait for that download at its notify.
			while (this.mbRunning) {
				String url;
				synchronized (this.mobjWait) {
					// A short pause before each pick. If the map is empty, the worker then waits
					// until enqueue notifies it or it is interrupted.
					this.mobjWait.wait(100L);
					url = getNextUrl();
					if (url == null) {
						this.mobjWait.wait();
					}
				}
				if (url != null) {
					download(url);
				}
			}
		} catch (InterruptedException e) {
			// An interrupt from stopWithCallback is the way out of an empty wait(), because
			// clearing mbRunning alone wakes nothing.
			Thread.currentThread().interrupt();
		}
		// Runs on the worker thread once the loop has ended.
		if (this.mFinishCallback != null) {
			this.mFinishCallback.run();
		}
	}

	private void startThread() {
		this.mbRunning = true;
		this.mThread = new Thread(this);
		try {
			this.mThread.start();
		} catch (IllegalThreadStateException e) {
			TLog.e("DownloadManager", 1,e);
		}
	}

	public void stop() {
		stopWithCallback(null);
	}

	/**
	 * Adding the same listener (by equals) for the same URL twice is ignored, while different
	 * listeners on one URL share a single download.
	 */
	public void enqueue(String url, DownloadListener listener) {
		if (!this.mbRunning) {
			startThread();
		}
		synchronized (this.mobjList) {
			if (this.mSearchRequests.containsKey(url)) {
				LinkedList<DownloadListener> listeners = this.mSearchRequests
						.get(url);
				if (listeners.contains(listener)) {
					return;
				}
				listeners.add(listener);
			} else {
				LinkedList<DownloadListener> listeners = new LinkedList<DownloadListener>();
				listeners.add(listener);
				this.mSearchRequests.put(url, listeners);
			}
		}
		synchronized (this.mobjWait) {
			this.mobjWait.notifyAll();
		}
	}

	/**
	 * Cancels first, so listeners get onDownloadCanceled on the caller's thread before the worker
	 * stops. If no worker was ever started, the callback never runs.
	 */
	public void stopWithCallback(Runnable callback) {
		cancelAll();
		this.mFinishCallback = callback;
		this.mbRunning = false;
		if (this.mThread != null)
			this.mThread.interrupt();
	}

	/**
	 * Each listener is called while mobjList is held, once for every URL it is registered under.
	 */
	public void cancelAll() {
		synchronized (this.mobjList) {
			Iterator<Map.Entry<String, LinkedList<DownloadListener>>> iter = this.mSearchRequests
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, LinkedList<DownloadListener>> entry = iter.next();
				String url = entry.getKey();
				LinkedList<DownloadListener> listeners = entry.getValue();
				Iterator<DownloadListener> it = listeners.iterator();
				while (it.hasNext()) {
					DownloadListener listener = it.next();
					if (listener != null) {
						listener.onDownloadCanceled(url);
					}
				}
			}

			this.mSearchRequests.clear();
		}
	}

	/**
	 * With a URL, removes the listener from that URL only; with a null URL and a non-null
	 * listener, removes it from every URL. Each removal first calls onDownloadCanceled, and any
	 * list left empty drops its URL.
	 */
	public void removeListener(String url, DownloadListener listener) {
		synchronized (this.mobjList) {
			if (this.mSearchRequests.containsKey(url)) {
				LinkedList<DownloadListener> listeners = this.mSearchRequests
						.get(url);
				if (listeners.contains(listener)) {
					listener.onDownloadCanceled(url);
					listeners.remove(listener);
				}
				if (listeners.isEmpty()) {
					this.mSearchRequests.remove(url);
				}
			}
			if ((listener != null) && (url == null)) {
				Iterator<Map.Entry<String, LinkedList<DownloadListener>>> iter = this.mSearchRequests
						.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, LinkedList<DownloadListener>> entry = iter.next();
					String oldUrl = entry.getKey();
					LinkedList<DownloadListener> listeners = entry.getValue();
					if (listeners.contains(listener)) {
						listener.onDownloadCanceled(oldUrl);

						listeners.remove(listener);
					}
					if (listeners.isEmpty()) {
						iter.remove();
					}
				}
			}
		}
	}

	/**
	 * Picks the first key in HashMap iteration order, which need not match the order of enqueue.
	 */
	private String getNextUrl() {
		synchronized (this.mobjList) {
			Iterator<Map.Entry<String, LinkedList<DownloadListener>>> iter = this.mSearchRequests
					.entrySet().iterator();
			if (iter.hasNext()) {
				Map.Entry<String, LinkedList<DownloadListener>> entry = iter.next();
				return entry.getKey();
			}
		}
		return null;
	}

	private void download(String url) {
		NetResponse response = null;
		try {
			response = HttpRequestHelper.doGet2(url);
		} catch (Exception e) {
			TLog.e("DownloadManager", 1,e.getMessage());
		}
		// An exception leaves response null, which dispatch reports as a failure.
		dispatchResponse(url, response);
	}

	/**
	 * If the URL was cancelled during its download, no entry remains and the result is dropped. A
	 * null response or status 0 gives onDownloadFailed with 200, and any other non-200 status
	 * passes that code. A 200 reply with a body of 0 to 20 bytes gives 404, for example 15 bytes.
	 * Anything else, including a null body, goes to onDownloadFinished.
	 */
	private void dispatchResponse(String url, NetResponse response) {
		synchronized (this.mobjList) {
			if (this.mSearchRequests.containsKey(url)) {
				LinkedList<DownloadListener> observers = this.mSearchRequests
						.get(url);
				if (observers == null)
					return;
				Iterator<DownloadListener> iter = observers.iterator();
				while (iter.hasNext()) {
					DownloadListener observer = iter.next();
					if (observer == null)
						continue;
					if (response == null) {
						TLog.e("DownloadManager", 1,"download net e!");
						observer.onDownloadFailed(url, 200);
					} else if (response.statusCode == 0) {
						TLog.e("DownloadManager", 1,"download no net!");
						observer.onDownloadFailed(url, 200);
					} else if (response.statusCode != 200) {
						observer.onDownloadFailed(url, response.statusCode);
					} else {
						// a body of 20 bytes or less is reported as not found
						if ((response.data != null) && (response.data.length <= 20)) {
							observer.onDownloadFailed(url, 404);
						}
						else {
							observer.onDownloadFinished(url, response.data);

						}
					}
				}
				this.mSearchRequests.remove(url);
			}
		}
	}
}

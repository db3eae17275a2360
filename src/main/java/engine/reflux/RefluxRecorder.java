/*
 * Records a navigation reflux on disk and uploads it through EngineRefluxUploader, along with
 * older refluxes left in the cache. The constructor names and stores a head. writeData and
 * saveHead hand records to the uploader, and scheduleCleanup posts message 0 to a private
 * HandlerThread so that saveAndRelease starts the upload and quits that thread. scanCache runs
 * CacheScanTask, which posts message 1 with a stale reflux name for restoreReflux to upload. The
 * uploader's callbacks share refluxName, paused and retryCount with these paths: onPreUpload
 * blocks new uploads, onSuccess deletes the uploaded file and store entry, and onFailure re-posts
 * message 0 up to three times before dropping them.
 */
package engine.reflux;

import navi.util.FileUtils;
import navi.util.StoragePathHelper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.navi.surport.logutil.TLog;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

public class RefluxRecorder implements NaviTrafficMonitor, EngineRefluxUploader.RefluxCallback {

    private HandlerThread handlerThread;
    private UpdateHandler updateHandler;
    private Context appContext;

    private RefluxHead head;
    private EngineRefluxUploader headWriter;
    private RefluxStore store;
    /**
     * Static, so one monitor is shared by every instance of the recorder; the callbacks and
     * scanCache synchronize on it.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Set by onPreUpload and cleared by onSuccess or onFailure; while it is true, saveAndRelease
     * and restoreReflux post nothing.
     */
    private boolean paused = false;
    private AsyncTask<Void, Void, Void> scanTask;
    /**
     * Name of the reflux being uploaded; the callbacks use it to find the file and store entry to
     * drop, then reset it to an empty string.
     */
    private String refluxName;
    /**
     * Counts failures of the current upload from 0 to 3; onSuccess and the give-up branch of
     * onFailure reset it.
     */
    private int retryCount = 0;

    public RefluxRecorder(Context context, RefluxHead head) {
        appContext = context.getApplicationContext();
        if (head != null) {
            if (handlerThread == null) {
                startHandlerThread();
            }
            headWriter = new EngineRefluxUploader(context, this);
            // One timestamp feeds both the name and the field, so a timestamp of 123 gives the
            // name reflux123.
            long timestamp = System.currentTimeMillis();
            head.name = "reflux" + timestamp + "";
            head.timestamp = timestamp;
            this.head = head;
            store = new RefluxStore(context);
            // Saving the head at once lets findStaleReflux later find this reflux by its file name
            // if it is never uploaded.
            store.save(head);
        } else {
            // Without a head, no uploader or store is created, so writeData and saveHead only log
            // and findStaleReflux skips every file.
            TLog.e("navi", 1, "engine record reflux: no head of reflux");
        }
    }

    /**
     * Called again whenever the handler has been released; each call creates a fresh thread
     * because a quit looper cannot process messages again.
     */
    private void startHandlerThread() {
        handlerThread = new HandlerThread("update_cache_of_reflux_list");
        handlerThread.start();
        updateHandler = new UpdateHandler(handlerThread.getLooper());
    }


    /**
     * Runs on the handler thread for message 0: it posts the current head unless paused, then
     * drops every pending message, including a queued message 1, and quits the thread.
     */
    private void saveAndRelease() {
        if (!paused && headWriter != null && head != null) {
            // Recorded before posting so the success or failure callback knows which file and
            // store entry belong to this upload.
            refluxName = head.name;
            headWriter.postPreUpload(head);
        }

        if (updateHandler != null) {
            updateHandler.removeMessages(0);
            updateHandler.removeCallbacksAndMessages(null);
            updateHandler.getLooper().quit();
            // Nulling the field makes scheduleCleanup and onFailure start a new thread.
            updateHandler = null;
        }
    }

    @Override
    public void onPreUpload() {
        synchronized (lock) {
            paused = true;
        }
    }


    @Override
    public void onSuccess() {
        synchronized (lock) {
            // The file sits under the reflux directory and is named after the reflux, which is
            // either head.name or the stale name picked by restoreReflux.
            FileUtils.delete(FileUtils.getFile(appContext, "reflux" + File.separator + refluxName));
            if (store != null) {
                store.remove(refluxName);
            }

            paused = false;
            refluxName = "";
            retryCount = 0;
            if (updateHandler != null) {
                updateHandler.removeCallbacksAndMessages(null);
                updateHandler.getLooper().quit();
                updateHandler = null;
            }
        }
    }


    @Override
    public void onFailure() {
        synchronized (lock) {
            paused = false;
            // retry up to three times, then drop the cached reflux
            if (retryCount < 3) {
                retryCount++;
                // saveAndRelease has released the handler, so a retry starts it again.
                if (updateHandler == null) {
                    startHandlerThread();
                }
                // Removing a pending message 0 first keeps a single retry queued; after 3000 ms it
                // runs saveAndRelease, which re-posts the current head.
                updateHandler.removeMessages(0);
                updateHandler.sendEmptyMessageDelayed(0, 3000L);
            } else {
                // Reached on the fourth failure: retryCount went 0 to 1, 2 and 3 on the first
                // three, so the reflux is now deleted without another attempt.
                retryCount = 0;
                FileUtils.delete(FileUtils.getFile(appContext, "reflux" + File.separator + refluxName));
                if (store != null) {
                    store.remove(refluxName);
                }
                refluxName = "";
            }
        }
    }

    @Override
    public void saveHead() {
        if (headWriter != null && head != null) {
            headWriter.postRecordHead(head);
        } else {
            TLog.e("navi", 1, "engine record reflux: no head info of reflux");
        }
    }

    @Override
    public void scanCache() {
        synchronized (lock) {
            // Only one scan runs at a time; onPostExecute clears the field so a later call can
            // scan again.
            if (scanTask == null) {
                scanTask = new CacheScanTask();
                ((CacheScanTask) scanTask).setContext(appContext);
                scanTask.execute();
            }
        }
    }

    @Override
    public void writeData(byte[] data) {
        if (headWriter != null && head != null) {
            headWriter.postData(data, head);
        } else {
            TLog.e("navi", 1, "engine record reflux: no head file of reflux");
        }
    }

    @Override
    public void scheduleCleanup() {
        if (updateHandler == null) {
            startHandlerThread();
        }

        updateHandler.removeMessages(0);
        // A zero delay still moves saveAndRelease onto the handler thread instead of running it on
        // the caller's thread.
        updateHandler.sendEmptyMessageDelayed(0, 0L);
    }


    class CacheScanTask extends AsyncTask<Void, Void, Void> {

        Context context;

        public void setContext(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread, where the directory listing, store lookups and deletions
            // happen.
            String previousReflux = findStaleReflux(context);
            if (previousReflux != null && !previousReflux.isEmpty()) {
                try {
                    // If the handler has been released, no message is sent and the stale reflux
                    // waits for a later scan.
                    if (updateHandler != null) {
                        Message message = Message.obtain();
                        message.obj = previousReflux;
                        message.what = 1;
                        // If message 0 runs within these 1500 ms, saveAndRelease removes this
                        // message along with the rest.
                        updateHandler.sendMessageDelayed(message, 1500L);
                    }
                } catch (Exception e) {
                    scanTask = null;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            synchronized (lock) {
                scanTask = null;
            }
        }
    }

    private class UpdateHandler extends Handler {

        public UpdateHandler(Looper looper) {
            super(looper);
        }

        // 0: upload the current reflux and release the handler, 1: upload a stale reflux found in the cache
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        saveAndRelease();
                        break;
                    case 1:
                        String reflux = (String) msg.obj;
                        restoreReflux(reflux);
                        break;
                }
            } catch (Exception e) {
                // Exceptions are logged and swallowed, so a failing upload or store call does not
                // end the handler thread.
                TLog.e("navi", 1, "engine record reflux: update cache of reflux list" + e.getMessage());
            }
        }
    }

    private void restoreReflux(String reflux) {
        if (!paused && headWriter != null) {
            // refluxName now names the stale reflux, so onSuccess or onFailure deletes that file
            // instead of the current one.
            refluxName = reflux;
            RefluxHead head = store.load(reflux);
            headWriter.postPreUpload(head);
        }

        if (updateHandler != null) {
            // Drops other queued stale-reflux messages, so repeated scans lead to one restore at a
            // time.
            updateHandler.removeMessages(1);
        }
    }

    /**
     * Returns null for a missing directory, a listing error, an empty listing, or when no file
     * other than the current reflux still has a stored head.
     */
    private String findStaleReflux(Context context) {
        File dir = new File(StoragePathHelper.getCacheDir(
                context));

        if (!dir.isDirectory()) {
            return null;
        }

        Collection<File> list;
        try {
            list = com.tencent.map.fileutils.FileListUtils.listFiles(dir, com.tencent.map.fileutils.FileListUtils.nameFilter(""), null);
        } catch (Exception e) {
            TLog.e("navi", 1, "checkReflux" + e.getMessage());
            return null;
        }

        int len = list.size();
        if (len == 0) {
            return null;
        }

        Iterator<File> iter = list.iterator();

        File file;

        while (iter.hasNext()) {
            file = iter.next();

            // With no head every file is skipped, and the current reflux's own file is never
            // treated as stale.
            if (head == null || file.getName().equals(head.name)) {
                continue;
            }

            // files without a stored head are leftovers and get deleted
            RefluxHead head = store.load(file.getName());
            if (head == null) {
                FileUtils.delete(FileUtils.getFile(context, "reflux" + File.separator + file.getName()));
            } else {
                // The first match ends the scan, so any further stale files wait for a later scan.
                return file.getName();
            }
        }

        return null;
    }
}

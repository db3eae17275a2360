/*
 * Deletes old log files from the log directory on a background AsyncTask. start() creates one
 * LogCleanTask at a time on the singleton and keeps it in cleanTask, and onPostExecute clears that
 * field so a later start() can run again. The task asks collectOldLogs for the file names in the
 * log directory. removeExpired then filters those down to names whose embedded date is older than
 * the retention window, and each remaining name is joined to the log directory and deleted.
 */
package com.tencent.map.navi.log;

import navi.util.StoragePathHelper;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.map.fileutils.FileHelper;
import com.tencent.navi.surport.logutil.TLog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class LogCleaner {

    /**
     * Non-null while a clean task is pending or running; start() checks it to refuse a second
     * concurrent run.
     */
    private AsyncTask<Void, Void, Void> cleanTask;

    /**
     * Lazy holder: the instance is built when getInstance first touches this class, and class
     * initialization makes that happen once.
     */
    private static class LogCleanerHolder {
        private static LogCleaner instance = new LogCleaner();
    }

    public static LogCleaner getInstance() {
        return LogCleanerHolder.instance;
    }

    class LogCleanTask extends AsyncTask<Void, Void, Void> {

        Context context;
        public void setContext(Context context){
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The retention window is 15 days in milliseconds: 15 × 24 × 60 × 60 × 1000 =
            // 1,296,000,000, which still fits in an int.
            List<String> toDelete = collectOldLogs(context, 15 * 24 * 60 * 60 * 1000);
            if (toDelete == null || toDelete.size() == 0) {
                return null;
            }

            for (String name : toDelete) {
                // Each name is deleted on its own; a failure clears cleanTask and the loop moves
                // on to the next name.
                try {
                    String filePath = StoragePathHelper.getLogDir(context) + File.separator + name;
                    FileHelper.delete(new File(filePath));
                } catch (Exception e) {
                    cleanTask = null;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            cleanTask = null;
        }
    }

    private LogCleaner() {

    }

    /**
     * Does nothing while cleanTask still refers to an earlier task. The context is handed to the
     * task before execute so that doInBackground can resolve the log directory.
     */
    public void start(Context applicationContext){
        if(cleanTask == null){
            LogCleanTask task = new LogCleanTask();
            cleanTask = task;
            task.setContext(applicationContext);
            cleanTask.execute();
        }
    }

    /**
     * 收集过期日志
     *
     * @param days
     *            保留时长（毫秒）。
     */
    private List<String> collectOldLogs(Context c, int days) {
        // A missing directory and a listing failure both yield null, which the task treats as
        // nothing to delete; an empty listing yields an empty list.
        String path = StoragePathHelper.getLogDir(c);
        File logDir = new File(path);
        if (!logDir.isDirectory()) {
            return null;
        }

        Collection<File> files;
        try {
            files = FileHelper.listFiles(logDir, FileHelper.fileFilter(""), null);
        } catch (Exception e) {
            return null;
        }

        List<String> names = new ArrayList<String>();
        if (files.size() == 0) {
            return names;
        }
        for (File file : files) {
            names.add(file.getName());
        }

        // The names go through removeExpired, which prunes this same list in place and returns it.
        return removeExpired(days, names);
    }

    // 移除未过期的文件名，只留下需要删除的
    public List<String> removeExpired(int days, List<String> files) {
        // The date is the text between the first '_' and the first '.', e.g. "dev_X.txt" gives
        // "X"; a name with no '_' is read from its start. When the age in ms is at most days the
        // name is removed, so only expired names remain. Names that throw while slicing or parsing
        // are logged and stay in the list.
        Iterator<String> fileIter = files.iterator();
        while (fileIter.hasNext()) {
            String file = fileIter.next();
            try {
                String date = file.substring(file.indexOf('_') + 1, file.indexOf('.'));
                SimpleDateFormat sdf = new SimpleDateFormat("");
                Date d = sdf.parse(date);
                long betweenTime = new Date().getTime() - d.getTime();
                if (betweenTime <= days) {
                    fileIter.remove();
                }
            } catch (ParseException | StringIndexOutOfBoundsException e) {
                TLog.e("navi", 1, "deleteOverdueLog error : " + e.getMessage());
            }
        }
        return files;
    }
}

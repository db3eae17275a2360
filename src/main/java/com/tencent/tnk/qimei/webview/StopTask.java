/*
 * Runnable that calls QimeiManager.stop for its manager and prints and swallows any exception.
 */
package com.tencent.tnk.qimei.webview;

public class StopTask implements Runnable {

    public final QimeiManager mlist;

    public StopTask(QimeiManager manager) {
        this.mlist = manager;
    }

    @Override
    public void run() {
        try {
            QimeiManager.stop(mlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

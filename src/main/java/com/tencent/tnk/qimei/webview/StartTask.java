/*
 * Runnable that calls QimeiManager.start for its manager and prints and swallows any exception.
 */
package com.tencent.tnk.qimei.webview;

public class StartTask implements Runnable {

    public final QimeiManager mlist;

    public StartTask(QimeiManager manager) {
        this.mlist = manager;
    }

    @Override
    public void run() {
        try {
            QimeiManager.start(mlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

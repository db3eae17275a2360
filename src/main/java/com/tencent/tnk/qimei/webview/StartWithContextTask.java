/*
 * Runnable that calls QimeiManager.startWithContext with the manager and context given at
 * construction. It prints and swallows any exception so the thread running it continues.
 */
package com.tencent.tnk.qimei.webview;

import android.content.Context;

public class StartWithContextTask implements Runnable {

    public final QimeiManager mlist;
    public final Context mContext;

    public StartWithContextTask(QimeiManager manager, Context context) {
        this.mlist = manager;
        this.mContext = context;
    }

    @Override
    public void run() {
        try {
            QimeiManager.startWithContext(mlist, this.mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

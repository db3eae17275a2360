/*
 * Runnable posted by QimeiWebHelper.startLoad to the main looper. It builds and loads the helper's
 * WebView with the given context and prints any exception instead of rethrowing it.
 */
package com.tencent.tnk.qimei.webview;

import android.content.Context;

public class LoadWebTask implements Runnable {

    public final QimeiWebHelper mlist;
    public final Context mContext;

    public LoadWebTask(QimeiWebHelper helper, Context context) {
        this.mlist = helper;
        this.mContext = context;
    }

    @Override
    public void run() {
        try {
            QimeiWebHelper.loadWebView(mlist, this.mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runnable posted by QimeiWebHelper.startDestroy to the main thread to tear down the helper's
 * WebView; it prints any exception instead of throwing it.
 */
package com.tencent.tnk.qimei.webview;

public class DestroyWebTask implements Runnable {

    public final QimeiWebHelper mlist;

    public DestroyWebTask(QimeiWebHelper helper) {
        this.mlist = helper;
    }

    @Override
    public void run() {
        try {
            QimeiWebHelper.destroyOnMain(mlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

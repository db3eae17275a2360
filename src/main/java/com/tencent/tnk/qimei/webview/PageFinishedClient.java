/*
 * WebViewClient installed by QimeiWebHelper.initWebView. When a page finishes loading, it runs the
 * helper's page script in that view; exceptions from the script call are printed and ignored.
 */
package com.tencent.tnk.qimei.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PageFinishedClient extends WebViewClient {

    public final QimeiWebHelper mlist;

    public PageFinishedClient(QimeiWebHelper helper) {
        this.mlist = helper;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            QimeiWebHelper.runPageScript(mlist, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Owns one WebView and a JsBridge registered in it as JSInterface, and moves WebView work onto the
 * main looper. startLoad posts LoadWebTask, which builds and configures a fresh view and loads the
 * URL from WebUrlSource. When the page finishes, PageFinishedClient calls runScript to run
 * WebPageSource's script. startLoad then calls jsInterface.awaitResult on the caller's thread,
 * getQimeiInfo reads the bridge's QimeiInfo, and startDestroy posts teardown to the main thread.
 */
package com.tencent.tnk.qimei.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.tnk.qimei.x5.WebUrlSource;

public class QimeiWebHelper {

    public WebView webView = null;
    public final JsBridge jsInterface = new JsBridge("sys");

    /**
     * Any earlier view is destroyed first, so calling this twice leaves only the newest WebView.
     */
    public final void initWebView(Context context) {
        if (this.webView != null) {
            destroyWebView();
        }
        this.webView = new WebView(context);
        this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        this.webView.removeJavascriptInterface("accessibility");
        this.webView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = this.webView.getSettings();
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        // The two file-URL setters exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // -1 is WebSettings.LOAD_DEFAULT, the normal cache behaviour.
        settings.setCacheMode(-1);
        this.webView.addJavascriptInterface(this.jsInterface, "JSInterface");
        this.webView.setWebViewClient(new PageFinishedClient(this));
        this.webView.loadUrl(WebUrlSource.getUrl(context));
    }

    public final void destroyWebView() {
        // Does nothing when there is no view. Setting the field to null lets initWebView and later
        // calls treat the view as gone.
        if (this.webView != null) {
            this.webView.removeAllViews();
            this.webView.setTag(null);
            this.webView.clearHistory();
            this.webView.destroy();
            this.webView = null;
        }
    }

    public final void runScript(WebView view) {
        // evaluateJavascript exists only from API 19, so older versions pass the same script to
        // loadUrl instead.
        if (Build.VERSION.SDK_INT >= 19) {
            view.evaluateJavascript(WebPageSource.getScript(), new EvaluateCallback(this));
        } else {
            view.loadUrl(WebPageSource.getScript());
        }
    }

    public QimeiInfo getQimeiInfo() {
        return this.jsInterface.getQimeiInfo();
    }

    /**
     * Static entry points called by PageFinishedClient, LoadWebTask and DestroyWebTask.
     */
    public static void runPageScript(QimeiWebHelper helper, WebView view) {
        helper.runScript(view);
    }

    public static void loadWebView(QimeiWebHelper helper, Context context) {
        helper.initWebView(context);
    }

    public static void destroyOnMain(QimeiWebHelper helper) {
        helper.destroyWebView();
    }

    public void startLoad(Context context) {
        // If awaitResult waits, calling this method on the main thread would hold back the posted
        // LoadWebTask until the wait ends.
        new Handler(Looper.getMainLooper()).post(new LoadWebTask(this, context));
        this.jsInterface.awaitResult();
    }

    public void startDestroy() {
        new Handler(Looper.getMainLooper()).post(new DestroyWebTask(this));
    }
}

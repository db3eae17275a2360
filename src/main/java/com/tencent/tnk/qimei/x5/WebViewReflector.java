/*
 * Wraps a com.tencent.tnk.smtt.sdk WebView that is created and called only through ReflectUtil, by
 * class and method name. Each call method first checks the held instance and, if it is present,
 * invokes the named method with an explicit parameter-type array. release drops the instance,
 * after which those calls do nothing and the getters return null. getSettings wraps the reflected
 * settings object in a WebSettingsWrapper.
 */
package com.tencent.tnk.qimei.x5;

import android.content.Context;

import com.tencent.tnk.qimei.util.ReflectUtil;

public class WebViewReflector {

    public final String valueCallbackClass = "com.tencent.tnk.smtt.sdk.ValueCallback";
    public Object webView;

    public WebViewReflector(Context context) {
        // The instance comes from the WebView(Context) constructor, and the methods below treat a
        // null result as no view.
        this.webView = ReflectUtil.createInstance("com.tencent.tnk.smtt.sdk.WebView", new Class[]{Context.class}, new Object[]{context});
    }

    /**
     * Shared path for single-String methods such as loadUrl and removeJavascriptInterface; the
     * parameter types are fixed to String.class.
     */
    public final void callStringMethod(String methodName, String arg) {
        Object target = this.webView;
        if (target != null) {
            ReflectUtil.invoke("com.tencent.tnk.smtt.sdk.WebView", methodName, target, new Class[]{String.class}, new Object[]{arg});
        }
    }

    public void release() {
        this.webView = null;
    }

    /**
     * Used for no-argument methods whose result is dropped, such as destroy and clearHistory.
     */
    public final void callVoidMethod(String methodName) {
        Object target = this.webView;
        if (target != null) {
            ReflectUtil.invoke("com.tencent.tnk.smtt.sdk.WebView", methodName, target, new Class[0], new Object[0]);
        }
    }

    /**
     * Returns the reflective call's result, or null when there is no instance.
     */
    public final Object callObjectMethod(String methodName) {
        Object target = this.webView;
        if (target != null) {
            return ReflectUtil.invoke("com.tencent.tnk.smtt.sdk.WebView", methodName, target, new Class[0], new Object[0]);
        }
        return null;
    }

    public Object getWebView() {
        return this.webView;
    }

    public Object getX5Extension() {
        if (this.webView == null) {
            return null;
        }
        return callObjectMethod("getX5WebViewExtension");
    }

    public void removeJavascriptInterface(String name) {
        callStringMethod("removeJavascriptInterface", name);
    }

    public void addJavascriptInterface(Object object, String name) {
        Object target = this.webView;
        if (target != null) {
            ReflectUtil.invoke("com.tencent.tnk.smtt.sdk.WebView", "addJavascriptInterface", target, new Class[]{Object.class, String.class}, new Object[]{object, name});
        }
    }

    public void destroyWebView() {
        callVoidMethod("destroy");
    }

    public WebSettingsWrapper getSettings() {
        if (this.webView == null) {
            return null;
        }
        // The settings object is wrapped as returned, even if the reflective call gave null.
        return new WebSettingsWrapper(callObjectMethod("getSettings"));
    }

    public void loadUrl(String url) {
        callStringMethod("loadUrl", url);
    }

    public void clearHistory() {
        callVoidMethod("clearHistory");
    }

    /**
     * The callback's parameter type is the SDK's ValueCallback class, loaded by name on every
     * call. If that class cannot be loaded, the script is not run, and only a stack trace is
     * printed.
     */
    public void evaluateJavascript(String script, Object callback) {
        if (this.webView == null) {
            return;
        }
        Class<?> cls = null;
        try {
            cls = Class.forName(this.valueCallbackClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (cls != null) {
            ReflectUtil.invoke("com.tencent.tnk.smtt.sdk.WebView", "evaluateJavascript", this.webView, new Class[]{String.class, cls}, new Object[]{script, callback});
        }
    }
}

/*
 * Callback handed to evaluateJavascript by QimeiWebHelper.runScript on API 19 and up; it keeps a
 * reference to the helper.
 */
package com.tencent.tnk.qimei.webview;

import android.webkit.ValueCallback;

public class EvaluateCallback implements ValueCallback<String> {
    public final QimeiWebHelper mlist;

    public EvaluateCallback(QimeiWebHelper helper) {
        this.mlist = helper;
    }

    @Override
    public void onReceiveValue(String value) {
    }
}

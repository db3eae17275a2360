/*
 * Holds four identifier strings, which QimeiWebHelper.getQimeiInfo obtains from its JsBridge.
 */
package com.tencent.tnk.qimei.webview;

public class QimeiInfo {

    public String qimei = null;
    public String oaid = null;
    public String androidId = null;
    public String imei = null;

    /**
     * The parameter order is qimei, androidId, oaid, imei, which differs from the field order, so
     * callers must pass the arguments in this order.
     */
    public QimeiInfo(String q, String a, String o, String i) {
        this.qimei = q;
        this.androidId = a;
        this.oaid = o;
        this.imei = i;
    }

    public String getOaid() {
        return oaid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getImei() {
        return imei;
    }

    public String getQimei() {
        return qimei;
    }
}

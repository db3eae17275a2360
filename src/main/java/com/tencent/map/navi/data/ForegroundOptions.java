/*
 * Fluent holder: each setter returns this so calls chain, e.g. new
 * ForegroundOptions().setSmallIcon(id).setContentTitle(t).setWhen(w). Implementing Serializable
 * lets the whole object be written out and restored as one value.
 */
package com.tencent.map.navi.data;

import java.io.Serializable;

/** What the foreground service's notification shows: icons, title, text and time. */
public class ForegroundOptions implements Serializable {
    private int smallIcon;
    /**
     * No method here writes this field, so getLargeIcon returns 0, the int default, unless
     * deserialization restores another value.
     */
    private int largeIcon;
    private String contentTitle;
    private String contentText;
    /**
     * The stored long is returned unchanged by getWhen; nothing here converts its unit.
     */
    private long when;

    public ForegroundOptions setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public ForegroundOptions setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public ForegroundOptions setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public ForegroundOptions setWhen(long when) {
        this.when = when;
        return this;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public long getWhen() {
        return when;
    }
}

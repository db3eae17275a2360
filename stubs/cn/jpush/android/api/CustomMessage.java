// Stand-in for the JPush SDK (cn.jpush.android): a custom (in-app) message as a push carries it.
package cn.jpush.android.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {
    public String title;
    public String message;
    /** The sender's extra fields (JSON text). */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{title='" + title + "', message='" + message + "', extra='" + extra + "'}";
    }
}

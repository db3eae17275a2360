/*
 * Lets one thread wait on a private monitor for up to 30 seconds while another thread wakes it
 * through notifyWaiter. The wait can end by notify, timeout or interrupt, and the caller cannot
 * tell which.
 */
package com.tencent.tnk.qimei.webview;

public class TimedLock {

    public final Object lock;
    public final int timeoutMs;

    public TimedLock() {
        this.timeoutMs = 30000;
        this.lock = new Object();
    }

    public void notifyWaiter() {
        synchronized (this.lock) {
            // notify wakes at most one thread that is waiting on the lock.
            this.lock.notify();
        }
    }

    public void awaitTimeout() {
        try {
            synchronized (this.lock) {
                this.lock.wait((long) this.timeoutMs);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

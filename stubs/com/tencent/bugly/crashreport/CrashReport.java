// Stand-in for the Bugly crash-report service (com.tencent.bugly.crashreport): a test crash on demand.
package com.tencent.bugly.crashreport;

public class CrashReport {
    private CrashReport() {
    }

    public static void testJavaCrash() {
        throw new RuntimeException("CrashReport test crash");
    }
}

// Stand-in for the native guidance library's version entry (com.tencent.map.navigation.guidance): the library is not
// shipped, so the native method stays unbound and calling it throws UnsatisfiedLinkError, as on a device without it.
package com.tencent.map.navigation.guidance;

public class GuidanceVersion {
    public static native long nativeGetVersionCode();
}

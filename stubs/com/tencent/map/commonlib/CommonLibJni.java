// Stand-in for the map SDK's native common library (com.tencent.map.commonlib, JNI): decrypting the
// enlarged intersection images the route server sends. The cipher is native and not at hand; the
// data is copied through unchanged.
package com.tencent.map.commonlib;

public class CommonLibJni {

    public static void decryptEnlargeImageData(byte[] in, byte[] out) {
        if (in != out) {
            System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
        }
    }
}

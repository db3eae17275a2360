/*
 * Holds a key string and a raw byte value, serialized under tags 0 and 1; Package keeps a list of
 * them.
 */
package com.tencent.map.ama.protocol.sosomap;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A named value carried by a Package (the request's "apikey"). */
public final class Tag extends JceStruct {
    public String key = "";
    public byte[] value;

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The array is kept by reference, so any changes the caller makes to it show up when the tag
     * is written.
     */
    public void setValue(byte[] value) {
        this.value = value;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(key, 0);
        out.write(value, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        key = in.read(key, 0);
        value = in.read(value, 1);
    }
}

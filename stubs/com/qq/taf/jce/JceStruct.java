// Stand-in for the JCE serialization library (com.qq.taf.jce): the base of the encoded structs, written from what the navigation SDK's structs and JceRequestManager call.
package com.qq.taf.jce;

import java.io.Serializable;

/** A struct that writes its fields to, and reads them back from, the tag/type/value encoding of JceOutputStream. */
public abstract class JceStruct implements Serializable {

    public abstract void writeTo(JceOutputStream out);

    public abstract void readFrom(JceInputStream in);

    public byte[] toByteArray() {
        return toByteArray("UTF-8");
    }

    /** The encoding names the charset its strings are written in. */
    public byte[] toByteArray(String encoding) {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(encoding);
        writeTo(out);
        return out.toByteArray();
    }
}

// Stand-in for the JCE serialization library (com.qq.taf.jce): the writer. A plain encoding of our own: each field is
// its tag (1 byte), its type (1 byte) and its value (big-endian; strings, byte arrays and structs with an int length in
// front, lists with an int count in front and each element written as a field of tag 0). Null values are left out.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;

/**
 * Writes every number at its full width with no compacting: the JCE library writes a short, int or
 * long in the smallest type that holds it, and a zero with no value bytes, so the bytes here
 * differ from the library's for the same struct.
 */
public class JceOutputStream {
    static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5, STRING = 6, BYTES = 7,
            STRUCT = 8, LIST = 9, BOOLEAN = 10;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private String encoding = "UTF-8";

    public void setServerEncoding(String encoding) {
        if (encoding != null) {
            this.encoding = encoding;
        }
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    public void write(byte v, int tag) {
        head(tag, BYTE);
        io(() -> out.writeByte(v));
    }

    public void write(short v, int tag) {
        head(tag, SHORT);
        io(() -> out.writeShort(v));
    }

    public void write(int v, int tag) {
        head(tag, INT);
        io(() -> out.writeInt(v));
    }

    public void write(long v, int tag) {
        head(tag, LONG);
        io(() -> out.writeLong(v));
    }

    public void write(float v, int tag) {
        head(tag, FLOAT);
        io(() -> out.writeFloat(v));
    }

    public void write(double v, int tag) {
        head(tag, DOUBLE);
        io(() -> out.writeDouble(v));
    }

    public void write(boolean v, int tag) {
        head(tag, BOOLEAN);
        io(() -> out.writeBoolean(v));
    }

    public void write(String v, int tag) {
        if (v == null) {
            return;
        }
        try {
            sized(tag, STRING, v.getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void write(byte[] v, int tag) {
        if (v != null) {
            sized(tag, BYTES, v);
        }
    }

    public void write(JceStruct v, int tag) {
        if (v == null) {
            return;
        }
        JceOutputStream inner = new JceOutputStream();
        inner.setServerEncoding(encoding);
        v.writeTo(inner);
        sized(tag, STRUCT, inner.toByteArray());
    }

    /** Elements may be numbers, booleans, strings, byte arrays, structs or lists. */
    public void write(Collection<?> v, int tag) {
        if (v == null) {
            return;
        }
        JceOutputStream inner = new JceOutputStream();
        inner.setServerEncoding(encoding);
        for (Object e : v) {
            inner.writeObject(e);
        }
        head(tag, LIST);
        io(() -> out.writeInt(v.size()));
        io(() -> out.write(inner.toByteArray()));
    }

    private void writeObject(Object e) {
        if (e instanceof Byte) write((byte) (Byte) e, 0);
        else if (e instanceof Short) write((short) (Short) e, 0);
        else if (e instanceof Integer) write((int) (Integer) e, 0);
        else if (e instanceof Long) write((long) (Long) e, 0);
        else if (e instanceof Float) write((float) (Float) e, 0);
        else if (e instanceof Double) write((double) (Double) e, 0);
        else if (e instanceof Boolean) write((boolean) (Boolean) e, 0);
        else if (e instanceof String) write((String) e, 0);
        else if (e instanceof byte[]) write((byte[]) e, 0);
        else if (e instanceof JceStruct) write((JceStruct) e, 0);
        else if (e instanceof Collection) write((Collection<?>) e, 0);
        else throw new IllegalArgumentException("JCE cannot write a list element of " + (e == null ? "null" : e.getClass()));
    }

    private void sized(int tag, int type, byte[] v) {
        head(tag, type);
        io(() -> out.writeInt(v.length));
        io(() -> out.write(v));
    }

    private void head(int tag, int type) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("JCE tag out of range: " + tag);
        }
        io(() -> out.writeByte(tag));
        io(() -> out.writeByte(type));
    }

    private interface Io {
        void run() throws IOException;
    }

    private static void io(Io step) {
        try {
            step.run();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

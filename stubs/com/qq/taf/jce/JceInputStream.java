// Stand-in for the JCE serialization library (com.qq.taf.jce): the reader of JceOutputStream's tag/type/value encoding.
// Fields are looked up by tag, so fields the reader does not ask for are skipped and absent ones give the default.
package com.qq.taf.jce;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Decodes the whole buffer into a tag map on the first read and answers every read from that map,
 * so tags can be asked for in any order and a repeated tag keeps its last value; the JCE library
 * instead reads forward through the fields in rising tag order.
 */
public class JceInputStream {
    private final byte[] data;
    private String encoding = "UTF-8";
    private Map<Integer, Object> fields;

    public JceInputStream(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public void setServerEncoding(String encoding) {
        if (encoding != null) {
            this.encoding = encoding;
        }
    }

    /**
     * No read takes the library's isRequire flag, so an absent field, or one of another type,
     * gives def here, where the library throws a decode exception for a missing required field or
     * a type mismatch.
     */
    public byte read(byte def, int tag) {
        Object v = field(tag);
        return v instanceof Number ? ((Number) v).byteValue() : def;
    }

    public short read(short def, int tag) {
        Object v = field(tag);
        return v instanceof Number ? ((Number) v).shortValue() : def;
    }

    public int read(int def, int tag) {
        Object v = field(tag);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public long read(long def, int tag) {
        Object v = field(tag);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public float read(float def, int tag) {
        Object v = field(tag);
        return v instanceof Number ? ((Number) v).floatValue() : def;
    }

    public double read(double def, int tag) {
        Object v = field(tag);
        return v instanceof Number ? ((Number) v).doubleValue() : def;
    }

    public boolean read(boolean def, int tag) {
        Object v = field(tag);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public String read(String def, int tag) {
        Object v = field(tag);
        return v instanceof Text ? text((Text) v) : def;
    }

    public byte[] read(byte[] def, int tag) {
        Object v = field(tag);
        return v instanceof byte[] ? (byte[]) v : def;
    }

    /** Fills the given new struct from the field, or gives null when the field is absent. */
    public <T extends JceStruct> T read(T fresh, int tag) {
        Object v = field(tag);
        return v instanceof Nested ? fill(fresh, (Nested) v) : null;
    }

    /** A list of structs, each made by make; null when the field is absent. */
    public <T extends JceStruct> ArrayList<T> readList(Supplier<T> make, int tag) {
        Object v = field(tag);
        if (!(v instanceof List)) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        for (Object e : (List<?>) v) {
            list.add(e instanceof Nested ? fill(make.get(), (Nested) e) : null);
        }
        return list;
    }

    /** A list of numbers, booleans, strings or byte arrays; null when the field is absent. */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> readList(int tag) {
        Object v = field(tag);
        if (!(v instanceof List)) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        for (Object e : (List<?>) v) {
            list.add((T) (e instanceof Text ? text((Text) e) : e));
        }
        return list;
    }

    private <T extends JceStruct> T fill(T fresh, Nested nested) {
        JceInputStream in = new JceInputStream(nested.bytes);
        in.setServerEncoding(encoding);
        fresh.readFrom(in);
        return fresh;
    }

    private String text(Text t) {
        try {
            return new String(t.bytes, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Object field(int tag) {
        if (fields == null) {
            fields = new HashMap<>();
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            try {
                while (in.available() > 0) {
                    int t = in.readUnsignedByte();
                    fields.put(t, value(in.readUnsignedByte(), in));
                }
            } catch (IOException e) {
                throw new IllegalArgumentException("JCE data is cut short or malformed", e);
            }
        }
        return fields.get(tag);
    }

    private static Object value(int type, DataInputStream in) throws IOException {
        switch (type) {
            case JceOutputStream.BYTE: return in.readByte();
            case JceOutputStream.SHORT: return in.readShort();
            case JceOutputStream.INT: return in.readInt();
            case JceOutputStream.LONG: return in.readLong();
            case JceOutputStream.FLOAT: return in.readFloat();
            case JceOutputStream.DOUBLE: return in.readDouble();
            case JceOutputStream.BOOLEAN: return in.readBoolean();
            case JceOutputStream.STRING: return new Text(sized(in));
            case JceOutputStream.BYTES: return sized(in);
            case JceOutputStream.STRUCT: return new Nested(sized(in));
            case JceOutputStream.LIST: {
                int n = in.readInt();
                List<Object> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    in.readUnsignedByte();
                    list.add(value(in.readUnsignedByte(), in));
                }
                return list;
            }
            default: throw new IOException("unknown JCE type " + type);
        }
    }

    private static byte[] sized(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0 || n > in.available()) {
            throw new IOException("JCE length out of range: " + n);
        }
        byte[] b = new byte[n];
        in.readFully(b);
        return b;
    }

    private static final class Text {
        final byte[] bytes;

        Text(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    private static final class Nested {
        final byte[] bytes;

        Nested(byte[] bytes) {
            this.bytes = bytes;
        }
    }
}

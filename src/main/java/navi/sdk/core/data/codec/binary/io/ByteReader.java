package navi.sdk.core.data.codec.binary.io;

/**
 * Reads big-endian numbers from the start of a byte array.
 */
public class ByteReader {

    public static int readInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }

    public static int readShort(byte[] bytes) {
        return (short) (((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
    }
}

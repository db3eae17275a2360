package main.java.com.heshidai.security.cipher;

/**
 * Hex text and bytes, as the signing code and the demos write keys and ids.
 */
public class Util {

    /** "00E5CD..." to bytes; an odd length or a character that is no hex digit is refused. */
    public static byte[] hexToByte(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("hex text of odd length: " + hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit takes either case ('e' and 'E' are 14) and returns -1 for a
            // non-digit. An empty text gives an empty array.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex text: " + hex);
            }
            // For example, "E5" gives high 14 and low 5, which is 0xE5, stored as the byte -27.
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }

    /** Bytes as upper-case hex text. */
    public static String getHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b >> 4 sign-extends a negative byte, and & 0xF keeps only the high digit: (byte)
            // 0xE5 gives 14, which is "E".
            hex.append(Character.toUpperCase(Character.forDigit(b >> 4 & 0xF, 16)))
                    .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return hex.toString();
    }
}

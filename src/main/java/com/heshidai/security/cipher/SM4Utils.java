/*
 * Encrypts and decrypts strings with SM4 through one private routine that builds a fresh padded
 * cipher on each call, so calls share no cipher state. The four public methods differ only in
 * direction and mode. Helper methods turn the key, IV and input text into bytes, and the result
 * back into text, according to hexString, which must therefore be set the same way on both sides.
 */
package main.java.com.heshidai.security.cipher;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

/**
 * SM4 (GB/T 32907) encryption in ECB or CBC mode with PKCS#7 padding, computed by BouncyCastle.
 * Key and IV are 16 bytes. With hexString false, key, IV and plain text are text (UTF-8) and the
 * cipher text is Base64; with hexString true, every one of them is hex.
 */
public class SM4Utils {

    /**
     * These fields are read again on every call, so a setter takes effect on the next encryption
     * or decryption, and the IV is used only in CBC mode.
     */
    private String secretKey = "";
    private String iv = "";
    private boolean hexString = false;

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setHexString(boolean hexString) {
        this.hexString = hexString;
    }

    public String encryptData_ECB(String plainText) {
        return encodeCipher(crypt(true, false, bytes(plainText)));
    }

    public String decryptData_ECB(String cipherText) {
        return encodePlain(crypt(false, false, decodeCipher(cipherText)));
    }

    public String encryptData_CBC(String plainText) {
        return encodeCipher(crypt(true, true, bytes(plainText)));
    }

    public String decryptData_CBC(String cipherText) {
        return encodePlain(crypt(false, true, decodeCipher(cipherText)));
    }

    private byte[] crypt(boolean encrypt, boolean cbc, byte[] data) {
        KeyParameter key = new KeyParameter(bytes(secretKey));
        BufferedBlockCipher cipher = cbc
                ? new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding())
                : new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, cbc ? new ParametersWithIV(key, bytes(iv)) : key);
        // getOutputSize is an upper bound: encrypting 20 bytes gives 32, and a 16-byte input also
        // gives 32 because PKCS#7 always adds padding.
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            // doFinal writes the held-back last block and, when decrypting, strips the padding, so
            // the 32 cipher bytes of a 20-byte text give 16 from processBytes plus 4 here.
            length += cipher.doFinal(out, length);
        } catch (InvalidCipherTextException e) {
            throw new IllegalArgumentException("not SM4 cipher text of this key", e);
        }
        // Copies out the exact length, since after padding removal the buffer is longer than the
        // plain text.
        byte[] result = new byte[length];
        System.arraycopy(out, 0, result, 0, length);
        return result;
    }

    private byte[] bytes(String text) {
        return hexString ? Hex.decode(text) : text.getBytes(StandardCharsets.UTF_8);
    }

    private String encodePlain(byte[] plain) {
        return hexString ? Hex.toHexString(plain) : new String(plain, StandardCharsets.UTF_8);
    }

    private byte[] decodeCipher(String cipherText) {
        return hexString ? Hex.decode(cipherText) : Base64.decode(cipherText);
    }

    private String encodeCipher(byte[] cipher) {
        return hexString ? Hex.toHexString(cipher) : Base64.toBase64String(cipher);
    }
}

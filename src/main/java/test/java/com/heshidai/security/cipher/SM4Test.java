/*
 * Encrypts a typed line with SM4 in ECB mode and decrypts it, then encrypts and decrypts the
 * recovered text in CBC mode. Each ciphertext and plaintext is printed.
 */
package test.java.com.heshidai.security.cipher;

import java.io.IOException;
import java.util.Scanner;

import main.java.com.heshidai.security.cipher.SM4Utils;

/**
 *
 * sm4算法加密和解密
 *
 */
public class SM4Test {

    public static void main(String[] args) throws IOException {
        /**
         * 1/加密
         */
        System.out.print("输入明文: ");
        String srcData = new Scanner(System.in).nextLine();
        SM4Utils sm4 = new SM4Utils();
        sm4.setSecretKey("JeH7F0iSEAYgk8N1");
        sm4.setHexString(false);//设置是否为hexString
        System.out.println("ECB模式");
        String cipherText = sm4.encryptData_ECB(srcData);
        System.out.println("密文: "+cipherText);
        System.out.println("");

        /**
         * 2/解密
         */

        srcData = sm4.decryptData_ECB(cipherText);
        System.out.println("明文: "+srcData);
        System.out.println("");


        System.out.println("CBC模式");
        // CBC needs an initialization vector, and it is set only here, so the ECB calls above run
        // without one; CBC decryption below reuses this same value.
        sm4.setIv("UISwD9fW6cFh9SNS");
        String cipherText2 = sm4.encryptData_CBC(srcData);
        System.out.println("密文: "+cipherText2);
        System.out.println("");

        srcData = sm4.decryptData_CBC(cipherText2);
        System.out.println("明文: "+srcData);
    }
}

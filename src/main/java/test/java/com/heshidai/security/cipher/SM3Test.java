/*
 * Reads one line from standard input, hashes its bytes with SM3 and prints the digest in hex.
 */
package test.java.com.heshidai.security.cipher;

import java.io.IOException;
import java.util.Scanner;

import main.java.com.heshidai.security.cipher.SM3Digest;

import org.bouncycastle.util.encoders.Hex;

public class SM3Test {

	public static void main(String[] args) throws IOException {
		System.out.print("输入明文: ");
		String messageData = new Scanner(System.in).nextLine();
		byte[] messageData1 = messageData.getBytes();

		// SM3 output is 256 bits, so doFinal fills these 32 bytes from offset 0, giving 64 hex
		// characters.
		byte[] pbin = new byte[32];

		SM3Digest digest = new SM3Digest();
		digest.update(messageData1, 0, messageData1.length);
		digest.doFinal(pbin, 0);
		String stringHash = new String(Hex.encode(pbin));

		System.out.println(stringHash);
	}

}

/*
 * Signs a fixed pipe-separated message with SM2, using a fixed private key and a fixed 16-byte
 * user ID. It prints the key in Base64, the ID in hex and the resulting signature.
 */
package test.java.com.heshidai.security.cipher;

import java.io.IOException;

import main.java.com.heshidai.security.cipher.SM2Utils;
import main.java.com.heshidai.security.cipher.Util;

import org.bouncycastle.util.encoders.Base64;

/**
 *
 * SM2算法：是一种非对称加密算法，椭圆曲线公钥密码算法
 *
 * 用固定的私钥和用户标识对明文签名
 */
public class SM2Test
{

    public static void main(String args[]) throws IOException
    {
        System.out.print("输入明文: ");
        String messageData = "EastE|1|123456|P1-1|0856|12345678|1618361810|60";
        byte[] messageData1 = messageData.getBytes();

        // 准备私钥
        String prik;

        prik = "00E5CD8DB235DEBADE7B008397877520C3FEB145B95C25277C3E3AB0BA154D71E9";
        // The hex key becomes bytes and then Base64 text; the sign call below decodes that text
        // back, so the signer receives the bytes hexToByte produced.
        String base64encode = new String(Base64.encode(Util.hexToByte(prik)));
        System.out.println("prikS: "+ base64encode);
        System.out.println("");

        //签名算法的用户标识
        //要写死的id
        byte[] id = "1234567812345678".getBytes();
        System.out.println("ID: "+ Util.getHexString(id));
        System.out.println("");
        //签名
        System.out.println("签名: ");
        byte[] bytesign = SM2Utils.sign(id, Base64.decode(base64encode.getBytes()), messageData1);
        System.out.println("sign: "+new String(bytesign));
        System.out.println("");

    }

}

/*
 * Builds the pipe string from the request JSON and signs it with SM2, using a fixed private key
 * and user ID. The result is serialized as a JSON SignRespon and copied into the caller's buffer,
 * and the method returns 0 on success or -1 on failure.
 */
package main.java.com.heshidai.security.cipher;

import entity.SignRespon;

import org.bouncycastle.util.encoders.Base64;

public class SM2Impl {
	// Signs the data built from the JSON with SM2 and writes the JSON response into out
	public static int EmpCreateQrcode(String json, byte[] out)
    {
		 byte[] signdatatjon =null;
		 SignRespon signRespon= null;
		 try {
			 
			 	String data = JsonUtil.reJosnArray(json);
		        byte[] random =data.getBytes();
				byte[] prikS = Util.hexToByte("PLACEHOLDER_SM2_PRIVATE_KEY_HEX");
				byte[] userId = "1234567812345678".getBytes();
				// The key is Base64-encoded here and decoded again when signing, so the signer
				// gets the same bytes as prikS.
				String S=new String(Base64.encode(prikS));
				System.out.println("");
				System.out.println("ID: " + Util.getHexString(userId));
				System.out.println("");
				System.out.println("签名: ");
				byte[] sign = SM2Utils.sign(userId, Base64.decode(S.getBytes()), random);
				System.out.println("sign: " + new String(sign));
				signRespon = new SignRespon();
				signRespon.setResult("0");
				// The QR code content is the signed string, then "|", then the signature bytes
				// read as text.
				signRespon.setQrcode(data+"|"+new String(sign));
				signRespon.setErr_content("获取签名数据成功");			
				String signdata = JsonUtil.tojson(signRespon);
				System.out.println("signdata = " + signdata);
				signdatatjon = signdata.getBytes();
				// Only the first signdatatjon.length bytes of out are written, and a buffer
				// shorter than that throws into the catch block.
				System.arraycopy(signdatatjon, 0, out, 0, signdatatjon.length);
			}catch (Exception e) {
				e.printStackTrace();		
				if (signRespon == null) {
					signRespon = new SignRespon();
				}
				signRespon.setResult("-1");
				signRespon.setQrcode("");
				signRespon.setErr_content("获取签名数据失败");  
				signdatatjon = JsonUtil.tojson(signRespon).getBytes();
				System.arraycopy(signdatatjon, 0, out, 0, signdatatjon.length);
				return -1;
			}

			return 0;
	
    } 
    
}

/*
 * Builds a sign request, turns it into JSON, and hands it with an output buffer to the SM2 QR-code
 * signing call. It then cuts the JSON reply out of that buffer and parses it to print the QR code.
 */
package test.java.com.heshidai.security.cipher;

import entity.SignParam;
import entity.SignRespon;

import main.java.com.heshidai.security.cipher.JsonUtil;
import main.java.com.heshidai.security.cipher.SM2Impl;

public class SM
{
	public static void main(String args[])
	{
		// The signing call writes into this buffer, and any bytes it leaves unwritten stay zero.
		byte[] returnbuf = new byte[4096];

		// 创建签名的入参
		SignParam signParam = new SignParam();
		signParam.setDateRouteId("123456");
		signParam.setLineNo("P1-1");
		signParam.setStartTime("0856");
		signParam.setCustomerId("12345678");
		signParam.setCreateTime("1618361810");
		signParam.setExpireTime("60");

		// 对象转json格式
		String str = JsonUtil.tojson(signParam);
		System.out.println("coent: "+str);
		// 调用动态码签名接口
		SM2Impl.EmpCreateQrcode(str, returnbuf);
		String sreturn = new String(returnbuf);
		System.out.println("str = " + sreturn);
		// 返回为json格式，取json字符串
		String json = sreturn.substring(0, sreturn.lastIndexOf("}") + 1);
		System.out.println("json = " + json);

		try {
			// json数据解析
			SignRespon signRespon = JsonUtil.parseJsonWithGson(json, SignRespon.class);
			System.out.println("signRespon = " + signRespon.getQrcode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

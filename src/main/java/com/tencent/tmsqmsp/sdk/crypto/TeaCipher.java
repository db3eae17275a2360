/*
 * Turns a byte array into a longer, padded array and back again. Every step goes through the
 * public fields and methods of the one tg instance this object creates, so calls on the same
 * TeaCipher share that state. encrypt sizes the output from the input length and writes a count
 * byte, random filler, the input, then seven zero bytes, calling mTea.a() each time eight bytes
 * are gathered. decrypt reads the filler count from the first byte, rebuilds the payload by XOR,
 * and returns null if any tail byte does not come out zero.
 */
package com.tencent.tmsqmsp.sdk.crypto;

import com.tencent.mapsdk.internal.tg;

public class TeaCipher 
{
	tg mTea = null;
	
	public TeaCipher()
	{
		mTea = new tg();
	}

	/**
	 * 使用tea算法解密
	 * @param encrypted 需要解密的字节数组
	 * @param offset 解密开始的偏移
	 * @param encryptLen 将要解密的长度
	 * @param key 密钥
	 * @return 返回解密后的字节数组
	 */
	public byte[] decrypt(byte[] encrypted, int offset, int encryptLen, byte[] key) 
	{
		mTea.e = mTea.d = 0;
		
		// 设置密钥
		mTea.h = key;
		
		int out = 0, outLen = 0;
		
		byte[] outbuf = new byte[offset + 8];
		
		// 1. 解密并设置其他参数
		if (encryptLen % 8 != 0 || encryptLen < 16)
			return null;
		// Only lengths that are a multiple of 8 and at least 16 reach this point.
		mTea.b = mTea.a(encrypted, offset);
		
		// The low three bits of the first byte give the filler count. With encryptLen 16 and low
		// bits 5, outLen is 16 - 5 - 10 = 1 payload byte.
		mTea.f = (int) mTea.b[0] & 0x07;
		outLen = encryptLen - mTea.f - 10;
		// A filler count too large for the given length makes outLen negative, so the input is
		// rejected.
		if (outLen < 0) 
			return null;
		
		for (int i = offset; i < offset + 8; i++)
			outbuf[i] = 0;

		// 2. 设置起始变量
		mTea.c = new byte[outLen];
		mTea.e = 0;
		mTea.d = 8;
		mTea.j = 8;
		// Steps past the count byte; the loop below then skips two more bytes before the payload
		// starts.
		mTea.f++;
		mTea.g = 1;
		
		// 3. 跳过头部
		while (mTea.g <= 2) 
		{
			if (mTea.f < 8) 
			{
				mTea.f++;
				mTea.g++;
			}
			if (mTea.f == 8) 
			{
				// A false result from mTea.a aborts the whole call with null, and no partial
				// output is returned.
				if (!mTea.a(encrypted, offset, encryptLen)) 
					return null;
				outbuf = encrypted;
			}
		}

		// 4. 解密
		while (outLen != 0) 
		{
			if (mTea.f < 8) 
			{
				mTea.c[out] = (byte) (outbuf[mTea.e + offset + mTea.f] ^ mTea.b[mTea.f]);
				out++;
				outLen--;
				mTea.f++;
			}

			if (mTea.f == 8) 
			{
				// Each time eight bytes are used up, e is set back to d - 8 before the next mTea.a
				// call.
				mTea.e = mTea.d - 8;
				if (!mTea.a(encrypted, offset, encryptLen)) 
					return null;
				outbuf = encrypted;
			}
		}

		// 5. 检查结束
		mTea.g = 1;
		
		while (mTea.g < 8) 
		{
			if (mTea.f < 8) 
			{
				// A nonzero XOR in the trailing bytes rejects the input even though the payload
				// has already been rebuilt.
				if ((outbuf[mTea.e + offset + mTea.f] ^ mTea.b[mTea.f]) != 0)
					return null;
				mTea.f++;
			}
			
			if (mTea.f == 8) 
			{
				mTea.e = mTea.d;
				
				if (!mTea.a(encrypted, offset, encryptLen)) 
					return null;
				outbuf = encrypted;
			}
			
			mTea.g++;
		}

		return mTea.c; // 返回解密后的字节数组
	}

	/**
	 * 使用tea 算法加密
	 * @param plainByte 明文字节数组
	 * @param key 密钥
	 * @return 明文字节数组通过密钥加密后的密文字节数组
	 */
	public byte[] encrypt(byte[] plainByte, byte[] key)
	{
		int plainLen = plainByte.length;
        mTea.a = new byte[8];
        mTea.b = new byte[8];
        mTea.f = 1;
        mTea.g = 0;
        mTea.e = 0;
        mTea.d = 0;
        mTea.h = key;
        mTea.i = true;
        // Pads so that the count byte, filler, two random bytes, input and seven zeros fill whole
        // 8-byte groups. For 3 input bytes, (3 + 10) % 8 = 5, so f becomes 3 and c gets 3 + 3 + 10
        // = 16 bytes.
        mTea.f = (plainLen + 10) % 8;
        if (mTea.f != 0)
            mTea.f = 8 - mTea.f;
        mTea.c = new byte[mTea.f + plainLen + 10];
        // The top five bits are random and the low three bits carry the filler count that decrypt
        // reads back.
        mTea.a[0] = (byte) ((mTea.k.nextInt() & 0xf8) | mTea.f);

        // 2. 填充数据
        for (int i = 1; i <= mTea.f; i++)
            mTea.a[i] = (byte) (mTea.k.nextInt() & 0xff);
        // f now points just past the filler, ready for the two extra random bytes.
        mTea.f++;

        for (int i = 0; i < 8; i++)
            mTea.b[i] = 0;
        // Two random bytes follow the filler. Together with the count byte and the seven trailing
        // zeros, they make up the fixed 10 bytes in the length.
        mTea.g = 1;
        while (mTea.g <= 2)
        {
            if (mTea.f < 8)
            {
                mTea.a[mTea.f++] = (byte) (mTea.k.nextInt() & 0xff);
                mTea.g++;
            }

            if (mTea.f == 8)
                mTea.a();
        }

        // 4. 编码
        int i = 0;
        while (plainLen > 0)
        {
            if (mTea.f < 8)
            {
                mTea.a[mTea.f++] = plainByte[i++];
                plainLen--;
            }
            if (mTea.f == 8)
                mTea.a();
        }

        // 5. 结尾
        mTea.g = 1;
        // Seven zero bytes close the data; decrypt checks that they come back as zeros.
        while (mTea.g <= 7)
        {
            if (mTea.f < 8)
            {
                mTea.a[mTea.f++] = 0;
                mTea.g++;
            }

            if (mTea.f == 8)
                mTea.a();
        }

        // 返回密文字节数组
        return mTea.c;
	}

}

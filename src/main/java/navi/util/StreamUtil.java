/*
 * Reads a stream to its end into a byte array, then closes the stream whether or not the read
 * succeeded. An IOException is logged and yields null.
 */
package navi.util;

import com.tencent.navi.surport.logutil.TLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
	public static final byte[] readAll(InputStream input) {
		ByteArrayOutputStream output = null;
		try {
			output = new ByteArrayOutputStream();
			byte[] buffer = new byte[4 * 1024];
			int ret = -1;
			// Loops until read returns -1; a 10000-byte stream might come back as 4096, 4096 and
			// 1808 bytes.
			while (-1 != (ret = input.read(buffer, 0, buffer.length))) {
				output.write(buffer, 0, ret);
			}
			byte[] res = output.toByteArray();
			output.flush();
			return res;
		} catch (IOException e) {
			TLog.e("StreamUtil", 1, e, new Object[0]);
		} finally {
			// The input is closed on success too, so callers must not read it again.
			closeQuietly(input);
			closeQuietly(output);
		}

		return null;
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

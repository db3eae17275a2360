package navi.util;

import com.tencent.tencentmap.net.NetResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP requests.
 */
public class HttpRequestHelper {

    /** GETs the URL; a failure is kept in the answer's exception, with status 0. */
    public static NetResponse doGet2(String url) {
        NetResponse response = new NetResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            response.statusCode = connection.getResponseCode();
            InputStream in = response.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                response.data = out.toByteArray();
            }
        } catch (Exception e) {
            response.statusCode = 0;
            response.exception = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}

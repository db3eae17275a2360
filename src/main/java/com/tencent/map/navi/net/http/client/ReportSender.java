/*
 * Sends a byte body as an octet-stream POST through the SDK's network manager and turns the answer
 * into exactly one listener call.
 */
package com.tencent.map.navi.net.http.client;

import com.tencent.navi.surport.net.NetBuilder;
import com.tencent.navi.surport.net.NetManager;
import com.tencent.navi.surport.net.NetResult;

/** Posts report bytes to a URL through the SDK's HTTP client; the listener hears the answer's body. */
public class ReportSender {
    public interface ReportListener {
        void onSuccess(String result);

        void onFailure(String message);
    }

    public static void send(String url, byte[] data, final ReportListener listener) {
        NetBuilder builder = new NetBuilder().setUrl(url).setbytes(data)
                .setContentType("application/octet-stream");
        NetManager.getInstance().post(0, builder, new NetManager.OnNetCallback() {
            @Override
            public void onNetResult(int requestId, NetResult result) {
                // Both branches pass result.getData(), so a failure's message is the answer's data
                // text rather than a separate error description.
                if (result.success()) {
                    listener.onSuccess(result.getData());
                } else {
                    listener.onFailure(result.getData());
                }
            }
        });
    }
}

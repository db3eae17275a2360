/*
 * Adapts ReportSender.send to the Uploader interface. It passes each result to the optional
 * callback and also stores it in the returned Bundle under "msg_fail" or "msg_suc", which is only
 * filled if send reports before returning.
 */
package com.tencent.map.navi.feedback.upload;

import android.os.Bundle;

import com.tencent.map.navi.net.http.client.ReportSender;

public class ReportUploader implements Uploader {

	@Override
	public Bundle upload(String url, byte[] data, final UploadCallback callback) {
		final Bundle bundle = new Bundle();
		ReportSender.send(url, data, new ReportSender.ReportListener() {
			@Override
			public void onFailure(String str) {
				bundle.putString("msg_fail", str);
				if (callback != null) {
					callback.onFailure(str);
				}
			}

			@Override
			public void onSuccess(String st) {
				bundle.putString("msg_suc", st);
				if (callback != null) {
					callback.onSuccess(st);
				}
			}
		});
		return bundle;
	}
}

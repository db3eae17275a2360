package com.tencent.map.navi.feedback.upload;

/**
 * File uploading callback
 */
public interface UploadCallback {

	/**
	 * 上传成功
	 * @param result 返回信息
	 */
	void onSuccess(String result);

	/**
	 * 上传失败
	 * @param errMsg 错误信息
	 */
	void onFailure(String errMsg);

}

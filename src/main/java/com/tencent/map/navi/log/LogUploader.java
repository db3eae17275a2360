/*
 * Uploads a log file in two asynchronous steps. upload() stores the file and asks CosTokenRequest
 * for a token, and the token callback then hands the file, the returned url and auth headers to
 * UploadRequester. On success the last path segment of that url is reported through
 * LogUploadReporter; on error the path is cleared and errorDetail is logged. logFile and
 * uploadPath are shared by these callbacks, so a second upload() before the first token arrives
 * replaces the file that gets sent.
 */
package com.tencent.map.navi.log;

import navi.util.StoragePathHelper;

import android.content.Context;

import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navi.feedback.request.CosTokenRequest;
import com.tencent.map.navi.feedback.request.UploadRequester;
import com.tencent.map.navi.feedback.model.TokenResponse;
import com.tencent.map.navi.log.report.LogUploadReporter;
import com.tencent.navi.surport.logutil.TLog;

import java.io.File;
import java.util.TreeMap;

// 日志上传
public class LogUploader {
    public CosTokenRequest uploader;

    /**
     * Static, so every LogUploader shares it and each constructor call replaces the context used
     * by getContext and by later uploads.
     */
    private static Context appContext;
    public static String errorDetail = "";

    private UploadRequester percentor; // 文件上传
    private File logFile; // 需要上传的文件
    private String uploadPath; // 上传之后的返回Path

    public LogUploader(Context application) {
        appContext = application;

        this.uploader = new CosTokenRequest(new CosTokenRequest.TokenCallback() {
            @Override
            public void onToken(TokenResponse response) {
                // Without the requester, a response or its detail there is nothing to upload to,
                // so the path is cleared and no request is made.
                if (percentor == null || response == null || response.detail == null) {
                    uploadPath = null;
                    return;
                } else {
                    uploadPath = response.detail.url;
                }

                TreeMap<String, String> headers = new TreeMap<String, String>();
                headers.put("Authorization", response.detail.token);
                // Content-Length is read from logFile at this moment, which is the file from the
                // most recent upload() call.
                headers.put("Content-Length", "" + logFile.length());

                // 发起上传请求
                percentor.upload(logFile, response.detail.url, headers);
            }
        });

        this.percentor = new UploadRequester(new UploadRequester.RequesterListener() {
            @Override
            public void onUploadSuccess() {
                // 上传成功后，提交上传后的文件名
                if (uploadPath != null && uploadPath.contains("/")) {
                    // Reports only the part after the last '/', e.g. ".../logs/abc.zip" gives
                    // "abc.zip"; a url ending in '/' has nothing after it and is not reported.
                    int nameStart = uploadPath.lastIndexOf("/") + 1;
                    if (nameStart < uploadPath.length()) {
                        LogUploadReporter helper = new LogUploadReporter();
                        helper.report(uploadPath.substring(nameStart), getContext());
                    }
                }
            }

            @Override
            public void onUploadError() {
                // 上传失败，清空路径并记录错误
                uploadPath = null;
                TLog.e("LogUploadPercentor", 1, "cos upload err : " + errorDetail);
            }
        });

    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * 日志文件：日志目录/设备ID_标记.txt
     */
    public static File getLogFile(Context appContext, String bugFlag) {
        // Builds <log dir>/<device id>_<bugFlag>.txt; the file itself is not created here.
        String logPath = StoragePathHelper.getLogDir(appContext) + File.separator
                + TencentNavi.getDeviceId(appContext) + "_" + bugFlag + ".txt";
        return new File(logPath);
    }

    // 上传
    public void upload(File logZipFile) {
        logFile = logZipFile;
        // The token request carries the file, a fixed "2" and the shared context; the upload
        // itself starts only from the token callback.
        if (uploader != null) {
            uploader.requestToken(logFile, "2", appContext);
        }
    }
}

package com.tencent.map.navi.report.upload.callback;

/** Hears whether a one-key report reached the feedback server. */
public interface ReportStatusListener {
    /**
     * Neither callback carries details of what the server answered.
     */
    void onFeedbackSuccess();

    void onFeedbackError();
}

/*
 * Shows a bottom popup whose progress bar times a screen report: the first tap starts the bar's
 * countdown with the ReportDuration seconds, and a second tap, the countdown's end or the cancel
 * view closes it. The started flag, set by the bar's onStarted and onProgress callbacks, decides
 * whether cancel or finish is passed on to the PopupListener, so those events fire only once the
 * bar has begun. Both closing paths stop the bar and call dismissPopup, which drops the listener,
 * click handler and duration, so one instance serves a single report.
 */
package com.tencent.map.navi.feedback.screen.report;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.map.navisdk.R;
import com.tencent.map.ui.OneKeyReportProgressBar;

/**
 * 提示popup
 */
public class OneKeyReportPopup extends PopupWindow {

    private Context context;

    private TextView cancelView;
    private TextView hintView;
    private OneKeyReportProgressBar progressBar;
    private View contentView;

    /**
     * Becomes null after dismissPopup, so every use checks it first.
     */
    private PopupListener listener;
    private PopupClickListener clickListener;

    private ReportDuration duration;
    /**
     * True once the bar reports its start or progress, and false again after cancel or finish.
     */
    private boolean started;

    /**
     * 构造器
     *
     * @param context  上下文
     * @param listener 显示监听
     */
    public OneKeyReportPopup(Context context, PopupListener listener) {
        this.context = context;
        this.listener = listener;
        clickListener = new PopupClickListener();
        initViews();
        // A fresh ReportDuration yields 60 seconds.
        setDuration(new ReportDuration());
    }

    /**
     * 初始化main view
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.navi_report_popwindow, null);
        progressBar = contentView.findViewById(R.id.one_key_report_bar);
        cancelView = contentView.findViewById(R.id.one_key_report_cancel);
        hintView = contentView.findViewById(R.id.tv_top_hint_txt);
        progressBar.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        // Replaced by the clicked hint once the countdown starts.
        hintView.setText(R.string.voice_hint_no_click);

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(false);
        setAnimationStyle(R.style.navi_report_popup_window_anim);

        progressBar.setProgressBarListener(new OneKeyReportProgressBar.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                started = true;
                if (listener != null) {
                    listener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStarted() {
                started = true;
                if (listener != null) {
                    listener.onReportStart();
                }
            }

            @Override
            public void onCountdownFinished() {
                started = false;
                if (listener != null) {
                    finish();
                }
            }
        });
    }

    public void show() {
        // Ignores repeated calls while already visible.
        if (isShowing()) {
            return;
        }
        try {
            // BadTokenException is caught and printed, so a failed show does not throw to the
            // caller.
            showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the callbacks and the duration after dismissing, so the popup cannot be reused for
     * another countdown.
     */
    public void dismissPopup(){
        dismiss();
        if(listener != null){
            listener = null;
        }
        if(clickListener != null){
            clickListener = null;
        }

        if(duration != null){
            duration = null;
        }
    }

    /**
     * 设置上报持续时长
     *
     * @param duration 持续时长
     */
    public void setDuration(ReportDuration duration) {
        this.duration = duration;
        this.duration.getSeconds();
    }

    /**
     * onclick listener class
     */
    class PopupClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == cancelView) {
                // onReportCancel is sent only if the countdown had started; a cancel before the
                // first tap just closes the popup.
                if (started && listener != null) {
                    listener.onReportCancel();
                }
                started = false;
                if (progressBar != null) {
                    progressBar.stopCountdown();
                    // Cleared so that no later click can match the bar.
                    progressBar = null;
                }
                dismissPopup();

            } else if (v == progressBar) {
                // Tapping the running bar finishes early; otherwise the tap starts the countdown,
                // and the bar's onStarted callback then sets started.
                if (started) {
                    finish();
                } else {
                    progressBar.startCountdown(duration.getSeconds());
                    hintView.setText(R.string.voice_hint_click);
                }
            }
        }
    }

    /**
     * finish the recording
     */
    private void finish() {
        // onReportFinish fires only if the countdown had started; in every case the bar is stopped
        // and the popup dismissed.
        if (started) {
            if (listener != null) {
                listener.onReportFinish();
            }
        }
        started = false;
        if (progressBar != null) {
            progressBar.stopCountdown();
            progressBar = null;
        }
        dismissPopup();
    }

    /**
     * click listener interface, 点击事件监听回调
     */
    public interface PopupListener {
        /**
         * 监听取消
         */
        void onReportCancel();

        /**
         * 监听进度
         *
         * @param progress 进度
         */
        void onProgressChanged(int progress);

        /**
         * 监听开始
         */
        void onReportStart();

        /**
         * 监听结束
         */
        void onReportFinish();
    }

    public static class ReportDuration {

        /**
         * Package-visible so code in this package can change it; the default is 60 seconds.
         */
        int seconds = 60;

        /**
         * @return 60s 默认持续时间
         */
        public int getSeconds() {
            return seconds;
        }
    }
}

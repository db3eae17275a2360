package com.tencent.map.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

public class OneKeyReportProgressBar extends View {

    /**
     * Both counters are static, so every instance of this view shares one duration and one
     * remaining-seconds value, and a countdown in one bar changes the label and progress of any
     * other.
     */
    private static int durationSeconds = 60;
    private static int remainingSeconds = 0;
    private ProgressListener progressListener;
    private Rect textBounds;
    private int fillColor = 0;
    private int barWidth = 0;
    private int barHeight = 0;
    private int roundBgColor = 0;
    private int padding = 0;
    private int progressColor = 0;
    /**
     * Share of the countdown elapsed, from updateProgress; drawProgress multiplies it by barWidth
     * and caps the result at the full width.
     */
    private double progressFraction = 0.0;
    private Paint fillPaint;
    private Paint roundBgPaint;
    private Paint progressPaint;
    private RectF backgroundRect;
    private RectF roundBgRect;
    private RectF progressRect;
    private int cornerRadius;
    private int smallCornerRadius;
    private int dotSize;
    private int dotOffsetX;
    private int circleRadius;
    private int circleOffsetX;
    private int textSizePx;
    private int textPadding;
    private int runningColor = 0xffef3838;
    private int circleColor = 0xffef3838;
    private Paint runningPaint;
    private Paint circlePaint;
    private int textColor = 0xff111111;
    private Paint textPaint;
    private Path clipPath;
    private boolean isRunning = false;
    private ProgressTimer countDownTimer;
    private RectF runningRect;

    public OneKeyReportProgressBar(Context context) {
        this(context, null);
    }

    public OneKeyReportProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneKeyReportProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimensions(context);
    }

    /**
     * Calls made while a countdown runs are ignored. onFinish never clears isRunning, so after a
     * countdown ends, stopCountdown() must be called before another can start.
     */
    public void startCountdown(int seconds) {
        if (isRunning) {
            return;
        }
        if (progressListener != null) {
            progressListener.onStarted();
        }
        isRunning = true;
        durationSeconds = seconds;
        // The timer is built only once, so a new seconds value takes effect only after stopCountdown() has
        // cleared it. Until then the old timer length is used while durationSeconds reflects the
        // new value.
        if (countDownTimer == null) {
            countDownTimer = new ProgressTimer(
                    durationSeconds * 1000,
                    1000
            );
        }
        countDownTimer.start();
    }

    /**
     * Resets the shared counters and the fraction so the next draw shows the idle label and an
     * empty bar. Nulling the timer makes the next startCountdown build a new one with its own
     * seconds value.
     */
    public void stopCountdown() {
        remainingSeconds = 0;
        progressFraction = 0.0;
        isRunning = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        invalidate();
    }

    /**
     * The rounded path is built once and cached; it shares backgroundRect with drawFill, and
     * whichever runs first creates it, so both use the same inner rectangle.
     */
    private void clipBackground(Canvas canvas) {
        if (clipPath == null) {
            clipPath = new Path();
            if (backgroundRect == null) {
                backgroundRect = new RectF(
                        padding,
                        padding,
                        barWidth + padding,
                        barHeight + padding
                );
            }
            clipPath.addRoundRect(backgroundRect, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
        }
        canvas.clipPath(clipPath);
    }

    /**
     * The outer rounded rectangle is padding larger on every side than the bar, e.g. 148 by 42 dp
     * with 2 dp padding gives 152 by 46 dp, which leaves a dark rim around the clipped fill.
     */
    private void drawBackground(Canvas canvas) {
        if (roundBgRect == null) {
            roundBgRect = new RectF(0, 0, barWidth + padding * 2, barHeight + padding * 2);
        }
        canvas.drawRoundRect(roundBgRect, cornerRadius, cornerRadius, roundBgPaint);
    }

    private void drawLabel(Canvas canvas) {
        if (textBounds == null) {
            textBounds = new Rect();
        }
        // The running label is chosen by remainingSeconds, not isRunning, so a tick that leaves 0
        // seconds, or a stop, switches to the idle text.
        String text = "录音中" + "(" + remainingSeconds + ")";

        // Running text starts after the square indicator: textPadding + dotSize + dotOffsetX, e.g.
        // 6 + 18 + 27 dp, plus 2 dp padding, gives 53 dp.
        int dWidth = textPadding + dotSize + dotOffsetX;
        float drawX = dWidth + padding;
        if (remainingSeconds == 0) {
            text = "开始录音";
            // Idle text starts after the circle instead: 6 + 20 + 32 + 2 gives 60 dp.
            drawX = textPadding + circleRadius * 2 + circleOffsetX + padding;
        }
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moving the baseline down by half of (ascent minus descent) centres the glyph box on the
        // bar's middle; barHeight / 2 is integer division.
        float drawY = barHeight / 2 + padding + (-fm.ascent / 2 - fm.descent / 2);
        // textPaint is centre-aligned, so adding the bounds' centre to drawX puts the text's left
        // edge near drawX.
        canvas.drawText(text, drawX + textBounds.centerX(), drawY, textPaint);
    }

    private void drawProgress(Canvas canvas) {
        // With barWidth 148 dp and a fraction of 0.25 the filled width is 37 dp.
        float progress = (float) (barWidth * progressFraction);
        if (progress > barWidth) {
            progress = barWidth;
        }
        // The rectangle is allocated once and then updated in place, so no object is created on
        // each redraw.
        if (progressRect == null) {
            progressRect = new RectF(
                    padding,
                    padding,
                    progress + padding,
                    barHeight + padding
            );
        } else {
            progressRect.left = padding;
            progressRect.top = padding;
            progressRect.right = progress + padding;
            progressRect.bottom = barHeight + padding;
        }
        canvas.drawRect(progressRect, progressPaint);
    }

    private void drawFill(Canvas canvas) {
        if (backgroundRect == null) {
            backgroundRect = new RectF(
                    padding,
                    padding,
                    barWidth + padding,
                    barHeight + padding
            );
        }
        canvas.drawRect(backgroundRect, fillPaint);
    }

    private void drawIdleDot(Canvas canvas) {
        float circleX = circleOffsetX + circleRadius + padding;
        // Centres the circle vertically: (42 - 20) / 2 + 10 + 2 gives 23 dp, with x at 32 + 10 + 2
        // = 44 dp.
        float circleY = ((barHeight - 2 * circleRadius) / 2) + circleRadius + padding;

        canvas.drawCircle(circleX, circleY, circleRadius, circlePaint);
    }

    private void drawRunningIndicator(Canvas canvas) {
        // The square is cached on first draw; with an 18 dp side its top is (42 - 18) / 2 + 2 = 14
        // dp.
        if (runningRect == null) {
            runningRect = new RectF(
                    dotOffsetX + padding,
                    (barHeight - dotSize) / 2f + padding,
                    dotOffsetX + padding + dotSize,
                    (barHeight - dotSize) / 2f + padding + dotSize
            );
        }
        canvas.drawRoundRect(runningRect, smallCornerRadius, smallCornerRadius, runningPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw background
        drawBackground(canvas);

        // draw progress
        canvas.save();
        clipBackground(canvas);
        drawFill(canvas);
        drawProgress(canvas);
        canvas.restore();

        // isRunning, not the remaining seconds, picks between the square indicator and the idle
        // circle.
        if (isRunning) {
            drawRunningIndicator(canvas);
        } else {
            drawIdleDot(canvas);
        }

        // draw label text
        drawLabel(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Gets elapsed seconds and derives both the remaining count and the fraction; with 60 s and 15
     * elapsed, remaining is 45 and the fraction 0.25. The 1.0 factor forces floating-point
     * division.
     */
    private void updateProgress(int elapsed) {
        remainingSeconds = durationSeconds - elapsed;
        progressFraction = 1.0 * elapsed / durationSeconds;
        invalidate();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 16 sp at scale 2.75 is 44.5
     * and becomes 44.
     */
    private int spToPx(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * For example 42 dp at density 2.75 is 115.5, plus 0.5 gives 116 px.
     */
    private int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Every field checked here starts at 0, so each default is applied at construction; the
     * colours and text size must be set before initPaints reads them.
     */
    private void initDimensions(Context context) {
        if (barWidth == 0) {
            barWidth = dpToPx(context, 148);
        }
        if (barHeight == 0) {
            barHeight = dpToPx(context, 42);
        }
        if (fillColor == 0) {
            fillColor = 0xffffffff;
        }
        if (padding == 0) {
            padding = dpToPx(context, 2);
        }
        if (roundBgColor == 0) {
            roundBgColor = 0xff333333;
        }
        if (progressColor == 0) {
            progressColor = 0xffff9999;
        }
        if (cornerRadius == 0) {
            cornerRadius = dpToPx(context, 23);
        }
        if (smallCornerRadius == 0) {
            smallCornerRadius = dpToPx(context, 2);
        }
        if (dotSize == 0) {
            dotSize = dpToPx(context, 18);
        }
        if (dotOffsetX == 0) {
            dotOffsetX = dpToPx(context, 27);
        }
        if (circleRadius == 0) {
            circleRadius = dpToPx(context, 10);
        }
        if (circleOffsetX == 0) {
            circleOffsetX = dpToPx(context, 32);
        }
        if (textSizePx == 0) {
            textSizePx = spToPx(context, 16);
        }
        if (textPadding == 0) {
            textPadding = dpToPx(context, 6);
        }
        initPaints();
    }

    private void initPaints() {
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setColor(fillColor);
            fillPaint.setAntiAlias(true);
        }

        if (roundBgPaint == null) {
            roundBgPaint = new Paint();
            roundBgPaint.setColor(roundBgColor);
            roundBgPaint.setAntiAlias(true);
        }

        if (progressPaint == null) {
            progressPaint = new Paint();
            progressPaint.setColor(progressColor);
            progressPaint.setAntiAlias(true);
        }

        if (runningPaint == null) {
            runningPaint = new Paint();
            runningPaint.setColor(runningColor);
            runningPaint.setAntiAlias(true);
        }

        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSizePx);
            textPaint.setStyle(Paint.Style.FILL);
            // Centre alignment is why drawLabel offsets its x by the text bounds' centre.
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        if (circlePaint == null) {
            circlePaint = new Paint();
            circlePaint.setColor(circleColor);
            circlePaint.setAntiAlias(true);
        }
    }

    public void setProgressBarListener(ProgressListener progressBarListener) {
        this.progressListener = progressBarListener;
    }

    public interface ProgressListener {
        void onCountdownFinished();

        /**
         * onTick passes elapsed seconds here, the same value given to updateProgress.
         */
        void onProgress(int remaining);

        void onStarted();
    }

    /**
     * Inner class, so it reads durationSeconds and progressListener from the view and drives
     * redraws through updateProgress.
     */
    class ProgressTimer extends CountDownTimer {

        public ProgressTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Only notifies the listener; the counters and fraction keep the values from the last tick
         * until stopCountdown resets them.
         */
        @Override
        public void onFinish() {
            if (progressListener != null) {
                progressListener.onCountdownFinished();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // This value is the whole seconds still left, truncated: 59,998 ms left gives 59, so
            // with a 60 s duration the elapsed value is 1.
            long elapsedSeconds = millisUntilFinished / 1000;
            updateProgress(durationSeconds - (int) elapsedSeconds);

            if (progressListener != null) {
                progressListener.onProgress(durationSeconds - (int) elapsedSeconds);
            }
        }
    }
}

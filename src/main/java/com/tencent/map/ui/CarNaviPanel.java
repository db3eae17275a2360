/*
 * Builds the top guidance panel in code and switches it between the turn-guidance bar and the
 * enlarged-intersection frame. Setters feed icons, distances, road names and notices into child
 * views. setPanelState is where the two states are swapped and where the panel's own visibility is
 * decided; panelVisible must also allow it. The fields state and shown remember the last requested
 * state, so hideEnlargedIntersection and setPanelVisible can restore it. The close button fires
 * closeListeners, which release clears. onMeasure reshapes the enlarged frame from the width and
 * enlargedAspectRatio.
 */
package com.tencent.map.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.map.navi.ui.car.NaviPanelCallbacks;

import java.util.ArrayList;
import java.util.List;

import navi.sdk.core.common.format.DistanceFormatter;

/**
 * The guidance panel at the top of the navigation views: the turn icon with the distance to it and
 * the road after it, the turn after that, the GPS state, the exit name, the tips of the next
 * enlarged map, and in its place the enlarged intersection picture (with the guided lanes below).
 * The car view hands it its own frame; the ride and walk views add it themselves.
 * <p>
 * Panel states: {@link #STATE_GUIDE} (turn guidance) and {@link #STATE_ENLARGED} (enlarged
 * intersection).
 */
public class CarNaviPanel extends LinearLayout {

    /**
     * isShowing and setPanelState compare against these two values; the enlarged frame replaces
     * the guide bar only when the state equals STATE_ENLARGED, and any other value is treated as
     * guidance.
     */
    public static final int STATE_GUIDE = 0;
    public static final int STATE_ENLARGED = 2;

    private final LinearLayout guideBar;
    private final ImageView turnIcon;
    private final TextView distanceText;
    private final TextView roadText;
    private final LinearLayout towardsBar;
    private final ImageView nextTurnIcon;
    private final TextView gpsText;
    private final TextView exitText;
    private final TextView tipsText;
    private final ProgressBar tipsProgress;
    private final FrameLayout enlargedFrame;
    private final ImageView enlargedImage;
    private final ProgressBar enlargedProgress;
    private final ImageView laneImage;
    private final List<NaviPanelCallbacks.CloseListener> closeListeners =
            new ArrayList<NaviPanelCallbacks.CloseListener>();

    /**
     * The last state and show flag given to setPanelState; shown keeps the request even while
     * panelVisible holds the panel hidden, so setPanelVisible(true) can bring it back.
     */
    private int state = STATE_GUIDE;
    private boolean shown;
    /**
     * Extra gates on top of the show flag and the bitmaps: the panel, the lane image and the
     * spinner each show only when their gate and their content both allow it.
     */
    private boolean panelVisible = true;
    private boolean guidedLaneVisible = true;
    private boolean enlargedProgressVisible = true;
    /**
     * Width divided by height of the enlarged picture; onMeasure sizes the frame from it, and the
     * default 1.0 makes the frame square.
     */
    private float enlargedAspectRatio = 1.0f;

    public CarNaviPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);

        guideBar = new LinearLayout(context);
        guideBar.setOrientation(HORIZONTAL);
        guideBar.setGravity(Gravity.CENTER_VERTICAL);
        turnIcon = new ImageView(context);
        // Sizes go through dp so the icon keeps the same physical size at any screen density.
        guideBar.addView(turnIcon, new LayoutParams(dp(56), dp(56)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        distanceText = new TextView(context);
        distanceText.setTextSize(28);
        roadText = new TextView(context);
        roadText.setTextSize(18);
        texts.addView(distanceText);
        texts.addView(roadText);
        // Zero width with weight 1 lets the texts take the room left between the turn icon and the
        // GPS notice.
        guideBar.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        gpsText = new TextView(context);
        gpsText.setText("GPS信号弱");
        // The GPS notice starts hidden; setGPSSignal shows it only for a weak signal.
        gpsText.setVisibility(GONE);
        guideBar.addView(gpsText);
        addView(guideBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        towardsBar = new LinearLayout(context);
        towardsBar.setOrientation(HORIZONTAL);
        TextView then = new TextView(context);
        then.setText("随后");
        towardsBar.addView(then);
        nextTurnIcon = new ImageView(context);
        towardsBar.addView(nextTurnIcon, new LayoutParams(dp(24), dp(24)));
        // The row stays hidden until a next-turn icon arrives.
        towardsBar.setVisibility(GONE);
        addView(towardsBar);

        exitText = new TextView(context);
        exitText.setVisibility(GONE);
        addView(exitText);

        tipsText = new TextView(context);
        tipsText.setVisibility(GONE);
        addView(tipsText);
        tipsProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        tipsProgress.setVisibility(GONE);
        addView(tipsProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        enlargedFrame = new FrameLayout(context);
        enlargedImage = new ImageView(context);
        // FIT_XY stretches the picture to the frame, whose height onMeasure derives from the
        // aspect ratio, so the picture fills it without borders.
        enlargedImage.setScaleType(ImageView.ScaleType.FIT_XY);
        enlargedFrame.addView(enlargedImage, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        enlargedProgress = new ProgressBar(context);
        enlargedFrame.addView(enlargedProgress, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEnlargedIntersection();
                // Iterating over a copy lets a listener remove itself in onClose without
                // disturbing the loop; the picture is already hidden when listeners hear of the
                // close.
                for (NaviPanelCallbacks.CloseListener listener
                        : new ArrayList<NaviPanelCallbacks.CloseListener>(closeListeners)) {
                    listener.onClose();
                }
            }
        });
        enlargedFrame.addView(close, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
        enlargedFrame.setVisibility(GONE);
        // The 200dp height holds only until onMeasure rewrites it from the width while the frame
        // is visible.
        addView(enlargedFrame, new LayoutParams(LayoutParams.MATCH_PARENT, dp(200)));

        laneImage = new ImageView(context);
        laneImage.setVisibility(GONE);
        addView(laneImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Colours come last because setNightMode touches the text views created above; the panel
        // starts in day colours.
        setNightMode(false);
    }

    /** The car view's panel: it lays itself over the top of parent and starts hidden. */
    public CarNaviPanel(Context context, ViewGroup parent) {
        this(context);
        // Hidden before it is added, so the car view's panel stays out of sight until
        // setPanelState shows it.
        setVisibility(GONE);
        parent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 1.5, 3dp gives 4.5 + 0.5 = 5.0, so 5 pixels.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- the turn guidance ----

    public void setTurnIcon(Bitmap icon) {
        turnIcon.setImageBitmap(icon);
    }

    public void updateTurnIcon(Bitmap icon) {
        setTurnIcon(icon);
    }

    public void setNextTurnIcon(Bitmap icon) {
        nextTurnIcon.setImageBitmap(icon);
        // A null icon hides the whole row, so it never shows an empty slot.
        towardsBar.setVisibility(icon != null ? VISIBLE : GONE);
    }

    public void updateNextTurnIcon(Bitmap icon) {
        setNextTurnIcon(icon);
    }

    public void setDistance(int meters) {
        // Negative distances are shown as zero before formatting.
        distanceText.setText(DistanceFormatter.formatDistance(Math.max(0, meters)));
    }

    public void updateDistance(int meters) {
        setDistance(meters);
    }

    public void setRoadName(String name) {
        // Null shows an empty road name instead of leaving the previous one in place.
        roadText.setText(name == null ? "" : name);
    }

    public void updateRoadName(String name) {
        setRoadName(name);
    }

    public void setNextRoad(int meters, String roadName) {
        setDistance(meters);
        setRoadName(roadName);
    }

    /** Shows or hides the "then" row (the turn after the next), as the follow modes want it. */
    public void setTowardsVisible(boolean visible) {
        // Forces the guide bar visible; the row appears only if a next-turn icon is set, so asking
        // for it without an icon keeps it hidden.
        guideBar.setVisibility(VISIBLE);
        towardsBar.setVisibility(visible && nextTurnIcon.getDrawable() != null ? VISIBLE : GONE);
    }

    public void setVisibleState(boolean visible) {
        setTowardsVisible(visible);
    }

    public void setGPSSignal(boolean strong) {
        gpsText.setVisibility(strong ? GONE : VISIBLE);
    }

    public void setGpsStatus(Boolean strong) {
        // A null status counts as strong, so the GPS notice stays hidden while the state is
        // unknown.
        setGPSSignal(strong == null || strong);
    }

    public void showExitName(String name) {
        exitText.setText(name);
        exitText.setVisibility(VISIBLE);
    }

    public void hideExitName() {
        exitText.setVisibility(GONE);
    }

    /** The tips shown while the next enlarged map comes nearer: its text and how far is left. */
    public void setTipsMap(boolean showing, String text, int remainingDistance, int totalDistance) {
        tipsText.setVisibility(showing ? VISIBLE : GONE);
        // The bar needs a positive total because the total becomes its maximum; with total 0 the
        // text shows alone.
        tipsProgress.setVisibility(showing && totalDistance > 0 ? VISIBLE : GONE);
        if (showing) {
            tipsText.setText(text);
            if (totalDistance > 0) {
                tipsProgress.setMax(totalDistance);
                // Progress counts the distance covered: total 500 and remaining 200 give 300 of
                // 500. Remaining is clamped to 0..total, so 800 gives an empty bar and -10 a full
                // one.
                tipsProgress.setProgress(totalDistance - Math.max(0, Math.min(totalDistance, remainingDistance)));
            }
        }
    }

    // ---- the enlarged intersection and the guided lanes ----

    /** Shows the enlarged picture in place of the guidance; loading shows the progress while the
     *  picture is on its way (bitmap null). */
    public void showEnlargedIntersection(Bitmap bitmap, boolean loading) {
        // The bitmap may be null while loading; the spinner shows only when loading and not
        // switched off by setEnlargedProgressVisible.
        enlargedImage.setImageBitmap(bitmap);
        enlargedProgress.setVisibility(loading && enlargedProgressVisible ? VISIBLE : GONE);
        // Showing the picture always marks the panel as shown, in the enlarged state.
        setPanelState(STATE_ENLARGED, true);
    }

    public void hideEnlargedIntersection() {
        // The bitmap is dropped in any state, but the state flips back to guidance, keeping the
        // previous shown flag, only when it was enlarged.
        enlargedImage.setImageBitmap(null);
        if (state == STATE_ENLARGED) {
            setPanelState(STATE_GUIDE, shown);
        }
    }

    public void setEnlargedCloseListener(NaviPanelCallbacks.CloseListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears a close once.
        if (listener != null && !closeListeners.contains(listener)) {
            closeListeners.add(listener);
        }
    }

    public void removeEnlargedCloseListener(NaviPanelCallbacks.CloseListener listener) {
        closeListeners.remove(listener);
    }

    public void setEnlargedAspectRatio(float ratio) {
        // Zero or negative ratios are ignored because onMeasure divides the width by the ratio.
        if (ratio > 0) {
            enlargedAspectRatio = ratio;
            requestLayout();
        }
    }

    public void setEnlargedProgressVisible(boolean visible) {
        enlargedProgressVisible = visible;
        // Turning the spinner off hides it at once; turning it on waits for the next loading call.
        if (!visible) {
            enlargedProgress.setVisibility(GONE);
        }
    }

    public void setEnlargedMargin(int left, int top, int right) {
        // Passing -1 for the bottom keeps the frame's current bottom margin.
        setMargin(left, top, right, -1, STATE_ENLARGED);
    }

    public void setGuidedLane(Bitmap lanes) {
        laneImage.setImageBitmap(lanes);
        // A null bitmap or a switched-off lane view hides the image; setGuidedLaneVisible later
        // checks the stored drawable.
        laneImage.setVisibility(lanes != null && guidedLaneVisible ? VISIBLE : GONE);
    }

    public void setGuidedLaneVisible(boolean visible) {
        guidedLaneVisible = visible;
        laneImage.setVisibility(visible && laneImage.getDrawable() != null ? VISIBLE : GONE);
    }

    /** Margins of the guidance (state 0) or the enlarged picture (state 2); -1 keeps a side. */
    public void setMargin(int left, int top, int right, int bottom, int forState) {
        // Any state other than STATE_ENLARGED targets the guide bar. Both children were added with
        // LinearLayout params, which are MarginLayoutParams, so the cast holds.
        View target = forState == STATE_ENLARGED ? enlargedFrame : guideBar;
        MarginLayoutParams params = (MarginLayoutParams) target.getLayoutParams();
        params.setMargins(left < 0 ? params.leftMargin : left, top < 0 ? params.topMargin : top,
                right < 0 ? params.rightMargin : right, bottom < 0 ? params.bottomMargin : bottom);
        target.setLayoutParams(params);
    }

    // ---- the panel as a whole ----

    /** Switches the panel to state and shows (or hides) it. */
    public void setPanelState(int state, boolean show) {
        this.state = state;
        this.shown = show;
        boolean enlarged = state == STATE_ENLARGED;
        // Exactly one of the guide bar and the enlarged frame is visible. In guidance the row with
        // the next turn follows whether a next-turn icon is set; in the enlarged state it is
        // hidden.
        guideBar.setVisibility(enlarged ? GONE : VISIBLE);
        enlargedFrame.setVisibility(enlarged ? VISIBLE : GONE);
        if (!enlarged) {
            towardsBar.setVisibility(nextTurnIcon.getDrawable() != null ? VISIBLE : GONE);
        } else {
            towardsBar.setVisibility(GONE);
        }
        // The panel shows only when asked to and not switched off by setPanelVisible.
        setVisibility(show && panelVisible ? VISIBLE : GONE);
    }

    public boolean isShowing(int state) {
        // False while hidden even if the state matches, so callers can tell a remembered state
        // from a shown one.
        return shown && this.state == state;
    }

    public void setPanelVisible(boolean visible) {
        panelVisible = visible;
        setVisibility(shown && visible ? VISIBLE : GONE);
    }

    /** The guidance bar the car view's info panel lines its own bar up with. */
    public View getNavInfoBar() {
        return guideBar;
    }

    /** The height the panel takes from the top of its parent, margins included. */
    public int getPanelHeightWithTop() {
        // A gone panel takes no room.
        if (getVisibility() == GONE) {
            return 0;
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Before its first layout the panel has no measured height; an unspecified measure gives
        // the height its content wants.
        if (getMeasuredHeight() == 0) {
            measure(unspecified, unspecified);
        }
        int top = getLayoutParams() instanceof MarginLayoutParams
                ? ((MarginLayoutParams) getLayoutParams()).topMargin : 0;
        // The sum of the top position, the top margin (0 when the params carry no margins) and the
        // measured height.
        return getTop() + top + getMeasuredHeight();
    }

    public void setNightMode(boolean night) {
        // Only the background changes between day and night; the texts stay white and the GPS
        // notice keeps its own colour.
        setBackgroundColor(night ? Color.rgb(0x20, 0x24, 0x2c) : Color.rgb(0x1e, 0x5a, 0xc8));
        int text = Color.WHITE;
        distanceText.setTextColor(text);
        roadText.setTextColor(text);
        gpsText.setTextColor(Color.rgb(0xff, 0xc1, 0x07));
        exitText.setTextColor(text);
        tipsText.setTextColor(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only while the enlarged frame is visible and the width is known: its height becomes
        // width / ratio before the normal measure runs. For example, 1080 pixels at ratio 1.8 give
        // 600.
        if (enlargedFrame.getVisibility() == VISIBLE && MeasureSpec.getSize(widthMeasureSpec) > 0) {
            ViewGroup.LayoutParams params = enlargedFrame.getLayoutParams();
            params.height = (int) (MeasureSpec.getSize(widthMeasureSpec) / enlargedAspectRatio);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void release() {
        // Drops the listeners and every bitmap reference, then detaches the panel from its parent
        // when it has one.
        closeListeners.clear();
        turnIcon.setImageBitmap(null);
        nextTurnIcon.setImageBitmap(null);
        enlargedImage.setImageBitmap(null);
        laneImage.setImageBitmap(null);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}

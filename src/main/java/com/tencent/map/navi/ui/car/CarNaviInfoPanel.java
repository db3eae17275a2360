/*
 * Draws the car-navigation overlay: the remaining distance and time, the arrival clock, the road
 * name and speed limit, the traffic bar, the parallel-road switch buttons, a current-speed badge
 * and a bottom bar with an exit slider, a settings sheet and pause controls. The navigation engine
 * pushes data in through the INaviView callbacks, and the host configures the panel through the
 * public setters. Every theme or mode change goes through refreshTheme, which re-resolves
 * day/night resources and then calls applyConfig. applyConfig shows or hides widgets from
 * NaviInfoPanelConfig, so nothing config-driven happens until setNaviInfoPanelConfig is called.
 * Button presses leave through settingListener and naviInfoListener.
 */
package com.tencent.map.navi.ui.car;

import navi.util.NaviUtil;
import navi.util.NightThemeUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.map.engine.miscellaneous.NavServiceAreaInfo;
import com.tencent.map.navi.INaviView;
import com.tencent.map.navi.car.DayNightMode;
import com.tencent.map.navi.car.NaviMode;
import com.tencent.map.navi.data.GuidedLaneInfo;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.ParallelRoadStatus;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.RouteTrafficStatus;
import com.tencent.map.navi.data.TNKSpeedMonitorStatus;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.map.navi.ui.CurrentSpeedView;
import com.tencent.map.navi.ui.RestAreaView;
import com.tencent.map.navisdk.R;
import com.tencent.map.ui.TrafficColorBar;
import com.tencent.map.voice.TtsHelper;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CarNaviInfoPanel extends RelativeLayout implements INaviView, View.OnClickListener {
    /**
     * Starting size of the remaining-distance text. updateRemainInfo shrinks it in steps of 2
     * until the string fits, and the time units always stay 2 smaller.
     */
    private static final int INITIAL_LIMITED_SIZE = 22;

    private TextView currentRoadText;
    private TextView limitSpeedText;
    private TextView arriveTimeText;
    private TextView remainDistanceText;
    
    private TrafficColorBar         trafficBar;
    private View                    lineView0;
    private View                    lineView1;
    private View                    lineView2;
    private RestAreaView            restAreaView;
    
    private ImageView               previewView;
    private ImageView               posView;
    private ImageView               posSecondView;
    private TextView                backText;
    private LinearLayout            bottomLayout;
    private LinearLayout            buttonInfoLayout;
    private LinearLayout            exitLayout;
    private TextView                cancelText;
    private TextView                settingText;
    private TextView                smartLoText;
    private TextView                continueText;
    private RelativeLayout          smartLoLayout;
    private RelativeLayout          pauseLayout;
    private RelativeLayout          naviInfoLayout;
    private RelativeLayout          limitSpeedLayout;
    private ImageView               trafficButton;
    private ImageView               rerouteButton;
    private ImageView               ttsButton;
    private ImageView               smartLoIcon;
    private Context                 context;
    private SeekZoomController      zoomController;
    /**
     * Starts in 3D heading-up. It is replaced only by setNaviMode, and it decides the preview icon
     * and whether the traffic bar is forced hidden.
     */
    private NaviMode                naviMode = NaviMode.MODE_3DCAR_TOWARDS_UP;

    private CurrentSpeedView currentSpeedView;

    private NaviSettingView         settingView;
    private OnNaviInfoListener      naviInfoListener;
    private NaviSettingView.OnSettingListener settingListener;
    private NaviInfoPanelConfig     config;
    private TencentMap              tencentMap;
    private DayNightMode            dayNightMode;
    /**
     * Drawable ids chosen by updateParallelRoad, kept so that refreshTheme can look up their night
     * variants later. 0 means no icon.
     */
    private int                     posViewResId;
    private int                     posSecondViewResId;
    /**
     * Last status from updateParallelRoad. The two road-switch buttons read its hint road types
     * when they are clicked, so clicks do nothing while it is null.
     */
    private ParallelRoadStatus      parallelRoadStatus;
    /**
     * Extra top margin for the speed badge while a guided-lane image is shown: the image height
     * plus 10dp. It is 0 when there is no image.
     */
    private int guidedLaneOffset = 0;
    /**
     * Default badge position in pixels. It is set to 10dp and 122dp in initViews and later moved
     * by syncNavInfoBar and updateCurrentSpeed.
     */
    private int speedLeft = 0;
    private int speedTop = 0;
    /**
     * When false, getSpeedLeftAndTop ignores guidedLaneOffset, so the badge does not move down for
     * lane images. Only updateCurrentSpeed changes it.
     */
    private boolean guidedLaneOffsetEnabled = true;
    /**
     * Left padding for the road-name text in pixels: 6dp normally, or 39dp when a speed-limit sign
     * must fit beside the name.
     */
    private int roadNamePadding = 0;
    private int roadNamePaddingLarge = 0;

    /**
     * Bound to the main looper so that the delayed auto-close of the exit slider runs on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AnimationDrawable smartLoAnimation;

    /**
     * Created lazily by the first slideBottomLayout call and reused, so removeCallbacks can cancel
     * any auto-close that is still pending.
     */
    private Runnable hideBottomRunnable;

    /**
     * Internal callback for the settings sheet. It forwards mode, road-type and reroute events to
     * the host's settingListener, and onClose detaches the sheet. continueNavi and quitEullView
     * are ignored here.
     */
    private NaviSettingView.OnSettingListener naviSettingListener = new NaviSettingView.OnSettingListener() {
        @Override
        public void continueNavi(int entrance) {

        }

        @Override
        public void onNaviModeChange(NaviMode naviMode) {
            if (settingListener != null) {
                settingListener.onNaviModeChange(naviMode);
            }
        }

        @Override
        public void onDayNightModeChange(DayNightMode dayNightMode) {
            if (settingListener != null) {
                settingListener.onDayNightModeChange(dayNightMode);
            }
        }

        @Override
        public void onClose() {
            // Dropping the reference lets the next settings click build a new sheet, because
            // showSettingView returns early while one exists.
            if (settingView != null) {
                removeView(settingView);
                settingView = null;
            }
        }

        @Override
        public void quitEullView() {

        }

        @Override
        public void changeRoadType(int roadType) {
            if (settingListener != null) {
                settingListener.changeRoadType(roadType);
            }
        }

        @Override
        public void onRerouteClick() {
            if (settingListener != null) {
                settingListener.onRerouteClick();
            }
        }
    };

    public CarNaviInfoPanel(Context context) {
        this(context, null);
    }

    public CarNaviInfoPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarNaviInfoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Creates the settings sheet once, pinned to the bottom, and syncs it with the current
     * day/night and navi modes. While a sheet is attached, further calls do nothing.
     */
    private void showSettingView() {
        if (settingView != null) {
            return;
        }
        settingView = new NaviSettingView(context);
        settingView.setSettingCallback(naviSettingListener);
        // When the config hides the day/night switch, the sheet is asked to relabel its mode rows
        // instead.
        if (config != null && !config.showDayNightView) {
            settingView.updateModeLabels(true);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(settingView, lp);

        settingView.setDayNightMode(dayNightMode);
        settingView.setNaviMode(naviMode);
    }
    
    @Override
    public void onShowEnlargedIntersection(Bitmap bitmap) {
    }

    @Override
    public void onHideEnlargedIntersection() {
        if (currentSpeedView != null) {
            config.isShowCurrentSpeed();
        }
    }

    /**
     * A null bitmap clears the offset like onHideGuidedLane. If the measurement is not valid, the
     * previous offset is kept. For example, with a lane image 100px high at density 2, the offset
     * is 100 + 20 = 120px.
     */
    @Override
    public void onShowGuidedLane(final Bitmap bitmap) {
            if (bitmap == null) {
                guidedLaneOffset = 0;
                updateCurrentSpeedPosition();
                return;
            }
            GuidedLaneHelper.LaneSize frameData = GuidedLaneHelper.measure(context, bitmap);
            if (frameData.valid) {
                guidedLaneOffset = frameData.height + (int)NaviUtil.dpToPx(context, 10);
            }
        updateCurrentSpeedPosition();
    }

    @Override
    public void onHideGuidedLane() {
        guidedLaneOffset = 0;
        updateCurrentSpeedPosition();
    }

    @Override
    public void onGpsStrongNotify() {
    }

    @Override
    public void onGpsWeakNotify() {
    }

    @Override
    public void onGpsRssiChanged(int signal) {
    }

    /**
     * Inflates the layout, looks up every child and routes all clickable children to onClick. It
     * also sets the default badge position and places the exit layout off-screen, ready for
     * slideBottomLayout.
     */
    private void initViews() {
        inflate(context, R.layout.car_navi_info_layout, this);

        zoomController = (SeekZoomController) findViewById(R.id.zoom_controller);
        trafficButton = (ImageView) findViewById(R.id.car_navi_pause_traffic);
        ttsButton = (ImageView) findViewById(R.id.car_navi_pause_tts);

        pauseLayout = (RelativeLayout) findViewById(R.id.car_avi_info_pause_layout);
        naviInfoLayout = (RelativeLayout) findViewById(R.id.car_navi_info_layout);
        limitSpeedLayout = (RelativeLayout) findViewById(R.id.limit_speed_layout);
        limitSpeedText = (TextView) findViewById(R.id.limit_speed);
        currentRoadText = (TextView) findViewById(R.id.current_road);
        arriveTimeText = (TextView) findViewById(R.id.arrive_time);
        remainDistanceText = (TextView) findViewById(R.id.remain_distance);
        lineView0 = findViewById(R.id.view_line0);
        lineView1 = findViewById(R.id.view_line1);
        lineView2 = findViewById(R.id.view_line2);
        previewView = (ImageView) findViewById(R.id.preview);
        posView = (ImageView) findViewById(R.id.pos_view);
        posSecondView = (ImageView) findViewById(R.id.pos_second_view);
        backText = (TextView) findViewById(R.id.car_navi_info_back);
        bottomLayout = (LinearLayout) findViewById(R.id.car_navi_info_bottom_li_layout);
        buttonInfoLayout = (LinearLayout) findViewById(R.id.car_button_info);
        exitLayout = (LinearLayout) findViewById(R.id.car_navi_info_bottom_li_exit_layout);
        cancelText = (TextView) findViewById(R.id.tv_nav_cancel);
        settingText = (TextView) findViewById(R.id.car_navi_info_setting);
        trafficBar = (TrafficColorBar) findViewById(R.id.traffic_bar);
        continueText = (TextView) findViewById(R.id.car_navi_continue);
        smartLoLayout = (RelativeLayout) findViewById(R.id.smart_lo_layout);
        smartLoIcon = (ImageView) findViewById(R.id.smart_lo_icon);
        smartLoText = (TextView) findViewById(R.id.smart_lo_txt);
        rerouteButton = (ImageView) findViewById(R.id.car_navi_pause_reroute);
        restAreaView = (RestAreaView) findViewById(R.id.rest_area_view);

        posView.setOnClickListener(this);
        posSecondView.setOnClickListener(this);
        backText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        continueText.setOnClickListener(this);
        ttsButton.setOnClickListener(this);
        previewView.setOnClickListener(this);
        trafficButton.setOnClickListener(this);
        rerouteButton.setOnClickListener(this);

        findViewById(R.id.tv_nav_exit).setOnClickListener(this);
        cancelText.setOnClickListener(this);

        trafficBar.setCarIcon((int) NaviUtil.dpToPx(context, 26), (int) NaviUtil.dpToPx(context, 26));
        trafficBar.setBorderWith((int) NaviUtil.dpToPx(context, 3));

        // The seek bar reports relative steps, which are added to the live camera zoom. Before
        // setTencentMap is called, the steps are dropped.
        zoomController.setOnZoomChangeListener(new SeekZoomController.OnZoomChangeListener() {
            @Override
            public void onZoomBy(float zoom) {
                if (tencentMap != null) {
                    float currentZoom = tencentMap.getCameraPosition().zoom;
                    tencentMap.moveCamera(CameraUpdateFactory.zoomTo(currentZoom + zoom));
                }
            }
        });

        speedTop = (int) NaviUtil.dpToPx(context, 122);
        speedLeft = (int) NaviUtil.dpToPx(context, 10);

        // the exit layout starts one screen width off to the left
        LayoutParams layoutParams = (LayoutParams) exitLayout.getLayoutParams();
        // The exit layout is parked one screen width to the left of its slot. A translationX of
        // one screen width in slideBottomLayout brings it exactly into view.
        layoutParams.leftMargin = -NaviUtil.getScreenWidth(context);
        layoutParams.width = NaviUtil.getScreenWidth(context);
        exitLayout.setLayoutParams(layoutParams);

        roadNamePadding = (int) NaviUtil.dpToPx(context, 6);
        roadNamePaddingLarge = (int) NaviUtil.dpToPx(context, 39);
    }

    /**
     * Re-resolves every themed colour and drawable through NightThemeUtil, so it must run after
     * the night flag, the navi mode, the TTS state or the traffic state changes. It ends with
     * applyConfig, so visibilities are applied again each time.
     */
    private void refreshTheme() {
        if (naviMode == NaviMode.MODE_OVERVIEW) {
            previewView.setImageDrawable(NaviUtil.createPressedSelector(context, R.drawable.car_info_preview_exit));
        } else {
            previewView.setImageDrawable(NaviUtil.createPressedSelector(context, R.drawable.car_info_preview));
        }
        continueText.setBackgroundResource(NightThemeUtil.findDrawableId(context, R.drawable.car_navi_info_continue));
        currentRoadText.setTextColor(getResources().getColor(NightThemeUtil.findColorId(context, R.color.nav_info_curr_road_name_txt)));
        settingText.setTextColor(getResources().getColor(NightThemeUtil.findColorId(context, R.color.nav_info_bottom_setting_txt)));
        backText.setTextColor(getResources().getColor(NightThemeUtil.findColorId(context, R.color.nav_info_bottom_exit_txt)));
        remainDistanceText.setTextColor(getResources().getColor(NightThemeUtil.findColorId(context, R.color.nav_info_bottom_remain_distance_txt)));
        arriveTimeText.setTextColor(getResources().getColor(NightThemeUtil.findColorId(context, R.color.nav_info_bottom_arrive_time_txt)));
        lineView0.setBackgroundColor(getResources().getColor(NightThemeUtil.findColorId(context, R.color.nav_info_bottom_line)));
        lineView1.setBackgroundColor(getResources().getColor(NightThemeUtil.findColorId(context, R.color.nav_info_bottom_line)));
        lineView2.setBackgroundColor(getResources().getColor(NightThemeUtil.findColorId(context, R.color.nav_info_bottom_real_exit_line)));
        bottomLayout.setBackgroundResource(NightThemeUtil.findDrawableId(context, R.drawable.car_navi_info_bottom));
        exitLayout.setBackgroundResource(NightThemeUtil.findDrawableId(context, R.drawable.car_navi_info_bottom));
        cancelText.setTextColor(getResources().getColor(NightThemeUtil.findColorId(context, R.color.nav_info_bottom_cancel_txt)));
        currentRoadText.setBackgroundResource(NightThemeUtil.findDrawableId(context, R.drawable.car_navi_info_current_road_name));

        if (posViewResId != 0) {
            posView.setImageResource(NightThemeUtil.findDrawableId(getContext(), posViewResId));
        }
        if (posSecondViewResId != 0) {
            posSecondView.setImageResource(NightThemeUtil.findDrawableId(getContext(), posSecondViewResId));
        }

        if (tencentMap != null) {
            // The traffic icon mirrors the map's live traffic layer. It is refreshed only once a
            // map has been set.
            trafficButton.setImageDrawable(NaviUtil.createPressedSelector(context, tencentMap.isTrafficEnabled() ? R.drawable.car_navi_traffic_on : R.drawable.car_navi_traffic_n));
        }
        ttsButton.setImageDrawable(NaviUtil.createPressedSelector(context, TtsHelper.getInstance().getTtsEnable() ? R.drawable.tts_open : R.drawable.tts_closed));
        if (settingView != null) {
            settingView.applyTheme();
        }
        zoomController.refreshUI();
        smartLoLayout.setBackgroundResource(NightThemeUtil.findDrawableId(context, R.drawable.car_navi_info_bottom));
        smartLoText.setTextColor(getResources().getColor(NightThemeUtil.findColorId(context, R.color.tencent_car_navi_text_black)));

        applyConfig();
    }

    /**
     * Applies NaviInfoPanelConfig to the widget visibilities and does nothing while config is
     * null. It also creates, moves or removes the current-speed badge to match showCurrentSpeed.
     */
    private void applyConfig() {
        if (config != null) {
            if (!config.showChangeRoad) {
                posView.setVisibility(GONE);
                posSecondView.setVisibility(GONE);
            }
            if (config.showCurrentSpeed) {
                if (currentSpeedView != null) {
                    updateCurrentSpeedPosition();
                } else {
                    showCurrentSpeedView();
                }
            } else {
                removeCurrentSpeedView();
            }

            if (config.isShowRerouteView()) {
                rerouteButton.setImageDrawable(NaviUtil.createPressedSelector(context, R.drawable.tnk_refresh_normal));
            }
            // The reroute button is shown only in the paused state, and only if the config allows
            // it. Otherwise it stays invisible.
            if (pauseLayout.getVisibility() == View.VISIBLE && config.isShowRerouteView()) {
                rerouteButton.setVisibility(View.VISIBLE);
            } else {
                rerouteButton.setVisibility(View.INVISIBLE);
            }
            updateTrafficBarVisibility();
            bottomLayout.setVisibility(config.showBottomPanel ? VISIBLE : INVISIBLE);
            previewView.setVisibility(config.showFullView ? VISIBLE : INVISIBLE);
            limitSpeedLayout.setVisibility(config.showFullView ? VISIBLE : INVISIBLE);
            trafficButton.setVisibility(config.showTrafficView ? VISIBLE : INVISIBLE);
            zoomController.setVisibility(config.showZoomController ? VISIBLE : INVISIBLE);
            ttsButton.setVisibility(config.showTtsView ? VISIBLE : INVISIBLE);
            limitSpeedLayout.setVisibility(config.showLimitAndRoad ? VISIBLE : INVISIBLE);
            if (!config.showSmartLoView) {
                smartLoLayout.setVisibility(INVISIBLE);
            }

            // The congestion bubble sits just above the speed-limit row when that row is visible.
            // Otherwise it is anchored to the bottom, always centred with an 8dp bottom margin.
            if (smartLoLayout.getVisibility() == VISIBLE) {
                LayoutParams beginLayoutParams = (LayoutParams) smartLoLayout.getLayoutParams();
                if (limitSpeedLayout.getVisibility() == VISIBLE) {
                    beginLayoutParams.addRule(RelativeLayout.ABOVE, R.id.limit_speed_layout);
                } else {
                    beginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.car_navi_info_layout);
                }
                beginLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.car_navi_info_layout);
                beginLayoutParams.bottomMargin = (int) NaviUtil.dpToPx(context, 8);
                smartLoLayout.setLayoutParams(beginLayoutParams);
            }

            restAreaView.setVisibility(config.showRestArea ? VISIBLE : GONE);
        }
    }

    private void removeCurrentSpeedView() {
        if (currentSpeedView != null) {
            removeView(currentSpeedView);
            currentSpeedView = null;
        }
    }

    /**
     * Works out the badge margins. The left margin is speedLeft and the top is speedTop plus the
     * lane offset. Config values other than -1 replace either one. For example, with speedTop
     * 244px and a lane offset of 120px, the top is 364px.
     */
    private int[] getSpeedLeftAndTop() {
        int left = speedLeft;
        if (config != null && config.mCurrSpeedLeft != -1) {
            left = config.mCurrSpeedLeft;
        }
        int top = speedTop + (guidedLaneOffsetEnabled ? guidedLaneOffset : 0);
        if (config != null && config.mCurrSpeedTop != -1) {
            top = config.mCurrSpeedTop;
        }

        return new int[] { left, top };
    }

    /**
     * Keeps the speed badge below the guidance panel's bar while that bar shows (at least at the
     * default 122dp from the top).
     */
    public void syncNavInfoBar(View navInfoBar, boolean barShown) {
        // Example at density 3: the default is 366px, and a bar whose bottom is at 400px gives 400
        // + 30 = 430px, so the larger value, 430, wins.
        int top = (int) NaviUtil.dpToPx(context, 122);
        if (barShown && navInfoBar != null && navInfoBar.isShown()) {
            top = Math.max(top, navInfoBar.getBottom() + (int) NaviUtil.dpToPx(context, 10));
        }
        speedTop = top;
        updateCurrentSpeedPosition();
    }

    /**
     * Moves an existing badge to the current computed margins. Without a badge it does nothing,
     * and showCurrentSpeedView uses the same margins when it creates one.
     */
    private void updateCurrentSpeedPosition() {
        if (currentSpeedView != null) {
            int[] leftAndTop = getSpeedLeftAndTop();
            RelativeLayout.LayoutParams params = (LayoutParams) currentSpeedView.getLayoutParams();
            params.leftMargin = leftAndTop[0];
            params.topMargin = leftAndTop[1];
            currentSpeedView.setLayoutParams(params);
        }
    }
    /**
     * In either overview mode the bar is hidden whatever the config says. Otherwise it follows
     * showTrafficBar.
     */
    private void updateTrafficBarVisibility() {
        if (config == null || trafficBar == null) {
            return;
        }
        if (!isOverviewMode()) {
            trafficBar.setVisibility(config.showTrafficBar ? View.VISIBLE : View.INVISIBLE);
        } else {
            trafficBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns from the paused state to the normal info row and hides the pause-only controls. The
     * reroute button is hidden as well.
     */
    public void showNaviLayout() {
        if (naviInfoLayout != null) {
            naviInfoLayout.setVisibility(View.VISIBLE);
            pauseLayout.setVisibility(View.INVISIBLE);
            continueText.setVisibility(View.INVISIBLE);
            rerouteButton.setVisibility(View.INVISIBLE);
        }
    }

    public NaviInfoPanelConfig getNaviInfoPanelConfig() {
        return this.config;
    }

    /**
     * Switches to the pause controls only when the normal info row is currently showing, so a
     * repeated call while paused changes nothing.
     */
    public void showPauseLayout() {
        if (naviInfoLayout != null && naviInfoLayout.getVisibility() == View.VISIBLE) {
            pauseLayout.setVisibility(View.VISIBLE);
            continueText.setVisibility(View.VISIBLE);
            naviInfoLayout.setVisibility(View.INVISIBLE);
            if (config != null && config.isShowRerouteView()) {
                rerouteButton.setVisibility(View.VISIBLE);
                rerouteButton.setImageDrawable(NaviUtil.createPressedSelector(context, R.drawable.tnk_refresh_normal));
            }
        }
    }

    /**
     * Shows the congestion bubble and starts its frame animation, taken from the icon background,
     * if the config allows it.
     */
    public void showSmartLo() {
        if (config != null && config.showSmartLoView) {
            smartLoLayout.setVisibility(View.VISIBLE);
            smartLoIcon.setBackgroundResource(R.drawable.anim_smart_lo);
            smartLoAnimation = (AnimationDrawable) smartLoIcon.getBackground();
            if (smartLoAnimation != null) {
                smartLoAnimation.start();
            }
        }
    }
    
    public void hideSmartLo() {
        smartLoLayout.setVisibility(View.INVISIBLE);
        if (smartLoAnimation != null) {
            smartLoAnimation.stop();
            smartLoAnimation = null;
        }
    }

    /**
     * Dispatches every click wired up in initViews by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pos_view) {
            if (settingListener != null && parallelRoadStatus != null) {
                settingListener.changeRoadType(parallelRoadStatus.getFirstHintRoadType());
            }
        } else if (id == R.id.pos_second_view) {
            if (settingListener != null && parallelRoadStatus != null) {
                settingListener.changeRoadType(parallelRoadStatus.getSecondHintRoadType());
            }
        } else if (id == R.id.car_navi_info_back) {
            // The back text slides the exit confirmation in. Cancel slides it out, and exit
            // reports to naviInfoListener.
            slideBottomLayout(true);
        } else if (id == R.id.tv_nav_exit) {
            if (naviInfoListener != null) {
                naviInfoListener.onBackClick();
            }
        } else if (id == R.id.tv_nav_cancel) {
            slideBottomLayout(false);
        } else if (id == R.id.car_navi_info_setting) {
            showSettingView();
        } else if (id == R.id.car_navi_continue) {
            // Continue mirrors showNaviLayout, except that it leaves the reroute button alone, and
            // then tells the host with entrance 0.
            naviInfoLayout.setVisibility(View.VISIBLE);
            pauseLayout.setVisibility(View.INVISIBLE);
            continueText.setVisibility(View.INVISIBLE);
            if (settingListener != null) {
                settingListener.continueNavi(0);
            }
        } else if (id == R.id.car_navi_pause_tts) {
            // Flips the global TTS switch, then refreshTheme redraws the sound icon from the new
            // state.
            if (TtsHelper.getInstance().getTtsEnable()) {
                TtsHelper.getInstance().setTtsEnabled(false);
            } else {
                TtsHelper.getInstance().setTtsEnabled(true);
            }
            refreshTheme();
        } else if (id == R.id.preview) {
            if (settingListener != null) {
                // Toggles overview only by asking the host. The panel's own naviMode changes only
                // when the host later calls setNaviMode.
                if (naviMode != NaviMode.MODE_OVERVIEW) {
                    settingListener.onNaviModeChange(NaviMode.MODE_OVERVIEW);
                } else {
                    settingListener.quitEullView();
                }
            }
        } else if (id == R.id.car_navi_pause_traffic) {
            if (tencentMap != null) {
                // Flips the map's traffic layer and redraws the traffic icon to match.
                tencentMap.setTrafficEnabled(!tencentMap.isTrafficEnabled());
                refreshTheme();
            }
        } else if (id == R.id.car_navi_pause_reroute) {
            if (settingListener != null) {
                settingListener.onRerouteClick();
            }
        }
    }

    @Override
    public void onRouteDidChange(RouteData routeData, ArrayList<TrafficItem> arrayList) {
    }

    /**
     * Handles each engine update by refreshing the remaining/arrival text, road name, speed-limit
     * sign, speed badge and traffic bar.
     */
    @Override
    public void onUpdateNavigationData(NavigationData remainInfo) {
        updateRemainInfo(remainInfo.getLeftDistance(), remainInfo.getLeftTime());
        currentRoadText.setText(remainInfo.getCurrentRoadName());

        int limitSpeed = remainInfo.getLimitSpeed();
        // A positive limit shows the sign and widens the road name's left padding to 39dp so the
        // text clears it. A limit of 0 or less hides the sign.
        if (limitSpeed > 0) {
            limitSpeedText.setVisibility(VISIBLE);
            limitSpeedText.setText(String.valueOf(limitSpeed));
            currentRoadText.setPadding(roadNamePaddingLarge, 0, roadNamePadding, 0);
        } else {
            limitSpeedText.setVisibility(GONE);
            currentRoadText.setPadding(roadNamePadding, 0, roadNamePadding, 0);
        }

        if (currentSpeedView != null) {
            TNKSpeedMonitorStatus speedMonitorStatus = remainInfo.getSpeedMonitorStatus();
            if (speedMonitorStatus != null) {
                // Average speed and remaining distance come from the speed-monitor section when
                // one is present. Without it, -1 is passed for both.
                float remainKm = NaviUtil.parseDistanceKm(speedMonitorStatus.getRemainDistace(), true);
                currentSpeedView.updateSpeed(remainInfo.getCurrentSpeed(), remainInfo.getLimitSpeed(), speedMonitorStatus.getAverageSpeed(), remainKm, remainInfo.isSpeedingReminder());
            } else {
                currentSpeedView.updateSpeed(remainInfo.getCurrentSpeed(), remainInfo.getLimitSpeed(), -1, -1, remainInfo.isSpeedingReminder());
            }
        }

        if (trafficBar != null) {
            trafficBar.onUpdateNavigationData(remainInfo);
            // Each update to the traffic bar is followed by a re-hide in overview modes, so the
            // bar stays hidden there whatever the update did.
            if (isOverviewMode()) {
                trafficBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onSmartLocStart() {
    }

    @Override
    public void onSmartLocEnd() {
    }

    @Override
    public void onUpdateTraffic(String routeId, int errCode, int source, ArrayList<LatLng> arrayList, ArrayList<TrafficItem> arrayList1, boolean useRouteResult) {
        if (trafficBar != null) {
            trafficBar.onUpdateTraffic(routeId, errCode, source, arrayList, arrayList1, useRouteResult);
            if (isOverviewMode()) {
                trafficBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onAddBackupRoutes(ArrayList<RouteData> routes) {
    }

    @Override
    public void onDeleteBackupRoutes(ArrayList<String> ids) {
    }

    @Override
    public void onUpdateBackupRoutesTraffic(ArrayList<RouteTrafficStatus> trafficStatuses) {
    }

    @Override
    public void onUpdateTraffic(RouteTrafficStatus trafficStatus) {
        if (trafficBar != null) {
            trafficBar.onUpdateTraffic(trafficStatus);
            if (isOverviewMode()) {
                trafficBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onShowGuidedLaneInfo(GuidedLaneInfo laneInfo) {
    }

    public void setTencentMap(TencentMap tencentMap) {
        this.tencentMap = tencentMap;
    }

    /**
     * Anchors the badge 10dp below the given pixel position and sets its left margin to 10dp.
     * Anchors of 0 or less are ignored, and nothing changes unless a badge exists and the config
     * wants one.
     */
    public void updateCurrentSpeed(int currSpeedAnchor, boolean guidedLaneOffsetEnabled) {
        if (currSpeedAnchor <= 0) {
            return;
        }
        if (currentSpeedView != null) {
            if (config.isShowCurrentSpeed()) {
                this.speedTop = currSpeedAnchor + (int)NaviUtil.dpToPx(context, 10);
                this.speedLeft = (int)NaviUtil.dpToPx(context, 10);
                this.guidedLaneOffsetEnabled = guidedLaneOffsetEnabled;
                updateCurrentSpeedPosition();
            }
        }
    }

    /**
     * Stores the status for the click handlers and picks an icon for each of the two hint road
     * types. A null status keeps the old icons and makes the buttons inactive.
     */
    public void updateParallelRoad(ParallelRoadStatus parallelRoadStatus) {
        this.parallelRoadStatus = parallelRoadStatus;
        if (parallelRoadStatus == null) {
            return;
        }
        posViewResId = getHintIconRes(parallelRoadStatus.getFirstHintRoadType());
        posSecondViewResId = getHintIconRes(parallelRoadStatus.getSecondHintRoadType());
        setHintIcon(posView, posViewResId);
        setHintIcon(posSecondView, posSecondViewResId);
    }

    /**
     * Shows the button with a pressed-state selector only when road switching is enabled and an
     * icon exists. Otherwise the button is removed from layout with GONE.
     */
    private void setHintIcon(ImageView imageView, int drawableId) {
        if (config != null && config.showChangeRoad && drawableId != 0) {
            imageView.setImageDrawable(NaviUtil.createPressedSelector(context, drawableId));
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * Maps a hint road type to its icon. Types 3 and 6 share one icon, and so do types 4 and 7.
     * Any type outside 1 to 7 returns 0, which setHintIcon treats as hide.
     */
    private int getHintIconRes(int roadType) {
        int resId = 0;
        switch (roadType){
            case 1:
                resId = R.drawable.change_on_bridge;
                break;
            case 2:
                resId = R.drawable.change_bridge_down;
                break;
            case 3:
            case 6:
                resId = R.drawable.change_main_road;
                break;
            case 4:
            case 7:
                resId = R.drawable.change_road_slied;
                break;
            case 5:
                resId = R.drawable.change_opposite;
                break;
        }
        return resId;
    }

    /**
     * Slides the exit confirmation in (true) or out (false) over 250ms. After it slides in, it
     * closes itself after 8 seconds unless another slide cancels that first.
     */
    private void slideBottomLayout(final boolean isOpenExit) {
        int curWidth = NaviUtil.getScreenWidth(context);

        ObjectAnimator translateAnimatior;
        if (isOpenExit) {
            translateAnimatior = ObjectAnimator.ofFloat(exitLayout, "translationX", curWidth);
        } else {
            translateAnimatior = ObjectAnimator.ofFloat(exitLayout, "translationX", 0);
        }
        translateAnimatior.setDuration(250);
        translateAnimatior.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (isOpenExit) {
                    exitLayout.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Any pending auto-close is cancelled at the end of every slide, so manual cancels
                // and repeated opens never stack timers.
                mainHandler.removeCallbacks(hideBottomRunnable);
                if (!isOpenExit) {
                    exitLayout.setVisibility(GONE);
                } else {
                    mainHandler.postDelayed(hideBottomRunnable, 8000);
                }
            }
        });

        // The runnable is built before start(), so it already exists by the time onAnimationEnd
        // posts or removes it.
        if (hideBottomRunnable == null) {
            hideBottomRunnable = new Runnable() {
                @Override
                public void run() {
                    slideBottomLayout(false);
                }
            };
        }

        translateAnimatior.start();
    }
    /**
     * Builds the distance-and-time string and shrinks it until it fits the button row minus 20dp.
     * It then works out the arrival clock, treating remainTime as minutes.
     */
    private void updateRemainInfo(int remainDistance, int remainTime) {
        String distanceStr = NaviUtil.formatDistance(remainDistance, false);
        String timeStr = NaviUtil.formatDuration(remainTime);
        String remainDisplay = String.format(Locale.getDefault(), "%s %s", distanceStr, timeStr);
        int remainDisplayWidth = buttonInfoLayout.getWidth() - (int) NaviUtil.dpToPx(context, 20);
        int remainDistanceTextSize = INITIAL_LIMITED_SIZE;
        int remainTimeTextSize = INITIAL_LIMITED_SIZE - 2;
        remainDistanceText.setTextSize(INITIAL_LIMITED_SIZE);
        SpannableString displaySpannableString = buildDistanceSpan(remainDisplay, remainDistanceTextSize, remainTimeTextSize);

        // shrink the text in steps of 2 until it fits the available width
        while (true) {
            float textDrawWidth = remainDistanceText.getPaint().measureText(displaySpannableString, 0, displaySpannableString.length());
            // Sizes fall from 22 through 20, 18 and 16 to 14, and the loop stops at 14 even if the
            // text is still too wide. The time units follow at 2 less, ending at 12.
            if (textDrawWidth < remainDisplayWidth || remainDistanceTextSize < 16) {
                break;
            }
            remainDistanceTextSize -= 2;
            remainTimeTextSize -= 2;
            remainDistanceText.setTextSize(remainDistanceTextSize);
            displaySpannableString = buildDistanceSpan(remainDisplay, remainDistanceTextSize, remainTimeTextSize);
        }
        remainDistanceText.setText(displaySpannableString);

        long finalRemainTime = System.currentTimeMillis() + remainTime * 60 * 1000;
        String arrivalTimeStr = formatArriveTime(finalRemainTime);
        arriveTimeText.setText(buildArriveSpan(arrivalTimeStr));
    }

    /**
     * Formats the hour without padding and the minute zero-padded to two digits, so 9 hours 5
     * minutes becomes 9:05 inside the 预计…到达 template.
     */
    private String formatArriveTime(long finalRemainTime) {
        Date date = new Date(finalRemainTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String time = hour + ":" + (minute < 10 ? ("0" + minute) : (minute + ""));
        return String.format("预计 %1$s 到达", time);
    }

    /**
     * Sets numbers at the distance size and unit words at the smaller time size. For a string such
     * as 12公里 1小时5分 it styles ranges 0-2 large, 2-4 small, 4-6 large, 6-8 small, 8-9 large and
     * 9-10 small.
     */
    private SpannableString buildDistanceSpan(String remainDisplay, int remainDistanceTextSize, int remainTimeTextSize){
        SpannableString displaySpanableString = new SpannableString(remainDisplay);
        // The distance unit is 公里 (two characters) or otherwise 米 (one character), which decides
        // how far firstDotFlag moves past it.
        int firstFlag = remainDisplay.indexOf(remainDisplay.contains("公里") ? "公里" : "米");
        int firstDotFlag;
        if (remainDisplay.contains("公里")) {
            firstDotFlag = firstFlag + 2;
        } else {
            firstDotFlag = firstFlag + 1;
        }
        int secondFlag = -1;
        int secondDotFlag = -1;
        if (remainDisplay.contains("小时")) {
            secondFlag = remainDisplay.indexOf("小时");
            secondDotFlag = secondFlag + 2;
        }
        int thirdFlag = -1;
        if (remainDisplay.contains("分")) {
            thirdFlag = remainDisplay.indexOf("分");
        }

        setSpanStyle(displaySpanableString, 0, firstFlag, remainDistanceTextSize);
        setSpanStyle(displaySpanableString, firstFlag, firstDotFlag, remainTimeTextSize);
        if (remainDisplay.contains("小时")) {
            setSpanStyle(displaySpanableString, firstDotFlag, secondFlag, remainDistanceTextSize);
            setSpanStyle(displaySpanableString, secondFlag, secondFlag + 2, remainTimeTextSize);
        }
        if (remainDisplay.contains("分")) {
            // Minutes start after the hour unit when one is present. Otherwise they start right
            // after the distance unit.
            int thirdStart = secondFlag != -1 ? secondDotFlag : firstDotFlag;
            setSpanStyle(displaySpanableString , thirdStart, thirdFlag, remainDistanceTextSize);
            setSpanStyle(displaySpanableString, thirdFlag, remainDisplay.length(), remainTimeTextSize);
        }
        return displaySpanableString;
    }

    private SpannableString buildArriveSpan(String arrivalTime) {
        SpannableString spannableString = new SpannableString(arrivalTime);

        // The prefix and the 到达 suffix are set at 16, and the clock between them at 18.
        setSpanStyle(spannableString, 0, arrivalTime.indexOf("预计") + 2, 16);
        setSpanStyle(spannableString, arrivalTime.indexOf("预计") + 2, arrivalTime.indexOf("到达"), 18);
        setSpanStyle(spannableString, arrivalTime.indexOf("到达"), arrivalTime.length(), 16);

        return spannableString;
    }

    private void setSpanStyle(SpannableString spanableString, int start, int end, int textSize) {
        // The size span uses dip units because of the true flag, and every styled range is also
        // made bold.
        spanableString.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Adds a 64dp square badge at the current computed margins. If one already exists, it does
     * nothing.
     */
    private void showCurrentSpeedView() {
        if(currentSpeedView != null){
            return;
        }
        int[] leftAndTop = getSpeedLeftAndTop();
        int speedWidth = (int) NaviUtil.dpToPx(getContext(), 64);
        int speedHeight = (int)NaviUtil.dpToPx(getContext(), 64);

        RelativeLayout.LayoutParams params = new LayoutParams(speedWidth, speedHeight);
        params.leftMargin = leftAndTop[0];
        params.topMargin = leftAndTop[1];

        currentSpeedView = new CurrentSpeedView(context);

        addView(currentSpeedView, params);
    }

    public void setNavServiceAreaInfo(NavServiceAreaInfo laneGuideInfo) {
        restAreaView.updateServiceArea(laneGuideInfo);
    }

    /**
     * Both the full overview and the remaining-route overview count as overview, and the traffic
     * bar is hidden in each.
     */
    private boolean isOverviewMode() {
        return naviMode == NaviMode.MODE_OVERVIEW || naviMode == NaviMode.MODE_REMAINING_OVERVIEW;
    }

    public void setNaviMode(NaviMode naviMode) {
        this.naviMode = naviMode;
        refreshTheme();
    }

    public void setOnNaviInfoListener(OnNaviInfoListener listener) {
        this.naviInfoListener = listener;
    }

    public void setNaviInfoPanelConfig(NaviInfoPanelConfig config) {
        this.config = config;
        refreshTheme();
    }

    public void setOnSettingListener(NaviSettingView.OnSettingListener settingListener) {
        this.settingListener = settingListener;
    }

    public void setDayNightMode(DayNightMode dayNightMode) {
        this.dayNightMode = dayNightMode;
        if (settingView != null) {
            settingView.setDayNightMode(dayNightMode);
        }
    }

    /**
     * Sets the static night flag in NightThemeUtil, so it affects every lookup through that
     * helper, and then redraws this panel.
     */
    public void setDayNightStatus(boolean isNight) {
        NightThemeUtil.nightMode = isNight;
        refreshTheme();
    }

    /**
     * Only takes effect when a config exists and allows the traffic bar. Otherwise the request is
     * ignored.
     */
    public void setTrafficBarVisible(boolean visible) {
        if (config != null && config.isShowTrafficBar()) {
            trafficBar.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }
    
    public static class NaviInfoPanelConfig {
        //开关 是否显示当前车速
        private boolean showCurrentSpeed = true;
        /**
         * Explicit badge position in pixels. -1 means use the computed position from
         * getSpeedLeftAndTop.
         */
        private int mCurrSpeedTop = -1;
        private int mCurrSpeedLeft = -1;
        //开关 是否显示底部panel
        private boolean showBottomPanel = true;
        //开关 是否显示全览
        private boolean showFullView = true;
        //开关 是否显示路况
        private boolean showTrafficBar = true;
        //开关 是否显示限速以及当前道路名称
        private boolean showLimitAndRoad = true;
        //开关 是否显示变道方向
        private boolean showChangeRoad = true;
        //开关 是否显示路况按钮
        private boolean showTrafficView = true;
        //开关 是否显示zoom
        private boolean showZoomController = true;
        //开关 是否显示声音按钮
        private boolean showTtsView = true;
        //开关 是否显示气泡
        private boolean showToast = true;
        //开关 是否显示拥堵气泡
        private boolean showSmartLoView = true;
        //开关 是否显示日夜间模式切换按钮
        private boolean showDayNightView = true;
        //开关 是否显示重新规划路线
        private boolean showRerouteView = true;
        //开关 是否显示服务区信息
        private boolean showRestArea = false;


        public NaviInfoPanelConfig setCurrentSpeedEnable(boolean enable) {
            this.showCurrentSpeed = enable;
            return this;
        }

        public NaviInfoPanelConfig setButtomPanelEnable(boolean enable) {
            this.showBottomPanel = enable;
            return this;
        }

        public NaviInfoPanelConfig setShowFullViewEnable(boolean enable) {
            this.showFullView = enable;
            return this;
        }

        public NaviInfoPanelConfig setTrafficBarEnable(boolean enable) {
            this.showTrafficBar = enable;
            return this;
        }

        public NaviInfoPanelConfig setLimitAndRoadEnable(boolean enable) {
            this.showLimitAndRoad = enable;
            return this;
        }

        public NaviInfoPanelConfig setChangeRoadEnable(boolean enable) {
            this.showChangeRoad = enable;
            return this;
        }

        public NaviInfoPanelConfig setTrafficViewEnable(boolean enable) {
            this.showTrafficView = enable;
            return this;
        }

        public NaviInfoPanelConfig setZoomControllerEnable(boolean enable) {
            this.showZoomController = enable;
            return this;
        }

        public NaviInfoPanelConfig setTtsViewEnable(boolean enable) {
            this.showTtsView = enable;
            return this;
        }

        public NaviInfoPanelConfig setToastEnable(boolean enable) {
            this.showToast = enable;
            return this;
        }

        public NaviInfoPanelConfig setSmartLoEnable(boolean enable) {
            this.showSmartLoView = enable;
            return this;
        }

        public NaviInfoPanelConfig setDayNightViewEnable(boolean enable) {
            this.showDayNightView = enable;
            return this;
        }

        public NaviInfoPanelConfig setRerouteViewEnable(boolean enable) {
            this.showRerouteView = enable;
            return this;
        }

        public NaviInfoPanelConfig setShowRestArea(boolean showRestArea) {
            this.showRestArea = showRestArea;
            return this;
        }

        public boolean isShowCurrentSpeed() {
            return showCurrentSpeed;
        }

        public boolean isShowBottomPanel() {
            return showBottomPanel;
        }

        public boolean isShowFullView() {
            return showFullView;
        }

        public boolean isShowTrafficBar() {
            return showTrafficBar;
        }

        public boolean isShowLimitAndRoad() {
            return showLimitAndRoad;
        }

        public boolean isShowChangeRoad() {
            return showChangeRoad;
        }

        public boolean isShowTrafficView() {
            return showTrafficView;
        }

        public boolean isShowZoomController() {
            return showZoomController;
        }

        public boolean isShowTtsView() {
            return showTtsView;
        }

        public boolean isShowToast() {
            return showToast;
        }

        public boolean isShowSmartLoView() {
            return showSmartLoView;
        }

        public boolean isShowDayNightView() {
            return showDayNightView;
        }

        public boolean isShowRerouteView() {
            return showRerouteView;
        }

        public boolean isShowRestArea() {
            return showRestArea;
        }
    }
    
    public interface OnNaviInfoListener {
        void onBackClick();
    }
}

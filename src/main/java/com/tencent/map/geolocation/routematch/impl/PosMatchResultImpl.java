/*
 * Relays route-match, high-frequency location and map-match feedback data from the DataBus to
 * caller listeners, on loopers the callers choose. Each add method installs one handler for its
 * kind, registers this object with the bus, clears that kind's flag and tells RmJni. updateInner
 * then posts each bus item to the matching handler, whose handleMessage calls the listener if it
 * has not been collected. Each remove method drops pending messages of its kind, tells RmJni and
 * sets the flag; the bus registration ends only when all three kinds are removed.
 */
package com.tencent.map.geolocation.routematch.impl;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.geometry.ExceptionUtil;
import app.geometry.HighFreqInfo;
import app.geometry.Logger;
import app.geometry.RouteMatchInfo;

import com.tencent.map.fusionlocation.HighFreqLocInfoListener;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.databus.DataBus;
import com.tencent.map.geolocation.databus.base.BaseBusData;
import com.tencent.map.geolocation.databus.base.DataListener;
import com.tencent.map.geolocation.routematch.api.MapMatchFeedbackObserver;
import com.tencent.map.geolocation.routematch.api.PosMatchResultListener;
import com.tencent.map.geolocation.routematch.bean.callback.MapMatchFeedbackInfo;
import com.tencent.map.geolocation.routematch.bean.callback.MatchResult;
import com.tencent.map.geolocation.routematch.bean.callback.PosPoint;
import com.tencent.map.geolocation.routematch.jni.RmJni;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class PosMatchResultImpl extends DataListener {
    private static final String TAG = "PosMatchResultImpl";
    private InnerMatchResultHandler mInnerMatchResultHandler;
    private InnerHighFreqHandler mInnerHighFreqHandler;
    private InnerMapMatchFeedbackHandler mInnerMMFHandler;
    /**
     * Message codes, one per handler; each handler acts only on its own code, and removeMessages
     * clears only that code.
     */
    private static final int MSG_MATCH_INFO = 1;
    private static final int MSG_HIGH_FREQ_INFO = 2;
    private static final int MSG_MAP_MATH_FEEDBACK = 3;
    /**
     * Set from the caller's thread by setLastTencentGeoLocation and read on the match-result
     * looper, where it is attached to each RouteMatchInfo handled.
     */
    private TencentGeoLocation mLastTencentGeoLocation;

    // true while no route match listener is registered
    private boolean mRmRouteMatchFlag = true;
    // true while no high frequency location listener is registered
    private boolean mRmHighFreqLocFlag = true;
    // true while no map match feedback observer is registered
    private boolean mRmMMFFlag = true;

    /**
     * Unregisters only when all three flags are true. Example: with match and high-frequency
     * listeners added, removing the match listener leaves mRmHighFreqLocFlag false, so this object
     * stays on the bus until the high-frequency listener is removed too.
     */
    private void safeUnregisterDataListener() {
        if (mRmRouteMatchFlag && mRmHighFreqLocFlag && mRmMMFFlag) {
            DataBus.getDataBus().unregisterDataListener(this);
        }
    }

    /**
     * Runs on the thread the DataBus delivers on and only hands work to the handlers' loopers.
     * Data whose handler is unset or whose looper thread has died is logged and dropped; other
     * types are ignored.
     */
    @Override
    public void updateInner(BaseBusData obj) {
        Message msg;
        switch (obj.getType()) {
            case 7: // route match
                Logger.debug(TAG, "hotfixbug DATABUS_TYPE_ROUTE_MATCH update");
                // Message.obtain takes the handler as target even while it is null; the check
                // below decides whether the message is sent. The cast to RouteMatchInfo happens
                // only in the handler, where a wrong type is caught and logged.
                msg = Message.obtain(mInnerMatchResultHandler, MSG_MATCH_INFO);
                msg.obj = obj;

                if (null != mInnerMatchResultHandler && mInnerMatchResultHandler.getLooper().getThread().isAlive()) {
                    Logger.debug(TAG, "thread state: " + mInnerMatchResultHandler.getLooper().getThread().getState().name());
                    mInnerMatchResultHandler.sendMessage(msg);
                } else {
                    Logger.debug(TAG, "DATABUS_TYPE_ROUTE_MATCH update,but thread is null");
                }
                break;
            case 14: // high frequency location
                msg = Message.obtain(mInnerHighFreqHandler, MSG_HIGH_FREQ_INFO);
                // Unlike the other two cases the cast happens here on the bus thread, so a type-14
                // object that is not a HighFreqInfo throws out of updateInner.
                msg.obj = (HighFreqInfo) obj;
                if (null != mInnerHighFreqHandler && mInnerHighFreqHandler.getLooper().getThread().isAlive()) {
                    mInnerHighFreqHandler.sendMessage(msg);
                } else {
                    Logger.debug(TAG, "DATABUS_TYPE_HIGH_FREQ update,but thread is null");
                }
                break;
            case 15: // map match feedback
                msg = Message.obtain(mInnerMMFHandler, MSG_MAP_MATH_FEEDBACK);
                msg.obj = obj;
                if (null != mInnerMMFHandler && mInnerMMFHandler.getLooper().getThread().isAlive()) {
                    mInnerMMFHandler.sendMessage(msg);
                } else {
                    Logger.debug(TAG, "DATABUS_TYPE_MAP_MATCH_FEEDBACK udpate, but thread is null");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Replaces any earlier high-frequency handler, so only the latest listener gets updates. The
     * listener is held only weakly, so the caller must keep its own strong reference or updates
     * stop reaching it once it is collected.
     */
    public void addHighFreqLocInfoListener(HighFreqLocInfoListener listener, Looper looper) {
        Logger.debug(TAG, "addHighFreqLocInfoListener()");
        mInnerHighFreqHandler = new InnerHighFreqHandler(looper, new WeakReference<>(listener));
        DataBus.getDataBus().registerDataListener(this);
        mRmHighFreqLocFlag = false;
        RmJni.addHighFreqLocInfoListener();
    }

    /**
     * Same pattern: one observer at a time, held weakly, called on the given looper.
     */
    public void addMapMatchFeedbackObserver(MapMatchFeedbackObserver observer, Looper looper) {
        Logger.debug(TAG, "addMapMatchFeedbackObserver()");
        mInnerMMFHandler = new InnerMapMatchFeedbackHandler(looper, new WeakReference<>(observer));
        DataBus.getDataBus().registerDataListener(this);
        mRmMMFFlag = false;
        RmJni.addMapMatchFeedbackObserver();
    }

    /**
     * Same pattern for match results: the previous listener is replaced and the new one is held
     * weakly.
     */
    public void addMatchResultListener(PosMatchResultListener listener, Looper looper) {
        Logger.debug(TAG, "addMatchResultListener()");
        mInnerMatchResultHandler = new InnerMatchResultHandler(looper, new WeakReference<>(listener));
        DataBus.getDataBus().registerDataListener(this);
        mRmRouteMatchFlag = false;
        RmJni.addMatchResultListener();
    }

    public String getCachedLocationStream() {
        if (Logger.isLoggable()) {
            Logger.debug(TAG, "getCachedLocationStream");
        }
        return RmJni.getCachedLocationStream();
    }

    /**
     * Each release method clears only not-yet-handled messages of one kind from its handler's
     * queue and does nothing if that kind was never added; a message already being handled still
     * runs.
     */
    public void releaseHighFreqLocInfoMessage() {
        if (null != mInnerHighFreqHandler) {
            mInnerHighFreqHandler.removeMessages(MSG_HIGH_FREQ_INFO);
        }
    }

    public void releaseMapMatchFeedbackMessage() {
        if (null != mInnerMMFHandler) {
            mInnerMMFHandler.removeMessages(MSG_MAP_MATH_FEEDBACK);
        }
    }

    public void releaseMatchResultMessage() {
        if (null != mInnerMatchResultHandler) {
            mInnerMatchResultHandler.removeMessages(MSG_MATCH_INFO);
        }
    }

    /**
     * The listener argument is not consulted; removal acts on whichever listener the last add
     * installed. Queued messages are dropped before the flag is set and the bus registration is
     * checked.
     */
    public void removeHighFreqLocInfoListener(HighFreqLocInfoListener listener) {
        Logger.debug(TAG, "removeHighFreqLocInfoListener()");
        releaseHighFreqLocInfoMessage();
        RmJni.removeHighFreqLocInfoListener();
        mRmHighFreqLocFlag = true;
        safeUnregisterDataListener();
    }

    public void removeMapMatchFeedbackObserver(MapMatchFeedbackObserver observer) {
        Logger.debug(TAG, "removeMapMatchFeedbackObserver()");
        releaseMapMatchFeedbackMessage();
        RmJni.removeMapMatchFeedbackObserver();
        mRmMMFFlag = true;
        safeUnregisterDataListener();
    }

    public void removeMatchResultListener(PosMatchResultListener listener) {
        Logger.debug(TAG, "removeMatchResultListener()");
        releaseMatchResultMessage();
        RmJni.removeMatchResultListener();
        mRmRouteMatchFlag = true;
        safeUnregisterDataListener();
    }

    /**
     * location must be non-null while logging is enabled, because toString is called on it; the
     * value applies from the next match result handled.
     */
    public void setLastTencentGeoLocation(TencentGeoLocation location) {
        if (Logger.isLoggable()) {
            Logger.debug(TAG, "setLastTencentGeoLocation -> geoLocation: " + location.toString());
        }
        mLastTencentGeoLocation = location;
    }



    /**
     * Static nested class: it needs no state of the outer object, unlike the match-result handler,
     * which reads mLastTencentGeoLocation.
     */
    static class InnerHighFreqHandler extends Handler {

        private final WeakReference<HighFreqLocInfoListener> mWRListener;

        public InnerHighFreqHandler(Looper looper, WeakReference<HighFreqLocInfoListener> mWRListener) {
            super(looper);
            this.mWRListener = mWRListener;
        }

        @Override
        public void handleMessage(Message msg) {
            // No try block here, unlike the other two handlers, so an exception from the cast or
            // the listener propagates out of handleMessage on this looper.
            if (msg.what == MSG_HIGH_FREQ_INFO) {
                Logger.debug(TAG, "handleMessage---MSG_HIGH_FREQ_INFO");
                HighFreqInfo highFreqLocInfo = (HighFreqInfo) msg.obj;
                if (null != mWRListener) {
                    HighFreqLocInfoListener listener = mWRListener.get();
                    if (listener != null) {
                        if (Logger.isLoggable()) {
                            Logger.debug(TAG, "handleMessage -> highFreqLocInfo: " + highFreqLocInfo.toString());
                        }
                        listener.OnHighFreqLocInfoUpdate(highFreqLocInfo);
                    }
                }
            }
        }
    }

    /**
     * Inner class so that handleMessage can read mLastTencentGeoLocation of the enclosing object.
     */
    class InnerMatchResultHandler extends Handler {
        private final WeakReference<PosMatchResultListener> mWRListener;

        InnerMatchResultHandler(Looper looper, WeakReference<PosMatchResultListener> mWRListener) {
            super(looper);
            this.mWRListener = mWRListener;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_MATCH_INFO) {
                try {
                    Logger.debug(TAG, "handleMessage---MSG_MATCH_INFO");
                    RouteMatchInfo routeMatchInfo = (RouteMatchInfo) msg.obj;
                    if (null != mWRListener) {
                        PosMatchResultListener listener = mWRListener.get();
                        // The location is attached before the listener is checked, so it is set
                        // even when the listener has been collected.
                        routeMatchInfo.setLastTencentGeoLocation(mLastTencentGeoLocation);
                        if (listener != null) {
                            if (Logger.isLoggable()) {
                                Logger.debug(TAG, "handleMessage -> matchLocationInfo: " + routeMatchInfo.toString());
                            }
                            // pos metric
                            StringBuilder posMetricBuilder = new StringBuilder();
                            //output matchedroute
                            posMetricBuilder.append(String.format(Locale.CHINESE, "mr,%s,%d,%d,%d",
                                    routeMatchInfo.getMainRouteId(), routeMatchInfo.getMatchStatus(), routeMatchInfo.getExtraInfo().getGpsStatus(),
                                    routeMatchInfo.getExtraInfo().getGpsWeakLastTime()));

                            // Separates the mr header from the first route-result record.
                            posMetricBuilder.append("|");
                            // A null getRouteResult, getExtraInfo or getMatchPos throws here; the
                            // catch below logs it and the listener is not called for this result.
                            for (MatchResult matchResult : routeMatchInfo.getRouteResult()) {
                                PosPoint posPoint = matchResult.getMatchPos();
                                Point point = posPoint.getCentMeterPos();
                                String routeId = matchResult.getRouteId();
                                //output match point
                                posMetricBuilder.append(String.format(Locale.CHINESE, "%d,%d,%s,%d,%d,%d,%d,%d,%f,%f,%s", point.x, point.y,
                                        routeId, matchResult.getMatchIndex(), matchResult.getSceneStatus(), matchResult.getSmartStatus(),
                                        matchResult.getDestinationSubtype(), matchResult.getYawType(), posPoint.getCourse(),
                                        posPoint.getSpeed(), matchResult.getBusSubUid()));
                                posMetricBuilder.append("|");
                            }
                            // Removes the trailing pipe. Example: main route r1, status 1, GPS
                            // status 2, weak time 0, and one result at (100, 200) on route r1 with
                            // index 5, zeros for the four status fields, course 90, speed 12.5 and
                            // sub id u gives
                            // mr,r1,1,2,0|100,200,r1,5,0,0,0,0,90.000000,12.500000,u. With no
                            // route results it removes the pipe after the header, so the builder
                            // is never empty here.
                            posMetricBuilder.deleteCharAt(posMetricBuilder.length() - 1);

                            // Recorded under key pos before the listener runs, so the metric is
                            // kept even if the listener throws.
                            ExceptionUtil.record("pos", posMetricBuilder.toString());

                            listener.onMatchResultUpdate(routeMatchInfo);
                        } else {
                            Logger.debug(TAG, "handleMessage -> WR has been recycled.");
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, "handleMessage error -> " + ex.getMessage());
                }
            }
        }
    }

    /**
     * Same delivery path as match results, but with no location stamp or metric line; a payload
     * that is not a MapMatchFeedbackInfo fails the cast and is only logged.
     */
    class InnerMapMatchFeedbackHandler extends Handler {

        private final WeakReference<MapMatchFeedbackObserver> mWRObserver;

        InnerMapMatchFeedbackHandler(Looper looper, WeakReference<MapMatchFeedbackObserver> mWRObserver) {
            super(looper);
            this.mWRObserver = mWRObserver;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_MAP_MATH_FEEDBACK) {
                try {
                    Logger.debug(TAG, "handleMessage---MSG_MATCH_INFO");
                    MapMatchFeedbackInfo matchLocationInfo = (MapMatchFeedbackInfo) msg.obj;
                    if (null != mWRObserver) {
                        MapMatchFeedbackObserver observer = mWRObserver.get();
                        if (observer != null) {
                            if (Logger.isLoggable()) {
                                Logger.debug(TAG, "handleMessage -> matchLocationInfo: " + matchLocationInfo.toString());
                            }
                            observer.onMMFUpdate(matchLocationInfo);
                        } else {
                            Logger.debug(TAG, "handleMessage -> WR has been recycled.");
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, "handleMessage error -> " + ex.getMessage());
                }
            }
        }
    }
}

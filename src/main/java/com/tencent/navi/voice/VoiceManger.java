/*
 * Runs a voice assistant for the navigation screens, built from a wake-word listener, a speech
 * synthesizer and a speech recognizer held by one process-wide singleton. A wake-word hit calls
 * wakeUp, which greets the user, and each time a spoken phrase finishes, onSpeechFinish either
 * starts recognition again or exits the session, depending on voiceCode. A final recognition
 * result is matched in filter against fixed phrases and leads to one of several actions: a place
 * search, a pick from the last result list, a home or company route, or exiting. Dialogue state
 * lives in mFilterVoiceType and the stored result list. UI updates go only to the registered
 * listener that is the current activity.
 */
package com.tencent.navi.voice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.speech.utils.LogUtil;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.tencent.map.navi.TencentRouteSearchCallback;
import com.tencent.map.navi.car.CarRouteSearchOptions;
import com.tencent.map.navi.car.TencentCarNaviManager;
import com.tencent.map.navi.data.CalcRouteResult;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.voice.TtsHelper;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.entity.LocationData;
import com.tencent.navi.entity.MyCollectRouteData;
import com.tencent.navi.entity.SearchResultItemDate;
import com.tencent.navi.entity.VoiceWakeUpStatus;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.map.NavigationActivity;
import com.tencent.navi.map.NavigationRideActivity;
import com.tencent.navi.map.NavigationWalkActivity;
import com.tencent.navi.network.MapHttpSource;
import com.tencent.navi.network.UserCenterHttpSource;
import com.tencent.navi.utils.ActivityManager;
import com.tencent.navi.utils.NavigationInitUtils;
import com.tencent.navi.utils.NavigationJumpUtils;
import com.tencent.navi.utils.NavigatorCommonUtils;
import com.tencent.navi.utils.NavigatorLog;
import com.tencent.navi.utils.NetworkUtil;
import com.tencent.navi.utils.TencentNaviManagerSingle;
import com.tencent.navi.utils.ToastUtils;
import com.tencent.navi.view.NavigatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also serves as the route-search callback, because startSearch passes this object to the car
 * navigation manager's searchRoute.
 */
public class VoiceManger implements TencentRouteSearchCallback {
    private static final String TAG = "VoiceManger";
    /**
     * Defaults to the context from NavigationInitUtils. setContext must be called before initVoice
     * for another context to reach the engines, since the init methods hand it to them once.
     */
    private Context mContext = NavigationInitUtils.getContext();
    /**
     * Bound to the main looper, so listener updates and the one-second delayed prompts posted
     * through it run on the UI thread whatever thread the SDK callbacks come from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Screens that want voice UI updates. Only the one that isCurrent matches to the top activity
     * is notified, and loops stop at the first match.
     */
    private ArrayList<VoiceViewChangeListener> mChangeListeners = new ArrayList<>();

    /**
     * Set by initVoice after the three engines are built and cleared by release. Most entry points
     * return early while it is false.
     */
    private boolean isInit = false;
    /**
     * True from wakeUp until the first onSpeechFinish, so only the greeting drives the identify
     * state in both synthesizer callbacks, and later prompts show standby while speaking.
     */
    private boolean isWakeUp = false;
    private MyWakeup myWakeup; //唤醒
    private SpeechSynthesizer mSpeechSynthesizer;//合成
    private MyRecognizer mMyRecognizer; //识别

    /**
     * Results of the last multi-result search. selectIndex picks from it by spoken ordinal, and
     * reset clears it on each new wake-up.
     */
    private ArrayList<SearchResultItemDate> mSearchResultItemDateArrayList = new ArrayList<>();

    /**
     * Per-session dialogue state: type 1 for a "where is" lookup and 2 for going somewhere, plus a
     * status (6 routes on confirmation, 8 home, 9 company, 10 from-to route) and the resolved
     * start and end points.
     */
    private FilterVoiceType mFilterVoiceType = new FilterVoiceType();

    private int dialogueStatus = 0;

    //识别时未说话的次数
    private int notSpeakCount = 0;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once even with several threads.
     */
    private static class SingletonHolder {
        private static VoiceManger instance = new VoiceManger();
    }

    public static VoiceManger getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 设置上下文
     *
     * @param mContext 上下文
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 先注册监听器
     * 该监听器由 activity 实现
     *
     * @param listener 监听器
     */
    public void registerListener(VoiceViewChangeListener listener) {
        // Duplicate registrations are ignored, so the list holds each listener at most once and no
        // screen is notified twice.
        if (!mChangeListeners.contains(listener)) {
            mChangeListeners.add(listener);
        }
    }

    public void removeListener(VoiceViewChangeListener listener) {
        // Removing a listener that was never registered does nothing.
        if (mChangeListeners.contains(listener)) {
            mChangeListeners.remove(listener);
        }
    }

    /**
     * 初始化唤醒、合成和识别
     */
    public void initVoice() {
        // Repeated calls do nothing until release clears isInit.
        if (isInit) return;

        // initWakeUp also starts wake-word listening at once. If the wake word fires before the
        // other engines exist, wakeUp returns at its isInit check because the flag is still false.
        initWakeUp(mContext);
        initTTS(mContext);
        initIdentify(mContext);

        // Set even when initTts reports a non-zero code, since initTTS only logs that failure.
        isInit = true;
        LogUtil.e("语音助手", "初始化成功");
    }

    public FilterVoiceType getFilterType() {
        return mFilterVoiceType;
    }

    /**
     * 开始识别
     */
    private void startIdentify() {
        if (!isInit) return;

        LogUtil.e(TAG, "启动录音");

        // Called from onSpeechFinish when voiceCode is 100, so recognition restarts after every
        // prompt in a normal session. Volume events are turned off and pid is passed to the
        // recognizer as given.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("accept-audio-volume", false);
        params.put("pid", 15374);
        mMyRecognizer.start(params);
    }

    /**
     * 唤醒开始识别
     */
    public void wakeUp() {
        if (!isInit) return;
        // Wake-ups are ignored while the app is in the background or when the user's voice setting
        // is off.
        if (!NavigatorUtils.isRunningForeground(mContext)) return;
        if (!NavigationUserManager.getInstance().getNavigationUserVoiceSetting()) return;

        // Without network no session starts: the message is read through TtsHelper and exitWakeUp
        // stops speech and recognition.
        if (!NetworkUtil.isNetworkAvailable(NavigationInitUtils.getContext())) {
            TtsHelper.getInstance().readSpeechText("当前没有网络,请检查网络设置", false, NavigationInitUtils.getContext());
            exitWakeUp();
            return;
        }
        // voiceCode is reset to 100 before the session check below, so a wake word heard
        // mid-session also clears an earlier error code.
        voiceCode = 100;

        // A wake word during a running session goes no further, so the greeting and reset happen
        // only when starting from none.
        if (mCurrentWakeUpStatus != VoiceWakeUpStatus.Voice_WakeUp_NON) return;

        // Only the first current listener gets the identify state and the record hint. If none is
        // current, mCurrentWakeUpStatus stays none and a later wake word starts over.
        for (VoiceViewChangeListener listener : mChangeListeners) {
            if (isCurrent(listener)) {
                listener.wakeUpChange(VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY);
                mCurrentWakeUpStatus = VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY;
                listener.showRecordText(true);
                listener.setRecordHint("导航去金茂览秀城");
                break;
            }

        }

        // isWakeUp marks the greeting. When it finishes, onSpeechFinish sees voiceCode 100 and
        // starts recognition, which opens the dialogue.
        isWakeUp = true;
        mSpeechSynthesizer.speak("我在,请说");
        // reset runs after speak is issued and drops the previous session's filter type, results
        // and silence count.
        reset();
    }

    /**
     * 开始唤醒
     */
    private void wakeUpStart() {
        // The wake-up engine loads its keyword model from the bundled assets file.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("kws-file", "assets:///WakeUp.bin"); // 设置唤醒资源
        myWakeup.start(params);
    }

    /**
     * 释放
     */
    public void release() {
        // Releases only after a completed initVoice. Afterwards initVoice can build all three
        // engines again, because isInit is cleared.
        if (!isInit) return;
        myWakeup.release();
        mSpeechSynthesizer.release();
        mMyRecognizer.release();

        isInit = false;
        LogUtil.e("语音助手", "已退出");
    }

    /**
     * 退出语音唤醒
     */
    public void exitWakeUp() {
        // Stops speech and cancels recognition, then resets the current screen's state to none. If
        // no registered listener is current, mCurrentWakeUpStatus is still reset to none.
        if (!isInit) return;
        mSpeechSynthesizer.stop();
        mMyRecognizer.cancel();

        for (VoiceViewChangeListener listener : mChangeListeners) {
            if (isCurrent(listener)) {
                listener.wakeUpChange(VoiceWakeUpStatus.Voice_WakeUp_NON);
                mCurrentWakeUpStatus = VoiceWakeUpStatus.Voice_WakeUp_NON;
                break;
            }
        }
        mCurrentWakeUpStatus = VoiceWakeUpStatus.Voice_WakeUp_NON;

    }

    private void reset() {
        // A new FilterVoiceType replaces the old one instead of clearing fields, so start and end
        // go back to null and type and status to 0.
        mFilterVoiceType = new FilterVoiceType();
        mSearchResultItemDateArrayList.clear();
        notSpeakCount = 0;

    }

    /**
     * 播报文本
     *
     * @param str 合成文本
     */
    public void speak(String str) {
        // Uses the session synthesizer, so when the phrase ends, onSpeechFinish runs and starts
        // recognition or exits according to voiceCode.
        if (!isInit) return;
        mSpeechSynthesizer.speak(str);
    }

    public VoiceWakeUpStatus getCurrentWakeUpStatus() {
        return mCurrentWakeUpStatus;
    }

    /**
     * 搜索已记录的终点关键字
     */
    public void searchEndLocation() {
        // Searches the destination keyword saved from the last from-to utterance in filter, with
        // whatever type and status the session currently holds.
        searchAddress(mEndKeyWord);
    }

    //当前的语音操作结果码，100 为正常
    private int voiceCode = 100;
    //当前是否是唤醒状态
    private VoiceWakeUpStatus mCurrentWakeUpStatus = VoiceWakeUpStatus.Voice_WakeUp_NON;

    /**
     * Destination part of a from-to utterance. It is kept while the start is being resolved and is
     * then searched by searchAddress or searchEndLocation.
     */
    private String mEndKeyWord = "";

    /**
     * Branches are tested in order and the first match wins, so "去第一个" is taken as a pick of index
     * 0, not a trip. A non-100 voiceCode set here makes the following reply end the session.
     */
    private void filter(String result) {
        if (!isInit) return;
        //首先判定当前的网络状态
        if (!NetworkUtil.isNetworkAvailable(NavigationInitUtils.getContext())) {
            TtsHelper.getInstance().readSpeechText("当前网络异常,请检查网络设置", false, NavigationInitUtils.getContext());
            exitWakeUp();
            return;
        }

        // "X在哪" looks up X by itself: "机场在哪" searches "机场" with type 1, which later asks whether
        // to navigate there.
        if (result.contains("在哪")) {
            String str = result.substring(0, result.lastIndexOf("在哪"));
            //先存储一个类型为搜索地址
            mFilterVoiceType.setType(1);
            searchAddress(str);

        } else if (result.equals("可以") || result.equals("确认") || result.equals("开始")
                || result.equals("需要") || result.equals("导航") || result.equals("开始导航")) {
            // A confirmation acts only once an end point is resolved. With status 6 it searches
            // the route from start to end and exits, otherwise the current screen starts
            // navigation itself.
            if (mFilterVoiceType.end != null) {
                for (VoiceViewChangeListener listener : mChangeListeners) {
                    if (isCurrent(listener)){
                        if (mFilterVoiceType.getStatus() == 6) {
                            startSearch(mFilterVoiceType.getStart(), mFilterVoiceType.getEnd());
                            exitWakeUp();
                        } else {
                            listener.startNavigator();
                        }
                        break;
                    }

                }


            } else {
                // Without an end point the user is asked for a destination, and showRecord calls
                // showRecordText(false) on the current screen.
                mSpeechSynthesizer.speak("请问您需要去哪里?");
                showRecord();
            }

        } else if (result.contains("第一个") || result.contains("第一") || result.equals("一") || result.contains("第一条")) {
            // Spoken ordinals map to zero-based indexes 0 to 9 into the last result list, so "第三个"
            // selects index 2.
            selectIndex(0);
        } else if (result.contains("第二个") || result.contains("第二") || result.equals("二") || result.contains("第二条")) {
            selectIndex(1);
        } else if (result.contains("第三个") || result.contains("第三") || result.equals("三") || result.contains("第三条")) {
            selectIndex(2);
        } else if (result.contains("第四个") || result.contains("第四") || result.equals("四") || result.contains("第四条")) {
            selectIndex(3);
        } else if (result.contains("第五个") || result.contains("第五") || result.equals("五") || result.contains("第五条")) {
            selectIndex(4);
        } else if (result.contains("第六个") || result.contains("第六") || result.equals("六") || result.contains("第六条")) {
            selectIndex(5);
        } else if (result.contains("第七个") || result.contains("第七") || result.equals("七") || result.contains("第七条")) {
            selectIndex(6);
        } else if (result.contains("第八个") || result.contains("第八") || result.equals("八") || result.contains("第八条")) {
            selectIndex(7);
        } else if (result.contains("第九个") || result.contains("第九") || result.equals("九") || result.contains("第九条")) {
            selectIndex(8);
        } else if (result.contains("第十个") || result.contains("第十") || result.equals("十") || result.equals("十")) {
            selectIndex(9);
        } else if (result.startsWith("去") || result.startsWith("到")) {
            String str = result.substring(1);
            mFilterVoiceType.setType(2);
            searchAddress(str);
        } else if (result.startsWith("导航去") || result.startsWith("导航到")) {
            String str = result.substring(3);
            mFilterVoiceType.setType(2);
            searchAddress(str);
        } else if (result.contains("回家")) {
            // Home and company need a logged-in user. Otherwise code 301 makes the session end
            // after the login prompt.
            if (!NavigationUserManager.getInstance().isLogin()) {
                voiceCode = 301;
                mSpeechSynthesizer.speak("您暂时没有登录,请先登录");
                return;
            }
            // Status 8 marks home and 9 company. getAddressCollectionList loads the saved
            // addresses and opens the route to the matching one.
            mFilterVoiceType.setType(2).setStatus(8);
            getAddressCollectionList();
        } else if (result.contains("回公司")) {
            if (!NavigationUserManager.getInstance().isLogin()) {
                voiceCode = 301;
                mSpeechSynthesizer.speak("您暂时没有登录,请先登录");
                return;
            }
            mFilterVoiceType.setType(2).setStatus(9);
            getAddressCollectionList();

        } else if ("不需要".equals(result) || "不用".equals(result) || "不导航".equals(result)
                || "取消".equals(result) || "退出".equals(result) || "退出语音助手".equals(result)
                || "退出语音".equals(result) || "不可以".equals( result)) {

            // Exact cancel phrases end the session at once.
            exitWakeUp();
        } else if (result.contains("退出导航")) {
            // Whether navigation is running is judged by an open NavigationActivity. Both replies
            // set a non-100 code, so the session ends after either one.
            Activity navigationActivity = ActivityManager.getInstance().findActivity(NavigationActivity.class);
            if (navigationActivity == null) {
                voiceCode = 305;
                mSpeechSynthesizer.speak("您当前没有导航");
            } else {
                voiceCode = 306;
                mSpeechSynthesizer.speak("已退出导航");
                finishNaviActivity();
            }


        } else if (result.contains("到") || (result.contains("去") && !(result.endsWith("到") && result.endsWith("去")))) {
            int index = 0;
            if (result.contains("到")) {
                index = result.indexOf("到");
            } else {
                index = result.indexOf("去");
            }
            String start = "";
            if (result.startsWith("从")) {
                start = result.substring(1, index);
            } else {
                start = result.substring(0, index);
            }

            String endStr = result.substring(index + 1);
            mEndKeyWord = endStr;
            mFilterVoiceType.setType(2).setStatus(10);
            searchAddress(start);
        } else if(result.contains("小智小智")||result.contains("小志小志")||result.contains("小智你好")||result.contains("小志你好")){
            mSpeechSynthesizer.speak("我在,请说");
        }
        else {
            // Anything else becomes a lookup of the whole utterance. The user is asked to rephrase
            // instead when a from-to route is in progress or a start or end is already set.
            if (mFilterVoiceType.getType() == 0) {
                mFilterVoiceType.setType(1);
            }
            if (mFilterVoiceType.getStart() == null && mFilterVoiceType.getEnd() == null) {
                if (mFilterVoiceType.getStatus() == 10) {
                    mSpeechSynthesizer.speak("抱歉，小智没有听懂，您是要查路线还是导航");
                } else {

                    searchAddress(result);
                }

            } else {
                mSpeechSynthesizer.speak("抱歉，小智没有听懂，您是要查路线还是导航");
            }


        }

    }

    /**
     * 选择具体第几个
     *
     * @param index 所选择的index
     */
    private void selectIndex(int index) {
        // Without a stored result list, any ordinal gets the not-understood reply.
        if (mSearchResultItemDateArrayList != null && mSearchResultItemDateArrayList.size() > 0) {
            for (VoiceViewChangeListener listener : mChangeListeners) {
                if (isCurrent(listener)) {

                    // An ordinal past the end falls back to the first result. With 3 results,
                    // "第五个" (index 4) selects index 0.
                    if (index > (mSearchResultItemDateArrayList.size() - 1)) {
                        index = 0;
                    }
                    // In a go-to session with status 10, the pick fills start first and then end,
                    // and it opens the route once both are set. Other picks route from the current
                    // location through startSearch, which also exits the session.
                    if (mFilterVoiceType.getType() == 2) {
                        SearchResultItemDate date = mSearchResultItemDateArrayList.get(index);
                        if (mFilterVoiceType.getStatus() == 10) {
                            if (mFilterVoiceType.getStart() == null) {
                                mFilterVoiceType.setStart(NavigatorUtils.searchFormatLocationData(date));

                            } else {
                                mFilterVoiceType.setEnd(NavigatorUtils.searchFormatLocationData(date));
                            }
                            if (mFilterVoiceType.getStart() != null && mFilterVoiceType.getEnd() != null) {
                                NavigationJumpUtils.getTargetRouteToNavigation(getActivity(), mFilterVoiceType.start, mFilterVoiceType.end, true);
                            }
                        } else {
                            mFilterVoiceType.setStart(NavigationJumpUtils.getCurrentLocationData()).setEnd(NavigatorUtils.searchFormatLocationData(date));
                            startSearch(index);
                        }
                        listener.selectIndex(index);

                    } else {
                        listener.selectIndex(index);
                        startSearch(index);
                    }

                    break;
                }

            }
        } else {
            mSpeechSynthesizer.speak("抱歉，小智没有听懂，您是要查路线还是导航");
        }

    }

    /**
     * 显示录音状态
     */
    private void showRecord() {
        // Only the first current listener is told to change its record display.
        for (VoiceViewChangeListener listener : mChangeListeners) {
            if (isCurrent(listener)){
                listener.showRecordText(false);
                break;
            }

        }
    }

    /**
     * 查询目的地的经纬度
     */
    private void searchAddress(final String searchKeyWord) {

        // Loading shows on the current activity before the request and is dismissed in both
        // callbacks.
        showLoading();
        //返回一条数据直接进入路线界面，多条数据显示结果界面。
        MapHttpSource.getAddressList(getActivity(), searchKeyWord, true, new IBaseListener<ArrayList<SearchResultItemDate>>() {
            @Override
            public void onSuccess(final ArrayList<SearchResultItemDate> searchResultItemDates) {
                dismissLoading();
                if (searchResultItemDates != null && searchResultItemDates.size() > 0) {
                    // When results exist but the first title does not contain the keyword, the
                    // search counts as not found with code 205, so the session ends after the
                    // reply.
                    if (!searchResultItemDates.get(0).getTitle().contains(searchKeyWord)) {
                        voiceCode = 205;
                        mSpeechSynthesizer.speak("抱歉，小智没有查询到对应地点");
                        return;
                    }
                }

                if (searchResultItemDates != null && searchResultItemDates.size() > 0) {
                    // One result, or an exact title match on the first one, is taken directly.
                    // Otherwise the list goes to the user to choose from.
                    if (searchResultItemDates.size() ==1 || searchResultItemDates.get(0).getTitle().equals(searchKeyWord)) {
                        final SearchResultItemDate searchResultData = searchResultItemDates.get(0);
                        final LocationData data = new LocationData(searchResultData.getLocation().getLat(), searchResultData.getLocation().getLng(),
                                searchResultData.getAddress(), searchResultData.getTitle(), searchResultData.getDistrict());

                        // A lookup (type 1) sets the end to the place and the start to the current
                        // location, opens the place's page, and after one second reads out the
                        // distance and asks whether to navigate.
                        if (mFilterVoiceType.getType() == 1) {
                            mFilterVoiceType.setEnd(data).setStart(NavigationJumpUtils.getCurrentLocationData());
                            finishNaviActivity();
                            NavigationJumpUtils.getTargetCollectionLocationToNavigation(getActivity(), data, true);
                            // isCurrent is checked when the runnable runs, so the hint goes to
                            // whichever activity is current one second after the jump.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mSpeechSynthesizer.speak("已为您查找到" + searchKeyWord + "，距您" + NavigatorCommonUtils.formatDistance(searchResultData.get_distance()) + ",需要导航吗？");
                                    for (VoiceViewChangeListener listener : mChangeListeners) {
                                        if (isCurrent(listener)) {
                                            listener.setRecordHint("需要");
                                        }
                                    }
                                }
                            }, 1000);
                        } else {
                            // In a from-to route the first resolved place becomes the start and
                            // triggers the search for mEndKeyWord. The second becomes the end and
                            // opens the route page between the two.
                            if (mFilterVoiceType.getStatus() == 10) {
                                if (mFilterVoiceType.getStart() == null) {
                                    mFilterVoiceType.setStart(data);
                                    searchAddress(mEndKeyWord);
                                } else {
                                    mFilterVoiceType.setEnd(data);
                                    finishNaviActivity();
                                    NavigationJumpUtils.getTargetRouteToNavigation(getActivity(),mFilterVoiceType.getStart(), data, true);
                                }


                            } else {
                                mFilterVoiceType.setEnd(data).setStart(NavigationJumpUtils.getCurrentLocationData());
                                finishNaviActivity();
                                NavigationJumpUtils.getTargetCollectionLocationToNavigation(getActivity(), data, true);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSpeechSynthesizer.speak("去" + searchKeyWord + "，全程" + NavigatorCommonUtils.formatDistance(searchResultData.get_distance()) + ",需要导航吗？");
                                        for (VoiceViewChangeListener listener : mChangeListeners) {
                                            if (isCurrent(listener)) {
                                                listener.setRecordHint("需要");
                                            }
                                        }
                                    }
                                }, 1000);
                            }
                        }

                    } else {
                        // The list is kept for selectIndex. Outside from-to routes the end is
                        // preset to the first result, so a bare confirmation in filter takes the
                        // top result.
                        mSearchResultItemDateArrayList = searchResultItemDates;
                        final SearchResultItemDate searchResultItemDate = searchResultItemDates.get(0);
                        final LocationData data = new LocationData(searchResultItemDate.getLocation().getLat(),
                                searchResultItemDate.getLocation().getLng(), searchResultItemDate.getAddress(), searchResultItemDate.getTitle(), searchResultItemDate.getDistrict());
                        // In a from-to route the confirmation page is titled for whichever of
                        // start or end is still missing. If both are set, nothing opens.
                        if (mFilterVoiceType.getStatus() == 10) {
                            if (mFilterVoiceType.getStart() == null) {
                                finishNaviActivity();
                                NavigationJumpUtils.getConfirmLocationActivity(getActivity(), searchKeyWord, "确认起点", mSearchResultItemDateArrayList, true);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSpeechSynthesizer.speak("需要您确认起点地址");
                                        for (VoiceViewChangeListener listener : mChangeListeners) {
                                            if (isCurrent(listener)) {
                                                listener.setRecordHint("第一个");
                                            }
                                        }
                                    }
                                }, 1000);
                            } else if (mFilterVoiceType.getEnd() == null) {
                                finishNaviActivity();
                                NavigationJumpUtils.getConfirmLocationActivity(getActivity(), searchKeyWord, "确认终点", mSearchResultItemDateArrayList, true);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSpeechSynthesizer.speak("需要您确认终点地址");
                                        for (VoiceViewChangeListener listener : mChangeListeners) {
                                            if (isCurrent(listener)) {
                                                listener.setRecordHint("第一个");
                                            }
                                        }
                                    }
                                }, 1000);
                            }

                        } else {
                            mFilterVoiceType.setEnd(data).setStart(NavigationJumpUtils.getCurrentLocationData());
                            finishNaviActivity();
                            NavigationJumpUtils.getSetAddressListActivity(getActivity(), searchKeyWord, searchResultItemDates, true);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The wording differs by type: going somewhere proposes the
                                    // top result, while a lookup reports it as the best of
                                    // several.
                                    if (mFilterVoiceType.getType() == 2) {
                                        mSpeechSynthesizer.speak("多数人去" + searchResultItemDates.get(0).getTitle() + ",(第一条）距您" + NavigatorCommonUtils.formatDistance(searchResultItemDates.get(0).get_distance()) + "，去这里可以吗？");
                                    } else {
                                        mSpeechSynthesizer.speak("已为您查找到多个结果,最佳结果为" + searchResultItemDates.get(0).getTitle() + "，距您" + NavigatorCommonUtils.formatDistance(searchResultItemDates.get(0).get_distance()) + ",需要导航吗？");
                                    }


                                    for (VoiceViewChangeListener listener : mChangeListeners) {
                                        if (isCurrent(listener)) {
                                            listener.setRecordHint("第一个");
                                        }
                                    }
                                }
                            }, 1000);
                        }
                    }

                } else {
                    voiceCode = 205;
                    mSpeechSynthesizer.speak("抱歉，小智没有查询到对应地点");
                }
            }

            @Override
            public void onError(BaseException e) {
                // Any request error is reported as not found with code 205, which ends the session
                // after the reply.
                dismissLoading();
                voiceCode = 205;
                mSpeechSynthesizer.speak("抱歉，小智没有查询到对应地点");
            }
        });

    }

    /**
     * Returns null when the top activity is not a NavigatorBaseActivity. Loading calls then skip,
     * and page jumps receive null.
     */
    private NavigatorBaseActivity getActivity() {
        Activity activity = ActivityManager.getInstance().currentActivity();
        if (activity != null && activity instanceof NavigatorBaseActivity) {
            return (NavigatorBaseActivity) activity;
        } else {
            return null;
        }
    }

    private void showLoading() {
        NavigatorBaseActivity navigatorBaseActivity = getActivity();
        if (navigatorBaseActivity != null) {
            navigatorBaseActivity.showLoadingDialog();
        }
    }

    private void dismissLoading() {
        NavigatorBaseActivity navigatorBaseActivity = getActivity();
        if (navigatorBaseActivity != null) {
            navigatorBaseActivity.dismissLoadingDialog();
        }
    }

    /**
     * 判定接口是否是当前的activity
     */
    private boolean isCurrent(VoiceViewChangeListener listener) {
        // Precondition: every registered listener must be a NavigatorBaseActivity, or this cast
        // throws ClassCastException. The comparison is by reference with the top activity.
        if ((NavigatorBaseActivity) listener == ActivityManager.getInstance().currentActivity()) {
            return true;
        }
        return false;
    }


    //============ 开始搜索  =====================//

    /**
     * 从当前位置开始搜索到所选结果的路线
     *
     * @param index 结果的index
     */
    private void startSearch(int index) {
        // Out-of-range indexes are ignored. The route runs from the current location to the chosen
        // result, and the session ends right after the request is sent.
        if (index > mSearchResultItemDateArrayList.size() - 1) {
            return;
        }
        SearchResultItemDate searchResultItemDate = mSearchResultItemDateArrayList.get(index);

        mFilterVoiceType.setStart(NavigationJumpUtils.getCurrentLocationData())
                .setEnd(NavigatorUtils.searchFormatLocationData(searchResultItemDate));
        startSearch(mFilterVoiceType.getStart(), mFilterVoiceType.getEnd());
        exitWakeUp();
    }

    private TencentCarNaviManager mTencentCarNaviManager;
    private CarRouteSearchOptions mCarSearchOptions;

    /**
     * 开始查询
     *
     * @param startLocation 开始的点
     * @param endLocation   结束的点
     */
    public void startSearch(LocationData startLocation, LocationData endLocation) {
        showLoading();
        // The navigation manager and search options are fetched once and reused for later
        // searches.
        if (mTencentCarNaviManager == null) {
            mTencentCarNaviManager = TencentNaviManagerSingle.getInstance().getTencentCarNaviManager();
            mTencentCarNaviManager.setIsDefaultRes(true);
            mCarSearchOptions = CarRouteSearchOptions.create();
        }
        // A point at exactly 0,0 counts as unset. Such input gets code 202 and no search.
        if ((startLocation.getLatitude() == 0 && startLocation.getLongitude() == 0) || (endLocation.getLatitude() == 0 && endLocation.getLongitude() == 0)) {
            NavigatorLog.e("params error!!!");
            voiceCode = 202;
            mSpeechSynthesizer.speak("地图参数异常,请检查地图设置");
            return;
        }


        // Results arrive through the onRouteSearch callbacks of this object. An exception while
        // building or sending the request is reported as code 201.
        try {
            NaviPoi mStartPoi = new NaviPoi(0, 0);
            NaviPoi mEndPoi = new NaviPoi(0, 0);
            mStartPoi.setLongitude(startLocation.getLongitude());
            mStartPoi.setLatitude(startLocation.getLatitude());

            mEndPoi.setLongitude(endLocation.getLongitude());
            mEndPoi.setLatitude(endLocation.getLatitude());

            mTencentCarNaviManager.searchRoute(mStartPoi, mEndPoi, null, mCarSearchOptions, this);
        } catch (Exception e) {
            voiceCode = 201;
            mSpeechSynthesizer.speak("地图鉴权异常,请检查地图设置");
            e.printStackTrace();
            NavigatorLog.e("鉴权异常" + e.getLocalizedMessage());
        }

    }

    /**
     * The calc-route callbacks stay empty, because this class reacts only to onRouteSearchSuccess
     * and onRouteSearchFailure.
     */
    @Override
    public void onCalcRouteFailure(CalcRouteResult calcRouteResult) {

    }

    @Override
    public void onCalcRouteSuccess(CalcRouteResult calcRouteResult) {

    }

    @Override
    public void onRouteSearchFailure(int errorCode, String errorMessage) {
        // Code 203 makes the session end after the spoken reply.
        NavigatorLog.e("算路失败,code:" + errorCode + "msg:" + errorMessage);
        ToastUtils.showLongSafe("算路失败");
        dismissLoading();
        voiceCode = 203;
        mSpeechSynthesizer.speak("暂未找到路线,请重新选择线路");
        // getActivity may return null when the current activity is not a NavigatorBaseActivity,
        // and then nothing is finished.
        NavigatorBaseActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onRouteSearchSuccess(final ArrayList<RouteData> routes) {
        if (routes != null && routes.size() > 0) {
            // Routes are stored in TencentNaviManagerSingle before any prompt or jump happens.
            TencentNaviManagerSingle.getInstance().setRouteDatas(routes);
            dismissLoading();
            // Home and company (status 8 and 9) read out the first route's distance and time after
            // one second and wait for a confirmation. Any other status opens the car navigator at
            // once with the session's start and end.
            if (mFilterVoiceType.getStatus() == 8) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String t = NavigatorCommonUtils.parseTime(routes.get(0).getTime());
                        mSpeechSynthesizer.speak("回家，全程" + routes.get(0).getDistanceInfo() + "，约" + t + "到达,需要导航吗？");
                        for (VoiceViewChangeListener listener : mChangeListeners) {
                            if (isCurrent(listener)) {
                                listener.setRecordHint("需要");
                            }
                        }
                    }
                }, 1000);
            } else if (mFilterVoiceType.getStatus() == 9) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String t = NavigatorCommonUtils.parseTime(routes.get(0).getTime());
                        mSpeechSynthesizer.speak("回公司，全程" + routes.get(0).getDistanceInfo() + "，约" + t + "到达,需要导航吗？");
                        for (VoiceViewChangeListener listener : mChangeListeners) {
                            if (isCurrent(listener)) {
                                listener.setRecordHint("需要");
                            }
                        }
                    }
                }, 1000);
            } else {
                boolean isWalk = false;
                NavigationJumpUtils.getNavigatorActivity(getActivity(), isWalk, 0, mFilterVoiceType.getStart(), mFilterVoiceType.getEnd());
            }
            return;
        }
        // A null or empty route list is treated like a failure with code 203, but the current page
        // stays open.
        NavigatorLog.e("failed to search");
        voiceCode = 203;
        mSpeechSynthesizer.speak("暂未找到路线,请重新选择线路");
        //未找到路线
    }

    /**
     * Finishes the car, walk and ride navigation screens if they are open, before a new search,
     * list or route page is shown.
     */
    private void finishNaviActivity() {
        ActivityManager.getInstance().finishActivity(NavigationActivity.class);
        ActivityManager.getInstance().finishActivity(NavigationWalkActivity.class);
        ActivityManager.getInstance().finishActivity(NavigationRideActivity.class);
    }

    private void getAddressCollectionList() {
        // Login is checked again here. Without login nothing is requested and no reply is spoken.
        if (!NavigationUserManager.getInstance().isLogin()) {
            return;
        }
        showLoading();
        UserCenterHttpSource.getAddressCollectList(getActivity(), new IBaseListener<ArrayList<MyCollectRouteData>>() {
            @Override
            public void onSuccess(ArrayList<MyCollectRouteData> myCollectRouteData) {
                dismissLoading();
                LocationData companyDate = null, homeDate = null;
                // Saved addresses of type "1" are home and "2" are company. If several share a
                // type, the last one in the list wins.
                for (MyCollectRouteData item : myCollectRouteData) {
                    LocationData data = new LocationData(item.getLat(), item.getLon(), item.getAddress(), item.getTitle());
                    if ("1".equals(item.getType())) {
                        homeDate = data;
                    } else if ("2".equals(item.getType())) {
                        companyDate = data;
                    }
                }
                // A missing address gives code 303 or 304, which ends the session. A found one
                // becomes the end point and its route page opens.
                if (mFilterVoiceType.getStatus() == 8) {
                    if (homeDate == null) {
                        voiceCode = 303;
                        mSpeechSynthesizer.speak("请先设置地址");
                    } else {
                        finishNaviActivity();
                        mFilterVoiceType.end = homeDate;
                        NavigationJumpUtils.getTargetRouteToNavigation(homeDate, getActivity(), true);

                    }

                } else if (mFilterVoiceType.getStatus() == 9) {
                    if (companyDate == null) {
                        voiceCode = 304;
                        mSpeechSynthesizer.speak("请先设置地址");

                    } else {
                        finishNaviActivity();
                        mFilterVoiceType.end = companyDate;
                        NavigationJumpUtils.getTargetRouteToNavigation(companyDate, getActivity(), true);

                    }
                }
            }

            @Override
            public void onError(BaseException e) {
                dismissLoading();
                // Request errors give code 302, so the session ends after the reply.
                voiceCode = 302;
                mSpeechSynthesizer.speak("没有找到设置的地址");
            }
        });
    }

    private void initIdentify(Context mContext) {
        // The recognizer callbacks update the current screen, and the final result is what drives
        // filter.
        mMyRecognizer = new MyRecognizer(mContext, new IRecogListener() {
            @Override
            public void onAsrReady() {
                LogUtil.e("识别1", "onAsrReady");
                // Posted to the main thread. The other recognizer callbacks touch listeners
                // directly on whatever thread delivers them.
                mHandler.post(() -> {
                    for (VoiceViewChangeListener listener : mChangeListeners) {
                        if (isCurrent(listener)){
                            listener.changeStatus(0);
                            break;
                        }

                    }
                });
            }

            @Override
            public void onAsrBegin() {
                for (VoiceViewChangeListener listener : mChangeListeners) {
                    if (isCurrent(listener)){
                        listener.wakeUpChange(VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY);
                        mCurrentWakeUpStatus = VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY;
                        break;
                    }

                }
                LogUtil.e("识别1", "onAsrBegin");
            }

            @Override
            public void onAsrEnd() {
                LogUtil.e("识别1", "onAsrEnd");
                // Stops listening as soon as the recognizer reports the end of speech.
                mMyRecognizer.stop();
            }

            @Override
            public void onAsrPartialResult(String[] results, RecogResult recogResult) {
                LogUtil.e("识别1", "onAsrPartialResult");

                for (VoiceViewChangeListener listener : mChangeListeners) {
                    if (isCurrent(listener)){
                        listener.wakeUpChange(VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY);
                        mCurrentWakeUpStatus = VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY;
                        listener.changeStatus(0);
                        // Shows the first partial hypothesis in quotes while the user is still
                        // speaking.
                        listener.setRecordText("“" + results[0] + "”");
                        break;
                    }

                }

            }

            @Override
            public void onAsrOnlineNluResult(String s) {
                LogUtil.e("识别1", "onAsrOnlineNluResult");
            }

            @Override
            public void onAsrFinalResult(String[] results, RecogResult recogResult) {
                LogUtil.e("识别1", "onAsrFinalResult");
                LogUtil.e("识别1", "onAsrFinalResult---" + results[0]);
                String result = "" + results[0];
                // Drops the last character of the first result before display and filtering, so a
                // five-character result yields its first four.
                String resultSubString = result.substring(0, results[0].length() - 1);
                for (VoiceViewChangeListener listener : mChangeListeners) {
                    if (isCurrent(listener)){
                        listener.wakeUpChange(VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY);
                        mCurrentWakeUpStatus = VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY;
                        listener.changeStatus(0);
                        listener.setRecordText("“" + resultSubString + "”");
                        break;
                    }

                }
                // filter runs one second after the text is shown. new Handler() binds to the
                // calling thread's looper, so this callback must arrive on a thread that has one.
                new Handler().postDelayed(() -> {
                    filter(resultSubString);
                }, 1000);

            }

            @Override
            public void onAsrFinish(RecogResult recogResult) {
                LogUtil.e("识别1", "onAsrFinish");
            }

            @Override
            public void onAsrFinishError(int errorType, int errorCode, String s1, RecogResult recogResult) {
                LogUtil.e("识别1", "onAsrFinishError---" + errorType + "----" + errorCode);
                // Error 3101 counts as silence. After two silent errors the wake-up is exited,
                // otherwise the user is asked to repeat. notSpeakCount is reset on each wake-up,
                // so silences are counted per session.
                if (3101 == errorCode) {
                    notSpeakCount++;
                    if (notSpeakCount >= 2) {
                        //两次没有说话之后退出唤醒
                        exitWakeUp();
                    } else {
                        mSpeechSynthesizer.speak("你好像没有说话，再说一次吧");
                    }

                } else if (3102 == errorCode || 7001 == errorCode) {
                    mSpeechSynthesizer.speak("不好意思，我没有听懂，请放慢语速再说一次");
                } else if (2 == errorType) {
                    LogUtil.e("识别1", "没有网络1");
                    LogUtil.e("识别1", "没有网络2");

                    TtsHelper.getInstance().readSpeechText("当前网络异常,请检查网络设置", false, NavigationInitUtils.getContext());
                    exitWakeUp();
                } else {
                    mSpeechSynthesizer.speak("不好意思，我没有听懂，请放慢语速再说一次");
                }
            }

            @Override
            public void onAsrLongFinish() {
                LogUtil.e("识别1", "onAsrLongFinish");
            }

            @Override
            public void onAsrVolume(int i, int i1) {
                LogUtil.e("识别1", "onAsrVolume");
            }

            @Override
            public void onAsrAudio(byte[] bytes, int i, int i1) {
                LogUtil.e("识别1", "onAsrAudio");
            }

            @Override
            public void onAsrExit() {
                LogUtil.e("识别1", "onAsrExit");
            }

            @Override
            public void onOfflineLoaded() {
                LogUtil.e("识别1", "onOfflineLoaded");
            }

            @Override
            public void onOfflineUnLoaded() {
                LogUtil.e("识别1", "onOfflineUnLoaded");
            }
        });
    }

    private void initWakeUp(Context context) {
        SimpleWakeupListener mSimpleWakeupListener = new SimpleWakeupListener() {
            @Override
            public void onSuccess(String word, WakeUpResult result) {
                // Every wake-word detection goes to wakeUp, which applies its own init,
                // foreground, setting and network checks.
                super.onSuccess(word, result);
                wakeUp();
                //唤醒的回调 在这里
            }

            @Override
            public void onStop() {
                super.onStop();
            }

            @Override
            public void onError(int errorCode, String errorMessage, WakeUpResult result) {
                super.onError(errorCode, errorMessage, result);
            }

            @Override
            public void onASrAudio(byte[] data, int offset, int length) {
                super.onASrAudio(data, offset, length);
            }
        };
        myWakeup = new MyWakeup(context, mSimpleWakeupListener);
        // Wake-word listening starts as soon as the engine exists, inside initVoice.
        wakeUpStart();

    }

    private void initTTS(Context context) {


        // Only the speech start and finish callbacks drive behaviour. The others pass to the base
        // listener and log.
        MessageListener mMessageListener = new MessageListener() {
            @Override
            public void onSynthesizeStart(String s) {
                super.onSynthesizeStart(s);
                LogUtil.e("合成1", "onSynthesizeStart");
            }

            @Override
            public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
                super.onSynthesizeDataArrived(s, bytes, i);
                LogUtil.e("合成1", "onSynthesizeDataArrived");
            }

            @Override
            public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {
                super.onSynthesizeDataArrived(s, bytes, i, i1);
                LogUtil.e("合成1", "onSynthesizeDataArrived2");
            }

            @Override
            public void onSynthesizeFinish(String s) {
                super.onSynthesizeFinish(s);
                LogUtil.e("合成1", "onSynthesizeFinish");
            }

            @Override
            public void onSpeechStart(String s) {
                super.onSpeechStart(s);

                // While speaking, the current screen shows the identify state during the greeting
                // and standby otherwise, plus changeStatus(1).
                mHandler.post(() -> {
                    for (VoiceViewChangeListener listener : mChangeListeners) {
                        if (!isCurrent(listener)) continue;
                            if (isWakeUp) {
                                listener.wakeUpChange(VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY);
                                mCurrentWakeUpStatus = VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY;
                            } else {
                                listener.wakeUpChange(VoiceWakeUpStatus.VOICE_WAKEUP_STANDBY);
                                mCurrentWakeUpStatus = VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY;
                            }


                        listener.changeStatus(1);
                        break;
                    }
                });


                LogUtil.e("合成1", "onSpeechStart");
            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {
                super.onSpeechProgressChanged(s, i);
                LogUtil.e("合成1", "onSpeechProgressChanged");
            }

            @Override
            public void onSpeechFinish(String s) {
                super.onSpeechFinish(s);
                LogUtil.e("合成1", "onSpeechFinish");
                // After each spoken phrase the greeting flag is cleared and the screen returns to
                // status 0. The session then continues with recognition or exits, which is the
                // loop that keeps a dialogue going.
                mHandler.post(() -> {
                    for (VoiceViewChangeListener listener : mChangeListeners) {
                        if (!isCurrent(listener)) continue;

                            if (isWakeUp) {
                                listener.wakeUpChange(VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY);
                                mCurrentWakeUpStatus = VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY;
                                isWakeUp = false;
                            } else {
                                listener.wakeUpChange(VoiceWakeUpStatus.VOICE_WAKEUP_STANDBY);
                                mCurrentWakeUpStatus = VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY;
                            }

                        listener.changeStatus(0);
                        break;
                    }
                    // voiceCode is set back to 100 only in wakeUp, so after any error code every
                    // later phrase ends the session until the next wake-up.
                    if (voiceCode == 100) {
                        startIdentify();
                    } else {
                        exitWakeUp();

                    }

                });

            }

            @Override
            public void onError(String s, SpeechError speechError) {
                super.onError(s, speechError);
                LogUtil.e("合成1", "onError");
            }
        };

        // The synthesizer is the library's shared instance, configured with the listener,
        // credentials and voice parameters before initTts runs.
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(context);
        mSpeechSynthesizer.setSpeechSynthesizerListener(mMessageListener);
        mSpeechSynthesizer.setAppId("YOUR_APP_ID");
        mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 设置合成的音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        // 设置合成的语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        // 设置合成的语调
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");

        // A non-zero initTts result is only logged. initVoice still sets isInit, and speak calls
        // go ahead afterwards.
        int result = mSpeechSynthesizer.initTts(TtsMode.ONLINE);
        if (result != 0) {
            LogUtil.e(TAG, "【error】initTts 初始化失败 + errorCode：" + result);
        }


    }

    /**
     * Holds one dialogue's state. The setters return this so calls chain, as in
     * setType(2).setStatus(8), and reset discards an instance instead of clearing it.
     */
    public class FilterVoiceType {
        private int type;

        private int status;

        public int getStatus() {
            return status;
        }

        public FilterVoiceType setStatus(int status) {
            this.status = status;
            return this;
        }

        private LocationData start;
        private LocationData end;

        public LocationData getStart() {
            return start;
        }

        public FilterVoiceType setStart(LocationData start) {
            this.start = start;
            return this;
        }

        public LocationData getEnd() {
            return end;
        }

        public FilterVoiceType setEnd(LocationData end) {
            this.end = end;
            return this;
        }

        public int getType() {
            return type;
        }

        public FilterVoiceType setType(int type) {
            this.type = type;
            return this;
        }
    }
}

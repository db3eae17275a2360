/*
 * Wraps a native speech-synthesis engine in a single process-wide instance. Callers initialize it
 * once from a model directory or a file list, may then add or unload speakers, and request
 * synthesis tagged with a message id. Most public calls first check SynthesizerNative.a() and the
 * mInited flag, returning -1 or -2 (or null) before touching mNative. Native events arrive through
 * mCallback, which holds this instance, and the observer methods here pass each event on to every
 * registered observer. When PCM saving is switched on through setParams, each audio chunk is also
 * written to a file keyed by its message id.
 */
package com.tencent.btts.api;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ai.tvs.util.LogUtil;
import com.tencent.ai.tvs.vdpsvoiceinput.util.SaveVoiceUtil;
import com.tencent.btts.jni.SynthesizerCallback;
import com.tencent.btts.jni.SynthesizerNative;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Synthesizer implements SynthesizerObserver {
    private static final String TAG = "Synthesizer";

    /**
     * Set only when a native initialize call returns 0, and cleared only when destroy gets 0 back.
     * Almost every other public method refuses to run while it is false.
     */
    private boolean mInited = false;
    /**
     * Switched by setParams with id 0. While true, onDataRet also hands each chunk to
     * onSaveTTSData.
     */
    private boolean mSaveRetPcmData = false;

    /**
     * Maps a message id to the stream opened for its first chunk. Access is guarded by
     * synchronizing on the map itself.
     */
    private final HashMap<String, SaveVoiceUtil.CustomFileOutputStream> mSaveList = new HashMap<>();
    private final SynthesizerNative mNative = new SynthesizerNative();
    /**
     * Built with this instance and passed to both native initialize calls.
     */
    private final SynthesizerCallback mCallback = new SynthesizerCallback(this);
    /**
     * A copy-on-write list, so the dispatch loops iterate over a snapshot without locking while
     * observers are added or removed.
     */
    private final CopyOnWriteArrayList<SynthesizerObserver> mObservers = new CopyOnWriteArrayList<>();


    /**
     * Holder idiom: the instance is created when InstanceHolder is first touched by getInstance,
     * and JVM class initialization makes that creation happen once.
     */
    static class InstanceHolder {
        static Synthesizer instance = new Synthesizer();
    }

    private Synthesizer() {
    }

    /**
     * Only acts when enable is true. A false result from mkdirs is ignored, and any Throwable is
     * swallowed.
     */
    private void checkoutDebugDirExist(boolean enable) {
        if (!enable) {
            return;
        }
        try {
            File dir = new File("/sdcard/larklite/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Throwable e) {

        }
    }

    public static Synthesizer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Five fixed strings map straight to 0, 1, 2, 3 and 9; any other string goes to speaker2id. A
     * result of -1 sends synthesize down the by-name path. A null speaker throws
     * NullPointerException from the string switch before speaker2id's null check is reached.
     */
    private int getSpeaker(String speaker) {
        switch (speaker) {
            case "0x00000":
                return 0;
            case "0x00001":
                return 1;
            case "0x00002":
                return 2;
            case "0x00003":
                return 3;
            case "0x00009":
                return 9;
            default:
                return speaker2id(speaker);
        }
    }


    /**
     * A chunk with bBegin opens a new stream and stores it under sMsgId; later chunks look that
     * stream up by id. The write itself happens outside the lock, and bEnd is passed through to
     * writeRecordDataExtra.
     */
    private void onSaveTTSData(byte[] audio, boolean bBegin, boolean bEnd, String sMsgId) {
        if (mSaveRetPcmData) {
            SaveVoiceUtil.CustomFileOutputStream cfos;
            synchronized (mSaveList) {
                if (bBegin) {
                    cfos = SaveVoiceUtil.initSaveVoiceExtra("tts", sMsgId + "_tts");
                    mSaveList.put(sMsgId, cfos);
                } else {
                    cfos = mSaveList.get(sMsgId);
                }
            }
            SaveVoiceUtil.writeRecordDataExtra(cfos, audio, bEnd);
        }
    }

    /**
     * 设置log等级，同步设置到lib层
     */
    private int setLogLevel(int l) {
        // Returns -1 whenever SynthesizerNative.a() is false.
        if (!SynthesizerNative.a()) {
            return -1;//找不到so
        }
        // Only levels 1 to 7 reach native code; for example 0 or 8 return -3.
        if (l < 1 || l > 7) {
            return -3;//调用错误
        }
        int ret = mNative.setDebugLevel(l);
        checkoutDebugDirExist(ret == 0 && l != 1);//当日志开启且调试等级不为1，dump数据可准备好
        return ret;
    }

    /**
     * Needs the "0x" prefix plus at least one more character, parsed as hex. "0x1A" gives
     * substring "1A", which parses to 26. Inputs such as "0x", "12", "0xZZ" or "0x100000000"
     * (which overflows int) all return -1, the last two via the caught NumberFormatException.
     */
    private int speaker2id(String sSpeaker) {
        if (null == sSpeaker) {
            return -1;
        }
        try {
            if (sSpeaker.startsWith("0x") && sSpeaker.length() > 2) {
                int id = Integer.parseInt(sSpeaker.substring(2), 16);
                LogUtil.d(TAG, "speaker2id, convert " + sSpeaker + " to " + id);
                return id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Guards run in order: a() false gives -1, not initialized gives -2, and a path that is empty
     * or does not exist gives -3. Otherwise the native result is returned unchanged.
     */
    public int appendSpeakers(String sSpeakerDir) {
        LogUtil.i(TAG, "appendSpeakers, version:34210417, versionName:3.4.210417.196");
        if (!SynthesizerNative.a()) {
            LogUtil.e(TAG, "appendSpeakers, not find lib err!");
            return -1;
        }
        if (!mInited) {
            LogUtil.e(TAG, "appendSpeakers, not init err!");
            return -2;
        }
        if (TextUtils.isEmpty(sSpeakerDir) || !new File(sSpeakerDir).exists()) {
            LogUtil.e(TAG, "appendSpeakers, path exception, path:" + sSpeakerDir);
            return -3;
        }
        return mNative.appendSpeakers(sSpeakerDir);
    }

    /**
     * Checks only that the array is non-null and non-empty; individual file paths are passed to
     * native code unchecked.
     */
    public int appendSpeakers(String[] sSpeakerFiles) {
        LogUtil.i(TAG, "appendSpeakers for files, version:34210417, versionName:3.4.210417.196");
        if (!SynthesizerNative.a()) {
            LogUtil.e(TAG, "appendSpeakers, not find lib err!");
            return -1;
        }
        if (!mInited) {
            LogUtil.e(TAG, "appendSpeakers, not init err!");
            return -2;
        }
        if (null == sSpeakerFiles || sSpeakerFiles.length == 0) {
            LogUtil.e(TAG, "appendSpeakers, files exception!!!");
            return -3;
        }
        return mNative.appendSpeakersForFiles(sSpeakerFiles);

    }

    public int cancel(String sMsgId) {

        if (!SynthesizerNative.a()) {
            LogUtil.e(TAG, "initialize, not find lib err!");
            return -1;
        }
        if (!mInited) {
            LogUtil.e(TAG, "initialize, not init err!");
            return -2;
        }
        // A null or empty id returns -3 without calling native cancel.
        if (TextUtils.isEmpty(sMsgId)) {
            LogUtil.e(TAG, "initialize, sMsgId is null err!");
            return -3;
        }
        int result = mNative.cancel(sMsgId);
        LogUtil.e(TAG, "java request cancel, sMsgId:" + sMsgId + ", ret:" + result);
        return result;
    }

    public int destroy() {
        if (!SynthesizerNative.a()) {
            LogUtil.e(TAG, "initialize, not find lib err!");
            return -1;
        }
        // Destroying an engine that was never initialized reports success (0).
        if (!mInited) {
            LogUtil.e(TAG, "initialize, not init err!");
            return 0;
        }
        int ret = mNative.destroy();
        // If native destroy returns non-zero, mInited stays true, so later calls still treat the
        // engine as live and destroy can be called again.
        mInited = !(ret == 0);
        LogUtil.d(TAG, "setParams, ret:" + ret);
        return ret;
    }

    /**
     * A null result can mean a failed guard or a null from native code; callers cannot tell which.
     */
    public String[] getAvailableSpeaker() {
        if (!SynthesizerNative.a()) {
            LogUtil.e(TAG, "getAvailableSpeaker, not find lib err!");
            return null;
        }
        if (!mInited) {
            LogUtil.e(TAG, "getAvailableSpeaker, not init err!");
            return null;
        }
        return mNative.getAvailableSpeaker();
    }

    public String getBaseVersion() {
        if (!SynthesizerNative.a()) {
            LogUtil.e(TAG, "unloadSpeaker, not find lib err!");
            return null;
        }
        if (!mInited) {
            LogUtil.e(TAG, "unloadSpeaker, not init err!");
            return null;
        }
        return mNative.getBaseVersion();
    }

    public String getSpeakerVersion(String sSpeaker) {
        if (!SynthesizerNative.a()) {
            LogUtil.e(TAG, "unloadSpeaker, not find lib err!");
            return null;
        }
        if (!mInited) {
            LogUtil.e(TAG, "unloadSpeaker, not init err!");
            return null;
        }
        return mNative.getSpeakerVersion(sSpeaker);
    }

    public String getVersion() {
        // Calls native code directly, without the a() or initialization checks.
        return "sdk_3.4.210417.196--lib_" + mNative.getVersion();
    }
    /**
     * 通过传入的TTS模型，初始化服务,单例模式
     *
     * @param sConfigDirectory 放置权重的文件路径
     * @return 错误码
     */
    public int initialize(String sConfigDirectory) {
        LogUtil.i(TAG, "initialize for path, version:sdk_34210417, versionName:3.4.210417.196--lib_" + mNative.getVersion());

        if (!SynthesizerNative.a()) {
            LogUtil.e(TAG, "initialize, not find lib err!");
            return -1;
        }
        if (TextUtils.isEmpty(sConfigDirectory) || !new File(sConfigDirectory).exists()) {
            LogUtil.e(TAG, "initialize, path exception, path:" + sConfigDirectory);
            return -3;
        }
        int ret = 0;
        // Double-checked locking on the class. The outer check skips the lock once initialized,
        // and the inner check stops two racing threads from both calling native initialize. When
        // already initialized, ret stays 0 and the given directory is ignored, even if it differs
        // from the first one.
        if (!mInited) {
            synchronized (Synthesizer.class) {
                if (!mInited) {
                    LogUtil.i(TAG, "initialize for path");
                    ret = mNative.initialize(sConfigDirectory, mCallback);
                    mInited = (ret == 0);
                }
            }
        }
        LogUtil.i(TAG, "initialize for path:" + sConfigDirectory + ", ret:" + ret);
        return ret;
    }

    public int initialize(String[] sConfigFilePaths) {
        LogUtil.i(TAG, "initialize for files, version:sdk_34210417, versionName:3.4.210417.196--lib_" + mNative.getVersion());

        if (!SynthesizerNative.a()) {
            LogUtil.e(TAG, "initialize, not find lib err!");
            return -1;
        }
        // Only the array itself is validated here, not the paths inside it.
        if (null == sConfigFilePaths || sConfigFilePaths.length == 0) {
            LogUtil.e(TAG, "initialize, files exception!!!!");
            return -3;
        }
        int ret = 0;
        // Same double-checked initialization as the directory variant, and it shares mInited with
        // it, so whichever variant succeeds first wins.
        if (!mInited) {
            synchronized (Synthesizer.class) {
                if (!mInited) {
                    LogUtil.i(TAG, "initialize for files");
                    ret = mNative.initializeForFiles(sConfigFilePaths, mCallback);
                    mInited = (ret == 0);
                }
            }
        }
        LogUtil.i(TAG, "initialize for files, ret:" + ret);
        return ret;
    }

    public boolean isSupportModel(String ssm) {
        // No a() or initialization guard.
        return mNative.isSupportResource(ssm);
    }

    @Override
    public void onDataRet(byte[] audio, boolean bBegin, boolean bEnd, String sMsgId) {
        LogUtil.d(TAG, "onDataRet start, bufferSize:" + (audio == null ? 0 : audio.length) + ", bBegin:" + bBegin + ", bEnd:" + bEnd + ", sMsgId:" + sMsgId);
        // Observers get each chunk before it is saved, so the dump file is written after all
        // listeners return.
        for (SynthesizerObserver observer : mObservers) {
            if (observer != null) {
                observer.onDataRet(audio, bBegin, bEnd, sMsgId);

            }
        }
        LogUtil.d(TAG, "onDataRet end");
        onSaveTTSData(audio, bBegin, bEnd, sMsgId);
    }

    @Override
    public void onErrorRet(int iRetCode, String sRetMsg, String sMsgId) {
        LogUtil.d(TAG, "onErrorRet, iRetCode:" + iRetCode + ", sRetMsg:" + sRetMsg + ", sMsgId:" + sMsgId);
        for (SynthesizerObserver observer : mObservers) {
            if (observer != null) {
                observer.onErrorRet(iRetCode, sRetMsg, sMsgId);
            }
        }
    }

    @Override
    public void onInfomationRet(int iRetCode, String sRetMsg, String sMsgId) {
        LogUtil.d(TAG, "onInfomationRet, iRetCode:" + iRetCode + ", sRetMsg:" + sRetMsg + ", sMsgId:" + sMsgId);
        for (SynthesizerObserver observer : mObservers) {
            if (observer != null) {
                observer.onInfomationRet(iRetCode, sRetMsg, sMsgId);
            }
        }
    }

    @Override
    public void onLogCallback(int l, String s) {
        // Any Throwable from an observer stops delivery to the remaining observers and is logged
        // with android.util.Log instead of being thrown back to the caller. The other callbacks
        // have no such catch.
        try {
            for (SynthesizerObserver observer : mObservers) {
                if (observer != null) {
                    observer.onLogCallback(l, s);
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "Log call error:", t);
        }
    }

    public void registerObserver(SynthesizerObserver observer) {
        // Null is ignored, and an observer already present, by equals, is not added twice.
        if (null != observer) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    /**
     * Returns the native result directly, with no a() or initialization guard.
     */
    public boolean setCpuPowersave(int type) {
        return mNative.setCpuPowersave(type);
    }

    public int setParams(int iParamId, int iParamValue) {
        // For id 0, a value of 1 turns saving on, any other value turns it off, and the call
        // always returns 0.
        if (iParamId == 0) {
            mSaveRetPcmData = (iParamValue == 1);
            return 0;
        } else if (iParamId == 1) {
            // For id 1, debuggable is set before setLogLevel validates the level. So value 9 still
            // turns debuggable on and then returns -3, while value 1 turns it off.
            LogUtil.setDebuggable(iParamValue != 1);
            return setLogLevel(iParamValue);
        } else {
            LogUtil.e(TAG, "initialize, key not found err, key:" + iParamId + ", value:" + iParamValue);
            return -3;
        }
    }

    /**
     * 语音合成
     *
     * @param sText             语音内容
     * @param iPrimaryLanguage  主语言
     * @param sSpeaker          发音的人
     * @param iSpeed            语速
     * @param iOption           选项
     * @param sMsgId            请求本次tts的消息id
     * @return 错误码
     */
    public int synthesize(String sText, int iPrimaryLanguage, String sSpeaker, int iSpeed, int iOption, String sMsgId) {
        if (!SynthesizerNative.a()) {
            LogUtil.e(TAG, "initialize, not find lib err!");
            return -1;
        }
        if (!mInited) {
            LogUtil.e(TAG, "initialize, not init err!");
            return -2;
        }
        if (TextUtils.isEmpty(sText)) {
            LogUtil.e(TAG, "initialize, sText is null err!");
            return -3;
        }
        // "0x00002" gives id 2, and "0x1A" gives 26; both go to native synthesize with that id. A
        // name such as "abc" gives -1 and is sent unchanged to synthesizeByName.
        int id = getSpeaker(sSpeaker);
        if(id == -1) {
            int result = mNative.synthesizeByName(sText, iPrimaryLanguage, sSpeaker, iSpeed, iOption, sMsgId);
            LogUtil.d(TAG, "synthesize, sText:" + sText + ", iPrimaryLanguage:" + iPrimaryLanguage + ", sSpeaker:" + sSpeaker + ", iSpeed:" + iSpeed + ", sMsgId:" + sMsgId + ", ret:" + result);
            return result;
        } else {
            int result = mNative.synthesize(sText, iPrimaryLanguage, id, iSpeed, iOption, sMsgId);
            LogUtil.d(TAG, "synthesize, sText:" + sText + ", iPrimaryLanguage:" + iPrimaryLanguage + ", sSpeaker:" + id + ", iSpeed:" + iSpeed + ", sMsgId:" + sMsgId + ", ret:" + result);
            return result;
        }
    }

    public void unRegisterObserver(SynthesizerObserver observer) {
        // Removing an observer that is not registered, or null, leaves the list unchanged.
        mObservers.remove(observer);
    }

    public int unloadSpeaker(String sSpeaker) {
        if (!SynthesizerNative.a()) {
            LogUtil.e(TAG, "unloadSpeaker, not find lib err!");
            return -1;
        }
        if (!mInited) {
            LogUtil.e(TAG, "unloadSpeaker, not init err!");
            return -2;
        }
        // sSpeaker is not checked here; null or empty is passed straight to native code.
        return mNative.unloadSpeaker(sSpeaker);
    }
}

package com.tencent.map.navi;

import com.tencent.map.navi.data.NaviTts;

/**
 * Lets the app play the navigation voice itself.
 */
public interface TencentNaviAdapter {

    /** Returns 0 when the text was not played. */
    int getVoiceBroadState(NaviTts tts);
}

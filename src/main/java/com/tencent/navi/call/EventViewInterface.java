package com.tencent.navi.call;

import com.tencent.navi.entity.NewRoadEntity;

/**
 * A view that shows the driving advice of the intersection ahead (with its countdown) and clears it.
 */
public interface EventViewInterface {
    /**
     * lightType is an Integer, so it may be null; duration and typeColor are plain ints.
     */
    void sendRemind(NewRoadEntity.EventBean event, Integer lightType, int duration, int typeColor);

    void cleanRecommendedSpeed();
}

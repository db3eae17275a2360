package com.tencent.map.navi.followmarker;

import com.tencent.map.navi.car.BackupRouteBubbleConfig;

/**
 * The backup routes' bubbles as the car view styles and shows them.
 */
public interface FollowMarkerLayer {
    void setMarkerClickListener(FollowMarkerProxy.MarkerClickListener listener);

    void setBubbleConfig(BackupRouteBubbleConfig config);

    void setEnabled(boolean enabled);

    /** Shown or hidden, as the car view's backup routes are. */
    default void setVisible(boolean visible) {
        setEnabled(visible);
    }
}

package com.tencent.map.navi.ui.car;

/**
 * Callbacks of the guidance panel.
 */
public class NaviPanelCallbacks {

    /** The user closed the enlarged intersection picture. */
    public interface CloseListener {
        void onClose();
    }
}

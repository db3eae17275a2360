package com.tencent.navi.entity;

/**
 * A setting changed, posted on NavigatorBus: 1 route preference, 2 light mode, 3 car head,
 * 4 broadcast, 5 cruise reminders, 6 navigation reminders; data is the changed setting.
 */
public class NavigatorEvent<T> {

    /**
     * type picks the setting, from 1 to 6; the class of data depends on it.
     */
    private final int type;
    private final T data;

    public NavigatorEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }
}

package com.tencent.map.ama.navigation.data;

/**
 * A text navigation wants spoken: type 1 is the start prompt.
 */
public class NaviTtsRequest {
    /**
     * A new request has type and priority 0.
     */
    public String text;
    public int type;
    public int priority;
}

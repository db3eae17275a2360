package com.tencent.map.search.car;

import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.data.route.Route;

import java.util.ArrayList;

/** What a route search gives: the routes, or an error code (0: none) and message. */
public class RouteSearchResult {
    public ArrayList<Route> routes;
    /**
     * Check this before reading routes, which stays null on a parse or server error.
     */
    public int errcode;
    /** 7: the search found no route to give (not an error). */
    public int type;
    public String errmsg;
    /** The navigation session the server opened for these routes. */
    public String navSessionId;
    /** The server's answer as read (walking and riding), and its encoding. */
    public JceStruct rsp;
    public byte[] data;
}

package com.tencent.map.navi.search.bean;

/** Who asks for a route: device, key, SDK and system versions, network and time (seconds). */
public class ReqExtraParam {
    public String device_id;
    public String develop_key;
    public String develop_id;
    public String sdk_ver;
    public String soft_ver;
    public String machine_model;
    public String sys_ver;
    public String networkType;
    /**
     * In seconds, not milliseconds as System.currentTimeMillis gives.
     */
    public long ts;
    public String user_id;
}

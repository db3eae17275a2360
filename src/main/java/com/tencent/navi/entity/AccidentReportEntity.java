/*
 * Holds a report response: an integer code, a boolean data result and a message.
 */
package com.tencent.navi.entity;

/**
 * 路线上报实体
 */
public class AccidentReportEntity {

    public int code;
    public boolean data;
    public String message;
}

/*
 * Serializes twelve string fields about the device, user, software and network, plus one
 * CmdResult, under tags 0 to 12; readFrom mirrors writeTo tag for tag. A Package carries it
 * encoded in its head bytes.
 */
package com.tencent.map.ama.protocol.sosomap;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Device and network details sent with a request; the reply's Header carries the result in stResult. */
public final class Header extends JceStruct {
    public String strLC = "";
    public String strImei = "";
    public String strPf = "";
    public String strFr = "";
    public String strUserId = "";
    public String strMobver = "";
    public String strNettp = "";
    public String strImsi = "";
    public String strChannel = "";
    public String strOsVersion = "";
    public String strSoftVersion = "";
    public String strMachineModel = "";
    /**
     * stResult is the only nested struct and stays null until set or read; on a reply, an iErrCode
     * of 0 means success.
     */
    public CmdResult stResult;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(strLC, 0);
        out.write(strImei, 1);
        out.write(strPf, 2);
        out.write(strFr, 3);
        out.write(strUserId, 4);
        out.write(strMobver, 5);
        out.write(strNettp, 6);
        out.write(strImsi, 7);
        out.write(strChannel, 8);
        out.write(strOsVersion, 9);
        out.write(strSoftVersion, 10);
        out.write(strMachineModel, 11);
        out.write(stResult, 12);
    }

    @Override
    public void readFrom(JceInputStream in) {
        strLC = in.read(strLC, 0);
        strImei = in.read(strImei, 1);
        strPf = in.read(strPf, 2);
        strFr = in.read(strFr, 3);
        strUserId = in.read(strUserId, 4);
        strMobver = in.read(strMobver, 5);
        strNettp = in.read(strNettp, 6);
        strImsi = in.read(strImsi, 7);
        strChannel = in.read(strChannel, 8);
        strOsVersion = in.read(strOsVersion, 9);
        strSoftVersion = in.read(strSoftVersion, 10);
        strMachineModel = in.read(strMachineModel, 11);
        // A new CmdResult is built for each read, replacing any earlier one.
        stResult = in.read(new CmdResult(), 12);
    }
}

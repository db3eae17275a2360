package com.tencent.map.ama.protocol.sosomap;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The server's verdict on a request, carried in the reply's Header: 0 is success. */
public final class CmdResult extends JceStruct {
    /**
     * Any nonzero iErrCode is a failure. strErrDesc describes it and stays "" when unset.
     */
    public int iErrCode = 0;
    public String strErrDesc = "";

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(iErrCode, 0);
        out.write(strErrDesc, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        iErrCode = in.read(iErrCode, 0);
        strErrDesc = in.read(strErrDesc, 1);
    }
}

// Stand-in for the Beacon statistics SDK (com.tencent.tnkbeacon): what reporting one event gave.
package com.tencent.tnkbeacon.event.open;

public class EventResult {
    public final int errorCode;
    public final String errMsg;

    EventResult(int errorCode, String errMsg) {
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }
}

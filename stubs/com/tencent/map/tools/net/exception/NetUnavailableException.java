// Stand-in for the map SDK's network layer (com.tencent.map.tools.net): the failure of a request
// made while the device has no network.
package com.tencent.map.tools.net.exception;

import java.io.IOException;

public class NetUnavailableException extends IOException {
    public NetUnavailableException(String message) {
        super(message);
    }
}

// Stand-in for the Beacon statistics SDK (com.tencent.tnkbeacon): a start that could not be made.
package com.tencent.tnkbeacon.event.open;

public class BeaconInitException extends Exception {
    public BeaconInitException(String message) {
        super(message);
    }
}

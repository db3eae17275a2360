// Stand-in for the Beacon statistics SDK (com.tencent.tnkbeacon): one event, its code and parameters.
package com.tencent.tnkbeacon.event.open;

import java.util.HashMap;
import java.util.Map;

public class BeaconEvent {
    public final String code;
    public final Map<String, String> params;

    private BeaconEvent(String code, Map<String, String> params) {
        this.code = code;
        this.params = params;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String code;
        private Map<String, String> params = new HashMap<>();

        public Builder withCode(String code) {
            this.code = code;
            return this;
        }

        public Builder withParams(Map<String, String> params) {
            this.params = new HashMap<>(params);
            return this;
        }

        public BeaconEvent build() {
            return new BeaconEvent(code, params);
        }
    }
}

// Stand-in for the Beacon statistics SDK (com.tencent.tnkbeacon): the reporter's start settings.
package com.tencent.tnkbeacon.event.open;

public class BeaconConfig {
    final boolean needInitQimei;
    final String androidId;
    final String mac;

    private BeaconConfig(Builder builder) {
        needInitQimei = builder.needInitQimei;
        androidId = builder.androidId;
        mac = builder.mac;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean needInitQimei = true;
        private String androidId;
        private String mac;

        public Builder setNeedInitQimei(boolean need) {
            needInitQimei = need;
            return this;
        }

        public Builder setAndroidID(String id) {
            androidId = id;
            return this;
        }

        public Builder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public BeaconConfig build() {
            return new BeaconConfig(this);
        }
    }
}

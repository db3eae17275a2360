// Stand-in for the Tencent location SDK's route matching (com.tencent.map.geolocation.routematch):
// how the matching engine is set up (plain data).
package com.tencent.map.geolocation.routematch.bean.init;

public class LocationConfig {
    private LocationPreference locationPreference;
    private ResourceConfig resConfig;

    public void setLocationPreference(LocationPreference locationPreference) {
        this.locationPreference = locationPreference;
    }

    public void setResConfig(ResourceConfig resConfig) {
        this.resConfig = resConfig;
    }
}

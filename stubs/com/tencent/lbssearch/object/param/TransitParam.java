// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): a transit plan
// query between two points, with how plans are ranked and which lines are left out.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TransitParam {
    public enum Policy {
        /** Fewest changes first, then the shortest time. */
        LEAST_TRANSFER
    }

    public enum Preference {
        NO_SUBWAY
    }

    public final LatLng from;
    public final LatLng to;
    /** No policy: the shortest time first. */
    public Policy policy;
    public final Set<Preference> preferences = new HashSet<>();

    public TransitParam(LatLng from, LatLng to) {
        this.from = from;
        this.to = to;
    }

    public TransitParam policy(Policy policy, Preference... preferences) {
        this.policy = policy;
        this.preferences.clear();
        this.preferences.addAll(Arrays.asList(preferences));
        return this;
    }
}

// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): a place-suggestion
// query: keyword, region (city name or code) and the point distances are measured from.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class SuggestionParam {
    public final String keyword;
    public final String region;
    public LatLng location;

    public SuggestionParam(String keyword, String region) {
        this.keyword = keyword;
        this.region = region;
    }

    public SuggestionParam location(LatLng location) {
        this.location = location;
        return this;
    }
}

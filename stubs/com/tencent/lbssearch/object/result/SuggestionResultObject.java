// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): the answer to a
// place-suggestion query.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.JsonComposer;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResultObject extends BaseObject {
    public List<SuggestionData> data = new ArrayList<>();

    public static class SuggestionData extends JsonComposer {
        public String title;
        public String address;
        public LatLng location;
        /** Metres from the query's location; 0 when the query gave none. */
        public float _distance;
    }
}

// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): search answers and
// their parts turn into JSON that Gson reads back into the same classes.
package com.tencent.lbssearch.object;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonComposer {
    public JSONObject toJson() {
        try {
            return new JSONObject(new Gson().toJson(this));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

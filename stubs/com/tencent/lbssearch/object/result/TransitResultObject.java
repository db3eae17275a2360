// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): the answer to a
// transit query: plans (routes), each a list of walking and riding segments. Durations are in
// minutes, distances in metres, prices in fen. A segment's JSON names its kind in "mode", so Gson
// reads a plan back with the same kinds of segments.
package com.tencent.lbssearch.object.result;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.JsonComposer;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TransitResultObject extends BaseObject {
    public Result result = new Result();

    public static class Result {
        public List<Route> routes = new ArrayList<>();
    }

    public static class Route extends JsonComposer {
        public int duration;
        public List<Segment> steps = new ArrayList<>();
    }

    @JsonAdapter(SegmentJson.class)
    public abstract static class Segment {
        /** "WALKING" or "TRANSIT". */
        public String mode;
    }

    public static class Walking extends Segment {
        public int distance;
        public int duration;
        public List<LatLng> polyline = new ArrayList<>();
        public List<WalkingStep> steps = new ArrayList<>();

        public Walking() {
            mode = "WALKING";
        }
    }

    public static class WalkingStep {
        public String road_name;
    }

    public static class Transit extends Segment {
        public List<Line> lines = new ArrayList<>();

        public Transit() {
            mode = "TRANSIT";
        }
    }

    public static class Line {
        public String title;
        public int price;
        public int station_count;
        public int duration;
        public Station geton;
        public Station getoff;
        /** The terminus the line heads for. */
        public Station destination;
        /** The stops passed between geton and getoff. */
        public List<Station> stations = new ArrayList<>();
        public List<LatLng> polyline = new ArrayList<>();
    }

    public static class Station {
        public String title;
        public LatLng location;
    }

    static class SegmentJson implements JsonSerializer<Segment>, JsonDeserializer<Segment> {
        @Override
        public JsonElement serialize(Segment src, Type type, JsonSerializationContext context) {
            return context.serialize(src, src.getClass());
        }

        @Override
        public Segment deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            String mode = json.getAsJsonObject().get("mode").getAsString();
            return context.deserialize(json, "WALKING".equals(mode) ? Walking.class : Transit.class);
        }
    }
}

// Stand-in for the Tencent map web service's place suggestion (ws/place/v1/suggestion, which the
// navigation module reaches at ConstantConfig.getMapSearchUrl()): searches the stand-in place list
// (com.tencent.lbssearch.data.Places) in the asked region, pages the matches and tells each one's
// distance from the asked location. It keeps the last query's parameters (lastQuery); it checks no
// key or sig.
package com.zendalia.maas.backend;

import com.tencent.lbssearch.data.Place;
import com.tencent.lbssearch.data.Places;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlaceSuggestionApi {

    /** JVM-wide key of the last query's parameters (shared by every class loader). */
    private static final String LAST_QUERY_KEY = "maas.backend.lastPlaceSuggestion";

    private PlaceSuggestionApi() {
    }

    static void register(Router router) {
        router.add("ws/place/v1/suggestion/", PlaceSuggestionApi::suggestion);
    }

    /** The parameters of the last suggestion query, decoded once, as the server read them. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> lastQuery() {
        return (Map<String, String>) System.getProperties()
                .computeIfAbsent(LAST_QUERY_KEY, k -> new ConcurrentHashMap<String, String>());
    }

    private static Object suggestion(ApiRequest request) {
        Map<String, String> last = lastQuery();
        last.clear();
        request.params.entrySet().forEach(e -> last.put(e.getKey(), e.getValue().getAsString()));

        int pageIndex = intParam(request, "page_index", 1);
        // Any page size is accepted here. The Tencent suggestion service limits page_size to 20.
        int pageSize = intParam(request, "page_size", 10);
        double[] from = location(request.param("location"));
        List<Place> found = Places.search(request.param("keyword"), request.param("region"));
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < found.size() && i < pageIndex * pageSize; i++) {
            Place place = found.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", place.id);
            item.put("title", place.title);
            item.put("address", place.address);
            item.put("city", place.city);
            item.put("district", place.district);
            item.put("adcode", place.adcode);
            item.put("location", Map.of("lat", place.lat, "lng", place.lng));
            if (from != null) {
                item.put("_distance", Math.round(Places.distance(from[0], from[1], place.lat, place.lng)));
            }
            data.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("message", "query ok");
        answer.put("count", found.size());
        answer.put("data", data);
        answer.put("sub_pois", new ArrayList<>()); // the stand-in's places have no sub-places
        return answer;
    }

    private static int intParam(ApiRequest request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** "lat,lng", or null when absent or not two numbers. */
    private static double[] location(String text) {
        if (text == null) return null;
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

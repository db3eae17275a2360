// Stand-in for the app's backend server: what each user has collected (cars, companies, custom-bus
// lines, bus stops), for My collection (CollectionApi) and for each area's collect endpoints.
// Entries live in a JDK map in the system properties, so a test's class loader and the server's
// see the same ones.
package com.zendalia.maas.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CollectionStore {

    /** disType of a collection, as GetMyCollectionModel's items carry it. */
    public static final String CAR = "1";
    public static final String COMPANY = "2";
    public static final String LINE = "3";
    public static final String STOP = "4";

    private static final String KEY = "maas.backend.collections";

    private CollectionStore() {
    }

    /**
     * Collects (or collects again, replacing) one thing. key names it within its type (the car's,
     * company's or line's id, or route and stop) and is answered as the item's "id"; fields are the
     * item as GetMyCollectionModel's list reads it (for a car: carId, name, carType, seating,
     * latitude, longitude; company: companyId, name, latitude, longitude; line: routeManageId,
     * routeNo, routeName, direction, routeId, startStationId/Name, endStationId/Name, price,
     * distance, plus startTime, type, originPrice, discountPrice, discount for getCustomCarDetail;
     * stop: routeId, routeName, direction, stationNo, collectionDetails, boundStation).
     */
    public static void add(String userId, String disType, String key, Map<String, ?> fields) {
        Map<String, Object> item = new LinkedHashMap<>(fields);
        item.put("id", key);
        item.put("disType", disType);
        item.put("userId", userId);
        synchronized (CollectionStore.class) {
            remove(userId, disType, key);
            items(userId).add(0, item);
        }
    }

    /** Whether there was such a collection. */
    public static boolean remove(String userId, String disType, String key) {
        List<Map<String, Object>> items = items(userId);
        return items.removeIf(item -> disType.equals(item.get("disType")) && key.equals(item.get("id")));
    }

    /** The collection, or null. */
    public static Map<String, Object> find(String userId, String disType, String key) {
        for (Map<String, Object> item : items(userId)) {
            if (disType.equals(item.get("disType")) && key.equals(item.get("id"))) {
                return item;
            }
        }
        return null;
    }

    /** The user's collections of one type (all types for null), newest first. */
    public static List<Map<String, Object>> list(String userId, String disType) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : items(userId)) {
            if (disType == null || disType.equals(item.get("disType"))) {
                list.add(item);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(String userId) {
        Map<String, List<Map<String, Object>>> all = (Map<String, List<Map<String, Object>>>) System.getProperties()
                .computeIfAbsent(KEY, k -> new ConcurrentHashMap<String, List<Map<String, Object>>>());
        return all.computeIfAbsent(String.valueOf(userId), k -> new CopyOnWriteArrayList<>());
    }
}

package com.tencent.navi.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a JSON array into a list of the given bean type.
 */
public class JsonUtils {

    /** An unreadable array gives an empty list. */
    public static <T> List<T> parseToArrayList(String json, Class<T> clazz) {
        try {
            // The TypeToken carries the element type, so elements are clazz instances rather than
            // maps.
            List<T> list = new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
            // Gson gives null for null or empty input; that becomes an empty list too.
            return list != null ? list : new ArrayList<>();
        } catch (JsonParseException e) {
            NavigatorLog.e("JsonUtils", "parse failed: " + e.getMessage());
            return new ArrayList<>();
        }
    }
}

package com.tencent.map.search;

import android.content.Context;

import com.tencent.map.ama.data.poi.Poi;

/** A route request: where it goes, the server it goes to and its body. */
public interface RouteSearchParam {
    /**
     * Implementations report a request they cannot pack by throwing, not by returning null.
     */
    byte[] toByteArray(Context context) throws RouteSearchDataException;

    String getUrl();

    Poi getFrom();

    Poi getTo();
}

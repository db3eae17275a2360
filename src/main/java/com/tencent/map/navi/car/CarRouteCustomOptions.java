package com.tencent.map.navi.car;

/**
 * How the user weighs routes when they are sorted: the cost of a kilometre and of a minute, and
 * the sort chosen.
 */
public class CarRouteCustomOptions {
    /**
     * With no setters shown, a fresh instance holds 0 for both prices and for the sort type.
     */
    private double priceOfKm;
    private double priceOfMinute;
    private int sortOptionType;

    public double getPriceOfKm() {
        return priceOfKm;
    }

    public double getPriceOfMinute() {
        return priceOfMinute;
    }

    public int getSortOptionType() {
        return sortOptionType;
    }
}

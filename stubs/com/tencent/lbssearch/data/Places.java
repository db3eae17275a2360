// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): the places it
// knows. A small made-up data set, kept as a class because stubs/ holds only sources: places along
// the streets of TransitLines around the points the app's transit screens use (Wuhan), and a few in
// Changsha, the app's own city. Any place-suggestion stand-in can search the same list.
package com.tencent.lbssearch.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Places {
    private Places() {
    }

    private static final String WH = "武汉市", WH_CODE = "420100", GX = "东湖高新区";
    private static final String CS = "长沙市", CS_CODE = "430100";

    public static final List<Place> ALL = Collections.unmodifiableList(Arrays.asList(
            new Place("wh01", "北口花园小区", "武汉市东湖高新区科技一路1号", WH, GX, WH_CODE, 30.4392, 114.4390),
            new Place("wh02", "科创园", "武汉市东湖高新区科技一路88号", WH, GX, WH_CODE, 30.4282, 114.4405),
            new Place("wh03", "湖口大道小学", "武汉市东湖高新区湖口大道25号", WH, GX, WH_CODE, 30.4176, 114.4302),
            new Place("wh04", "湖口大道购物中心", "武汉市东湖高新区湖口大道与科技三路交叉口", WH, GX, WH_CODE, 30.4178, 114.4238),
            new Place("wh05", "西湖口公寓", "武汉市东湖高新区湖口大道西口", WH, GX, WH_CODE, 30.4165, 114.4145),
            new Place("wh06", "科技三路体育馆", "武汉市东湖高新区科技三路66号", WH, GX, WH_CODE, 30.4070, 114.4222),
            new Place("wh07", "科技一路菜市场", "武汉市东湖高新区科技一路南口", WH, GX, WH_CODE, 30.4055, 114.4405),
            new Place("wh08", "南湖医院", "武汉市东湖高新区南湖路120号", WH, GX, WH_CODE, 30.3968, 114.4318),
            new Place("wh09", "南湖公园", "武汉市东湖高新区南湖路与科技三路交叉口", WH, GX, WH_CODE, 30.3950, 114.4238),
            new Place("cs01", "芙蓉路图书馆", "长沙市芙蓉区芙蓉路200号", CS, "芙蓉区", CS_CODE, 28.1960, 112.9830),
            new Place("cs02", "湘江大道码头", "长沙市岳麓区湘江大道12号", CS, "岳麓区", CS_CODE, 28.1935, 112.9640),
            new Place("cs03", "天心公园", "长沙市天心区城南路5号", CS, "天心区", CS_CODE, 28.1860, 112.9790),
            new Place("cs04", "南湖医院长沙分院", "长沙市天心区南湖路3号", CS, "天心区", CS_CODE, 28.1810, 112.9880)
    ));

    /**
     * The places of the region whose title or address holds the keyword (case ignored): those
     * matching by title first, each group in data-set order. An empty keyword matches nothing.
     */
    public static List<Place> search(String keyword, String region) {
        List<Place> byTitle = new ArrayList<>();
        List<Place> byAddress = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        if (k.isEmpty()) return byTitle;
        for (Place p : ALL) {
            if (!p.inRegion(region)) continue;
            if (p.title.toLowerCase().contains(k)) byTitle.add(p);
            else if (p.address.toLowerCase().contains(k)) byAddress.add(p);
        }
        byTitle.addAll(byAddress);
        return byTitle;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }
}

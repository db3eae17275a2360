/*
 * Plain data holder: a province name and its list of cities, each with an adcode and a name.
 */
package com.tencent.navi.utils;

import java.util.List;

public class CityModel {
    public String provice;
    public List<CityBean> city;

    public static class CityBean {
        public String adcode;
        public String name;
    }
}

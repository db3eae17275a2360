// Stand-in for the map renderer's route-section struct (com.tencent.map.lib.mapstructure): a named
// stretch of a route line, from point index startNum to endNum, that the renderer labels.
package com.tencent.map.lib.mapstructure;

public class MapRouteSectionWithName {
    public int startNum;
    public int endNum;
    public String roadName;
}

// Stand-in for the native guidance library's lane data (com.tencent.map.navigation.guidance.data):
// per lane its arrow, flag and property codes.
package com.tencent.map.navigation.guidance.data;

public class LaneInfo {
    public String arrow;
    public String flag;
    public String property;
}

/*
 * Bundles every input of one car route search into a JCE struct: nested start, destination and via
 * point structs, Point lists, scalar settings and identifiers, GPS fixes, truck parameters and
 * avoided areas. writeTo emits each field under a fixed tag from 0 to 48 in declaration order, and
 * readFrom reads the same tags back into the fields. The tag is what pairs a value with its field,
 * so both methods must give each field the same number, and a field's number must stay put for the
 * other side to read it.
 */
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.protocol.common.Gps;
import com.tencent.map.ama.protocol.common.Point;

import java.util.ArrayList;

/**
 * A car route request as CarRouteReqParam.packageRequest fills it: start, destination and via points, preferences,
 * the reason for the search, device status and recent locations.
 */
public final class CarRouteReq extends JceStruct {
    /**
     * start and dest are nested structs written whole under tags 0 and 1; they stay null until set
     * or read.
     */
    public SimplePOIRequestInfo start;
    public SimplePOIRequestInfo dest;
    /**
     * Via points go as one list under tag 2, in list order; passtag is a separate byte array under
     * tag 3.
     */
    public ArrayList<SimplePOIRequestInfo> pass;
    public byte[] passtag;
    /**
     * bound, like usr_pos and adj_start below, uses the same integer Point form as the route ends.
     */
    public ArrayList<Point> bound;
    public int scale = 0;
    public int cond = 0;
    public int notoll = 0;
    public int nohighway = 0;
    public int traffic = 0;
    public int highway = 0;
    public int prefer_shorttime = 0;
    public int prefer_bigroad = 0;
    public Point usr_pos;
    public Point adj_start;
    public String reason = "";
    public int usr_hint = 0;
    public String angle = "";
    public String spec_angle = "";
    public int camera_ver = 0;
    public int sel_remain_dist = 0;
    public int sel_remain_time = 0;
    public int sel_coor_start = 0;
    public String sel_routeid = "";
    public String ref_sel_routeid = "";
    public int mt = 0;
    public String args = "";
    public String status = "";
    /**
     * bNeedUrl and avoid_limit are the only booleans, at tags 28 and 37.
     */
    public boolean bNeedUrl = false;
    public int jam = 0;
    public int lane = 0;
    public int br_ver = 0;
    public int https = 0;
    public int nav_scene = 0;
    public String nav_mode = "";
    public String car_number = "";
    public String imei = "";
    public boolean avoid_limit = false;
    public String routeid = "";
    public String now_routeid = "";
    public int yawp = 0;
    public int adsorb_len = 0;
    /**
     * ts is the only long field, so out.write(ts, 42) picks the long overload; narrowing it to int
     * would change which write call is used.
     */
    public long ts = 0;
    public int cloud_ver = 0;
    public String nav_session_id = "";
    public ArrayList<String> ref_routeids;
    public ArrayList<Gps> gps;
    public TruckParamsReq truck_params;
    public ArrayList<LimitArea> limit_area_list;

    /**
     * Tags run from 0 to 48 with no gap; a new field takes the next free tag, 49, and needs a
     * matching line in readFrom.
     */
    @Override
    public void writeTo(JceOutputStream out) {
        out.write(start, 0);
        out.write(dest, 1);
        out.write(pass, 2);
        out.write(passtag, 3);
        out.write(bound, 4);
        out.write(scale, 5);
        out.write(cond, 6);
        out.write(notoll, 7);
        out.write(nohighway, 8);
        out.write(traffic, 9);
        out.write(highway, 10);
        out.write(prefer_shorttime, 11);
        out.write(prefer_bigroad, 12);
        out.write(usr_pos, 13);
        out.write(adj_start, 14);
        out.write(reason, 15);
        out.write(usr_hint, 16);
        out.write(angle, 17);
        out.write(spec_angle, 18);
        out.write(camera_ver, 19);
        out.write(sel_remain_dist, 20);
        out.write(sel_remain_time, 21);
        out.write(sel_coor_start, 22);
        out.write(sel_routeid, 23);
        out.write(ref_sel_routeid, 24);
        out.write(mt, 25);
        out.write(args, 26);
        out.write(status, 27);
        out.write(bNeedUrl, 28);
        out.write(jam, 29);
        out.write(lane, 30);
        out.write(br_ver, 31);
        out.write(https, 32);
        out.write(nav_scene, 33);
        out.write(nav_mode, 34);
        out.write(car_number, 35);
        out.write(imei, 36);
        out.write(avoid_limit, 37);
        out.write(routeid, 38);
        out.write(now_routeid, 39);
        out.write(yawp, 40);
        out.write(adsorb_len, 41);
        out.write(ts, 42);
        out.write(cloud_ver, 43);
        out.write(nav_session_id, 44);
        out.write(ref_routeids, 45);
        out.write(gps, 46);
        out.write(truck_params, 47);
        out.write(limit_area_list, 48);
    }

    /**
     * Struct fields are read into new objects, and lists of structs take a constructor reference
     * so that readList can build each element afresh.
     */
    @Override
    public void readFrom(JceInputStream in) {
        start = in.read(new SimplePOIRequestInfo(), 0);
        dest = in.read(new SimplePOIRequestInfo(), 1);
        pass = in.readList(SimplePOIRequestInfo::new, 2);
        passtag = in.read(passtag, 3);
        bound = in.readList(Point::new, 4);
        scale = in.read(scale, 5);
        cond = in.read(cond, 6);
        notoll = in.read(notoll, 7);
        nohighway = in.read(nohighway, 8);
        traffic = in.read(traffic, 9);
        highway = in.read(highway, 10);
        prefer_shorttime = in.read(prefer_shorttime, 11);
        prefer_bigroad = in.read(prefer_bigroad, 12);
        usr_pos = in.read(new Point(), 13);
        adj_start = in.read(new Point(), 14);
        reason = in.read(reason, 15);
        usr_hint = in.read(usr_hint, 16);
        angle = in.read(angle, 17);
        spec_angle = in.read(spec_angle, 18);
        camera_ver = in.read(camera_ver, 19);
        sel_remain_dist = in.read(sel_remain_dist, 20);
        sel_remain_time = in.read(sel_remain_time, 21);
        sel_coor_start = in.read(sel_coor_start, 22);
        sel_routeid = in.read(sel_routeid, 23);
        ref_sel_routeid = in.read(ref_sel_routeid, 24);
        mt = in.read(mt, 25);
        args = in.read(args, 26);
        status = in.read(status, 27);
        bNeedUrl = in.read(bNeedUrl, 28);
        jam = in.read(jam, 29);
        lane = in.read(lane, 30);
        br_ver = in.read(br_ver, 31);
        https = in.read(https, 32);
        nav_scene = in.read(nav_scene, 33);
        nav_mode = in.read(nav_mode, 34);
        car_number = in.read(car_number, 35);
        imei = in.read(imei, 36);
        avoid_limit = in.read(avoid_limit, 37);
        routeid = in.read(routeid, 38);
        now_routeid = in.read(now_routeid, 39);
        yawp = in.read(yawp, 40);
        adsorb_len = in.read(adsorb_len, 41);
        ts = in.read(ts, 42);
        cloud_ver = in.read(cloud_ver, 43);
        nav_session_id = in.read(nav_session_id, 44);
        // ref_routeids holds Strings, so readList at tag 45 needs no element factory, unlike the
        // struct lists around it.
        ref_routeids = in.readList(45);
        gps = in.readList(Gps::new, 46);
        // truck_params, at tag 47, is read into a fresh struct, the same way as start and dest.
        truck_params = in.read(new TruckParamsReq(), 47);
        limit_area_list = in.readList(LimitArea::new, 48);
    }
}

/*
 * Describes one note attached to a route: a type code from the constants below, display text, and
 * the coordinates it applies to.
 */
package com.tencent.map.navi.data;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class RouteExplain {

	/**
	 * 轮渡
	 **/
	public static final int FERRY_TYPE = 1;
	/**
	 * 避让拥堵
	 **/
	public static final int AVOID_JAM_TYPE = 2;
	/**
	 * 避让封路
	 **/
	public static final int AVOID_CLOSING_ROAD_TYPE = 3;
	/**
	 * 封路
	 **/
	public static final int CLOSING_ROAD_TYPE = 4;
	/**
	 * 避让狭窄道路
	 **/
	public static final int AVOID_NARROW_ROAD_TYPE = 5;
	/**
	 * 狭路
	 **/
	public static final int NARROW_ROAD_TYPE = 6;
	// 避免山路
	public static final int AVOID_MOUNTAIN_ROAD_TYPE = 7;
	// 山路
	public static final int MOUNTAIN_ROAD_TYPE = 8;
	/**
	 * 0 is also the value mRouteExplainType holds before setExplainType is called.
	 */
	public static final int UNKNOWN_TYPE = 0;
	private String mContent = "";
	private int mRouteExplainType;
	/**
	 * Null until setPoints is called; setPoints and getPoints store and return the same list
	 * instance, so a caller's later changes show here.
	 */
	private ArrayList<LatLng> mPoints;

	public String getContent() {
		return mContent;
	}

	public int getExplainType() {
		return mRouteExplainType;
	}

	public ArrayList<LatLng> getPoints() {
		return mPoints;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public void setExplainType(int type) {
		this.mRouteExplainType = type;
	}

	public void setPoints(ArrayList<LatLng> points) {
		this.mPoints = points;
	}
}

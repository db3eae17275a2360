/*
 * Wraps Beacon event reporting for the navigation SDK. init must run first with a non-null
 * context: it stores the context, configures the QimeiSDK strategy to withhold Android ID and MAC
 * and supply the SDK device id instead, then starts BeaconReport. Every send path ends in
 * sentEvent or sentEventRealTime. These merge base parameters (api key, platform, timestamp,
 * device id) read through mContext into the caller's map, build a BeaconEvent coded with the id,
 * report it and log the result.
 */
package com.tencent.map.navi.beacon;

import com.tencent.map.navi.beacon.stats.SearchStats;
import navi.util.NaviUtil;

import android.content.Context;

import com.tencent.map.navi.TencentNavi;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.tnk.qimei.sdk.QimeiSDK;
import com.tencent.tnkbeacon.event.open.BeaconConfig;
import com.tencent.tnkbeacon.event.open.BeaconEvent;
import com.tencent.tnkbeacon.event.open.BeaconInitException;
import com.tencent.tnkbeacon.event.open.BeaconReport;
import com.tencent.tnkbeacon.event.open.EventResult;

import java.util.HashMap;
import java.util.Map;

public class BeaconHelper
{
	private static final String TAG = "BeaconHelper";
	private static final String BEACON_KEY = "YOUR_BEACON_APP_KEY";
	/**
	 * Stays null until init succeeds, and getBaseParam reads it on every send.
	 */
	public static Context mContext;
	//导航终点时机上报
	public static String NAV_FINISH_INDEX = "naviFinish";
	public static String BEA_AUTHENT = "naviKeyChecking";
	public static String BEA_ETA = "naviRemainingTime";
	public static String BEA_TRAFFIC = "naviTrafficStatus";
	public static String BEA_SEARCH_ROUTE = "naviRouteSearch";

	private static Map<String, String> getBaseParam()
	{
		// The capacity of 7 leaves room for the four base entries.
		Map<String, String> param = new HashMap<String, String>(7);
		param.put("apiKey", NaviUtil.getApiKey(mContext));
		param.put("osPlatform", "2");
		// Stamped at send time in milliseconds, not when the caller gathered the data.
		param.put("timeStamp", System.currentTimeMillis() + "");
		param.put("deviceID", TencentNavi.getDeviceId(mContext));
		return param;
	}
	public static void init(Context context)
	{
		// A null context returns early, leaving mContext, Qimei and Beacon untouched.
		if ( context == null )
			return;
		mContext = context;

		// The strategy is set on the same keyed Qimei instance before its init call, so the device
		// id replaces Android ID and MAC from the start.
		QimeiSDK.getInstance(BEACON_KEY)
				.getStrategy()
				.enableAndroidId(false)
				.enableMAC(false)
				.setAndroidId(TencentNavi.getDeviceId(mContext))
				.setMAC("");
		//初始化qimeiSDK
		QimeiSDK.getInstance(BEACON_KEY).init(mContext.getApplicationContext());
		//声明一个beacon的配置类
		BeaconConfig config = BeaconConfig.builder()
				.setNeedInitQimei(false)
				.setAndroidID(TencentNavi.getDeviceId(mContext))
				.setMac("")
				.build();
		BeaconReport beaconReport = BeaconReport.getInstance();
		beaconReport.setCollectProcessInfo(false);
		beaconReport.setAppVersion("5.3.7.1");
		//启动beacon
		try
		{
			// A start failure is only logged, and the channel id is still set afterwards.
			beaconReport.start(mContext, BEACON_KEY, config);
		} catch ( BeaconInitException e )
		{
			TLog.e(TAG, 1, e.getMessage());
		}
		//用户自定义渠道id
		beaconReport.setChannelID(BEACON_KEY, "channle");
	}

	/**
	 * Logs the id with the result's message and code; a null result is logged as an error instead.
	 */
	private static void printEventResult(EventResult eventResult, String id)
	{
		if ( eventResult != null )
			TLog.i(TAG, 1, "id:" + id + ",msg:" + eventResult.errMsg + ",code:" + eventResult.errorCode);
		else
			TLog.e(TAG, 1, "event result null!");
	}

	public static void sendNavEvent(HashMap<String, String> params)
	{
		// The navigation finish event always goes through the real-time path.
		sentEventRealTime(NAV_FINISH_INDEX, params);
	}

	public static void sentEvent(String id, Map<String, String> params)
	{
		// A null map is replaced. A non-null map is mutated in place: the base entries are added
		// to the caller's own map and override same-named keys such as "timeStamp".
		if ( params == null )
			params = new HashMap<String, String>();
		params.putAll(getBaseParam());
		BeaconEvent event = BeaconEvent.builder()
				.withCode(id)
				.withParams(params)
				.build();
		EventResult eventResult = BeaconReport.getInstance().report(event);
		printEventResult(eventResult, id);
	}

	/**
	 * Same body as sentEvent; both report through BeaconReport.getInstance().
	 */
	public static void sentEventRealTime(String id, Map<String, String> params)
	{
		if ( params == null )
			params = new HashMap<String, String>();
		params.putAll(getBaseParam());
		BeaconEvent event = BeaconEvent.builder()
				.withCode(id)
				.withParams(params)
				.build();
		EventResult eventResult = BeaconReport.getInstance().report(event);
		printEventResult(eventResult, id);
	}

	public static void sentSearchEvent(String id, int success, int errorCode, int timeOut, int statusCode, long timeCost, String ext)
	{
		//打点事件的参数
		Map<String, String> eventMap = new HashMap<String, String>(9);
		//添加事件的参数'参数名':'值'
		eventMap.put("success", success + "");
		eventMap.put("errorCode", errorCode + "");
		eventMap.put("timeOut", timeOut + "");
		eventMap.put("statusCode", statusCode + "");
		eventMap.put("timeCost", timeCost + "");
		// ext is stored as given and may be null.
		eventMap.put("ext", ext);
		sentEventRealTime(id, eventMap);
	}

	public static void sentSearchEvent(String id, int searchType, SearchStats searchStats)
	{
		//打点事件的参数
		Map<String, String> eventMap = new HashMap<String, String>(15);
		//添加事件的参数'参数名':'值'
		eventMap.put("success", searchStats.getSuccess() + "");
		eventMap.put("errorCode", searchStats.getErrorCode() + "");
		eventMap.put("timeOut", searchStats.getTimeOut() + "");
		eventMap.put("statusCode", searchStats.getStatusCode() + "");
		eventMap.put("timeCost", searchStats.getTimeCost() + "");
		eventMap.put("ext", searchStats.getExt());
		eventMap.put("netCost", searchStats.getNetCost() + "");
		eventMap.put("parserCost", searchStats.getParserCost() + "");
		eventMap.put("distance", searchStats.getDistance() + "");
		eventMap.put("searchType", searchType + "");
		sentEventRealTime(id, eventMap);
	}
}

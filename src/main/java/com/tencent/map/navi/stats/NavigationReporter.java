/*
 * Extends NaviStateStore to send one summary event when navigation stops. onStopNavi lets the
 * parent finish first. It then builds a StatsSnapshot from the inherited counters, times,
 * navigation data and locations, and reports it through BeaconHelper.sendNavEvent. Only after that
 * are the parent's records cleared and released.
 */
package com.tencent.map.navi.stats;

import navi.util.GeoUtil;

import android.content.Context;

import com.tencent.map.navi.beacon.BeaconHelper;

import java.util.HashMap;

public class NavigationReporter extends NaviStateStore
{
	public NavigationReporter(Context context)
	{
		super.init(context);
	}

	public <T> void report(T signal)
	{
		// Signals of any other type are ignored.
		if(signal instanceof StatsSnapshot)
			BeaconHelper.sendNavEvent( ((StatsSnapshot) signal).toParams() );
	}

	@Override
	public void onStopNavi()
	{
		super.onStopNavi();
		// The snapshot is built before clearRecords and release, because it reads the inherited
		// state that those calls reset.
		report(buildSnapshot());
		super.clearRecords();
		super.release();
	}

	private StatsSnapshot buildSnapshot()
	{
		StatsSnapshot snapshot = new StatsSnapshot();
		snapshot.yawCount = yawCount;
		// Milliseconds are converted to whole seconds; for example, 125400 ms gives 125.
		snapshot.usedTime = (stopTime - startTime) / 1000L;
		if(navigationData!=null)
		{
			// Left time is multiplied by 60; for example, 3 gives 180.
			snapshot.timeLeft = navigationData.getLeftTime() * 60;
			snapshot.routeDistanceLeft = navigationData.getLeftDistance();
		}
		// Computed only when both locations are present; otherwise the field keeps -1.
		if(attachedLocation!=null && destination!=null)
			snapshot.beelineDistanceLeft = (int)GeoUtil.haversineDistance(attachedLocation.getAttachedLatitude(), attachedLocation.getAttachedLongitude(), destination.getLatitude(), destination.getLongitude());
		snapshot.enlargeSuccCount = enlargeSuccessCount;
		snapshot.enlargeTotalCount = enlargeTotalCount;
		return snapshot;
	}

	static class StatsSnapshot
	{
		int yawCount;

		long usedTime;

		/**
		 * A value of -1 marks a distance or time that was not computed.
		 */
		int beelineDistanceLeft = -1;

		int routeDistanceLeft = -1;

		int timeLeft = -1;

		int enlargeTotalCount = 0;

		int enlargeSuccCount = 0;

		HashMap<String, String> toParams()
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("yaw_count", "" + yawCount);
			params.put("used_time", "" + usedTime);
			params.put("time_left", "" + timeLeft);
			params.put("beeline_distance_left", "" + beelineDistanceLeft);
			params.put("route_distance_left", "" + routeDistanceLeft);
			params.put("enlarge_total_count", "" + enlargeTotalCount);
			params.put("enlarge_succ_count", "" + enlargeSuccCount);
			params.put("ext", "");
			return params;
		}
	}
}

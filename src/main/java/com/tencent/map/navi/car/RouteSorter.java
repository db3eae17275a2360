/*
 * Sorts a list of routes in place by the option type: 2 by weighted cost, 1 by distance, 0 by
 * whether a route contains special render segments. The sortType given at construction turns the
 * special-segment handling on or off: with 0, no penalty or segment ordering applies. Each sort
 * mutates the list and returns that same list. Null options, null or empty input, or an unknown
 * option type return null instead.
 */
package com.tencent.map.navi.car;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.navi.route.RenderSegmentHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RouteSorter
{
	private CarRouteCustomOptions options;
	private int sortType;

	public RouteSorter(CarRouteCustomOptions options, int sortType)
	{
		this.options = options;
		this.sortType = sortType;
	}

	/**
	 * Routes with special segments move behind those without. Collections.sort is stable, so
	 * routes that compare equal keep their input order.
	 */
	private ArrayList<Route> sortBySegments(ArrayList<Route> routes)
	{
		// sortType 0 keeps the original order
		if(sortType == 0)
			return routes;
		Collections.sort(routes,new Comparator<Route>() {
			@Override
			public int compare(Route route1, Route route2) {
				boolean specialSegmentContains1 = RenderSegmentHelper.containsSpecialSegment(route1.mRenderSegments);
				boolean specialSegmentContains2 = RenderSegmentHelper.containsSpecialSegment(route2.mRenderSegments);
				//都包含就不用排了
				if(specialSegmentContains1 && specialSegmentContains2)
					return 0;
				if(specialSegmentContains1)
					return 1;
				if(specialSegmentContains2)
					return -1;
				return 0;
			}
		});
		return routes;
	}

	private ArrayList<Route> sortByDistance(ArrayList<Route> routes)
	{
		Collections.sort(routes,new Comparator<Route>()
		{
			@Override
			public int compare(Route lhs, Route rhs)
			{
				double punishment1 = 0;
				// The penalty of 100000 is added to Route.distance. For example, a special route
				// of 5000 becomes 105000 and sorts after a plain route of 80000.
				if(RenderSegmentHelper.containsSpecialSegment(lhs.mRenderSegments) && sortType!=0)//遇到特殊线路则进行惩罚操作
					punishment1 = 100000;
				double punishment2 = 0;
				if(RenderSegmentHelper.containsSpecialSegment(rhs.mRenderSegments) && sortType!=0)
					punishment2 = 100000;
				double d1 = lhs.distance + punishment1;
				double d2 = rhs.distance + punishment2;
				if ( d1 < d2 )
				{
					return -1;
				} else if ( d1 > d2 )
				{
					return 1;
				} else
				{
					return 0;
				}
			}
		});
		return routes;
	}

	private ArrayList<Route> sortByCost(ArrayList<Route> routes)
	{
		Collections.sort(routes, new Comparator<Route>()
		{
			@Override
			public int compare(Route lhs, Route rhs)
			{
				// A null route or null options compares as equal, which leaves such pairs in their
				// input order.
				if ( lhs == null || rhs == null || options == null  )
					return 0;
				double punishment1 = 0;
				if(RenderSegmentHelper.containsSpecialSegment(lhs.mRenderSegments) && sortType!=0)//遇到特殊线路则进行惩罚操作
					punishment1 = 10000;
				double punishment2 = 0;
				if(RenderSegmentHelper.containsSpecialSegment(rhs.mRenderSegments) && sortType!=0)
					punishment2 = 10000;
				// Distance is scaled by 0.001 before the per-km price is applied. For example,
				// distance 12000 at price 2, time 20 at 0.5 and fee 5 give 24+10+5=39, and a
				// special route adds 10000.
				double cost1 = lhs.distance * 0.001 * options.getPriceOfKm() + lhs.time * options.getPriceOfMinute() + lhs.fee + punishment1;
				double cost2 = rhs.distance * 0.001 * options.getPriceOfKm() + rhs.time * options.getPriceOfMinute() + rhs.fee + punishment2;
				if ( cost1< cost2 )
				{
					return -1;
				} else if ( cost1 > cost2 )
				{
					return 1;
				} else
				{
					return  0;
				}
			}
		});
		return routes;
	}

	public ArrayList<Route> sort(ArrayList<Route> rawRoutes)
	{
		// Returns null, not the list, when there is nothing to sort.
		if(options==null || rawRoutes==null || rawRoutes.size()==0)
			return null;
		switch ( options.getSortOptionType() )
		{
			case 2:
				return sortByCost(rawRoutes);
			case 1:
				return sortByDistance(rawRoutes);
			case 0:
				return sortBySegments(rawRoutes);
		}
		// An option type other than 0, 1 or 2 returns null.
		return null;
	}
}

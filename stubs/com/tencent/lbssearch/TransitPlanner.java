// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): computes transit
// plans on the lines of data/TransitLines. A plan walks from the start to a stop within
// WALK_RADIUS, rides one line, or two lines changing at a stop they share, and walks from the last
// stop to the end. Walks go the straight way at WALK_SPEED; each line rides at its own speed along
// its stops; each boarding waits WAIT minutes. The best plan of each line (or pair of lines) is kept;
// when the two points lie within WALK_RADIUS, walking the whole way is a plan too.
package com.tencent.lbssearch;

import com.tencent.lbssearch.data.Places;
import com.tencent.lbssearch.data.TransitLines;
import com.tencent.lbssearch.object.param.TransitParam;
import com.tencent.lbssearch.object.result.TransitResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class TransitPlanner {
    static final double WALK_RADIUS = 1500;
    /** Metres per minute (4.8 km/h). */
    static final double WALK_SPEED = 80;
    static final int WAIT = 3;

    private TransitPlanner() {
    }

    /** One line ridden one way: its stops in riding order and the terminus it heads for. */
    private static class Run {
        final TransitLines.Line line;
        final List<TransitLines.Stop> stops;

        Run(TransitLines.Line line, List<TransitLines.Stop> stops) {
            this.line = line;
            this.stops = stops;
        }
    }

    static List<TransitResultObject.Route> plan(TransitParam param) {
        List<Run> runs = new ArrayList<>();
        for (TransitLines.Line line : TransitLines.ALL) {
            if (line.subway && param.preferences.contains(TransitParam.Preference.NO_SUBWAY)) continue;
            runs.add(new Run(line, line.stops));
            List<TransitLines.Stop> back = new ArrayList<>(line.stops);
            Collections.reverse(back);
            runs.add(new Run(line, back));
        }
        List<TransitResultObject.Route> plans = new ArrayList<>();
        if (meters(param.from, param.to) <= WALK_RADIUS) {
            plans.add(route(walk(param.from, param.to, "")));
        }
        for (Run run : runs) {
            TransitResultObject.Route best = null;
            for (int i = 0; i < run.stops.size(); i++) {
                if (meters(param.from, at(run.stops.get(i))) > WALK_RADIUS) continue;
                for (int j = i + 1; j < run.stops.size(); j++) {
                    if (meters(at(run.stops.get(j)), param.to) > WALK_RADIUS) continue;
                    best = shorter(best, route(
                            walk(param.from, at(run.stops.get(i)), run.stops.get(i).road),
                            ride(run, i, j),
                            walk(at(run.stops.get(j)), param.to, run.stops.get(j).road)));
                }
            }
            if (best != null) plans.add(best);
        }
        for (Run first : runs) {
            for (Run second : runs) {
                if (first.line == second.line) continue;
                TransitResultObject.Route best = null;
                for (int i = 0; i < first.stops.size(); i++) {
                    if (meters(param.from, at(first.stops.get(i))) > WALK_RADIUS) continue;
                    for (int k = i + 1; k < first.stops.size(); k++) {
                        int m = second.stops.indexOf(first.stops.get(k));
                        if (m < 0) continue;
                        for (int n = m + 1; n < second.stops.size(); n++) {
                            if (meters(at(second.stops.get(n)), param.to) > WALK_RADIUS) continue;
                            best = shorter(best, route(
                                    walk(param.from, at(first.stops.get(i)), first.stops.get(i).road),
                                    ride(first, i, k),
                                    ride(second, m, n),
                                    walk(at(second.stops.get(n)), param.to, second.stops.get(n).road)));
                        }
                    }
                }
                if (best != null) plans.add(best);
            }
        }
        Comparator<TransitResultObject.Route> byTime = Comparator.comparingInt(r -> r.duration);
        if (param.policy == TransitParam.Policy.LEAST_TRANSFER) {
            plans.sort(Comparator.<TransitResultObject.Route>comparingInt(TransitPlanner::rides).thenComparing(byTime));
        } else {
            plans.sort(byTime);
        }
        return plans;
    }

    /** A walk the straight way; the road is where it starts. */
    static TransitResultObject.Walking walk(LatLng from, LatLng to, String road) {
        TransitResultObject.Walking walk = new TransitResultObject.Walking();
        walk.distance = (int) Math.round(meters(from, to));
        walk.duration = (int) Math.ceil(walk.distance / WALK_SPEED);
        walk.polyline.add(from);
        walk.polyline.add(to);
        TransitResultObject.WalkingStep step = new TransitResultObject.WalkingStep();
        step.road_name = road;
        walk.steps.add(step);
        return walk;
    }

    /** Riding a run from stop i to stop j. */
    private static TransitResultObject.Transit ride(Run run, int i, int j) {
        TransitResultObject.Line line = new TransitResultObject.Line();
        line.title = run.line.title;
        line.geton = station(run.stops.get(i));
        line.getoff = station(run.stops.get(j));
        line.destination = station(run.stops.get(run.stops.size() - 1));
        double meters = 0;
        for (int s = i; s <= j; s++) {
            line.polyline.add(at(run.stops.get(s)));
            if (s > i) meters += meters(at(run.stops.get(s - 1)), at(run.stops.get(s)));
            if (s > i && s < j) line.stations.add(station(run.stops.get(s)));
        }
        line.station_count = j - i;
        line.duration = (int) Math.ceil(meters / run.line.speed());
        line.price = run.line.fare(meters);
        TransitResultObject.Transit transit = new TransitResultObject.Transit();
        transit.lines.add(line);
        return transit;
    }

    private static TransitResultObject.Route route(TransitResultObject.Segment... steps) {
        TransitResultObject.Route route = new TransitResultObject.Route();
        for (TransitResultObject.Segment step : steps) {
            route.steps.add(step);
            if (step instanceof TransitResultObject.Walking) {
                route.duration += ((TransitResultObject.Walking) step).duration;
            } else {
                route.duration += WAIT + ((TransitResultObject.Transit) step).lines.get(0).duration;
            }
        }
        return route;
    }

    private static int rides(TransitResultObject.Route route) {
        int rides = 0;
        for (TransitResultObject.Segment step : route.steps) {
            if (step instanceof TransitResultObject.Transit) rides++;
        }
        return rides;
    }

    private static TransitResultObject.Route shorter(TransitResultObject.Route a, TransitResultObject.Route b) {
        return a == null || b.duration < a.duration ? b : a;
    }

    private static TransitResultObject.Station station(TransitLines.Stop stop) {
        TransitResultObject.Station station = new TransitResultObject.Station();
        station.title = stop.title;
        station.location = at(stop);
        return station;
    }

    private static LatLng at(TransitLines.Stop stop) {
        return new LatLng(stop.lat, stop.lng);
    }

    private static double meters(LatLng a, LatLng b) {
        return Places.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}

// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): the stops and
// lines its transit plans use. A small made-up network of four streets (科技一路 and 科技三路
// running north-south, 湖口大道 and 南湖路 east-west) with a bus line on each and one subway line,
// around the points the app's transit screens use (Wuhan). A stop shared by two lines (same object)
// is where one can change.
package com.tencent.lbssearch.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TransitLines {
    private TransitLines() {
    }

    public static class Stop {
        public final String title;
        /** The street the stop stands on. */
        public final String road;
        public final double lat;
        public final double lng;

        Stop(String title, String road, double lat, double lng) {
            this.title = title;
            this.road = road;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static class Line {
        public final String title;
        public final boolean subway;
        /** In running order; the line runs both ways. */
        public final List<Stop> stops;

        Line(String title, boolean subway, Stop... stops) {
            this.title = title;
            this.subway = subway;
            this.stops = Collections.unmodifiableList(Arrays.asList(stops));
        }

        /** Fare in fen: buses 2 yuan flat; the subway 2 yuan up to 4 km and 1 more per 4 km begun after. */
        public int fare(double meters) {
            if (!subway || meters <= 4000) return 200;
            return 200 + 100 * (int) Math.ceil((meters - 4000) / 4000);
        }

        /** Riding speed in metres per minute: buses 20 km/h, the subway 35 km/h. */
        public double speed() {
            return subway ? 35000 / 60.0 : 20000 / 60.0;
        }
    }

    private static final String K1 = "科技一路", K3 = "科技三路", HK = "湖口大道", NH = "南湖路";

    private static final Stop K1_NORTH = new Stop("科技一路北口", K1, 30.4387, 114.4398);
    private static final Stop K1_PARK = new Stop("科技一路科创园", K1, 30.4280, 114.4398);
    private static final Stop HK_K1 = new Stop("湖口大道科技一路", HK, 30.4170, 114.4398);
    private static final Stop K1_SOUTH = new Stop("科技一路南口", K1, 30.4060, 114.4398);
    private static final Stop NH_K1 = new Stop("南湖路科技一路", NH, 30.3960, 114.4398);
    private static final Stop HK_MID = new Stop("湖口大道中段", HK, 30.4170, 114.4310);
    private static final Stop HK_K3 = new Stop("湖口大道科技三路", HK, 30.4170, 114.4230);
    private static final Stop HK_WEST = new Stop("湖口大道西口", HK, 30.4170, 114.4150);
    private static final Stop K3_NORTH = new Stop("科技三路北段", K3, 30.4280, 114.4230);
    private static final Stop K3_MID = new Stop("科技三路中段", K3, 30.4060, 114.4230);
    private static final Stop NH_K3 = new Stop("南湖路科技三路", NH, 30.3960, 114.4230);
    private static final Stop NH_MID = new Stop("南湖路中段", NH, 30.3960, 114.4310);
    private static final Stop NH_WEST = new Stop("南湖路西口", NH, 30.3960, 114.4150);

    public static final List<Line> ALL = Collections.unmodifiableList(Arrays.asList(
            new Line("701路", false, K1_NORTH, K1_PARK, HK_K1, K1_SOUTH, NH_K1),
            new Line("702路", false, K3_NORTH, HK_K3, K3_MID, NH_K3),
            new Line("703路", false, HK_K1, HK_MID, HK_K3, HK_WEST),
            new Line("704路", false, NH_K1, NH_MID, NH_K3, NH_WEST),
            new Line("地铁9号线", true,
                    new Stop("科创园站", K1, 30.4300, 114.4370),
                    new Stop("湖口站", HK, 30.4160, 114.4280),
                    new Stop("南湖站", NH, 30.3975, 114.4250))
    ));
}

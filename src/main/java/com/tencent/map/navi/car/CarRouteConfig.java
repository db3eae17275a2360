/*
 * Pairs the colour configuration of the main route with that of the alternative routes.
 * createConfig fills both from the palette factories, each with a day and a night palette; the
 * setters replace a whole configuration and return this for chaining.
 */
package com.tencent.map.navi.car;

/** How car route lines are coloured: the main route's colours and the alternative routes'. */
public class CarRouteConfig {
    private CarRouteColorConfig mainRouteColorConfig;
    private CarRouteColorConfig accompanyRouteColorConfig;

    /** The default colours. */
    public static CarRouteConfig createConfig() {
        // An instance made with new directly leaves both configurations null; only createConfig
        // fills in the defaults.
        CarRouteConfig config = new CarRouteConfig();
        config.mainRouteColorConfig = new CarRouteColorConfig(CarRouteColorPalette.createDayMainBuilder().build(),
                CarRouteColorPalette.createNightMainBuilder().build());
        config.accompanyRouteColorConfig = new CarRouteColorConfig(CarRouteColorPalette.createAccompanyDayFillBuilder().build(),
                CarRouteColorPalette.createAccompanyNightFillBuilder().build());
        return config;
    }

    public CarRouteColorConfig getMainRouteColorConfig() {
        return mainRouteColorConfig;
    }

    public CarRouteConfig setMainRouteColorConfig(CarRouteColorConfig config) {
        mainRouteColorConfig = config;
        return this;
    }

    public CarRouteColorConfig getAccompanyRouteColorConfig() {
        return accompanyRouteColorConfig;
    }

    public CarRouteConfig setAccompanyRouteColorConfig(CarRouteColorConfig config) {
        accompanyRouteColorConfig = config;
        return this;
    }
}

package com.tencent.map.navi.car;

/** One kind of route line's colours (main or alternative): fill and outline, by day and by night. */
public class CarRouteColorConfig {
    private CarRouteColorPalette dayRouteColor;
    private CarRouteColorPalette nightRouteColor;

    /**
     * Package-private: code outside gets instances from CarRouteConfig.createConfig() and changes
     * them through the setters.
     */
    CarRouteColorConfig(CarRouteColorPalette dayRouteColor, CarRouteColorPalette nightRouteColor) {
        this.dayRouteColor = dayRouteColor;
        this.nightRouteColor = nightRouteColor;
    }

    public CarRouteColorPalette getDayRouteColor() {
        return dayRouteColor;
    }

    public CarRouteColorConfig setDayRouteColor(CarRouteColorPalette palette) {
        dayRouteColor = palette;
        return this;
    }

    public CarRouteColorPalette getNightRouteColor() {
        return nightRouteColor;
    }

    public CarRouteColorConfig setNightRouteColor(CarRouteColorPalette palette) {
        nightRouteColor = palette;
        return this;
    }

    /** The outline follows the fill, a shade darker. */
    public CarRouteColorPalette getDayRouteStrokeColor() {
        // Derived anew on each call from the current fill, so setting a fill changes its outline
        // too; a null fill makes this throw.
        return CarRouteColorPalette.strokeOf(dayRouteColor);
    }

    public CarRouteColorPalette getNightRouteStrokeColor() {
        return CarRouteColorPalette.strokeOf(nightRouteColor);
    }
}

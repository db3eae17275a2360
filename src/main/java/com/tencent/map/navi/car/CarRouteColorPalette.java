/*
 * Holds six ARGB colours for a route line: one per traffic status and one for the part already
 * passed. Instances are immutable and come only from Builder. Static factories seed a Builder with
 * defaults for the main and alternative routes by day and by night, and callers may override
 * single colours before build. strokeOf derives an outline palette by darkening each colour of a
 * fill.
 */
package com.tencent.map.navi.car;

/** The colours of a route line by traffic status (smooth, slow, very slow, unknown, jam) and of its passed part (erase). */
public class CarRouteColorPalette {
    private final int smooth;
    private final int slow;
    private final int verySlow;
    private final int unknown;
    private final int jam;
    private final int erase;

    /**
     * The builder's values are copied, so later setter calls on the builder leave this palette
     * unchanged.
     */
    private CarRouteColorPalette(Builder builder) {
        smooth = builder.smooth;
        slow = builder.slow;
        verySlow = builder.verySlow;
        unknown = builder.unknown;
        jam = builder.jam;
        erase = builder.erase;
    }

    public int getSmooth() {
        return smooth;
    }

    public int getSlow() {
        return slow;
    }

    public int getVerySlow() {
        return verySlow;
    }

    public int getUnknown() {
        return unknown;
    }

    public int getJam() {
        return jam;
    }

    public int getErase() {
        return erase;
    }

    /** The main route's fill by day. */
    public static Builder createDayMainBuilder() {
        // Arguments follow the private Builder constructor's order: smooth, slow, very slow,
        // unknown, jam, erase.
        return new Builder(0xFF2EBD5A, 0xFFF5B800, 0xFFE8412C, 0xFF3C7DF5, 0xFF9B1D1D, 0xFFB4B9C2);
    }

    /** The main route's fill by night. */
    public static Builder createNightMainBuilder() {
        return new Builder(0xFF23984A, 0xFFC99700, 0xFFC23322, 0xFF3266C9, 0xFF7E1717, 0xFF5A5F69);
    }

    /** An alternative route's fill by day. */
    public static Builder createAccompanyDayFillBuilder() {
        return new Builder(0xFF8FD9A4, 0xFFF9D873, 0xFFF2958A, 0xFF9DBDF9, 0xFFC98484, 0xFFD5D8DD);
    }

    /** An alternative route's fill by night. */
    public static Builder createAccompanyNightFillBuilder() {
        return new Builder(0xFF5C9E6E, 0xFFA88F40, 0xFFA35E56, 0xFF5F7DB0, 0xFF7F5050, 0xFF44484F);
    }

    /** The outline drawn around a fill: the same statuses a shade darker. */
    static CarRouteColorPalette strokeOf(CarRouteColorPalette fill) {
        return new Builder(darker(fill.smooth), darker(fill.slow), darker(fill.verySlow), darker(fill.unknown),
                darker(fill.jam), darker(fill.erase)).build();
    }

    private static int darker(int color) {
        // Each RGB channel is cut to three quarters with integer division; e.g. 0xFF2EBD5A gives
        // red 46 to 34, green 189 to 141, blue 90 to 67.
        int r = (color >> 16 & 0xFF) * 3 / 4;
        int g = (color >> 8 & 0xFF) * 3 / 4;
        int b = (color & 0xFF) * 3 / 4;
        // The alpha byte is masked through unchanged and the channels are packed again, so
        // 0xFF2EBD5A becomes 0xFF228D43.
        return (color & 0xFF000000) | r << 16 | g << 8 | b;
    }

    /**
     * Builder can only be obtained from the static factories because its constructor is private.
     * The setters return the builder for chaining, and build copies the current values, so one
     * builder can yield several palettes.
     */
    public static class Builder {
        private int smooth;
        private int slow;
        private int verySlow;
        private int unknown;
        private int jam;
        private int erase;

        private Builder(int smooth, int slow, int verySlow, int unknown, int jam, int erase) {
            this.smooth = smooth;
            this.slow = slow;
            this.verySlow = verySlow;
            this.unknown = unknown;
            this.jam = jam;
            this.erase = erase;
        }

        public Builder setSmooth(int color) {
            smooth = color;
            return this;
        }

        public Builder setSlow(int color) {
            slow = color;
            return this;
        }

        public Builder setVerySlow(int color) {
            verySlow = color;
            return this;
        }

        public Builder setUnknown(int color) {
            unknown = color;
            return this;
        }

        public Builder setJam(int color) {
            jam = color;
            return this;
        }

        public Builder setErase(int color) {
            erase = color;
            return this;
        }

        public CarRouteColorPalette build() {
            return new CarRouteColorPalette(this);
        }
    }
}

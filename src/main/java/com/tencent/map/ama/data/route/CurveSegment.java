package com.tencent.map.ama.data.route;

/**
 * A bend of a route: from point index startIndex to endIndex, turning by angle (degrees) over
 * length metres, of radius metres.
 */
public class CurveSegment {
    private int startIndex;
    private int endIndex;
    private double angle;
    private double length;
    private double radius;

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * The setters store any value, with no range or order check between startIndex and endIndex.
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}

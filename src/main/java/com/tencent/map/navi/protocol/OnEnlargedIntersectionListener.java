package com.tencent.map.navi.protocol;

/**
 * Told when the car navigation view shows or hides an enlarged intersection.
 */
public interface OnEnlargedIntersectionListener {
    /**
     * Paired with onHideEnlargedIntersection, and neither call carries the picture.
     */
    void onShowEnlargedIntersection();

    void onHideEnlargedIntersection();
}

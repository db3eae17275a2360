/*
 * Moves a map marker through a sequence of positions with a single linear ValueAnimator over the
 * whole duration. Each frame interpolates latitude and longitude within the current leg and, if
 * rotate is set, turns the marker to that leg's bearing. Every leg gets an equal share of the
 * duration whatever its length. The constructor only stores its arguments; nothing moves until
 * start is called.
 */
package com.tencent.map.navi.anim;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

/**
 * Moves a marker along the given positions in a straight line from one to the next over the
 * duration; the car marker also turns to face the way it goes.
 */
public class MarkerMoveAnimator {

    private final Marker marker;
    private final long duration;
    private final LatLng[] positions;
    private final boolean rotate;

    public MarkerMoveAnimator(Marker marker, long duration, LatLng[] positions, boolean rotate) {
        this.marker = marker;
        this.duration = duration;
        this.positions = positions;
        this.rotate = rotate;
    }

    public void start() {
        if (positions == null || positions.length == 0) {
            return;
        }
        if (positions.length == 1) {
            marker.setPosition(positions[0]);
            return;
        }
        // With n positions there are n-1 legs; the animated value runs from 0 to legs, with its
        // integer part picking the leg and its fraction the point within it.
        final int legs = positions.length - 1;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, legs);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The clamp maps the final value, exactly legs, to the last leg at t = 1 rather
                // than past the array; e.g. with 3 positions, 2.0 gives leg 1, t 1.0, the last
                // point.
                int leg = Math.min(legs - 1, (int) value);
                float t = value - leg;
                LatLng from = positions[leg];
                LatLng to = positions[leg + 1];
                marker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * t,
                        from.longitude + (to.longitude - from.longitude) * t));
                // A leg whose two ends coincide has no heading, so the marker keeps its rotation.
                if (rotate && (from.latitude != to.latitude || from.longitude != to.longitude)) {
                    double dy = to.latitude - from.latitude;
                    // The longitude difference is scaled by cos(latitude) because east-west
                    // degrees shrink toward the poles; atan2(dx, dy) gives a bearing clockwise
                    // from north, moved into 0 to 360.
                    double dx = (to.longitude - from.longitude) * Math.cos(Math.toRadians(from.latitude));
                    marker.setRotation((float) ((Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360));
                }
            }
        });
        animator.start();
    }
}

package app.navi.engine;

import com.tencent.map.ama.navigation.data.NaviTtsRequest;
import com.tencent.map.engine.miscellaneous.AttachedEventPoint;
import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.map.engine.miscellaneous.NavParams;

/**
 * What the guidance of a navigation session reports while following a route.
 */
public interface NaviEventListener {

    /**
     * The point on the route the current location is attached to, with its event point.
     */
    void onAttachedPoint(NavAttachedPoint point, AttachedEventPoint eventPoint);

    void onNavParams(NavParams params);

    void onArrivedDestination();

    void onOffRoute();

    void onNaviEvent();

    /** Returns true when the text was handled. */
    boolean onVoiceBroadcast(NaviTtsRequest request);
}

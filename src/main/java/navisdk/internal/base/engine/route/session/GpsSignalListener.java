package navisdk.internal.base.engine.route.session;

/**
 * GPS signal changes seen during a navigation session.
 */
public interface GpsSignalListener {

    /** Signal level; below 3 is weak. */
    void onGpsSignalChanged(int level);

    void onGpsStrong();

    void onGpsWeakNotify();
}

package app.navi.engine;

/**
 * A guidance engine a navigation manager can drive.
 */
public interface NaviEngine {

    /**
     * The engine reports the session's guidance events to this listener.
     */
    void setListener(NaviEventListener listener);

    void setSensorEnabled(boolean enabled);

    void stop();

    void release();
}

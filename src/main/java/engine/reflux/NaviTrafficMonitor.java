package engine.reflux;

/**
 * Watches traffic during a navigation session.
 */
public interface NaviTrafficMonitor {

    void release();
}

/*
 * Wraps a navigation engine for a caller: start builds a NavEngineImpl on the application context,
 * gives it the speed listener and starts it, and stop stops that engine only once start has
 * created it.
 */
package app.navi.service;

import android.content.Context;

public class NaviSpeedMonitor {

    Context context;
    NavEngine.SpeedListener listener;
    NavEngine engine;

    public NaviSpeedMonitor(Context context, NavEngine.SpeedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start(){
        engine = new NavEngineImpl(context.getApplicationContext());
        ((NavEngineImpl) engine).setSpeedListener(listener);
        ((NavEngineImpl) engine).start();
    }

    public void stop(){
        if(engine!=null){
            ((NavEngineImpl) engine).stop();
        }
    }
}

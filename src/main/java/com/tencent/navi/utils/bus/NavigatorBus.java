/*
 * One process-wide instance keeps each registered object with its annotated one-parameter methods.
 * post copies that map under the lock, then calls every method whose parameter type is the event's
 * class or a supertype of it, in registration order. Those calls run on the main thread.
 */
package com.tencent.navi.utils.bus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The module's event bus: posts each event to the registered objects' @NavigatorSubscribe methods
 * whose parameter type accepts it.
 */
public class NavigatorBus {

    private static final NavigatorBus DEFAULT = new NavigatorBus();

    /**
     * LinkedHashMap keeps registration order, which post delivers in. Registering the same object
     * again replaces its method list but keeps its place.
     */
    private final Map<Object, List<Method>> mSubscribers = new LinkedHashMap<>();

    public static NavigatorBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        // getMethods lists only public methods, inherited ones included, so a non-public annotated
        // method is never found.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(NavigatorSubscribe.class) && method.getParameterTypes().length == 1) {
                methods.add(method);
            }
        }
        mSubscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return mSubscribers.containsKey(subscriber);
    }

    public void post(Object event) {
        Map<Object, List<Method>> subscribers;
        synchronized (this) {
            // The copy is taken under the lock and delivery runs outside it, so a subscriber may
            // register or unregister during a post without changing this post's targets.
            subscribers = new LinkedHashMap<>(mSubscribers);
        }
        for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
            for (Method method : entry.getValue()) {
                // isInstance is false for a null event, so null reaches no subscriber; an event of
                // a subclass reaches methods that take its superclass.
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                Runnable call = () -> {
                    try {
                        method.invoke(entry.getKey(), event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // A subscriber's exception comes out wrapped in a RuntimeException, thrown
                        // either to post's caller or on the main thread when the call was posted
                        // there.
                        throw new RuntimeException(e);
                    }
                };
                // On the main thread each call runs at once, one after another. From another
                // thread each call is posted separately and runs later.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    call.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(call);
                }
            }
        }
    }
}

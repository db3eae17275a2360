/*
 * Sets up the navigation module once from the Application, and keeps the application context for
 * later use through getContext. init stores the context first and registers activity-lifecycle
 * tracking into ActivityManager. It then starts authentication and installs a global RxJava error
 * handler. Two small functional interfaces are also provided for callers.
 */
package com.tencent.navi.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.navi.network.UserCenterHttpSource;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;

/**
 * 导航模块初始化，并封装了几个接口对象
 * <p>
 * 封装 java8 不支持的功能
 */
public final class NavigationInitUtils {

    private static final String TAG = NavigationInitUtils.class.getSimpleName();
    private static Context context;
    /**
     * Tracks created activities in ActivityManager and removes them when destroyed. The check
     * compares the exact simple class name, so only a class named NavigatorBaseActivity is
     * skipped, not its subclasses.
     */
    private static Application.ActivityLifecycleCallbacks sLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (!activity.getClass().getSimpleName().equals("NavigatorBaseActivity")) {
                ActivityManager.getInstance().addActivity(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityManager.getInstance().removeActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

    };

    private NavigationInitUtils() {
        // should not reach here
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Must run before any call to getContext. The application context is stored instead of an
     * Activity, so the static field does not keep an activity alive.
     */
    public static void init(Application application) {
        context = application.getApplicationContext();

        application.registerActivityLifecycleCallbacks(sLifecycleCallbacks);

        //auth
        UserCenterHttpSource.auth();

        //add RxJava error handling
        RxJavaPlugins.setErrorHandler(throwable -> NavigatorLog.e(TAG, "rxjava错误全局捕获----", throwable));

    }

    public static Context getContext() {
        // Throws NullPointerException with this message if init has not been called yet.
        return Objects.requireNonNull(context, "should be initialized in application");
    }

    public interface Supplier<T> {

        T get();

    }

    public interface Consumer<T> {

        void accept(T t);

    }

}

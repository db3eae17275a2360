package com.tencent.navi.utils.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-parameter method that NavigatorBus calls with each posted event of that type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NavigatorSubscribe {

    /**
     * MainThread is the only mode the enum has.
     */
    NavigatorThreadMode threadMode() default NavigatorThreadMode.MainThread;
}

/*
 * Marks a method as an event handler; runtime retention lets EventBus.register find it by
 * reflection, and threadMode picks the scheduler the method is invoked on.
 */
package com.veldafen.components.bus.annotation;

import com.veldafen.components.bus.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {
    /**
     * subscriber方法所运行的线程, 默认为主线程
     */
    ThreadMode threadMode() default ThreadMode.MAIN;
}

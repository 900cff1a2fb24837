/*
 * Runtime annotation on a class naming it for tracking; subclasses inherit it, and name defaults
 * to empty.
 */
package com.albevo.sdk.app.third.track;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 记录Activity自定义的track名字
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TrackActivityName {
    String name() default "";
}

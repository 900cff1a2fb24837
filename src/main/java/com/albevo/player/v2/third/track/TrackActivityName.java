/*
 * Runtime-visible type annotation, inherited by subclasses, carrying a name string that defaults
 * to empty.
 */
package com.albevo.player.v2.third.track;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TrackActivityName {
    String name() default "";
}

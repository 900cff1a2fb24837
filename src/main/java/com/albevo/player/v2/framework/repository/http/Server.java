/*
 * Runtime-retained annotation for types, carrying a value and a name that both default to empty
 * strings and can be read through reflection.
 */
package com.albevo.player.v2.framework.repository.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Server {
    String value() default "";

    String name() default "";
}

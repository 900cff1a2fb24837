package com.albevo.sdk.basic.http.framework.repository.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 修饰Server
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Server {
    /**
     * name: The Server name.
     */
    String name() default "";

    /**
     * value: The Server name.
     */
    String value() default "";
}

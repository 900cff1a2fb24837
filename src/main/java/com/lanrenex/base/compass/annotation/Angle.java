/*
 * Kept at runtime so it can be read from a type by reflection; locations holds its route paths,
 * and interceptors defaults to an empty list.
 */
package com.lanrenex.base.compass.annotation;

import com.lanrenex.base.compass.Interceptor2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明 Activity 的路由路径，以及打开前依次经过的拦截器
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Angle {

    String[] locations();

    Class<? extends Interceptor2>[] interceptors() default {};
}

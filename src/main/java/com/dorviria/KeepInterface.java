package com.dorviria;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type whose name and members must survive shrinking, because native code or reflection
 * reaches it by name.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface KeepInterface {
}

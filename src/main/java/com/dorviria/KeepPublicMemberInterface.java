package com.dorviria;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type whose public members must survive shrinking.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface KeepPublicMemberInterface {
}

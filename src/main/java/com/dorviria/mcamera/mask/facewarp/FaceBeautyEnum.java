/*
 * Declares an annotation with no members that is kept only in source.
 */
package com.dorviria.mcamera.mask.facewarp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FaceBeautyEnum{}

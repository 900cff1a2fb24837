/*
 * Marker annotation with no members, kept only in source.
 */
package com.talvetra.doki.manager

@Retention(AnnotationRetention.SOURCE)
annotation class DokiOption

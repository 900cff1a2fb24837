/*
 * Holds a single global, mutable switch that starts out enabled.
 */
package com.talvetra.baseutil;

public class FeatureFlags {
    public static boolean enabled = true;
}

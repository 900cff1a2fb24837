/*
 * The setter that StrengthEffectFilter implements to receive its strength value.
 */
package com.talvetra.doki.render.mask.filter;

/**
 * An effect whose strength can be set, from 0 (no effect) to 1.
 */
public interface StrengthAdjustable {
    void setStrength(float strength);
}

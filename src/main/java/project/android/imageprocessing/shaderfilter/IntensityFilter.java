/*
 * A one-method interface, so any filter class can add an adjustable strength.
 */
package project.android.imageprocessing.shaderfilter;

/**
 * A filter whose strength can be turned, from 0 (no effect) to 1 (full effect).
 */
public interface IntensityFilter {
    void setIntensity(float intensity);
}

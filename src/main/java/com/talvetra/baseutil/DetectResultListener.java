/*
 * Callbacks for a yes-or-no support verdict and for an integer level.
 */
package com.talvetra.baseutil;

/**
 * Receives the outcome of DeviceTierDetector.runDetection.
 */
public interface DetectResultListener {
    void onSupportResult(boolean isSupport);

    void onLevelResult(int level);
}

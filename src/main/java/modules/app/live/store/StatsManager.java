/*
 * Holds one on/off flag, false until enableStats sets it.
 */
package modules.app.live.store;

/**
 * Whether the engine's call stats are collected and shown.
 */
public class StatsManager {
    private boolean enabled;

    public void enableStats(boolean enabled) {
        this.enabled = enabled;
    }
}
